/*
 * Binds the activity_image_browse layout to typed fields for its thirteen child views. Among them
 * are the image grid, the empty-state group, the add buttons, the album header, the mini player,
 * the banner ad and the storage-permission view. Inflating goes through the three-argument
 * inflate, which hands the new root to bind. bind searches each ID in a fixed order, stops at the
 * first one missing and throws a NullPointerException that names that resource. Because the
 * constructor is private and bind calls it only after every lookup has succeeded, a binding never
 * holds a null view.
 */
package com.dalvevan.cast.universal.databinding;

import M3.AudioCaptureSupport;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvevan.cast.universal.R;
import com.dalvevan.cast.universal.ui.view.AlbumExtendView;
import com.dalvevan.cast.universal.ui.view.BannerAdView;
import com.dalvevan.cast.universal.ui.view.MiniPlayerView;
import com.dalvevan.cast.universal.ui.view.NoStoragePermissionView;
import com.dalvevan.cast.universal.ui.view.TitleView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class ActivityImageBrowseBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot. It is obtained by casting the view given to bind,
   * never by an ID lookup.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AlbumExtendView albumExtend;

  @NonNull
  public final BannerAdView bannerAdView;

  @NonNull
  public final LinearLayout btnAdd;

  @NonNull
  public final ConstraintLayout clNoImage;

  @NonNull
  public final FloatingActionButton floatBtnAdd;

  @NonNull
  public final ImageView ivNoImage;

  @NonNull
  public final MiniPlayerView miniPlayer;

  @NonNull
  public final NoStoragePermissionView noPermissionView;

  @NonNull
  public final RecyclerView rvGrid;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView tvAlbumTitle;

  @NonNull
  public final TextView tvNoContent;

  @NonNull
  public final View vShadow;

  private ActivityImageBrowseBinding(@NonNull ConstraintLayout rootView,
      @NonNull AlbumExtendView albumExtend, @NonNull BannerAdView bannerAdView,
      @NonNull LinearLayout btnAdd, @NonNull ConstraintLayout clNoImage,
      @NonNull FloatingActionButton floatBtnAdd, @NonNull ImageView ivNoImage,
      @NonNull MiniPlayerView miniPlayer, @NonNull NoStoragePermissionView noPermissionView,
      @NonNull RecyclerView rvGrid, @NonNull TitleView titleView, @NonNull TextView tvAlbumTitle,
      @NonNull TextView tvNoContent, @NonNull View vShadow) {
    this.rootView = rootView;
    this.albumExtend = albumExtend;
    this.bannerAdView = bannerAdView;
    this.btnAdd = btnAdd;
    this.clNoImage = clNoImage;
    this.floatBtnAdd = floatBtnAdd;
    this.ivNoImage = ivNoImage;
    this.miniPlayer = miniPlayer;
    this.noPermissionView = noPermissionView;
    this.rvGrid = rvGrid;
    this.titleView = titleView;
    this.tvAlbumTitle = tvAlbumTitle;
    this.tvNoContent = tvNoContent;
    this.vShadow = vShadow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImageBrowseBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the inflated root is returned unattached and without layout
    // params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImageBrowseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the root is added to parent below,
    // which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_image_browse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImageBrowseBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up. After a break out of the block it is the first ID found
    // missing, since the later assignments never ran.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent only the first is reported;
      // albumExtend is checked before all the others.
      id = R.id.albumExtend;
      AlbumExtendView albumExtend = AudioCaptureSupport.findChildViewById(id, rootView);
      if (albumExtend == null) {
        break missingId;
      }

      id = R.id.bannerAdView;
      BannerAdView bannerAdView = AudioCaptureSupport.findChildViewById(id, rootView);
      if (bannerAdView == null) {
        break missingId;
      }

      id = R.id.btnAdd;
      LinearLayout btnAdd = AudioCaptureSupport.findChildViewById(id, rootView);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.clNoImage;
      ConstraintLayout clNoImage = AudioCaptureSupport.findChildViewById(id, rootView);
      if (clNoImage == null) {
        break missingId;
      }

      id = R.id.floatBtnAdd;
      FloatingActionButton floatBtnAdd = AudioCaptureSupport.findChildViewById(id, rootView);
      if (floatBtnAdd == null) {
        break missingId;
      }

      id = R.id.ivNoImage;
      ImageView ivNoImage = AudioCaptureSupport.findChildViewById(id, rootView);
      if (ivNoImage == null) {
        break missingId;
      }

      id = R.id.miniPlayer;
      MiniPlayerView miniPlayer = AudioCaptureSupport.findChildViewById(id, rootView);
      if (miniPlayer == null) {
        break missingId;
      }

      id = R.id.noPermissionView;
      NoStoragePermissionView noPermissionView = AudioCaptureSupport.findChildViewById(id, rootView);
      if (noPermissionView == null) {
        break missingId;
      }

      id = R.id.rvGrid;
      RecyclerView rvGrid = AudioCaptureSupport.findChildViewById(id, rootView);
      if (rvGrid == null) {
        break missingId;
      }

      id = R.id.titleView;
      TitleView titleView = AudioCaptureSupport.findChildViewById(id, rootView);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tvAlbumTitle;
      TextView tvAlbumTitle = AudioCaptureSupport.findChildViewById(id, rootView);
      if (tvAlbumTitle == null) {
        break missingId;
      }

      id = R.id.tvNoContent;
      TextView tvNoContent = AudioCaptureSupport.findChildViewById(id, rootView);
      if (tvNoContent == null) {
        break missingId;
      }

      // vShadow is requested as a plain View, so only its presence is checked here, not its class.
      id = R.id.vShadow;
      View vShadow = AudioCaptureSupport.findChildViewById(id, rootView);
      if (vShadow == null) {
        break missingId;
      }

      // All thirteen lookups have passed. The root cast comes last, so a root that is not a
      // ConstraintLayout but has every child present fails here with ClassCastException.
      return new ActivityImageBrowseBinding((ConstraintLayout) rootView, albumExtend, bannerAdView,
          btnAdd, clNoImage, floatBtnAdd, ivNoImage, miniPlayer, noPermissionView, rvGrid,
          titleView, tvAlbumTitle, tvNoContent, vShadow);
    }
    // Builds the message from the resource name of the failing ID, for example the entry for
    // R.id.tvNoContent when that view is the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
