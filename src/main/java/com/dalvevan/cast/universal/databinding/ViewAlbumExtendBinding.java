/*
 * Gives typed access to an inflated layout whose root is a ConstraintLayout holding an ImageView
 * and a TextView. bind is the single place where children are found and the instance is built;
 * both inflate overloads only inflate the layout, optionally attach it, and delegate to bind.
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

public final class ViewAlbumExtendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivExtend;

  @NonNull
  public final TextView tvAlbum;

  private ViewAlbumExtendBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivExtend,
      @NonNull TextView tvAlbum) {
    this.rootView = rootView;
    this.ivExtend = ivExtend;
    this.tvAlbum = tvAlbum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAlbumExtendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAlbumExtendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558875, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAlbumExtendBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the exception below names the first missing view:
    // 2131362599 if ivExtend was absent, 2131363299 if only tvAlbum was.
    int missingId;
    missingId = 2131362599;
    ImageView ivExtend = (ImageView) AudioCaptureSupport.findChildView(2131362599, rootView);
    if (ivExtend != null) {
      missingId = 2131363299;
      TextView tvAlbum = (TextView) AudioCaptureSupport.findChildView(2131363299, rootView);
      if (tvAlbum != null) {
        // Both children were found; the cast needs the root itself to be a ConstraintLayout.
        return new ViewAlbumExtendBinding((ConstraintLayout) rootView, ivExtend, tvAlbum);
      }
    }
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
