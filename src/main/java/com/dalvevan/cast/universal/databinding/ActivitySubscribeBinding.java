/*
 * Binds R.layout.activity_subscribe, exposing nineteen typed children: three text links, two
 * containers, an image, a title row, a scroll container, a RecyclerView, a title view, several
 * text views, three tip rows and two plain separators. Callers get an instance from inflate or
 * bind and then use the public final fields. bind checks the ids one by one in a fixed order and
 * throws a NullPointerException naming the first that is absent, so a returned binding never holds
 * a null. The class keeps no state beyond these references.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvevan.cast.universal.R;
import com.dalvevan.cast.universal.ui.view.TitleView;

public final class ActivitySubscribeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed TextView, so bind's cast accepts TextView or any subclass at R.id.btn_privacy_policy.
   */
  @NonNull
  public final TextView btnPrivacyPolicy;

  @NonNull
  public final TextView btnRestore;

  @NonNull
  public final TextView btnTermOfUse;

  @NonNull
  public final ConstraintLayout clBtns;

  @NonNull
  public final ConstraintLayout clTipsContainer;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final NestedScrollView nsContainer;

  /**
   * Typed RecyclerView; the adapter and layout manager are not set here, so callers must supply
   * them.
   */
  @NonNull
  public final RecyclerView rvSubs;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView tvProFreeTrial1;

  @NonNull
  public final TextView tvProFreeTrial2;

  @NonNull
  public final TextView tvSubscribeTips;

  @NonNull
  public final TextView tvSubscribeTitle;

  @NonNull
  public final LinearLayout tvTips1;

  @NonNull
  public final LinearLayout tvTips2;

  @NonNull
  public final LinearLayout tvTips3;

  /**
   * Plain View with no cast in bind, so any view class at R.id.view_separate_1 is accepted.
   */
  @NonNull
  public final View viewSeparate1;

  @NonNull
  public final View viewSeparate2;

  /**
   * Private; bind calls it only after every argument has passed its null check, which makes all
   * twenty fields non-null.
   */
  private ActivitySubscribeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnPrivacyPolicy, @NonNull TextView btnRestore,
      @NonNull TextView btnTermOfUse, @NonNull ConstraintLayout clBtns,
      @NonNull ConstraintLayout clTipsContainer, @NonNull ImageView ivTop,
      @NonNull LinearLayout llTitle, @NonNull NestedScrollView nsContainer,
      @NonNull RecyclerView rvSubs, @NonNull TitleView titleView,
      @NonNull TextView tvProFreeTrial1, @NonNull TextView tvProFreeTrial2,
      @NonNull TextView tvSubscribeTips, @NonNull TextView tvSubscribeTitle,
      @NonNull LinearLayout tvTips1, @NonNull LinearLayout tvTips2,
      @NonNull LinearLayout tvTips3, @NonNull View viewSeparate1, @NonNull View viewSeparate2) {
    this.rootView = rootView;
    this.btnPrivacyPolicy = btnPrivacyPolicy;
    this.btnRestore = btnRestore;
    this.btnTermOfUse = btnTermOfUse;
    this.clBtns = clBtns;
    this.clTipsContainer = clTipsContainer;
    this.ivTop = ivTop;
    this.llTitle = llTitle;
    this.nsContainer = nsContainer;
    this.rvSubs = rvSubs;
    this.titleView = titleView;
    this.tvProFreeTrial1 = tvProFreeTrial1;
    this.tvProFreeTrial2 = tvProFreeTrial2;
    this.tvSubscribeTips = tvSubscribeTips;
    this.tvSubscribeTitle = tvSubscribeTitle;
    this.tvTips1 = tvTips1;
    this.tvTips2 = tvTips2;
    this.tvTips3 = tvTips3;
    this.viewSeparate1 = viewSeparate1;
    this.viewSeparate2 = viewSeparate2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view handed to bind, cast to ConstraintLayout there.
    return rootView;
  }

  @NonNull
  public static ActivitySubscribeBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the root comes back detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscribeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is always told not to attach so it returns the layout root, not the parent; bind
    // must search from that root. Attaching by hand means attachToParent true with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.activity_subscribe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscribeBinding bind(@NonNull View rootView) {
    int id;
    // A break from any null check lands after this block, where id names the view that was
    // missing. Example: if btn_privacy_policy, btn_restore and btn_term_of_use resolve but cl_btns
    // does not, id is R.id.cl_btns and the message reports it.
    missingId: {
      id = R.id.btn_privacy_policy;
      // b_2.a's result is cast to the declared type; a view of the wrong class throws
      // ClassCastException here, before the null check.
      TextView btnPrivacyPolicy = (TextView) b_2.a(id, rootView);
      if (btnPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.btn_restore;
      TextView btnRestore = (TextView) b_2.a(id, rootView);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.btn_term_of_use;
      TextView btnTermOfUse = (TextView) b_2.a(id, rootView);
      if (btnTermOfUse == null) {
        break missingId;
      }

      id = R.id.cl_btns;
      ConstraintLayout clBtns = (ConstraintLayout) b_2.a(id, rootView);
      if (clBtns == null) {
        break missingId;
      }

      id = R.id.cl_tips_container;
      ConstraintLayout clTipsContainer = (ConstraintLayout) b_2.a(id, rootView);
      if (clTipsContainer == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = (ImageView) b_2.a(id, rootView);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = (LinearLayout) b_2.a(id, rootView);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.ns_container;
      NestedScrollView nsContainer = (NestedScrollView) b_2.a(id, rootView);
      if (nsContainer == null) {
        break missingId;
      }

      // The lookup uses R.id.rv_subs exactly as named. Renaming the id in the layout means changing
      // this line too.
      id = R.id.rv_subs;
      // A layout that puts some other view class at this id fails here with ClassCastException.
      RecyclerView rvSubs = (RecyclerView) b_2.a(id, rootView);
      if (rvSubs == null) {
        break missingId;
      }

      id = R.id.titleView;
      TitleView titleView = (TitleView) b_2.a(id, rootView);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_pro_free_trial_1;
      TextView tvProFreeTrial1 = (TextView) b_2.a(id, rootView);
      if (tvProFreeTrial1 == null) {
        break missingId;
      }

      id = R.id.tv_pro_free_trial_2;
      TextView tvProFreeTrial2 = (TextView) b_2.a(id, rootView);
      if (tvProFreeTrial2 == null) {
        break missingId;
      }

      id = R.id.tv_subscribe_tips;
      TextView tvSubscribeTips = (TextView) b_2.a(id, rootView);
      if (tvSubscribeTips == null) {
        break missingId;
      }

      id = R.id.tv_subscribe_title;
      TextView tvSubscribeTitle = (TextView) b_2.a(id, rootView);
      if (tvSubscribeTitle == null) {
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

      id = R.id.view_separate_1;
      // No cast is needed because the field is typed View; only absence can fail this step.
      View viewSeparate1 = b_2.a(id, rootView);
      if (viewSeparate1 == null) {
        break missingId;
      }

      id = R.id.view_separate_2;
      View viewSeparate2 = b_2.a(id, rootView);
      if (viewSeparate2 == null) {
        break missingId;
      }

      // Reached only when all nineteen children are non-null; the root must be a ConstraintLayout
      // or this cast throws.
      return new ActivitySubscribeBinding((ConstraintLayout) rootView, btnPrivacyPolicy, btnRestore,
          btnTermOfUse, clBtns, clTipsContainer, ivTop, llTitle, nsContainer, rvSubs, titleView,
          tvProFreeTrial1, tvProFreeTrial2, tvSubscribeTips, tvSubscribeTitle, tvTips1, tvTips2,
          tvTips3, viewSeparate1, viewSeparate2);
    }
    // Converts the failing int id to its resource name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
