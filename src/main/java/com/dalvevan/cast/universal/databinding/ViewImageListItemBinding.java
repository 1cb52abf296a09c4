/*
 * Binds the view_image_list_item layout, a ConstraintLayout root that holds a border image and a
 * picture image. inflate inflates the layout detached, attaches it if requested, and calls bind.
 * bind looks up the border and then the picture, and fails with the first id that is missing.
 */
package com.dalvevan.cast.universal.databinding;

import M3.AudioCaptureSupport;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvevan.cast.universal.R;

/**
 * Built only through bind, so the border and picture always belong to the same inflated root.
 */
public final class ViewImageListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBorder;

  @NonNull
  public final ImageView ivPic;

  private ViewImageListItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBorder,
      @NonNull ImageView ivPic) {
    this.rootView = rootView;
    this.ivBorder = ivBorder;
    this.ivPic = ivPic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImageListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller must attach getRoot() and supply its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImageListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root that parent's layout params;
    // attaching is a separate step.
    View root = inflater.inflate(R.layout.view_image_list_item, parent, false);
    if (attachToParent) {
      // A null parent here, with attachToParent true, throws before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImageListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_border;
      // Checking the border first means its id is named if it is absent, even if the picture is
      // also absent.
      ImageView ivBorder = (ImageView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (ivBorder == null) {
        break missingId;
      }

      id = R.id.iv_pic;
      ImageView ivPic = (ImageView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (ivPic == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, otherwise it throws
      // ClassCastException.
      return new ViewImageListItemBinding((ConstraintLayout) rootView, ivBorder, ivPic);
    }
    // Yields e.g. "com.dalvevan.cast.universal:id/iv_pic" when only the picture view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
