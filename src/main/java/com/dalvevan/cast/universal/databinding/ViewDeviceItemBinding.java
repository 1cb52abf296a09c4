/*
 * Gives typed access to the five children of the view_device_item layout under a ConstraintLayout
 * root: two AppCompatImageView views, an ImageView icon and two text views. Either inflate
 * overload leads into bind, which finds every child and throws if any is missing, so a returned
 * binding has all five fields non-null.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvevan.cast.universal.R;

public final class ViewDeviceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivConnected;

  @NonNull
  public final AppCompatImageView ivConnecting;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceType;

  private ViewDeviceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivConnected, @NonNull AppCompatImageView ivConnecting,
      @NonNull ImageView ivIcon, @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceType) {
    this.rootView = rootView;
    this.ivConnected = ivConnected;
    this.ivConnecting = ivConnecting;
    this.ivIcon = ivIcon;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceType = tvDeviceType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here, since false is always passed to the
    // inflater. When attachToParent is true, the root is added through addView, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDeviceItemBinding bind(@NonNull View rootView) {
    // On a missing child, the id of that child is reported.
    int id;
    // Lookups run in declared order, with id assigned just before each one. If iv_connected and
    // iv_connecting are found but iv_icon is not, the break leaves id equal to R.id.iv_icon and
    // the remaining two lookups never run.
    missingId: {
      AppCompatImageView ivConnected = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id = R.id.iv_connected);
      if (ivConnected == null) {
        break missingId;
      }

      AppCompatImageView ivConnecting = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id = R.id.iv_connecting);
      if (ivConnecting == null) {
        break missingId;
      }

      ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id = R.id.iv_icon);
      if (ivIcon == null) {
        break missingId;
      }

      TextView tvDeviceName = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.tv_device_name);
      if (tvDeviceName == null) {
        break missingId;
      }

      TextView tvDeviceType = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.tv_device_type);
      if (tvDeviceType == null) {
        break missingId;
      }

      return new ViewDeviceItemBinding((ConstraintLayout) rootView, ivConnected, ivConnecting,
          ivIcon, tvDeviceName, tvDeviceType);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows a
    // readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
