/*
 * Wraps the view tree inflated from R.layout.activity_small_payment and gives callers typed, final
 * references to its button, tips container, icon, scroll container, title view, price and tag
 * texts and three tip rows. Both inflate overloads end in bind, which checks each required id
 * against the root once and either returns a fully filled instance or throws. Nothing here changes
 * after construction, so a binding always reflects the one tree it was built from.
 */
package com.dalvevan.cast.universal.databinding;

import androidx.viewbinding.ViewBinding;
import M3.b_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.dalvevan.cast.universal.R;
import com.dalvevan.cast.universal.ui.view.TitleView;

public final class ActivitySmallPaymentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnSub;

  @NonNull
  public final ConstraintLayout clTipsContainer;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final NestedScrollView nsContainer;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final LinearLayout tvTips1;

  @NonNull
  public final LinearLayout tvTips2;

  @NonNull
  public final LinearLayout tvTips3;

  /**
   * Private, so bind is the only caller; bind passes a view only after its null check, so every
   * public field is non-null for the life of the object.
   */
  private ActivitySmallPaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnSub, @NonNull ConstraintLayout clTipsContainer,
      @NonNull ImageView ivIcon, @NonNull NestedScrollView nsContainer,
      @NonNull TitleView titleView, @NonNull TextView tvPrice, @NonNull TextView tvTag,
      @NonNull LinearLayout tvTips1, @NonNull LinearLayout tvTips2,
      @NonNull LinearLayout tvTips3) {
    this.rootView = rootView;
    this.btnSub = btnSub;
    this.clTipsContainer = clTipsContainer;
    this.ivIcon = ivIcon;
    this.nsContainer = nsContainer;
    this.titleView = titleView;
    this.tvPrice = tvPrice;
    this.tvTag = tvTag;
    this.tvTips1 = tvTips1;
    this.tvTips2 = tvTips2;
    this.tvTips3 = tvTips3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the exact view given to bind, not any parent it was later added to.
    return rootView;
  }

  @NonNull
  public static ActivitySmallPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false give a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmallPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than the
    // parent, which bind needs; the parent still shapes layout params. Attaching is done by hand
    // below, so attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_small_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmallPaymentBinding bind(@NonNull View rootView) {
    int id;
    // Any break jumps past the return to the throw below; id still holds the last id tried, so the
    // error names the first absent view in this order. Example: btn_sub found, cl_tips_container
    // absent, so id stays R.id.cl_tips_container and the message names it.
    missingId: {
      id = R.id.btn_sub;
      // The result of b_2.a is cast to the field's type, so a view of another class at this id
      // fails with ClassCastException rather than the missing-view error.
      AppCompatButton btnSub = (AppCompatButton) b_2.a(id, rootView);
      if (btnSub == null) {
        break missingId;
      }

      id = R.id.cl_tips_container;
      ConstraintLayout clTipsContainer = (ConstraintLayout) b_2.a(id, rootView);
      if (clTipsContainer == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) b_2.a(id, rootView);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ns_container;
      NestedScrollView nsContainer = (NestedScrollView) b_2.a(id, rootView);
      if (nsContainer == null) {
        break missingId;
      }

      id = R.id.titleView;
      TitleView titleView = (TitleView) b_2.a(id, rootView);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = (TextView) b_2.a(id, rootView);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tvTag = (TextView) b_2.a(id, rootView);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_tips1;
      LinearLayout tvTips1 = (LinearLayout) b_2.a(id, rootView);
      if (tvTips1 == null) {
        break missingId;
      }

      id = R.id.tv_tips2;
      LinearLayout tvTips2 = (LinearLayout) b_2.a(id, rootView);
      if (tvTips2 == null) {
        break missingId;
      }

      id = R.id.tv_tips3;
      LinearLayout tvTips3 = (LinearLayout) b_2.a(id, rootView);
      if (tvTips3 == null) {
        break missingId;
      }

      // Reached only once all ten views are non-null; the root itself must be a ConstraintLayout
      // or this cast throws.
      return new ActivitySmallPaymentBinding((ConstraintLayout) rootView, btnSub,
          clTipsContainer, ivIcon, nsContainer, titleView, tvPrice, tvTag, tvTips1, tvTips2,
          tvTips3);
    }
    // Turns the numeric id into its resource name so the message says which layout entry is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
