/*
 * Binds the mirror-loading dialog layout, a CardView root, to an AppCompatImageView and a
 * TextView, both required. inflate feeds bind, which checks iv_loading first and tv_content
 * second, then builds the instance or throws naming the first one missing.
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
import androidx.cardview.widget.CardView;

import com.dalvevan.cast.universal.R;

public final class DialogMirrorLoadingBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView ivLoading;

  @NonNull
  public final TextView tvContent;

  private DialogMirrorLoadingBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView ivLoading, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.ivLoading = ivLoading;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMirrorLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMirrorLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view as the layout root; with attachToParent true,
    // parent is added to by hand and must not be null.
    View root = inflater.inflate(R.layout.dialog_mirror_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMirrorLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_loading;
      AppCompatImageView ivLoading =
          (AppCompatImageView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (ivLoading == null) {
        break missingId;
      }

      // Reached only when iv_loading was found, so a failure here always reports tv_content.
      id = R.id.tv_content;
      TextView tvContent = (TextView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (tvContent == null) {
        break missingId;
      }

      // A root that is not a CardView makes this cast throw ClassCastException.
      return new DialogMirrorLoadingBinding((CardView) rootView, ivLoading, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
