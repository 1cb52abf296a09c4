/*
 * Binds the view_device_searching layout, a ConstraintLayout root with two ImageView children,
 * ivBlue and ivRed. inflate builds the view tree and passes it to bind, which resolves both
 * children in turn and stops at the first one that is missing.
 */
package com.dalvevan.cast.universal.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvevan.cast.universal.R;

public final class ViewDeviceSearchingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBlue;

  @NonNull
  public final ImageView ivRed;

  private ViewDeviceSearchingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBlue,
      @NonNull ImageView ivRed) {
    this.rootView = rootView;
    this.ivBlue = ivBlue;
    this.ivRed = ivRed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDeviceSearchingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDeviceSearchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the parent only supplies layout params, and addView
    // below attaches when asked, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.view_device_searching, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDeviceSearchingBinding bind(@NonNull View rootView) {
    // On a missing child, the id of that child is reported.
    int id;
    missingId: {
      ImageView ivBlue = (ImageView) ViewBindings.findChildViewById(rootView, id = R.id.iv_blue);
      if (ivBlue == null) {
        break missingId;
      }

      // This is reached only when iv_blue was found. If iv_red is missing, id now holds its value,
      // so the exception names iv_red.
      ImageView ivRed = (ImageView) ViewBindings.findChildViewById(rootView, id = R.id.iv_red);
      if (ivRed == null) {
        break missingId;
      }

      return new ViewDeviceSearchingBinding((ConstraintLayout) rootView, ivBlue, ivRed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
