/*
 * Wraps the small native ad layout so that callers get typed handles to its ten public view fields
 * instead of looking views up by ID. Both inflate overloads build the view tree and hand its root
 * to bind. bind resolves each required child in a fixed order, stops at the first one absent, and
 * throws with that ID's resource name.
 */
package com.dalvevan.cast.universal.databinding;

import androidx.viewbinding.ViewBinding;
import M3.b_2;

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
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Holds direct references to the views of view_native_ad_small; getRoot implements ViewBinding. The
 * constructor is private, so instances come only from bind and every field is non-null.
 */
public final class ViewNativeAdSmallBinding implements ViewBinding {
  /**
   * This is the same object as cvContainer, because bind passes the root view for both; getRoot
   * returns it.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout clNativeContainer;

  @NonNull
  public final CardView cvAdIcon;

  @NonNull
  public final CardView cvAdTitle;

  /**
   * This field is not looked up by ID: bind fills it with the root view cast to CardView, so it is
   * the root itself and not a child.
   */
  @NonNull
  public final CardView cvContainer;

  @NonNull
  public final CardView cvInstall;

  @NonNull
  public final ImageView ivAdIcon;

  @NonNull
  public final LoadingAnimationWrapper loadNativeAd;

  @NonNull
  public final NativeAdView nativeAdView;

  @NonNull
  public final TextView tvAdTitle;

  @NonNull
  public final TextView tvInstall;

  private ViewNativeAdSmallBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout clNativeContainer, @NonNull CardView cvAdIcon,
      @NonNull CardView cvAdTitle, @NonNull CardView cvContainer, @NonNull CardView cvInstall,
      @NonNull ImageView ivAdIcon, @NonNull LoadingAnimationWrapper loadNativeAd,
      @NonNull NativeAdView nativeAdView, @NonNull TextView tvAdTitle,
      @NonNull TextView tvInstall) {
    this.rootView = rootView;
    this.clNativeContainer = clNativeContainer;
    this.cvAdIcon = cvAdIcon;
    this.cvAdTitle = cvAdTitle;
    this.cvContainer = cvContainer;
    this.cvInstall = cvInstall;
    this.ivAdIcon = ivAdIcon;
    this.loadNativeAd = loadNativeAd;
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
  public static ViewNativeAdSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNativeAdSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout root, which bind needs.
    // With true it would return the parent instead, so attaching is done by the addView below.
    View root = inflater.inflate(R.layout.view_native_ad_small, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNativeAdSmallBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; every break leaves it set to the ID whose result was
    // null, and the code after the block reports that ID.
    int id;
    // Any break skips straight to the throw after this labeled block; only the return inside it is
    // a normal exit.
    missingId: {
      id = R.id.clNativeContainer;
      ConstraintLayout clNativeContainer = (ConstraintLayout) b_2.a(id, rootView);
      if (clNativeContainer == null) {
        break missingId;
      }

      id = R.id.cvAdIcon;
      CardView cvAdIcon = (CardView) b_2.a(id, rootView);
      if (cvAdIcon == null) {
        break missingId;
      }

      id = R.id.cvAdTitle;
      CardView cvAdTitle = (CardView) b_2.a(id, rootView);
      if (cvAdTitle == null) {
        break missingId;
      }

      // If the root is not a CardView, this cast throws ClassCastException rather than the
      // missing-view error, and the lookups from cvInstall onward never run.
      CardView cvContainer = (CardView) rootView;

      id = R.id.cvInstall;
      CardView cvInstall = (CardView) b_2.a(id, rootView);
      if (cvInstall == null) {
        break missingId;
      }

      id = R.id.ivAdIcon;
      ImageView ivAdIcon = (ImageView) b_2.a(id, rootView);
      if (ivAdIcon == null) {
        break missingId;
      }

      id = R.id.loadNativeAd;
      LoadingAnimationWrapper loadNativeAd = (LoadingAnimationWrapper) b_2.a(id, rootView);
      if (loadNativeAd == null) {
        break missingId;
      }

      id = R.id.nativeAdView;
      NativeAdView nativeAdView = (NativeAdView) b_2.a(id, rootView);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.tvAdTitle;
      TextView tvAdTitle = (TextView) b_2.a(id, rootView);
      if (tvAdTitle == null) {
        break missingId;
      }

      id = R.id.tvInstall;
      TextView tvInstall = (TextView) b_2.a(id, rootView);
      if (tvInstall == null) {
        break missingId;
      }

      return new ViewNativeAdSmallBinding((CardView) rootView, clNativeContainer, cvAdIcon,
          cvAdTitle, cvContainer, cvInstall, ivAdIcon, loadNativeAd, nativeAdView, tvAdTitle,
          tvInstall);
    }
    // For example, if tvInstall is the first absent view, id still holds R.id.tvInstall, and
    // getResourceName turns it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
