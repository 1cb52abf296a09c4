/*
 * Gives typed access to an inflated layout whose root is a ConstraintLayout holding two ImageViews
 * and a TextView. The inflate overloads inflate the layout without letting the inflater attach it,
 * optionally add it to the parent, and hand the root to bind. bind resolves the three children in
 * order and stops at the first one that is missing.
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
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ItemGooglePhotosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivVideoTag;

  @NonNull
  public final TextView tvTest;

  private ItemGooglePhotosBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCover,
      @NonNull ImageView ivVideoTag, @NonNull TextView tvTest) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivVideoTag = ivVideoTag;
    this.tvTest = tvTest;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGooglePhotosBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout parameters are generated for the root, so its layout_
    // attributes take effect only once it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGooglePhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558693, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGooglePhotosBinding bind(@NonNull View rootView) {
    int missingId;
    missingId = 2131362593;
    ImageView ivCover = (ImageView) AudioCaptureSupport.findChildView(2131362593, rootView);
    if (ivCover != null) {
      missingId = 2131362669;
      ImageView ivVideoTag = (ImageView) AudioCaptureSupport.findChildView(2131362669, rootView);
      if (ivVideoTag != null) {
        missingId = 2131363402;
        TextView tvTest = (TextView) AudioCaptureSupport.findChildView(2131363402, rootView);
        if (tvTest != null) {
          return new ItemGooglePhotosBinding((ConstraintLayout) rootView, ivCover, ivVideoTag, tvTest);
        }
      }
    }
    // Reached only when a lookup returned null; missingId then names that first absent view, for
    // example ivVideoTag's id when ivCover was found but ivVideoTag was not.
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
