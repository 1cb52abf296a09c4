/*
 * Binds the activity_main layout to typed fields for the home screen. These cover the title-bar
 * icons, a top container, a scroll view with a list, a tip label, a mini player, a large native
 * ad, an updater anchor and a nested binding for the mirror card. The inflate overloads build the
 * tree and pass the root to bind. bind resolves each child ID in order, hands the card view to
 * ViewHomeHeaderCardItemBinding.bind and throws with the name of the first ID that is absent. The
 * root is exposed both through getRoot and as the container field.
 */
package com.dalvevan.cast.universal.databinding;

import M3.AudioCaptureSupport;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvevan.cast.universal.R;
import com.dalvevan.cast.universal.ui.view.LargeNativeAd;
import com.dalvevan.cast.universal.ui.view.MiniPlayerView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding rather than a view; the card's own children are reached through it.
   */
  @NonNull
  public final ViewHomeHeaderCardItemBinding cardMirror;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final ConstraintLayout clTopContainer;

  /**
   * The same object as rootView; bind assigns it from the root cast, not from an ID lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivConnect;

  @NonNull
  public final ImageView ivPro;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final MiniPlayerView miniPlayer;

  @NonNull
  public final LargeNativeAd nativeAd;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final CoordinatorLayout updaterAnchor;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewHomeHeaderCardItemBinding cardMirror, @NonNull ConstraintLayout clTitle,
      @NonNull ConstraintLayout clTopContainer, @NonNull ConstraintLayout container,
      @NonNull ImageView ivConnect, @NonNull ImageView ivPro, @NonNull ImageView ivSetting,
      @NonNull MiniPlayerView miniPlayer, @NonNull LargeNativeAd nativeAd,
      @NonNull RecyclerView rvList, @NonNull NestedScrollView scrollView,
      @NonNull TextView tvTip, @NonNull CoordinatorLayout updaterAnchor) {
    this.rootView = rootView;
    this.cardMirror = cardMirror;
    this.clTitle = clTitle;
    this.clTopContainer = clTopContainer;
    this.container = container;
    this.ivConnect = ivConnect;
    this.ivPro = ivPro;
    this.ivSetting = ivSetting;
    this.miniPlayer = miniPlayer;
    this.nativeAd = nativeAd;
    this.rvList = rvList;
    this.scrollView = scrollView;
    this.tvTip = tvTip;
    this.updaterAnchor = updaterAnchor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attaching off, so the caller receives a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater apply its layout params. Attachment happens through
    // addView, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cardMirror;
      // Looked up as a plain View because it is passed to the nested binding's bind below instead
      // of being stored directly.
      View cardMirror = AudioCaptureSupport.findChildViewById(id, rootView);
      if (cardMirror == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so the card's binding is built even when a later ID
      // then turns out to be missing and the whole call throws.
      ViewHomeHeaderCardItemBinding binding_cardMirror = ViewHomeHeaderCardItemBinding.bind(cardMirror);

      id = R.id.clTitle;
      ConstraintLayout clTitle = AudioCaptureSupport.findChildViewById(id, rootView);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.clTopContainer;
      ConstraintLayout clTopContainer = AudioCaptureSupport.findChildViewById(id, rootView);
      if (clTopContainer == null) {
        break missingId;
      }

      // container needs no lookup or null check because it is the root itself. This cast throws
      // ClassCastException before the remaining lookups if the root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.ivConnect;
      ImageView ivConnect = AudioCaptureSupport.findChildViewById(id, rootView);
      if (ivConnect == null) {
        break missingId;
      }

      id = R.id.ivPro;
      ImageView ivPro = AudioCaptureSupport.findChildViewById(id, rootView);
      if (ivPro == null) {
        break missingId;
      }

      id = R.id.ivSetting;
      ImageView ivSetting = AudioCaptureSupport.findChildViewById(id, rootView);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.miniPlayer;
      MiniPlayerView miniPlayer = AudioCaptureSupport.findChildViewById(id, rootView);
      if (miniPlayer == null) {
        break missingId;
      }

      id = R.id.nativeAd;
      LargeNativeAd nativeAd = AudioCaptureSupport.findChildViewById(id, rootView);
      if (nativeAd == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView rvList = AudioCaptureSupport.findChildViewById(id, rootView);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = AudioCaptureSupport.findChildViewById(id, rootView);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = AudioCaptureSupport.findChildViewById(id, rootView);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.updaterAnchor;
      CoordinatorLayout updaterAnchor = AudioCaptureSupport.findChildViewById(id, rootView);
      if (updaterAnchor == null) {
        break missingId;
      }

      // Reached only after every lookup has succeeded. rootView and container are passed as the
      // same ConstraintLayout, so the binding holds the root twice.
      return new ActivityMainBinding((ConstraintLayout) rootView, binding_cardMirror, clTitle,
          clTopContainer, container, ivConnect, ivPro, ivSetting, miniPlayer, nativeAd, rvList,
          scrollView, tvTip, updaterAnchor);
    }
    // id holds the last assigned ID, which is the one that failed. For example, a missing
    // updaterAnchor yields its resource name only after all the other views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
