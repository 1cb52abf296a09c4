/*
 * Binds the activity_screen_mirror layout. Each inflate overload inflates it and passes the root
 * to bind, which checks thirteen child ids in a fixed order. Once all are non-null, bind hands
 * them, with the root, to the private constructor. The resulting object exposes each child as a
 * final field and the root through getRoot. A null result for any id stops bind at that id and
 * throws a NullPointerException naming it.
 */
package com.dalvevan.cast.universal.databinding;

import androidx.viewbinding.ViewBinding;
import M3.b_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvevan.cast.universal.R;
import com.dalvevan.cast.universal.ui.view.LargeNativeAd;

public final class ActivityScreenMirrorBinding implements ViewBinding {
  /**
   * Typed ConstraintLayout to match the cast in bind. If the layout's root element changes class,
   * this field, getRoot's return type and that cast must change together.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clDirectMirror;

  @NonNull
  public final ConstraintLayout clNativeAd;

  @NonNull
  public final ConstraintLayout clSmartTv;

  @NonNull
  public final ConstraintLayout clTitle;

  /**
   * Declared as plain ImageView, while ivDirectMirror and ivSmartTv are AppCompatImageView. Each
   * field type must match its cast in bind, since that cast decides what class the view has to be.
   */
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final AppCompatImageView ivDirectMirror;

  @NonNull
  public final ImageView ivPro;

  @NonNull
  public final AppCompatImageView ivSmartTv;

  @NonNull
  public final LargeNativeAd nativeAd;

  @NonNull
  public final AppCompatTextView tvDirectMirror;

  @NonNull
  public final AppCompatTextView tvSmartTv;

  @NonNull
  public final AppCompatTextView tvTips;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Arguments are positional and several neighbours share a type, such as the four
   * AppCompatTextView ones. Swapping two of them in the call from bind would still compile and
   * silently attach the fields to the wrong views.
   */
  private ActivityScreenMirrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDirectMirror, @NonNull ConstraintLayout clNativeAd,
      @NonNull ConstraintLayout clSmartTv, @NonNull ConstraintLayout clTitle,
      @NonNull ImageView ivBack, @NonNull AppCompatImageView ivDirectMirror,
      @NonNull ImageView ivPro, @NonNull AppCompatImageView ivSmartTv,
      @NonNull LargeNativeAd nativeAd, @NonNull AppCompatTextView tvDirectMirror,
      @NonNull AppCompatTextView tvSmartTv, @NonNull AppCompatTextView tvTips,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.clDirectMirror = clDirectMirror;
    this.clNativeAd = clNativeAd;
    this.clSmartTv = clSmartTv;
    this.clTitle = clTitle;
    this.ivBack = ivBack;
    this.ivDirectMirror = ivDirectMirror;
    this.ivPro = ivPro;
    this.ivSmartTv = ivSmartTv;
    this.nativeAd = nativeAd;
    this.tvDirectMirror = tvDirectMirror;
    this.tvSmartTv = tvSmartTv;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScreenMirrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so the root comes back standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScreenMirrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned View is this layout's root, which bind
    // expects. When parent is given, it only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_screen_mirror, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScreenMirrorBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    // Lookups run in the listed order and stop at the first null, so when several ids are absent
    // only the earliest is reported. For example, with both iv_back and tv_tips missing, the
    // message names iv_back.
    missingId: {
      id = R.id.cl_direct_mirror;
      ConstraintLayout clDirectMirror = (ConstraintLayout) b_2.a(id, rootView);
      if (clDirectMirror == null) {
        break missingId;
      }

      id = R.id.cl_native_ad;
      ConstraintLayout clNativeAd = (ConstraintLayout) b_2.a(id, rootView);
      if (clNativeAd == null) {
        break missingId;
      }

      id = R.id.cl_smart_tv;
      ConstraintLayout clSmartTv = (ConstraintLayout) b_2.a(id, rootView);
      if (clSmartTv == null) {
        break missingId;
      }

      id = R.id.cl_title;
      ConstraintLayout clTitle = (ConstraintLayout) b_2.a(id, rootView);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) b_2.a(id, rootView);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_direct_mirror;
      AppCompatImageView ivDirectMirror = (AppCompatImageView) b_2.a(id, rootView);
      if (ivDirectMirror == null) {
        break missingId;
      }

      id = R.id.iv_pro;
      ImageView ivPro = (ImageView) b_2.a(id, rootView);
      if (ivPro == null) {
        break missingId;
      }

      id = R.id.iv_smart_tv;
      AppCompatImageView ivSmartTv = (AppCompatImageView) b_2.a(id, rootView);
      if (ivSmartTv == null) {
        break missingId;
      }

      id = R.id.nativeAd;
      // This cast, like every cast here, throws ClassCastException rather than the
      // NullPointerException below if the result is of another class.
      LargeNativeAd nativeAd = (LargeNativeAd) b_2.a(id, rootView);
      if (nativeAd == null) {
        break missingId;
      }

      id = R.id.tv_direct_mirror;
      AppCompatTextView tvDirectMirror = (AppCompatTextView) b_2.a(id, rootView);
      if (tvDirectMirror == null) {
        break missingId;
      }

      id = R.id.tv_smart_tv;
      AppCompatTextView tvSmartTv = (AppCompatTextView) b_2.a(id, rootView);
      if (tvSmartTv == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      AppCompatTextView tvTips = (AppCompatTextView) b_2.a(id, rootView);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = (AppCompatTextView) b_2.a(id, rootView);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all thirteen checks succeed.
      return new ActivityScreenMirrorBinding((ConstraintLayout) rootView, clDirectMirror, clNativeAd,
          clSmartTv, clTitle, ivBack, ivDirectMirror, ivPro, ivSmartTv, nativeAd, tvDirectMirror,
          tvSmartTv, tvTips, tvTitle);
    }
    // id still holds the value set just before the break, so the name is that of the failed
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
