/*
 * Binds the activity_settings layout, whose root is a CoordinatorLayout, into an object holding
 * the root plus thirty-two final child view fields. Either inflate overload inflates the layout
 * and calls bind. bind checks each id in a fixed order and, when none is null, passes them all to
 * the private constructor in positional order. The first null result ends the checks and raises a
 * NullPointerException carrying that id's resource name, so a returned binding never holds a null
 * child.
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
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvevan.cast.universal.R;
import com.dalvevan.cast.universal.ui.view.StorageBar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Typed CoordinatorLayout, matching the cast in bind and getRoot's return type. These three must
   * change together if the layout's root element changes class.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ConstraintLayout clSmallContainer;

  @NonNull
  public final ConstraintLayout clSubContainer;

  @NonNull
  public final CollapsingToolbarLayout ctlBar;

  @NonNull
  public final CardView cvProVip;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivClearCache;

  @NonNull
  public final ImageView ivProVip;

  @NonNull
  public final ImageView ivRestoring;

  @NonNull
  public final ImageView ivRestoringIcon;

  @NonNull
  public final ImageView ivSmallPro;

  /**
   * Typed ConstraintLayout, as is llRestorePurchase, although the other ll fields here are
   * LinearLayout. Each must keep matching its cast in bind, or bind throws ClassCastException for
   * that view.
   */
  @NonNull
  public final ConstraintLayout llClearCache;

  @NonNull
  public final LinearLayout llContactUs;

  @NonNull
  public final LinearLayout llIntro;

  @NonNull
  public final LinearLayout llManagerSubscription;

  @NonNull
  public final LinearLayout llPrivatePolicy;

  @NonNull
  public final LinearLayout llRateUs;

  @NonNull
  public final ConstraintLayout llRestorePurchase;

  @NonNull
  public final LinearLayout llSettings;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final LinearLayout llTermsOfUse;

  @NonNull
  public final LinearLayout llTroubleshoot;

  @NonNull
  public final NestedScrollView nsContainer;

  @NonNull
  public final RecyclerView rvRecommendList;

  @NonNull
  public final StorageBar storageBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvClearCache;

  @NonNull
  public final TextView tvClearTitle;

  @NonNull
  public final TextView tvProText;

  @NonNull
  public final TextView tvRecommend;

  @NonNull
  public final TextView tvRestoreTitle;

  @NonNull
  public final TextView tvSmallProText;

  /**
   * Takes the root plus thirty-two children by position. Many neighbours share a type, such as the
   * nine LinearLayout and six TextView parameters. A swapped pair in the call from bind would
   * therefore still compile and attach fields to the wrong views.
   */
  private ActivitySettingsBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull ConstraintLayout clSmallContainer, @NonNull ConstraintLayout clSubContainer,
      @NonNull CollapsingToolbarLayout ctlBar, @NonNull CardView cvProVip,
      @NonNull ImageView ivArrow, @NonNull ImageView ivClearCache, @NonNull ImageView ivProVip,
      @NonNull ImageView ivRestoring, @NonNull ImageView ivRestoringIcon,
      @NonNull ImageView ivSmallPro, @NonNull ConstraintLayout llClearCache,
      @NonNull LinearLayout llContactUs, @NonNull LinearLayout llIntro,
      @NonNull LinearLayout llManagerSubscription, @NonNull LinearLayout llPrivatePolicy,
      @NonNull LinearLayout llRateUs, @NonNull ConstraintLayout llRestorePurchase,
      @NonNull LinearLayout llSettings, @NonNull LinearLayout llShare,
      @NonNull LinearLayout llTermsOfUse, @NonNull LinearLayout llTroubleshoot,
      @NonNull NestedScrollView nsContainer, @NonNull RecyclerView rvRecommendList,
      @NonNull StorageBar storageBar, @NonNull Toolbar toolbar, @NonNull TextView tvClearCache,
      @NonNull TextView tvClearTitle, @NonNull TextView tvProText, @NonNull TextView tvRecommend,
      @NonNull TextView tvRestoreTitle, @NonNull TextView tvSmallProText) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.clSmallContainer = clSmallContainer;
    this.clSubContainer = clSubContainer;
    this.ctlBar = ctlBar;
    this.cvProVip = cvProVip;
    this.ivArrow = ivArrow;
    this.ivClearCache = ivClearCache;
    this.ivProVip = ivProVip;
    this.ivRestoring = ivRestoring;
    this.ivRestoringIcon = ivRestoringIcon;
    this.ivSmallPro = ivSmallPro;
    this.llClearCache = llClearCache;
    this.llContactUs = llContactUs;
    this.llIntro = llIntro;
    this.llManagerSubscription = llManagerSubscription;
    this.llPrivatePolicy = llPrivatePolicy;
    this.llRateUs = llRateUs;
    this.llRestorePurchase = llRestorePurchase;
    this.llSettings = llSettings;
    this.llShare = llShare;
    this.llTermsOfUse = llTermsOfUse;
    this.llTroubleshoot = llTroubleshoot;
    this.nsContainer = nsContainer;
    this.rvRecommendList = rvRecommendList;
    this.storageBar = storageBar;
    this.toolbar = toolbar;
    this.tvClearCache = tvClearCache;
    this.tvClearTitle = tvClearTitle;
    this.tvProText = tvProText;
    this.tvRecommend = tvRecommend;
    this.tvRestoreTitle = tvRestoreTitle;
    this.tvSmallProText = tvSmallProText;
  }

  /**
   * Returns the root typed as CoordinatorLayout, narrower than ViewBinding's View, so callers can
   * use coordinator methods directly.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false give a detached root with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so the returned View is the CoordinatorLayout root
    // that bind casts. With true, the inflater would return parent instead.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      // The caller must supply a non-null parent when attachToParent is true, since addView is
      // called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    // Each break leaves id at the value of the lookup that failed. For example, if the first
    // eleven ids resolve and ll_clear_cache gives null, control jumps past the return to the throw
    // with id equal to R.id.ll_clear_cache.
    missingId: {
      id = R.id.appbar;
      // Every cast in this block, starting with this one, throws ClassCastException if the result
      // is of another class. That exception surfaces before any later null check runs.
      AppBarLayout appbar = (AppBarLayout) b_2.a(id, rootView);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.cl_small_container;
      ConstraintLayout clSmallContainer = (ConstraintLayout) b_2.a(id, rootView);
      if (clSmallContainer == null) {
        break missingId;
      }

      id = R.id.cl_sub_container;
      ConstraintLayout clSubContainer = (ConstraintLayout) b_2.a(id, rootView);
      if (clSubContainer == null) {
        break missingId;
      }

      id = R.id.ctl_bar;
      CollapsingToolbarLayout ctlBar = (CollapsingToolbarLayout) b_2.a(id, rootView);
      if (ctlBar == null) {
        break missingId;
      }

      id = R.id.cv_pro_vip;
      CardView cvProVip = (CardView) b_2.a(id, rootView);
      if (cvProVip == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = (ImageView) b_2.a(id, rootView);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_clear_cache;
      ImageView ivClearCache = (ImageView) b_2.a(id, rootView);
      if (ivClearCache == null) {
        break missingId;
      }

      id = R.id.iv_pro_vip;
      ImageView ivProVip = (ImageView) b_2.a(id, rootView);
      if (ivProVip == null) {
        break missingId;
      }

      id = R.id.iv_restoring;
      ImageView ivRestoring = (ImageView) b_2.a(id, rootView);
      if (ivRestoring == null) {
        break missingId;
      }

      id = R.id.iv_restoring_icon;
      ImageView ivRestoringIcon = (ImageView) b_2.a(id, rootView);
      if (ivRestoringIcon == null) {
        break missingId;
      }

      id = R.id.iv_small_pro;
      ImageView ivSmallPro = (ImageView) b_2.a(id, rootView);
      if (ivSmallPro == null) {
        break missingId;
      }

      id = R.id.ll_clear_cache;
      ConstraintLayout llClearCache = (ConstraintLayout) b_2.a(id, rootView);
      if (llClearCache == null) {
        break missingId;
      }

      id = R.id.ll_contact_us;
      LinearLayout llContactUs = (LinearLayout) b_2.a(id, rootView);
      if (llContactUs == null) {
        break missingId;
      }

      id = R.id.ll_intro;
      LinearLayout llIntro = (LinearLayout) b_2.a(id, rootView);
      if (llIntro == null) {
        break missingId;
      }

      id = R.id.ll_manager_subscription;
      LinearLayout llManagerSubscription = (LinearLayout) b_2.a(id, rootView);
      if (llManagerSubscription == null) {
        break missingId;
      }

      id = R.id.ll_private_policy;
      LinearLayout llPrivatePolicy = (LinearLayout) b_2.a(id, rootView);
      if (llPrivatePolicy == null) {
        break missingId;
      }

      id = R.id.ll_rate_us;
      LinearLayout llRateUs = (LinearLayout) b_2.a(id, rootView);
      if (llRateUs == null) {
        break missingId;
      }

      id = R.id.ll_restore_purchase;
      ConstraintLayout llRestorePurchase = (ConstraintLayout) b_2.a(id, rootView);
      if (llRestorePurchase == null) {
        break missingId;
      }

      id = R.id.ll_settings;
      LinearLayout llSettings = (LinearLayout) b_2.a(id, rootView);
      if (llSettings == null) {
        break missingId;
      }

      id = R.id.ll_share;
      LinearLayout llShare = (LinearLayout) b_2.a(id, rootView);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.ll_terms_of_use;
      LinearLayout llTermsOfUse = (LinearLayout) b_2.a(id, rootView);
      if (llTermsOfUse == null) {
        break missingId;
      }

      id = R.id.ll_troubleshoot;
      LinearLayout llTroubleshoot = (LinearLayout) b_2.a(id, rootView);
      if (llTroubleshoot == null) {
        break missingId;
      }

      id = R.id.ns_container;
      NestedScrollView nsContainer = (NestedScrollView) b_2.a(id, rootView);
      if (nsContainer == null) {
        break missingId;
      }

      // The list is only checked for presence here; this class sets no adapter or layout manager
      // on it.
      id = R.id.rv_recommend_list;
      RecyclerView rvRecommendList = (RecyclerView) b_2.a(id, rootView);
      if (rvRecommendList == null) {
        break missingId;
      }

      id = R.id.storage_bar;
      StorageBar storageBar = (StorageBar) b_2.a(id, rootView);
      if (storageBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) b_2.a(id, rootView);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_clear_cache;
      TextView tvClearCache = (TextView) b_2.a(id, rootView);
      if (tvClearCache == null) {
        break missingId;
      }

      id = R.id.tv_clear_title;
      TextView tvClearTitle = (TextView) b_2.a(id, rootView);
      if (tvClearTitle == null) {
        break missingId;
      }

      id = R.id.tv_pro_text;
      TextView tvProText = (TextView) b_2.a(id, rootView);
      if (tvProText == null) {
        break missingId;
      }

      id = R.id.tv_recommend;
      TextView tvRecommend = (TextView) b_2.a(id, rootView);
      if (tvRecommend == null) {
        break missingId;
      }

      id = R.id.tv_restore_title;
      TextView tvRestoreTitle = (TextView) b_2.a(id, rootView);
      if (tvRestoreTitle == null) {
        break missingId;
      }

      // Last of the thirty-two checks; passing it is the only way to reach the return below.
      id = R.id.tv_small_pro_text;
      TextView tvSmallProText = (TextView) b_2.a(id, rootView);
      if (tvSmallProText == null) {
        break missingId;
      }

      // rootView is cast to CoordinatorLayout only here, after every child check, so a root of
      // another class passes all lookups and then throws ClassCastException at this point.
      return new ActivitySettingsBinding((CoordinatorLayout) rootView, appbar, clSmallContainer,
          clSubContainer, ctlBar, cvProVip, ivArrow, ivClearCache, ivProVip, ivRestoring,
          ivRestoringIcon, ivSmallPro, llClearCache, llContactUs, llIntro, llManagerSubscription,
          llPrivatePolicy, llRateUs, llRestorePurchase, llSettings, llShare, llTermsOfUse,
          llTroubleshoot, nsContainer, rvRecommendList, storageBar, toolbar, tvClearCache,
          tvClearTitle, tvProText, tvRecommend, tvRestoreTitle, tvSmallProText);
    }
    // Builds the message from the resource name of the last id tried, such as ll_clear_cache in
    // the example above. getResourceName throws Resources.NotFoundException for an id it cannot
    // resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
