/*
 * Gives typed access to an inflated layout whose root is a FrameLayout holding a CardView, an
 * ImageView and two TextViews. The inflate overloads inflate the layout and pass the root to bind,
 * which checks four ids in a fixed order and builds the instance only when all are present.
 * Otherwise it throws a NullPointerException naming the first absent view's resource.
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
import androidx.cardview.widget.CardView;

public final class ViewAlbumItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cvPic;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvName;

  private ViewAlbumItemBinding(@NonNull FrameLayout rootView, @NonNull CardView cvPic,
      @NonNull ImageView ivPic, @NonNull TextView tvCount, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.cvPic = cvPic;
    this.ivPic = ivPic;
    this.tvCount = tvCount;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAlbumItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAlbumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here means the result is the FrameLayout root rather than the parent; addView
    // then attaches it if requested.
    View root = inflater.inflate(2131558876, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAlbumItemBinding bind(@NonNull View rootView) {
    // Each lookup overwrites missingId first; for a tree lacking only tvCount, the chain stops at
    // the third check with missingId 2131363326.
    int missingId;
    missingId = 2131362172;
    CardView cvPic = (CardView) AudioCaptureSupport.findChildView(2131362172, rootView);
    if (cvPic != null) {
      missingId = 2131362630;
      ImageView ivPic = (ImageView) AudioCaptureSupport.findChildView(2131362630, rootView);
      if (ivPic != null) {
        missingId = 2131363326;
        TextView tvCount = (TextView) AudioCaptureSupport.findChildView(2131363326, rootView);
        if (tvCount != null) {
          missingId = 2131363360;
          TextView tvName = (TextView) AudioCaptureSupport.findChildView(2131363360, rootView);
          if (tvName != null) {
            return new ViewAlbumItemBinding((FrameLayout) rootView, cvPic, ivPic, tvCount, tvName);
          }
        }
      }
    }
    String resourceName = rootView.getResources().getResourceName(missingId);
    // The exception carries the resource name obtained from the view's own resources, not the raw
    // id.
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
