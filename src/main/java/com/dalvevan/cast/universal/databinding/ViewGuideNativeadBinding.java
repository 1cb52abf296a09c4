/*
 * Gives typed access to the child views of the view_guide_nativead layout, including a native ad
 * view, its media and icon views, and a loading wrapper. Both inflate overloads inflate the layout
 * detached, add it to the parent only on request, and then call bind, which can also be used alone
 * on a view that is already inflated. bind looks up each required child in a fixed order, stops at
 * the first null, and throws with that id's name. On success it returns an immutable holder whose
 * root CardView is also exposed as cvContainer.
 */
package com.dalvevan.cast.universal.databinding;

import M3.AudioCaptureSupport;
import androidx.viewbinding.ViewBinding;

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

/**
 * Every field is final and set only by the private constructor, so a binding always holds non-null
 * views taken from a single inflated tree.
 */
public final class ViewGuideNativeadBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout cslGuideAdDetail;

  /**
   * This is the same object as the root, not a looked-up child, so it can never cause a
   * missing-view failure.
   */
  @NonNull
  public final CardView cvContainer;

  @NonNull
  public final CardView cvIcon;

  @NonNull
  public final CardView cvInstall;

  @NonNull
  public final ImageView ivAdIcon;

  @NonNull
  public final MediaView mediaView;

  @NonNull
  public final NativeAdView nativeAd;

  @NonNull
  public final LoadingAnimationWrapper nativeLoadingWrapper;

  @NonNull
  public final TextView tvAdTitle;

  @NonNull
  public final TextView tvInstall;

  private ViewGuideNativeadBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout cslGuideAdDetail, @NonNull CardView cvContainer,
      @NonNull CardView cvIcon, @NonNull CardView cvInstall, @NonNull ImageView ivAdIcon,
      @NonNull MediaView mediaView, @NonNull NativeAdView nativeAd,
      @NonNull LoadingAnimationWrapper nativeLoadingWrapper, @NonNull TextView tvAdTitle,
      @NonNull TextView tvInstall) {
    this.rootView = rootView;
    this.cslGuideAdDetail = cslGuideAdDetail;
    this.cvContainer = cvContainer;
    this.cvIcon = cvIcon;
    this.cvInstall = cvInstall;
    this.ivAdIcon = ivAdIcon;
    this.mediaView = mediaView;
    this.nativeAd = nativeAd;
    this.nativeLoadingWrapper = nativeLoadingWrapper;
    this.tvAdTitle = tvAdTitle;
    this.tvInstall = tvInstall;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    // Returns the inflated root, which is the view callers add to a hierarchy when they did not
    // ask inflate to attach it.
    return rootView;
  }

  @NonNull
  public static ViewGuideNativeadBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached; the
    // caller must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGuideNativeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so its layout params are applied to the root,
    // while attaching is left to the step below.
    View root = inflater.inflate(R.layout.view_guide_nativead, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGuideNativeadBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.csl_guide_ad_detail;
      // The order of lookups sets which id is reported: if both cv_icon and tv_install are absent,
      // cv_icon is named because it is checked first.
      ConstraintLayout cslGuideAdDetail = (ConstraintLayout) AudioCaptureSupport.findChildViewById(id, rootView);
      if (cslGuideAdDetail == null) {
        break missingId;
      }

      // The root is cast to CardView, so a root of any other type throws ClassCastException here
      // rather than the missing-view exception.
      CardView cvContainer = (CardView) rootView;

      id = R.id.cv_icon;
      CardView cvIcon = (CardView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (cvIcon == null) {
        break missingId;
      }

      id = R.id.cv_install;
      CardView cvInstall = (CardView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (cvInstall == null) {
        break missingId;
      }

      id = R.id.iv_ad_icon;
      ImageView ivAdIcon = (ImageView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (ivAdIcon == null) {
        break missingId;
      }

      id = R.id.mediaView;
      MediaView mediaView = (MediaView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (mediaView == null) {
        break missingId;
      }

      id = R.id.native_ad;
      NativeAdView nativeAd = (NativeAdView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (nativeAd == null) {
        break missingId;
      }

      id = R.id.native_loading_wrapper;
      LoadingAnimationWrapper nativeLoadingWrapper = (LoadingAnimationWrapper) AudioCaptureSupport.findChildViewById(id, rootView);
      if (nativeLoadingWrapper == null) {
        break missingId;
      }

      id = R.id.tv_ad_title;
      TextView tvAdTitle = (TextView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (tvAdTitle == null) {
        break missingId;
      }

      id = R.id.tv_install;
      TextView tvInstall = (TextView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (tvInstall == null) {
        break missingId;
      }

      // Reached only when all eight looked-up children are non-null.
      return new ViewGuideNativeadBinding((CardView) rootView, cslGuideAdDetail, cvContainer,
          cvIcon, cvInstall, ivAdIcon, mediaView, nativeAd, nativeLoadingWrapper, tvAdTitle,
          tvInstall);
    }
    // getResourceName returns the package:type/entry form, e.g.
    // "com.dalvevan.cast.universal:id/mediaView".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though nothing was dereferenced, so callers
    // catching missing views must catch this type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
