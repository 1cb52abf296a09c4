/*
 * Binds a layout whose root is itself a LoadingAnimationWrapper; no children are looked up. bind
 * casts the root twice, so getRoot and loadingWrapper return the same object.
 */
package com.dalvevan.cast.universal.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvevan.cast.universal.R;
import com.dalvevan.cast.universal.ui.view.LoadingAnimationWrapper;

public final class ViewBannerAdBinding implements ViewBinding {
  @NonNull
  private final LoadingAnimationWrapper rootView;

  @NonNull
  public final LoadingAnimationWrapper loadingWrapper;

  private ViewBannerAdBinding(@NonNull LoadingAnimationWrapper rootView,
      @NonNull LoadingAnimationWrapper loadingWrapper) {
    this.rootView = rootView;
    this.loadingWrapper = loadingWrapper;
  }

  @Override
  @NonNull
  public LoadingAnimationWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBannerAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBannerAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same inflate-then-attach sequence as the other bindings; attaching with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.view_banner_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBannerAdBinding bind(@NonNull View rootView) {
    // The cast below accepts null without error, so this check is what stops a null root from
    // producing a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the inflated root is not a LoadingAnimationWrapper.
    LoadingAnimationWrapper loadingWrapper = (LoadingAnimationWrapper) rootView;

    return new ViewBannerAdBinding((LoadingAnimationWrapper) rootView, loadingWrapper);
  }
}
