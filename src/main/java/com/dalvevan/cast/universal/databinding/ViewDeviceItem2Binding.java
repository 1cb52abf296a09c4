/*
 * Holds the views of the view_device_item2 layout: a CardView root with two image views and two
 * text views, kept as final fields set once in the private constructor. inflate creates the tree
 * and bind resolves the four children, all of which must be present before any binding object
 * exists.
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
import androidx.cardview.widget.CardView;

import com.dalvevan.cast.universal.R;

public final class ViewDeviceItem2Binding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView ivConnected;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceType;

  private ViewDeviceItem2Binding(@NonNull CardView rootView,
      @NonNull AppCompatImageView ivConnected, @NonNull ImageView ivIcon,
      @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceType) {
    this.rootView = rootView;
    this.ivConnected = ivConnected;
    this.ivIcon = ivIcon;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceType = tvDeviceType;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDeviceItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDeviceItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater only for layout params; attachToParent is honoured by
    // the addView below instead, which needs a non-null parent when it is true.
    View root = inflater.inflate(R.layout.view_device_item2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDeviceItem2Binding bind(@NonNull View rootView) {
    // On a missing child, the id of that child is reported.
    int id;
    // Children are looked up in field order, and each assignment to id comes before its lookup, so
    // the first null lookup breaks with id set to that child. For example, if iv_icon is absent,
    // iv_connected was found and the message names iv_icon.
    missingId: {
      AppCompatImageView ivConnected = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id = R.id.iv_connected);
      if (ivConnected == null) {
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

      // The root is cast to CardView, so a layout whose root is of another type fails here with a
      // ClassCastException.
      return new ViewDeviceItem2Binding((CardView) rootView, ivConnected, ivIcon, tvDeviceName,
          tvDeviceType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
