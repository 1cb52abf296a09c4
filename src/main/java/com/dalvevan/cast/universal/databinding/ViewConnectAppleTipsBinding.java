/*
 * Binds the Apple TV tips layout: the root, also exposed as containerAppleTv, and eight children,
 * two images and six text views. inflate creates the layout and passes its root to bind. bind
 * checks the eight ids in a fixed order and stops at the first missing one with a
 * NullPointerException that names it. The private constructor runs only after all eight are found,
 * so every public field of a returned binding is set.
 */
package com.dalvevan.cast.universal.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvevan.cast.universal.R;

public final class ViewConnectAppleTipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout containerAppleTv;

  @NonNull
  public final AppCompatImageView ivAppleTvTips1;

  @NonNull
  public final AppCompatImageView ivAppleTvTips2;

  @NonNull
  public final AppCompatTextView tvAppleTvNum1;

  @NonNull
  public final AppCompatTextView tvAppleTvNum2;

  @NonNull
  public final AppCompatTextView tvAppleTvTips1;

  @NonNull
  public final AppCompatTextView tvAppleTvTips2;

  @NonNull
  public final AppCompatTextView tvAppleTvTipsSplit;

  @NonNull
  public final AppCompatTextView tvAppleTvWaitTips;

  /**
   * Private; bind is its only caller and passes the root twice, first as rootView and then as
   * containerAppleTv.
   */
  private ViewConnectAppleTipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerAppleTv, @NonNull AppCompatImageView ivAppleTvTips1,
      @NonNull AppCompatImageView ivAppleTvTips2, @NonNull AppCompatTextView tvAppleTvNum1,
      @NonNull AppCompatTextView tvAppleTvNum2, @NonNull AppCompatTextView tvAppleTvTips1,
      @NonNull AppCompatTextView tvAppleTvTips2, @NonNull AppCompatTextView tvAppleTvTipsSplit,
      @NonNull AppCompatTextView tvAppleTvWaitTips) {
    this.rootView = rootView;
    this.containerAppleTv = containerAppleTv;
    this.ivAppleTvTips1 = ivAppleTvTips1;
    this.ivAppleTvTips2 = ivAppleTvTips2;
    this.tvAppleTvNum1 = tvAppleTvNum1;
    this.tvAppleTvNum2 = tvAppleTvNum2;
    this.tvAppleTvTips1 = tvAppleTvTips1;
    this.tvAppleTvTips2 = tvAppleTvTips2;
    this.tvAppleTvTipsSplit = tvAppleTvTipsSplit;
    this.tvAppleTvWaitTips = tvAppleTvWaitTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewConnectAppleTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewConnectAppleTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only shapes the layout params; the view is attached in the next step when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.view_connect_apple_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewConnectAppleTipsBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id for the error message.
    int id;
    missingId: {
      // Taken from the root rather than looked up, so it sets no id and can never be the view
      // reported as missing; the cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout containerAppleTv = (ConstraintLayout) rootView;

      // Lookups run in this order, and the order decides the reported id: if iv_appleTvTips2 and
      // tv_appleTvNum1 were both absent, the message would name only iv_appleTvTips2.
      id = R.id.iv_appleTvTips1;
      AppCompatImageView ivAppleTvTips1 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAppleTvTips1 == null) {
        break missingId;
      }

      id = R.id.iv_appleTvTips2;
      AppCompatImageView ivAppleTvTips2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAppleTvTips2 == null) {
        break missingId;
      }

      id = R.id.tv_appleTvNum1;
      AppCompatTextView tvAppleTvNum1 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAppleTvNum1 == null) {
        break missingId;
      }

      id = R.id.tv_appleTvNum2;
      AppCompatTextView tvAppleTvNum2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAppleTvNum2 == null) {
        break missingId;
      }

      id = R.id.tv_appleTvTips1;
      AppCompatTextView tvAppleTvTips1 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAppleTvTips1 == null) {
        break missingId;
      }

      id = R.id.tv_appleTvTips2;
      AppCompatTextView tvAppleTvTips2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAppleTvTips2 == null) {
        break missingId;
      }

      id = R.id.tv_appleTvTipsSplit;
      AppCompatTextView tvAppleTvTipsSplit = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAppleTvTipsSplit == null) {
        break missingId;
      }

      id = R.id.tv_appleTvWaitTips;
      AppCompatTextView tvAppleTvWaitTips = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAppleTvWaitTips == null) {
        break missingId;
      }

      // rootView is cast again here, which yields the same object already held in
      // containerAppleTv.
      return new ViewConnectAppleTipsBinding((ConstraintLayout) rootView, containerAppleTv,
          ivAppleTvTips1, ivAppleTvTips2, tvAppleTvNum1, tvAppleTvNum2, tvAppleTvTips1,
          tvAppleTvTips2, tvAppleTvTipsSplit, tvAppleTvWaitTips);
    }
    // id holds the last value assigned before the break, so it always matches the lookup that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
