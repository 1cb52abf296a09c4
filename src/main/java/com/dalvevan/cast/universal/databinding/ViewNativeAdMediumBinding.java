/*
 * Wraps the view_native_ad_medium layout: a CardView root holding a native ad view with its media,
 * icon, title and install views, plus a loading wrapper, all exposed as typed fields. Either
 * inflate overload builds the tree and passes it to bind, which looks up each child by id in a
 * fixed order and builds the binding only if all are found; otherwise it reports the first absent
 * id by resource name. The root is also stored as cvContainer, so that field and getRoot return
 * the same CardView.
 */
package com.dalvevan.cast.universal.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvevan.cast.universal.R;
import com.dalvevan.cast.universal.ui.view.LoadingAnimationWrapper;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class ViewNativeAdMediumBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout clNativeContainer;

  @NonNull
  public final CardView cvAdIcon;

  @NonNull
  public final CardView cvAdTitle;

  /**
   * Not a child: bind sets it to the root view.
   */
  @NonNull
  public final CardView cvContainer;

  @NonNull
  public final CardView cvInstall;

  @NonNull
  public final ImageView ivAdIcon;

  /**
   * App-specific loading view; bind only checks that it exists with this id and casts it.
   */
  @NonNull
  public final LoadingAnimationWrapper loadNativeAd;

  @NonNull
  public final MediaView nativeAdMedia;

  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final TextView tvAdTitle;

  @NonNull
  public final TextView tvInstall;

  private ViewNativeAdMediumBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout clNativeContainer, @NonNull CardView cvAdIcon,
      @NonNull CardView cvAdTitle, @NonNull CardView cvContainer, @NonNull CardView cvInstall,
      @NonNull ImageView ivAdIcon, @NonNull LoadingAnimationWrapper loadNativeAd,
      @NonNull MediaView nativeAdMedia, @NonNull NativeAdView nativeAdView,
      @NonNull TextView tvAdTitle, @NonNull TextView tvInstall) {
    this.rootView = rootView;
    this.clNativeContainer = clNativeContainer;
    this.cvAdIcon = cvAdIcon;
    this.cvAdTitle = cvAdTitle;
    this.cvContainer = cvContainer;
    this.cvInstall = cvInstall;
    this.ivAdIcon = ivAdIcon;
    this.loadNativeAd = loadNativeAd;
    this.nativeAdMedia = nativeAdMedia;
    this.nativeAdView = nativeAdView;
    this.tvAdTitle = tvAdTitle;
    this.tvInstall = tvInstall;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNativeAdMediumBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNativeAdMediumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and then added only if attachToParent is true, which
    // requires a non-null parent in that case.
    View root = inflater.inflate(R.layout.view_native_ad_medium, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNativeAdMediumBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // A null lookup breaks out with id set to the view just searched; the constructor call at the
    // end of the block is reached only when all ten child lookups succeed.
    missingId: {
      id = R.id.clNativeContainer;
      ConstraintLayout clNativeContainer =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clNativeContainer == null) {
        break missingId;
      }

      id = R.id.cvAdIcon;
      // A view with this id but of a different type fails the cast with ClassCastException instead
      // of being reported as absent.
      CardView cvAdIcon = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cvAdIcon == null) {
        break missingId;
      }

      id = R.id.cvAdTitle;
      CardView cvAdTitle = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cvAdTitle == null) {
        break missingId;
      }

      // A root that isn't a CardView throws ClassCastException here, after the first three lookups
      // have already run.
      CardView cvContainer = (CardView) rootView;

      id = R.id.cvInstall;
      CardView cvInstall = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cvInstall == null) {
        break missingId;
      }

      id = R.id.ivAdIcon;
      ImageView ivAdIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAdIcon == null) {
        break missingId;
      }

      id = R.id.loadNativeAd;
      LoadingAnimationWrapper loadNativeAd =
          (LoadingAnimationWrapper) ViewBindings.findChildViewById(rootView, id);
      if (loadNativeAd == null) {
        break missingId;
      }

      id = R.id.nativeAdMedia;
      MediaView nativeAdMedia = (MediaView) ViewBindings.findChildViewById(rootView, id);
      if (nativeAdMedia == null) {
        break missingId;
      }

      id = R.id.nativeAdView;
      // The ad view is searched under the root like the other children, so it must be a descendant
      // of the CardView.
      NativeAdView nativeAdView = (NativeAdView) ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.tvAdTitle;
      TextView tvAdTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAdTitle == null) {
        break missingId;
      }

      id = R.id.tvInstall;
      TextView tvInstall = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvInstall == null) {
        break missingId;
      }

      return new ViewNativeAdMediumBinding((CardView) rootView, clNativeContainer, cvAdIcon,
          cvAdTitle, cvContainer, cvInstall, ivAdIcon, loadNativeAd, nativeAdMedia, nativeAdView,
          tvAdTitle, tvInstall);
    }
    // Reached only via a break; for example, a layout lacking only ivAdIcon passes four lookups
    // and reports ivAdIcon's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
