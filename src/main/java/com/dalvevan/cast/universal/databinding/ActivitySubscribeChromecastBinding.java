/*
 * Wraps the activity_subscribe_chromecast layout in a holder whose public final fields point at
 * its required child views, including an ImageView for iv_top, so callers reach them without
 * looking them up again. Both inflate methods inflate the layout and hand its top view to bind,
 * and a caller that already has the inflated tree can call bind directly. bind checks the ids one
 * after another and constructs the holder only if none is missing. Otherwise it throws naming the
 * first missing id, so a returned holder never has a null field. Nothing else is stored, and the
 * fields are not changed after construction.
 */
package com.dalvevan.cast.universal.databinding;

import androidx.viewbinding.ViewBinding;
import M3.AudioCaptureSupport;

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

/**
 * All fields are final and assigned only in the private constructor. The root is a
 * ConstraintLayout because bind casts the top view of the tree to that type.
 */
public final class ActivitySubscribeChromecastBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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
  public final NestedScrollView nsContainer;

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
  public final TextView tvTag;

  @NonNull
  public final LinearLayout tvTips1;

  @NonNull
  public final LinearLayout tvTips2;

  @NonNull
  public final LinearLayout tvTips3;

  @NonNull
  public final View viewSeparate1;

  @NonNull
  public final View viewSeparate2;

  private ActivitySubscribeChromecastBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnPrivacyPolicy, @NonNull TextView btnRestore,
      @NonNull TextView btnTermOfUse, @NonNull ConstraintLayout clBtns,
      @NonNull ConstraintLayout clTipsContainer, @NonNull ImageView ivTop,
      @NonNull NestedScrollView nsContainer, @NonNull RecyclerView rvSubs,
      @NonNull TitleView titleView, @NonNull TextView tvProFreeTrial1,
      @NonNull TextView tvProFreeTrial2, @NonNull TextView tvSubscribeTips,
      @NonNull TextView tvSubscribeTitle, @NonNull TextView tvTag, @NonNull LinearLayout tvTips1,
      @NonNull LinearLayout tvTips2, @NonNull LinearLayout tvTips3, @NonNull View viewSeparate1,
      @NonNull View viewSeparate2) {
    this.rootView = rootView;
    this.btnPrivacyPolicy = btnPrivacyPolicy;
    this.btnRestore = btnRestore;
    this.btnTermOfUse = btnTermOfUse;
    this.clBtns = clBtns;
    this.clTipsContainer = clTipsContainer;
    this.ivTop = ivTop;
    this.nsContainer = nsContainer;
    this.rvSubs = rvSubs;
    this.titleView = titleView;
    this.tvProFreeTrial1 = tvProFreeTrial1;
    this.tvProFreeTrial2 = tvProFreeTrial2;
    this.tvSubscribeTips = tvSubscribeTips;
    this.tvSubscribeTitle = tvSubscribeTitle;
    this.tvTag = tvTag;
    this.tvTips1 = tvTips1;
    this.tvTips2 = tvTips2;
    this.tvTips3 = tvTips3;
    this.viewSeparate1 = viewSeparate1;
    this.viewSeparate2 = viewSeparate2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view object bind received, not a copy.
    return rootView;
  }

  @NonNull
  public static ActivitySubscribeChromecastBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root element's layout attributes are not turned into layout params
    // until the view is added to some container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscribeChromecastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets LayoutInflater create layout params for the top view, and false
    // prevents attachment. With attachment inflate would return the parent instead of the layout's
    // top view, and bind must receive the top view.
    View root = inflater.inflate(R.layout.activity_subscribe_chromecast, parent, false);
    if (attachToParent) {
      // If attachToParent is true the parent must be non-null, or this throws NullPointerException
      // before bind is reached.
      parent.addView(root);
    }
    // Because bind runs after the view has been added, a missing child still fails with the view
    // already attached to the parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySubscribeChromecastBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Ids are checked in field order, and the first absent one is the one reported; with
      // btn_term_of_use and rv_subs both absent, the message names btn_term_of_use.
      id = R.id.btn_privacy_policy;
      TextView btnPrivacyPolicy = AudioCaptureSupport.findChildViewById(id, rootView);
      if (btnPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.btn_restore;
      TextView btnRestore = AudioCaptureSupport.findChildViewById(id, rootView);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.btn_term_of_use;
      TextView btnTermOfUse = AudioCaptureSupport.findChildViewById(id, rootView);
      if (btnTermOfUse == null) {
        break missingId;
      }

      id = R.id.cl_btns;
      ConstraintLayout clBtns = AudioCaptureSupport.findChildViewById(id, rootView);
      if (clBtns == null) {
        break missingId;
      }

      id = R.id.cl_tips_container;
      ConstraintLayout clTipsContainer = AudioCaptureSupport.findChildViewById(id, rootView);
      if (clTipsContainer == null) {
        break missingId;
      }

      // iv_top is checked between cl_tips_container and ns_container, so if iv_top and
      // ns_container are both absent, iv_top is the one reported.
      id = R.id.iv_top;
      ImageView ivTop = AudioCaptureSupport.findChildViewById(id, rootView);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.ns_container;
      NestedScrollView nsContainer = AudioCaptureSupport.findChildViewById(id, rootView);
      if (nsContainer == null) {
        break missingId;
      }

      id = R.id.rv_subs;
      RecyclerView rvSubs = AudioCaptureSupport.findChildViewById(id, rootView);
      if (rvSubs == null) {
        break missingId;
      }

      // Unlike the other ids this one is camel-cased, and it must match the layout's id exactly or
      // the lookup returns null.
      id = R.id.titleView;
      TitleView titleView = AudioCaptureSupport.findChildViewById(id, rootView);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_pro_free_trial_1;
      TextView tvProFreeTrial1 = AudioCaptureSupport.findChildViewById(id, rootView);
      if (tvProFreeTrial1 == null) {
        break missingId;
      }

      id = R.id.tv_pro_free_trial_2;
      TextView tvProFreeTrial2 = AudioCaptureSupport.findChildViewById(id, rootView);
      if (tvProFreeTrial2 == null) {
        break missingId;
      }

      id = R.id.tv_subscribe_tips;
      TextView tvSubscribeTips = AudioCaptureSupport.findChildViewById(id, rootView);
      if (tvSubscribeTips == null) {
        break missingId;
      }

      id = R.id.tv_subscribe_title;
      TextView tvSubscribeTitle = AudioCaptureSupport.findChildViewById(id, rootView);
      if (tvSubscribeTitle == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tvTag = AudioCaptureSupport.findChildViewById(id, rootView);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_tips_1;
      LinearLayout tvTips1 = AudioCaptureSupport.findChildViewById(id, rootView);
      if (tvTips1 == null) {
        break missingId;
      }

      id = R.id.tv_tips_2;
      LinearLayout tvTips2 = AudioCaptureSupport.findChildViewById(id, rootView);
      if (tvTips2 == null) {
        break missingId;
      }

      id = R.id.tv_tips_3;
      LinearLayout tvTips3 = AudioCaptureSupport.findChildViewById(id, rootView);
      if (tvTips3 == null) {
        break missingId;
      }

      id = R.id.view_separate_1;
      View viewSeparate1 = AudioCaptureSupport.findChildViewById(id, rootView);
      if (viewSeparate1 == null) {
        break missingId;
      }

      id = R.id.view_separate_2;
      View viewSeparate2 = AudioCaptureSupport.findChildViewById(id, rootView);
      if (viewSeparate2 == null) {
        break missingId;
      }

      // Only reached once all nineteen lookups returned non-null. The cast throws
      // ClassCastException if the view given to bind is not a ConstraintLayout.
      return new ActivitySubscribeChromecastBinding((ConstraintLayout) rootView, btnPrivacyPolicy,
          btnRestore, btnTermOfUse, clBtns, clTipsContainer, ivTop, nsContainer, rvSubs, titleView,
          tvProFreeTrial1, tvProFreeTrial2, tvSubscribeTips, tvSubscribeTitle, tvTag, tvTips1,
          tvTips2, tvTips3, viewSeparate1, viewSeparate2);
    }
    // Only a break reaches here, so id is the id of the failed lookup. getResourceName renders it
    // as package:id/entry, so a missing iv_top gives "Missing required view with ID:
    // <package>:id/iv_top".
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to handle a missing view must catch NullPointerException, although nothing
    // null is dereferenced here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
