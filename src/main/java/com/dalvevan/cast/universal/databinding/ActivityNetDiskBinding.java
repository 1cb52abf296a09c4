/*
 * Wraps the activity_net_disk layout in an object with one final field per required child view, so
 * callers reach those views without doing their own lookups. Control runs from either inflate
 * overload into bind, which checks twelve ids in a fixed order and passes the results to the
 * private constructor. getRoot then hands back the layout's root. If any lookup yields null, bind
 * throws a NullPointerException naming that id, so no instance ever exists with a null child
 * field.
 */
package com.dalvevan.cast.universal.databinding;

import androidx.viewbinding.ViewBinding;
import M3.b_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvevan.cast.universal.R;
import com.dalvevan.cast.universal.ui.view.DeviceSearchingView;
import com.dalvevan.cast.universal.ui.view.MakePublicView;
import com.dalvevan.cast.universal.ui.view.MiniPlayerView;
import com.dalvevan.cast.universal.ui.view.TitleView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityNetDiskBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it typed as ConstraintLayout, so
   * callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAdContainer;

  @NonNull
  public final CardView cvSignIn;

  @NonNull
  public final LinearLayout llSign;

  @NonNull
  public final DeviceSearchingView loadView;

  @NonNull
  public final MiniPlayerView miniPlayer;

  @NonNull
  public final MakePublicView mpTips;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final SmartRefreshLayout srlList;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView tvSignOut;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleArialRoundedBold;

  /**
   * Private, so bind is the only way to build an instance, and every child argument has already
   * passed its null check. Arguments are positional, so the call in bind must list them in this
   * same order.
   */
  private ActivityNetDiskBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAdContainer, @NonNull CardView cvSignIn,
      @NonNull LinearLayout llSign, @NonNull DeviceSearchingView loadView,
      @NonNull MiniPlayerView miniPlayer, @NonNull MakePublicView mpTips,
      @NonNull RecyclerView rvList, @NonNull SmartRefreshLayout srlList,
      @NonNull TitleView titleView, @NonNull TextView tvSignOut, @NonNull TextView tvTitle,
      @NonNull TextView tvTitleArialRoundedBold) {
    this.rootView = rootView;
    this.clAdContainer = clAdContainer;
    this.cvSignIn = cvSignIn;
    this.llSign = llSign;
    this.loadView = loadView;
    this.miniPlayer = miniPlayer;
    this.mpTips = mpTips;
    this.rvList = rvList;
    this.srlList = srlList;
    this.titleView = titleView;
    this.tvSignOut = tvSignOut;
    this.tvTitle = tvTitle;
    this.tvTitleArialRoundedBold = tvTitleArialRoundedBold;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetDiskBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is built without a parent's layout parameters
    // and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNetDiskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, so the inflater only uses parent to build layout
    // parameters for the root. It returns the root itself rather than the parent. Attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.activity_net_disk, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which therefore needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetDiskBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view is reported by name.
    int id;
    // A break from this labelled block skips the return and lands at the throw, with id still
    // holding the failing lookup's id. For example, if cl_ad_container and cvSignIn resolve but
    // ll_sign gives null, the exception names ll_sign.
    missingId: {
      id = R.id.cl_ad_container;
      ConstraintLayout clAdContainer = (ConstraintLayout) b_2.a(id, rootView);
      if (clAdContainer == null) {
        break missingId;
      }

      id = R.id.cvSignIn;
      CardView cvSignIn = (CardView) b_2.a(id, rootView);
      if (cvSignIn == null) {
        break missingId;
      }

      id = R.id.ll_sign;
      LinearLayout llSign = (LinearLayout) b_2.a(id, rootView);
      if (llSign == null) {
        break missingId;
      }

      id = R.id.loadView;
      DeviceSearchingView loadView = (DeviceSearchingView) b_2.a(id, rootView);
      if (loadView == null) {
        break missingId;
      }

      id = R.id.miniPlayer;
      MiniPlayerView miniPlayer = (MiniPlayerView) b_2.a(id, rootView);
      if (miniPlayer == null) {
        break missingId;
      }

      id = R.id.mp_tips;
      MakePublicView mpTips = (MakePublicView) b_2.a(id, rootView);
      if (mpTips == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = (RecyclerView) b_2.a(id, rootView);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.srl_list;
      SmartRefreshLayout srlList = (SmartRefreshLayout) b_2.a(id, rootView);
      if (srlList == null) {
        break missingId;
      }

      id = R.id.title_view;
      TitleView titleView = (TitleView) b_2.a(id, rootView);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_sign_out;
      TextView tvSignOut = (TextView) b_2.a(id, rootView);
      if (tvSignOut == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) b_2.a(id, rootView);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_arial_rounded_bold;
      TextView tvTitleArialRoundedBold = (TextView) b_2.a(id, rootView);
      if (tvTitleArialRoundedBold == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, so a root of another class passes every
      // lookup and then throws ClassCastException at this point.
      return new ActivityNetDiskBinding((ConstraintLayout) rootView, clAdContainer, cvSignIn,
          llSign, loadView, miniPlayer, mpTips, rvList, srlList, titleView, tvSignOut, tvTitle,
          tvTitleArialRoundedBold);
    }
    // Reached only through a break. getResourceName turns the int id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
