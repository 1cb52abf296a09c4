/*
 * Binds the Mac tips layout. It exposes the root under a second name, containerMac, plus thirteen
 * children: three images and ten text views. inflate creates the layout and passes its root to
 * bind, which casts the root to ConstraintLayout and then checks each child id in a fixed order.
 * The first missing id ends the checks and is reported by resource name in a NullPointerException,
 * so a returned binding has all fifteen fields set.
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

public final class ViewConnectMacTipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout containerMac;

  @NonNull
  public final AppCompatImageView ivMacTips1;

  @NonNull
  public final AppCompatImageView ivMacTips2;

  @NonNull
  public final AppCompatImageView ivMacTips3;

  @NonNull
  public final AppCompatTextView tvMacNum1;

  @NonNull
  public final AppCompatTextView tvMacNum2;

  @NonNull
  public final AppCompatTextView tvMacNum3;

  @NonNull
  public final AppCompatTextView tvMacSplit;

  @NonNull
  public final AppCompatTextView tvMacTips1;

  @NonNull
  public final AppCompatTextView tvMacTips2;

  @NonNull
  public final AppCompatTextView tvMacTips3;

  @NonNull
  public final AppCompatTextView tvMacTipsSplit;

  @NonNull
  public final AppCompatTextView tvMacTipsWaitTips;

  @NonNull
  public final AppCompatTextView tvMacVersionTips;

  /**
   * Private, so instances come only from bind after all thirteen lookups succeed. The parameter
   * order must match the argument order in bind, since many neighbouring parameters share the
   * AppCompatTextView type and a swap would still compile.
   */
  private ViewConnectMacTipsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerMac, @NonNull AppCompatImageView ivMacTips1,
      @NonNull AppCompatImageView ivMacTips2, @NonNull AppCompatImageView ivMacTips3,
      @NonNull AppCompatTextView tvMacNum1, @NonNull AppCompatTextView tvMacNum2,
      @NonNull AppCompatTextView tvMacNum3, @NonNull AppCompatTextView tvMacSplit,
      @NonNull AppCompatTextView tvMacTips1, @NonNull AppCompatTextView tvMacTips2,
      @NonNull AppCompatTextView tvMacTips3, @NonNull AppCompatTextView tvMacTipsSplit,
      @NonNull AppCompatTextView tvMacTipsWaitTips, @NonNull AppCompatTextView tvMacVersionTips) {
    // Plain assignments; the constructor does no checks of its own and relies on bind having
    // already rejected nulls.
    this.rootView = rootView;
    this.containerMac = containerMac;
    this.ivMacTips1 = ivMacTips1;
    this.ivMacTips2 = ivMacTips2;
    this.ivMacTips3 = ivMacTips3;
    this.tvMacNum1 = tvMacNum1;
    this.tvMacNum2 = tvMacNum2;
    this.tvMacNum3 = tvMacNum3;
    this.tvMacSplit = tvMacSplit;
    this.tvMacTips1 = tvMacTips1;
    this.tvMacTips2 = tvMacTips2;
    this.tvMacTips3 = tvMacTips3;
    this.tvMacTipsSplit = tvMacTipsSplit;
    this.tvMacTipsWaitTips = tvMacTipsWaitTips;
    this.tvMacVersionTips = tvMacVersionTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewConnectMacTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewConnectMacTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the view is attached by the addView below, which
    // runs only when attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_connect_mac_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewConnectMacTipsBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id for the error message.
    int id;
    missingId: {
      // This is the root itself, not a lookup, so it sets no id; a root that is not a
      // ConstraintLayout fails here with ClassCastException before any child is checked.
      ConstraintLayout containerMac = (ConstraintLayout) rootView;

      // Images are checked before text views, so with iv_macTips3 and tv_macVersionTips both
      // absent, only iv_macTips3 is named.
      id = R.id.iv_macTips1;
      AppCompatImageView ivMacTips1 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMacTips1 == null) {
        break missingId;
      }

      id = R.id.iv_macTips2;
      AppCompatImageView ivMacTips2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMacTips2 == null) {
        break missingId;
      }

      id = R.id.iv_macTips3;
      AppCompatImageView ivMacTips3 = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMacTips3 == null) {
        break missingId;
      }

      id = R.id.tv_macNum1;
      AppCompatTextView tvMacNum1 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMacNum1 == null) {
        break missingId;
      }

      id = R.id.tv_macNum2;
      AppCompatTextView tvMacNum2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMacNum2 == null) {
        break missingId;
      }

      id = R.id.tv_macNum3;
      AppCompatTextView tvMacNum3 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMacNum3 == null) {
        break missingId;
      }

      // tv_macSplit and tv_macTipsSplit are separate ids, and each is looked up and required on
      // its own.
      id = R.id.tv_macSplit;
      AppCompatTextView tvMacSplit = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMacSplit == null) {
        break missingId;
      }

      id = R.id.tv_macTips1;
      AppCompatTextView tvMacTips1 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMacTips1 == null) {
        break missingId;
      }

      id = R.id.tv_macTips2;
      AppCompatTextView tvMacTips2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMacTips2 == null) {
        break missingId;
      }

      id = R.id.tv_macTips3;
      AppCompatTextView tvMacTips3 = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMacTips3 == null) {
        break missingId;
      }

      id = R.id.tv_macTipsSplit;
      AppCompatTextView tvMacTipsSplit = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMacTipsSplit == null) {
        break missingId;
      }

      id = R.id.tv_macTipsWaitTips;
      AppCompatTextView tvMacTipsWaitTips = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMacTipsWaitTips == null) {
        break missingId;
      }

      id = R.id.tv_macVersionTips;
      AppCompatTextView tvMacVersionTips = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMacVersionTips == null) {
        break missingId;
      }

      // The argument list follows the constructor's parameter order exactly; every text view here
      // has the same declared type, so only that order keeps each field on its matching view.
      return new ViewConnectMacTipsBinding((ConstraintLayout) rootView, containerMac, ivMacTips1,
          ivMacTips2, ivMacTips3, tvMacNum1, tvMacNum2, tvMacNum3, tvMacSplit, tvMacTips1,
          tvMacTips2, tvMacTips3, tvMacTipsSplit, tvMacTipsWaitTips, tvMacVersionTips);
    }
    // Runs only after a break, with id left at the failed lookup, so the message names that one
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
