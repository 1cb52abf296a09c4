/*
 * Gives typed access to the no-storage-permission layout: a lock image and four text views inside
 * a ConstraintLayout root. Both inflate overloads create the tree and pass the root to bind, which
 * checks the image and then the four text views in order and throws on the first one missing. The
 * container field and the private root refer to the same view.
 */
package com.dalvevan.cast.universal.databinding;

import androidx.viewbinding.ViewBinding;
import M3.b_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvevan.cast.universal.R;

/**
 * Instances are made only by bind through the private constructor, so no field is ever null.
 */
public final class ViewNoStoragePermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as the private rootView, because bind assigns the root to both.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final TextView tvGoSettings;

  @NonNull
  public final TextView tvInfo1;

  @NonNull
  public final TextView tvInfo2;

  @NonNull
  public final TextView tvTitle;

  private ViewNoStoragePermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView ivLock,
      @NonNull TextView tvGoSettings, @NonNull TextView tvInfo1, @NonNull TextView tvInfo2,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.container = container;
    this.ivLock = ivLock;
    this.tvGoSettings = tvGoSettings;
    this.tvInfo1 = tvInfo1;
    this.tvInfo2 = tvInfo2;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNoStoragePermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNoStoragePermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned View is the layout root; attaching happens below only
    // when attachToParent asks for it.
    View root = inflater.inflate(R.layout.view_no_storage_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNoStoragePermissionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast happens before any lookup and needs no ID, so it never takes the missing-view
      // path; a root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.ivLock;
      ImageView ivLock = (ImageView) b_2.a(id, rootView);
      if (ivLock == null) {
        break missingId;
      }

      // The layout ID is tv_goSettings while the field is tvGoSettings, so searching for one name
      // will not find the other.
      id = R.id.tv_goSettings;
      TextView tvGoSettings = (TextView) b_2.a(id, rootView);
      if (tvGoSettings == null) {
        break missingId;
      }

      id = R.id.tvInfo1;
      TextView tvInfo1 = (TextView) b_2.a(id, rootView);
      if (tvInfo1 == null) {
        break missingId;
      }

      id = R.id.tvInfo2;
      TextView tvInfo2 = (TextView) b_2.a(id, rootView);
      if (tvInfo2 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) b_2.a(id, rootView);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewNoStoragePermissionBinding((ConstraintLayout) rootView, container, ivLock,
          tvGoSettings, tvInfo1, tvInfo2, tvTitle);
    }
    // Example: if tvInfo2 is absent, id still holds R.id.tvInfo2, so the message names tvInfo2
    // even though ivLock and the text views before it were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
