/*
 * Binds the pro-discount dialog layout, rooted at a ConstraintLayout, to twelve required children:
 * a close image button, a continue button, a nested container and card, two images and six
 * AppCompatTextViews. Both inflate overloads end in bind, which looks the children up by id one
 * after another. bind passes them all to the private constructor, or throws NullPointerException
 * naming the first id that returned null.
 */
package com.dalvevan.cast.universal.databinding;

import M3.AudioCaptureSupport;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvevan.cast.universal.R;

public final class DialogProDiscountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnClose;

  @NonNull
  public final AppCompatButton btnContinue;

  /**
   * Found by id under the root, unlike rootView, which is the view handed to bind.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final CardView cvContainerBg;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final AppCompatImageView ivSale;

  @NonNull
  public final AppCompatTextView tvOriginalPrice;

  @NonNull
  public final AppCompatTextView tvPrice;

  @NonNull
  public final AppCompatTextView tvTips1;

  @NonNull
  public final AppCompatTextView tvTips2;

  @NonNull
  public final AppCompatTextView tvTips3;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Fields are assigned by name here, but bind's call below passes six AppCompatTextViews
   * positionally. Swapping two of them there would still compile and silently misroute views.
   */
  private DialogProDiscountBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnClose, @NonNull AppCompatButton btnContinue,
      @NonNull ConstraintLayout container, @NonNull CardView cvContainerBg,
      @NonNull AppCompatImageView ivBg, @NonNull AppCompatImageView ivSale,
      @NonNull AppCompatTextView tvOriginalPrice, @NonNull AppCompatTextView tvPrice,
      @NonNull AppCompatTextView tvTips1, @NonNull AppCompatTextView tvTips2,
      @NonNull AppCompatTextView tvTips3, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnContinue = btnContinue;
    this.container = container;
    this.cvContainerBg = cvContainerBg;
    this.ivBg = ivBg;
    this.ivSale = ivSale;
    this.tvOriginalPrice = tvOriginalPrice;
    this.tvPrice = tvPrice;
    this.tvTips1 = tvTips1;
    this.tvTips2 = tvTips2;
    this.tvTips3 = tvTips3;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root; when attachToParent is true the
    // root is added by hand and parent must not be null.
    View root = inflater.inflate(R.layout.dialog_pro_discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProDiscountBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order from btn_close to tv_title. The first null breaks out with id
    // left on that entry, so only one missing id is ever reported per call.
    missingId: {
      id = R.id.btn_close;
      AppCompatImageButton btnClose =
          (AppCompatImageButton) AudioCaptureSupport.findChildViewById(id, rootView);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      AppCompatButton btnContinue =
          (AppCompatButton) AudioCaptureSupport.findChildViewById(id, rootView);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.container;
      // The cast requires the view with id container to be a ConstraintLayout; any other type
      // throws ClassCastException before the null check.
      ConstraintLayout container =
          (ConstraintLayout) AudioCaptureSupport.findChildViewById(id, rootView);
      if (container == null) {
        break missingId;
      }

      id = R.id.cv_container_bg;
      CardView cvContainerBg = (CardView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (cvContainerBg == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      AppCompatImageView ivBg =
          (AppCompatImageView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_sale;
      AppCompatImageView ivSale =
          (AppCompatImageView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (ivSale == null) {
        break missingId;
      }

      id = R.id.tv_original_price;
      AppCompatTextView tvOriginalPrice =
          (AppCompatTextView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (tvOriginalPrice == null) {
        break missingId;
      }

      id = R.id.tv_price;
      AppCompatTextView tvPrice =
          (AppCompatTextView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (tvPrice == null) {
        break missingId;
      }

      // The three tip views are looked up separately. If both tv_tips_2 and tv_tips_3 are missing,
      // only tv_tips_2 is reported, because the search stops at the first gap.
      id = R.id.tv_tips_1;
      AppCompatTextView tvTips1 =
          (AppCompatTextView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (tvTips1 == null) {
        break missingId;
      }

      id = R.id.tv_tips_2;
      AppCompatTextView tvTips2 =
          (AppCompatTextView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (tvTips2 == null) {
        break missingId;
      }

      id = R.id.tv_tips_3;
      AppCompatTextView tvTips3 =
          (AppCompatTextView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (tvTips3 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle =
          (AppCompatTextView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (tvTitle == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order, because identical types give
      // no compile-time check.
      return new DialogProDiscountBinding((ConstraintLayout) rootView, btnClose, btnContinue,
          container, cvContainerBg, ivBg, ivSale, tvOriginalPrice, tvPrice, tvTips1, tvTips2,
          tvTips3, tvTitle);
    }
    // getResourceName turns the failing numeric id into its readable package:type/entry name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
