/*
 * Binds the view tree inflated from R.layout.activity_smart_tv, exposing fifteen typed child
 * views: tip containers, an icon, a LargeNativeAd and its container, a title view and several text
 * views. Callers inflate, or bind an already inflated root, and then reach children through the
 * public final fields. bind resolves every id once, in a fixed order, and stops at the first
 * absent view with a NullPointerException naming it. Instances are immutable and hold no other
 * state.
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
import com.dalvevan.cast.universal.ui.view.LargeNativeAd;
import com.dalvevan.cast.universal.ui.view.TitleView;

public final class ActivitySmartTvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clNativeAd;

  @NonNull
  public final ConstraintLayout clTip1;

  @NonNull
  public final ConstraintLayout clTip2;

  @NonNull
  public final ConstraintLayout clTip3;

  @NonNull
  public final ImageView ivTip1;

  /**
   * Typed as the custom LargeNativeAd, so the layout must place that class at R.id.native_ad or
   * bind fails on the cast.
   */
  @NonNull
  public final LargeNativeAd nativeAd;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvTips1;

  @NonNull
  public final TextView tvTips2;

  @NonNull
  public final TextView tvTips3;

  @NonNull
  public final TextView tvTipsNumber1;

  @NonNull
  public final TextView tvTipsNumber2;

  @NonNull
  public final TextView tvTipsNumber3;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after each argument has passed its null check, so all fields are
   * guaranteed non-null.
   */
  private ActivitySmartTvBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clNativeAd, @NonNull ConstraintLayout clTip1,
      @NonNull ConstraintLayout clTip2, @NonNull ConstraintLayout clTip3,
      @NonNull ImageView ivTip1, @NonNull LargeNativeAd nativeAd, @NonNull TitleView titleView,
      @NonNull TextView tvStart, @NonNull TextView tvTips1, @NonNull TextView tvTips2,
      @NonNull TextView tvTips3, @NonNull TextView tvTipsNumber1, @NonNull TextView tvTipsNumber2,
      @NonNull TextView tvTipsNumber3, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clNativeAd = clNativeAd;
    this.clTip1 = clTip1;
    this.clTip2 = clTip2;
    this.clTip3 = clTip3;
    this.ivTip1 = ivTip1;
    this.nativeAd = nativeAd;
    this.titleView = titleView;
    this.tvStart = tvStart;
    this.tvTips1 = tvTips1;
    this.tvTips2 = tvTips2;
    this.tvTips3 = tvTips3;
    this.tvTipsNumber1 = tvTipsNumber1;
    this.tvTipsNumber2 = tvTipsNumber2;
    this.tvTipsNumber3 = tvTipsNumber3;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Gives back the root view passed to bind, already cast to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ActivitySmartTvBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, producing a root with no parent and no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmartTvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so inflate returns the layout root itself; with true it
    // would return the parent and bind would search the wrong tree. Attachment happens manually,
    // so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_smart_tv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmartTvBinding bind(@NonNull View rootView) {
    int id;
    // Each null result breaks out of this block, skipping the return; the code after it reads id
    // to report the first missing view in check order. Example: if the first six views resolve and
    // tv_start is absent, id is R.id.tv_start when the throw runs.
    missingId: {
      id = R.id.cl_native_ad;
      // Each b_2.a result is cast to its field type before the null check; a null passes the cast,
      // but a view of the wrong class throws ClassCastException here instead.
      ConstraintLayout clNativeAd = (ConstraintLayout) b_2.a(id, rootView);
      if (clNativeAd == null) {
        break missingId;
      }

      id = R.id.cl_tip_1;
      ConstraintLayout clTip1 = (ConstraintLayout) b_2.a(id, rootView);
      if (clTip1 == null) {
        break missingId;
      }

      id = R.id.cl_tip_2;
      ConstraintLayout clTip2 = (ConstraintLayout) b_2.a(id, rootView);
      if (clTip2 == null) {
        break missingId;
      }

      id = R.id.cl_tip_3;
      ConstraintLayout clTip3 = (ConstraintLayout) b_2.a(id, rootView);
      if (clTip3 == null) {
        break missingId;
      }

      id = R.id.iv_tip_1;
      ImageView ivTip1 = (ImageView) b_2.a(id, rootView);
      if (ivTip1 == null) {
        break missingId;
      }

      id = R.id.native_ad;
      // LargeNativeAd must be the actual class at this id; a plain view here fails the cast.
      LargeNativeAd nativeAd = (LargeNativeAd) b_2.a(id, rootView);
      if (nativeAd == null) {
        break missingId;
      }

      id = R.id.titleView;
      TitleView titleView = (TitleView) b_2.a(id, rootView);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = (TextView) b_2.a(id, rootView);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tv_tips1;
      TextView tvTips1 = (TextView) b_2.a(id, rootView);
      if (tvTips1 == null) {
        break missingId;
      }

      id = R.id.tv_tips2;
      TextView tvTips2 = (TextView) b_2.a(id, rootView);
      if (tvTips2 == null) {
        break missingId;
      }

      id = R.id.tv_tips3;
      TextView tvTips3 = (TextView) b_2.a(id, rootView);
      if (tvTips3 == null) {
        break missingId;
      }

      id = R.id.tv_tips_number_1;
      TextView tvTipsNumber1 = (TextView) b_2.a(id, rootView);
      if (tvTipsNumber1 == null) {
        break missingId;
      }

      id = R.id.tv_tips_number_2;
      TextView tvTipsNumber2 = (TextView) b_2.a(id, rootView);
      if (tvTipsNumber2 == null) {
        break missingId;
      }

      id = R.id.tv_tips_number_3;
      TextView tvTipsNumber3 = (TextView) b_2.a(id, rootView);
      if (tvTipsNumber3 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) b_2.a(id, rootView);
      if (tvTitle == null) {
        break missingId;
      }

      // All fifteen children are non-null at this point; the root must itself be a
      // ConstraintLayout or this cast throws.
      return new ActivitySmartTvBinding((ConstraintLayout) rootView, clNativeAd, clTip1, clTip2,
          clTip3, ivTip1, nativeAd, titleView, tvStart, tvTips1, tvTips2, tvTips3, tvTipsNumber1,
          tvTipsNumber2, tvTipsNumber3, tvTitle);
    }
    // getResourceName maps the int id to its name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
