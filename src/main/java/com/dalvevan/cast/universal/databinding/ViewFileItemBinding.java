/*
 * Binds the view_file_item layout, a ConstraintLayout root holding a CardView, an ImageView and
 * two TextViews for a file name and a time. Callers inflate or pass an existing view to bind,
 * which resolves the four children in their declared order and builds the binding only once all
 * are found.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvevan.cast.universal.R;

public final class ViewFileItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvIcon;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvTime;

  private ViewFileItemBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvIcon,
      @NonNull ImageView ivIcon, @NonNull TextView tvFileName, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.cvIcon = cvIcon;
    this.ivIcon = ivIcon;
    this.tvFileName = tvFileName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFileItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFileItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, since the inflater is always told not to
    // attach. The addView below does the attaching and needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.view_file_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFileItemBinding bind(@NonNull View rootView) {
    // On a missing child, the id of that child is reported.
    int id;
    // Each child's id is written to id before its lookup, so a break always reports the first
    // missing child. If cv_icon and iv_icon are found but tv_file_name is not, the message names
    // tv_file_name and tv_time is not searched.
    missingId: {
      CardView cvIcon = (CardView) ViewBindings.findChildViewById(rootView, id = R.id.cv_icon);
      if (cvIcon == null) {
        break missingId;
      }

      ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id = R.id.iv_icon);
      if (ivIcon == null) {
        break missingId;
      }

      TextView tvFileName = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.tv_file_name);
      if (tvFileName == null) {
        break missingId;
      }

      TextView tvTime = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.tv_time);
      if (tvTime == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with a different root type fails here
      // with a ClassCastException.
      return new ViewFileItemBinding((ConstraintLayout) rootView, cvIcon, ivIcon, tvFileName,
          tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
