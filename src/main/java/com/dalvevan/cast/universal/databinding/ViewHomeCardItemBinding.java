/*
 * Binds the view_home_card_item layout, whose root is a FrameLayout, to an icon ImageView and a
 * text TextView. inflate inflates the layout detached, attaches it only when asked, and delegates
 * to bind. bind checks the icon first and then the text, and throws at the first one that is
 * missing.
 */
package com.dalvevan.cast.universal.databinding;

import M3.AudioCaptureSupport;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvevan.cast.universal.R;

/**
 * Instances come only from bind, so both child fields always refer to views inside the root that
 * getRoot returns.
 */
public final class ViewHomeCardItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivCardIcon;

  @NonNull
  public final TextView tvCardText;

  private ViewHomeCardItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCardIcon,
      @NonNull TextView tvCardText) {
    this.rootView = rootView;
    this.ivCardIcon = ivCardIcon;
    this.tvCardText = tvCardText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is left without a parent, so a caller must attach getRoot() before it is shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here with attachToRoot false still gives the root the parent's layout params;
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.view_home_card_item, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeCardItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_card_icon;
      // The icon is checked before the text, so when both are absent the reported id is
      // iv_card_icon.
      ImageView ivCardIcon = (ImageView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (ivCardIcon == null) {
        break missingId;
      }

      id = R.id.tv_card_text;
      TextView tvCardText = (TextView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (tvCardText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new ViewHomeCardItemBinding((FrameLayout) rootView, ivCardIcon, tvCardText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the first child that was null in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
