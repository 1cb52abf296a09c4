/*
 * Binds the view_grid_item layout, a FrameLayout root with an ImageView and two TextViews for a
 * duration and a name. inflate hands the new tree to bind, which looks up the three children one
 * by one and fails with the resource name of the first one absent.
 */
package com.dalvevan.cast.universal.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvevan.cast.universal.R;

public final class ViewGridItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvName;

  private ViewGridItemBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivPic,
      @NonNull TextView tvDuration, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivPic = ivPic;
    this.tvDuration = tvDuration;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params, since the inflater never attaches. The
    // addView below attaches when requested and requires parent to be non-null then.
    View root = inflater.inflate(R.layout.view_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGridItemBinding bind(@NonNull View rootView) {
    // On a missing child, the id of that child is reported.
    int id;
    missingId: {
      // id is assigned before each lookup, so a break from any of the three checks leaves it
      // holding the child that was not found.
      ImageView ivPic = (ImageView) ViewBindings.findChildViewById(rootView, id = R.id.iv_pic);
      if (ivPic == null) {
        break missingId;
      }

      TextView tvDuration = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.tv_duration);
      if (tvDuration == null) {
        break missingId;
      }

      TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.tv_name);
      if (tvName == null) {
        break missingId;
      }

      // This is reached only with all three children found. The root is cast to FrameLayout, so a
      // root of another type fails here with a ClassCastException.
      return new ViewGridItemBinding((FrameLayout) rootView, ivPic, tvDuration, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
