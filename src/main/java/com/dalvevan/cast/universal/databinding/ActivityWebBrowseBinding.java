/*
 * Holds typed references to the children of the activity_web_browse layout, so callers read fields
 * instead of repeating lookups. Both inflate overloads inflate that layout and pass its root to
 * bind. bind checks each required child in a fixed order. It either builds the binding or throws
 * NullPointerException naming the first absent ID. The constructor is private, so every instance
 * comes from bind, which passes only children it has already checked for null. The root must be a
 * ConstraintLayout, and the container field refers to that same root object.
 */
package com.dalvevan.cast.universal.databinding;

import androidx.viewbinding.ViewBinding;
import M3.b_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvevan.cast.universal.R;
import com.dalvevan.cast.universal.ui.view.CustomWebView;
import com.dalvevan.cast.universal.ui.view.LoadingProgressBar;
import com.dalvevan.cast.universal.ui.view.MiniPlayerView;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Callers read the public final fields directly, and there are no setters, so the set of views
 * fixed in bind stays the same for as long as the binding object exists.
 */
public final class ActivityWebBrowseBinding implements ViewBinding {
  /**
   * This is the view that was given to bind, cast to ConstraintLayout, and it is exposed only
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backHome;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ConstraintLayout bottomNavBar;

  /**
   * This is the same object as rootView, because bind casts the root itself instead of fetching a
   * child, so a change made through container also changes the view returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EditText etUrl;

  @NonNull
  public final FrameLayout flHomePage;

  @NonNull
  public final FrameLayout flWeb;

  @NonNull
  public final ImageView ivBackward;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivForward;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivTapClose;

  @NonNull
  public final ImageView ivWebSource;

  @NonNull
  public final MiniPlayerView miniPlayer;

  /**
   * Typed LoadingProgressBar here, while the play binding casts the same progress_bar ID to
   * SeekBar2, so each binding works only with its own layout's element class under that ID.
   */
  @NonNull
  public final LoadingProgressBar progressBar;

  @NonNull
  public final MaterialHeader refreshHeader;

  @NonNull
  public final SmartRefreshLayout refreshView;

  @NonNull
  public final RecyclerView rvWebsites;

  @NonNull
  public final CardView tapToCast;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvTapContent;

  @NonNull
  public final TextView tvTapTitle;

  @NonNull
  public final TextView tvWelcomeMsg;

  @NonNull
  public final CustomWebView webView;

