/*
 * Gives typed access to an inflated layout whose root is a ConstraintLayout holding an
 * AppCompatImageView and a TextView. The inflate overloads inflate the layout unattached,
 * optionally add it to the parent, and pass the root to bind. bind resolves the two children in
 * order and either builds the instance or throws naming the first missing one.
 */
package com.dalvevan.cast.universal.databinding;

import M3.AudioCaptureSupport;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ViewAdLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivLoading;

  @NonNull
  public final TextView tvAdLoading;

  private ViewAdLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivLoading, @NonNull TextView tvAdLoading) {
    this.rootView = rootView;
    this.ivLoading = ivLoading;
    this.tvAdLoading = tvAdLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAdLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no parent-generated layout parameters until it is added to
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAdLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558874, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAdLoadingBinding bind(@NonNull View rootView) {
    int missingId;
    missingId = 2131362615;
    // The cast is to AppCompatImageView, so the view under this id must be that type or a
    // subclass, not a plain ImageView.
    AppCompatImageView ivLoading = (AppCompatImageView) AudioCaptureSupport.findChildView(2131362615, rootView);
    if (ivLoading != null) {
      missingId = 2131363297;
      TextView tvAdLoading = (TextView) AudioCaptureSupport.findChildView(2131363297, rootView);
      if (tvAdLoading != null) {
        return new ViewAdLoadingBinding((ConstraintLayout) rootView, ivLoading, tvAdLoading);
      }
    }
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
