/*
 * Gives typed access to an inflated layout whose root is a LinearLayout holding a LinearLayout and
 * three TextViews. Both inflate overloads inflate the layout and pass the root to bind, which
 * looks up each child by id and builds the instance. bind also works alone on a view inflated
 * elsewhere. Every field is final, so an instance stays tied to one view tree.
 */
package com.dalvevan.cast.universal.databinding;

import M3.AudioCaptureSupport;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ItemAppInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llConfig;

  @NonNull
  public final TextView tvKey;

  @NonNull
  public final TextView tvLog;

  @NonNull
  public final TextView tvValue;

  private ItemAppInfoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llConfig,
      @NonNull TextView tvKey, @NonNull TextView tvLog, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.llConfig = llConfig;
    this.tvKey = tvKey;
    this.tvLog = tvLog;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the returned view is always the layout root, which
    // bind needs; the addView below does the attaching.
    View root = inflater.inflate(2131558690, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppInfoBinding bind(@NonNull View rootView) {
    // missingId is set before each lookup, so on a null result it holds that lookup's id; if only
    // tvLog is absent, the message names 2131363347.
    int missingId;
    missingId = 2131362700;
    LinearLayout llConfig = (LinearLayout) AudioCaptureSupport.findChildView(2131362700, rootView);
    if (llConfig != null) {
      missingId = 2131363346;
      TextView tvKey = (TextView) AudioCaptureSupport.findChildView(2131363346, rootView);
      if (tvKey != null) {
        missingId = 2131363347;
        TextView tvLog = (TextView) AudioCaptureSupport.findChildView(2131363347, rootView);
        if (tvLog != null) {
          missingId = 2131363415;
          TextView tvValue = (TextView) AudioCaptureSupport.findChildView(2131363415, rootView);
          if (tvValue != null) {
            return new ItemAppInfoBinding((LinearLayout) rootView, llConfig, tvKey, tvLog, tvValue);
          }
        }
      }
    }
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
