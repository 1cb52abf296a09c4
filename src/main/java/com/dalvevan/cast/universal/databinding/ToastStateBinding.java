/*
 * Gives typed access to an inflated layout whose root is a CardView holding an ImageView and a
 * TextView. The inflate overloads inflate the layout and hand its root to bind, which resolves
 * ivIcon and then tvContent and builds the instance only if both exist.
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

public final class ToastStateBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvContent;

  private ToastStateBinding(@NonNull CardView rootView, @NonNull ImageView ivIcon,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ToastStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the CardView root; addView attaches it
    // when asked.
    View root = inflater.inflate(2131558873, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastStateBinding bind(@NonNull View rootView) {
    int missingId;
    missingId = 2131362606;
    ImageView ivIcon = (ImageView) AudioCaptureSupport.findChildView(2131362606, rootView);
    if (ivIcon != null) {
      missingId = 2131363324;
      TextView tvContent = (TextView) AudioCaptureSupport.findChildView(2131363324, rootView);
      if (tvContent != null) {
        // The root cast requires the layout's top view to be a CardView.
        return new ToastStateBinding((CardView) rootView, ivIcon, tvContent);
      }
    }
    // Reached when a lookup returned null; missingId is 2131362606 if ivIcon was absent and
    // 2131363324 if only tvContent was.
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