  /**
   * Arguments are positional and eight of them are ImageViews. Swapping two same-typed parameters
   * here or in the call in bind still compiles but assigns the wrong views, so the two orders must
   * stay in step.
   */
  private ActivityWebBrowseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backHome, @NonNull View bottomLine, @NonNull ConstraintLayout bottomNavBar,
      @NonNull ConstraintLayout container, @NonNull EditText etUrl, @NonNull FrameLayout flHomePage,
      @NonNull FrameLayout flWeb, @NonNull ImageView ivBackward, @NonNull ImageView ivDelete,
      @NonNull ImageView ivForward, @NonNull ImageView ivRefresh, @NonNull ImageView ivSearch,
      @NonNull ImageView ivTapClose, @NonNull ImageView ivWebSource,
      @NonNull MiniPlayerView miniPlayer, @NonNull LoadingProgressBar progressBar,
      @NonNull MaterialHeader refreshHeader, @NonNull SmartRefreshLayout refreshView,
      @NonNull RecyclerView rvWebsites, @NonNull CardView tapToCast, @NonNull LinearLayout titleBar,
      @NonNull TextView tvCancel, @NonNull TextView tvTapContent, @NonNull TextView tvTapTitle,
      @NonNull TextView tvWelcomeMsg, @NonNull CustomWebView webView) {
    this.rootView = rootView;
    this.backHome = backHome;
    this.bottomLine = bottomLine;
    this.bottomNavBar = bottomNavBar;
    this.container = container;
    this.etUrl = etUrl;
    this.flHomePage = flHomePage;
    this.flWeb = flWeb;
    this.ivBackward = ivBackward;
    this.ivDelete = ivDelete;
    this.ivForward = ivForward;
    this.ivRefresh = ivRefresh;
    this.ivSearch = ivSearch;
    this.ivTapClose = ivTapClose;
    this.ivWebSource = ivWebSource;
    this.miniPlayer = miniPlayer;
    this.progressBar = progressBar;
    this.refreshHeader = refreshHeader;
    this.refreshView = refreshView;
    this.rvWebsites = rvWebsites;
    this.tapToCast = tapToCast;
    this.titleBar = titleBar;
    this.tvCancel = tvCancel;
    this.tvTapContent = tvTapContent;
    this.tvTapTitle = tvTapTitle;
    this.tvWelcomeMsg = tvWelcomeMsg;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the layout params on the root tag are not applied and the root is left
   * detached; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ActivityWebBrowseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebBrowseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root rather than the
    // parent. The parent is still passed so LayoutInflater can build the root's layout params from
    // it.
    View root = inflater.inflate(R.layout.activity_web_browse, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root was added, so if a child is missing the exception leaves the root
    // already attached to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityWebBrowseBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first one missing is reported by its ID.
    int id;
    missingId: {
      // id is set before each lookup, so when a step breaks out it holds the ID of the child that
      // came back null.
      id = R.id.back_home;
      // The cast runs before the null check, so a view of another class under this ID throws
      // ClassCastException instead of the missing-view message.
      ImageView backHome = (ImageView) b_2.a(R.id.back_home, rootView);
      if (backHome == null) {
        break missingId;
      }

      id = R.id.bottom_line;
      View bottomLine = b_2.a(R.id.bottom_line, rootView);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.bottom_nav_bar;
      ConstraintLayout bottomNavBar = (ConstraintLayout) b_2.a(R.id.bottom_nav_bar, rootView);
      if (bottomNavBar == null) {
        break missingId;
      }

      // The root is cast here without any lookup. A root that is not a ConstraintLayout throws
      // ClassCastException at this line, but only if the three lookups above it succeeded.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.et_url;
      EditText etUrl = (EditText) b_2.a(R.id.et_url, rootView);
      if (etUrl == null) {
        break missingId;
      }

      id = R.id.fl_home_page;
      FrameLayout flHomePage = (FrameLayout) b_2.a(R.id.fl_home_page, rootView);
      if (flHomePage == null) {
        break missingId;
      }

      id = R.id.fl_web;
      FrameLayout flWeb = (FrameLayout) b_2.a(R.id.fl_web, rootView);
      if (flWeb == null) {
        break missingId;
      }

      id = R.id.iv_backward;
      ImageView ivBackward = (ImageView) b_2.a(R.id.iv_backward, rootView);
      if (ivBackward == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = (ImageView) b_2.a(R.id.iv_delete, rootView);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_forward;
      ImageView ivForward = (ImageView) b_2.a(R.id.iv_forward, rootView);
      if (ivForward == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      ImageView ivRefresh = (ImageView) b_2.a(R.id.iv_refresh, rootView);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = (ImageView) b_2.a(R.id.iv_search, rootView);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_tap_close;
      ImageView ivTapClose = (ImageView) b_2.a(R.id.iv_tap_close, rootView);
      if (ivTapClose == null) {
        break missingId;
      }

      id = R.id.iv_web_source;
      ImageView ivWebSource = (ImageView) b_2.a(R.id.iv_web_source, rootView);
      if (ivWebSource == null) {
        break missingId;
      }

      id = R.id.mini_player;
      MiniPlayerView miniPlayer = (MiniPlayerView) b_2.a(R.id.mini_player, rootView);
      if (miniPlayer == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      LoadingProgressBar progressBar = (LoadingProgressBar) b_2.a(R.id.progress_bar, rootView);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.refresh_header;
      MaterialHeader refreshHeader = (MaterialHeader) b_2.a(R.id.refresh_header, rootView);
      if (refreshHeader == null) {
        break missingId;
      }

      id = R.id.refresh_view;
      SmartRefreshLayout refreshView = (SmartRefreshLayout) b_2.a(R.id.refresh_view, rootView);
      if (refreshView == null) {
        break missingId;
      }

      id = R.id.rv_websites;
      RecyclerView rvWebsites = (RecyclerView) b_2.a(R.id.rv_websites, rootView);
      if (rvWebsites == null) {
        break missingId;
      }

      id = R.id.tap_to_cast;
      CardView tapToCast = (CardView) b_2.a(R.id.tap_to_cast, rootView);
      if (tapToCast == null) {
        break missingId;
      }

      id = R.id.title_bar;
      LinearLayout titleBar = (LinearLayout) b_2.a(R.id.title_bar, rootView);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) b_2.a(R.id.tv_cancel, rootView);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_tap_content;
      TextView tvTapContent = (TextView) b_2.a(R.id.tv_tap_content, rootView);
      if (tvTapContent == null) {
        break missingId;
      }

      id = R.id.tv_tap_title;
      TextView tvTapTitle = (TextView) b_2.a(R.id.tv_tap_title, rootView);
      if (tvTapTitle == null) {
        break missingId;
      }

      id = R.id.tv_welcome_msg;
      TextView tvWelcomeMsg = (TextView) b_2.a(R.id.tv_welcome_msg, rootView);
      if (tvWelcomeMsg == null) {
        break missingId;
      }

      id = R.id.web_view;
      CustomWebView webView = (CustomWebView) b_2.a(R.id.web_view, rootView);
      if (webView == null) {
        break missingId;
      }

      // The root is cast a second time here, so the rootView and container fields end up referring
      // to the same object.
      return new ActivityWebBrowseBinding((ConstraintLayout) rootView, backHome, bottomLine,
          bottomNavBar, container, etUrl, flHomePage, flWeb, ivBackward, ivDelete, ivForward,
          ivRefresh, ivSearch, ivTapClose, ivWebSource, miniPlayer, progressBar, refreshHeader,
          refreshView, rvWebsites, tapToCast, titleBar, tvCancel, tvTapContent, tvTapTitle,
          tvWelcomeMsg, webView);
    }
    // Reached only through a break. getResourceName gives the "package:type/entry" form, for
    // example "com.dalvevan.cast.universal:id/web_view".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing child is named, and later IDs are not checked once one fails, so
    // fixing one ID can reveal another on the next run. The label and the local variable share the
    // name missingId without conflict because Java keeps labels in their own namespace.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
