/*
 * Wraps the view_native_ad_large layout, whose CardView root holds a native ad view, a loading
 * wrapper and two sets of ad icon, media, title and install views inside a vertical and a
 * horizontal container. Inflating builds the tree and passes it to bind, which resolves each child
 * by id in a fixed order, stops at the first one not found, and builds the binding only when all
 * are found. cvContainer is not looked up: bind assigns the root to it, so it and getRoot return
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

public final class ViewNativeAdLargeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout clContainerVertical;

  @NonNull
  public final ConstraintLayout clNativeContainerHorizontal;

  /**
   * Set from the root itself in bind, not from a child lookup.
   */
  @NonNull
  public final CardView cvContainer;

  @NonNull
  public final CardView hCvAdIcon;

  @NonNull
  public final CardView hCvInstall;

  @NonNull
  public final ImageView hIvAdIcon;

  @NonNull
  public final MediaView hNativeAdMedia;

  @NonNull
  public final TextView hTvAdTitle;

  @NonNull
  public final TextView hTvInstall;

  /**
   * NativeAdView and MediaView come from the Google Mobile Ads SDK; this binding only finds them
   * and does no ad work.
   */
  @NonNull
  public final NativeAdView nativeAdView;

  /**
   * Custom view from the app's ui.view package; bind checks only that a view with this id exists
   * and casts it.
   */
  @NonNull
  public final LoadingAnimationWrapper nativeLoadingWrapper;

  @NonNull
  public final CardView vCvAdIcon;

  @NonNull
  public final CardView vCvInstall;

  @NonNull
  public final ImageView vIvAdIcon;

  @NonNull
  public final MediaView vNativeAdMedia;

  @NonNull
  public final TextView vTvAdContent;

  @NonNull
  public final TextView vTvAdTitle;

  @NonNull
  public final TextView vTvInstall;

  private ViewNativeAdLargeBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout clContainerVertical,
      @NonNull ConstraintLayout clNativeContainerHorizontal, @NonNull CardView cvContainer,
      @NonNull CardView hCvAdIcon, @NonNull CardView hCvInstall, @NonNull ImageView hIvAdIcon,
      @NonNull MediaView hNativeAdMedia, @NonNull TextView hTvAdTitle,
      @NonNull TextView hTvInstall, @NonNull NativeAdView nativeAdView,
      @NonNull LoadingAnimationWrapper nativeLoadingWrapper, @NonNull CardView vCvAdIcon,
      @NonNull CardView vCvInstall, @NonNull ImageView vIvAdIcon,
      @NonNull MediaView vNativeAdMedia, @NonNull TextView vTvAdContent,
      @NonNull TextView vTvAdTitle, @NonNull TextView vTvInstall) {
    this.rootView = rootView;
    this.clContainerVertical = clContainerVertical;
    this.clNativeContainerHorizontal = clNativeContainerHorizontal;
    this.cvContainer = cvContainer;
    this.hCvAdIcon = hCvAdIcon;
    this.hCvInstall = hCvInstall;
    this.hIvAdIcon = hIvAdIcon;
    this.hNativeAdMedia = hNativeAdMedia;
    this.hTvAdTitle = hTvAdTitle;
    this.hTvInstall = hTvInstall;
    this.nativeAdView = nativeAdView;
    this.nativeLoadingWrapper = nativeLoadingWrapper;
    this.vCvAdIcon = vCvAdIcon;
    this.vCvInstall = vCvInstall;
    this.vIvAdIcon = vIvAdIcon;
    this.vNativeAdMedia = vNativeAdMedia;
    this.vTvAdContent = vTvAdContent;
    this.vTvAdTitle = vTvAdTitle;
    this.vTvInstall = vTvInstall;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNativeAdLargeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNativeAdLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is always inflated unattached; with attachToParent true it is added to the parent
    // afterwards, and the parent then must not be null.
    View root = inflater.inflate(R.layout.view_native_ad_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNativeAdLargeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // Any lookup that returns null breaks out of this block with id still naming that lookup, and
    // the code after the block turns it into an error; only a full pass reaches the constructor
    // call.
    missingId: {
      id = R.id.clContainerVertical;
      // findChildViewById returns null when no view under rootView has this id.
      ConstraintLayout clContainerVertical =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clContainerVertical == null) {
        break missingId;
      }

      id = R.id.clNativeContainerHorizontal;
      ConstraintLayout clNativeContainerHorizontal =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clNativeContainerHorizontal == null) {
        break missingId;
      }

      // This cast sits in the middle of the sequence and records no id; a root that isn't a
      // CardView throws ClassCastException here, after the two container lookups have already
      // succeeded.
      CardView cvContainer = (CardView) rootView;

      id = R.id.hCvAdIcon;
      CardView hCvAdIcon = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (hCvAdIcon == null) {
        break missingId;
      }

      id = R.id.hCvInstall;
      CardView hCvInstall = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (hCvInstall == null) {
        break missingId;
      }

      id = R.id.hIvAdIcon;
      ImageView hIvAdIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (hIvAdIcon == null) {
        break missingId;
      }

      id = R.id.hNativeAdMedia;
      // A view with this id but of another type throws ClassCastException from the cast rather
      // than being reported as absent.
      MediaView hNativeAdMedia = (MediaView) ViewBindings.findChildViewById(rootView, id);
      if (hNativeAdMedia == null) {
        break missingId;
      }

      id = R.id.hTvAdTitle;
      TextView hTvAdTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hTvAdTitle == null) {
        break missingId;
      }

      id = R.id.hTvInstall;
      TextView hTvInstall = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hTvInstall == null) {
        break missingId;
      }

      id = R.id.nativeAdView;
      // The ad view is looked up under the CardView root like every other child, so it must sit
      // somewhere below the root rather than be the root.
      NativeAdView nativeAdView = (NativeAdView) ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.nativeLoadingWrapper;
      LoadingAnimationWrapper nativeLoadingWrapper =
          (LoadingAnimationWrapper) ViewBindings.findChildViewById(rootView, id);
      if (nativeLoadingWrapper == null) {
        break missingId;
      }

      id = R.id.vCvAdIcon;
      CardView vCvAdIcon = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (vCvAdIcon == null) {
        break missingId;
      }

      id = R.id.vCvInstall;
      CardView vCvInstall = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (vCvInstall == null) {
        break missingId;
      }

      id = R.id.vIvAdIcon;
      ImageView vIvAdIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (vIvAdIcon == null) {
        break missingId;
      }

      id = R.id.vNativeAdMedia;
      MediaView vNativeAdMedia = (MediaView) ViewBindings.findChildViewById(rootView, id);
      if (vNativeAdMedia == null) {
        break missingId;
      }

      id = R.id.vTvAdContent;
      TextView vTvAdContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vTvAdContent == null) {
        break missingId;
      }

      id = R.id.vTvAdTitle;
      TextView vTvAdTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vTvAdTitle == null) {
        break missingId;
      }

      id = R.id.vTvInstall;
      TextView vTvInstall = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vTvInstall == null) {
        break missingId;
      }

      // The root is cast to CardView a second time for the private root field; cvContainer holds
      // the same object.
      return new ViewNativeAdLargeBinding((CardView) rootView, clContainerVertical,
          clNativeContainerHorizontal, cvContainer, hCvAdIcon, hCvInstall, hIvAdIcon,
          hNativeAdMedia, hTvAdTitle, hTvInstall, nativeAdView, nativeLoadingWrapper, vCvAdIcon,
          vCvInstall, vIvAdIcon, vNativeAdMedia, vTvAdContent, vTvAdTitle, vTvInstall);
    }
    // id holds the first null lookup in order; for example, if only nativeAdView and vTvInstall
    // are absent, the block exits at nativeAdView and vTvInstall is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    // The resource name, in the package:type/entry form that getResourceName returns, is appended
    // to a fixed message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
