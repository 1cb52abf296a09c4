/*
 * Gives typed access to the children of the activity_web_play layout. inflate inflates the layout
 * detached, adds it to the parent only when asked, and hands the root to bind. bind checks
 * twenty-two children in a fixed order and either constructs the binding or throws
 * NullPointerException naming the first absent ID. Unlike the browse binding, no public field
 * refers to the root, so it is reachable only through getRoot.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvevan.cast.universal.R;
import com.dalvevan.cast.universal.ui.view.SeekBar2;
import com.dalvevan.cast.universal.ui.view.TitleView;

public final class ActivityWebPlayBinding implements ViewBinding {
  /**
   * The root is cast from the view given to bind, inside the final constructor call. A root of
   * another class therefore fails with ClassCastException only after all twenty-two lookups have
   * succeeded.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomNav;

  @NonNull
  public final ConstraintLayout clAdContainer;

  /**
   * Typed CardView, not ConstraintLayout like the other cl-prefixed fields, because bind casts
   * cl_volume_pad to CardView; the layout element must be a CardView or a subclass of it.
   */
  @NonNull
  public final CardView clVolumePad;

  @NonNull
  public final ConstraintLayout controlBtn;

  @NonNull
  public final CardView cvPicture;

  @NonNull
  public final ImageView ivBackward;

  @NonNull
  public final ImageView ivCoverPicture;

  @NonNull
  public final ImageView ivForward;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final ImageView ivPlayPause;

  @NonNull
  public final ImageView ivVolumeDown;

  @NonNull
  public final ImageView ivVolumeMute;

  @NonNull
  public final ImageView ivVolumeUp;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final ImageView mask;

  /**
   * The same progress_bar ID is a LoadingProgressBar in the browse binding, so the element under
   * this ID in this layout must be a SeekBar2 or a subclass of it.
   */
  @NonNull
  public final SeekBar2 progressBar;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvProgressBottom;

  @NonNull
  public final TextView tvProgressCenter;

  @NonNull
  public final TextView tvStop;

  @NonNull
  public final TextView tvTitle;

  /**
   * Nine ImageView and five TextView parameters sit side by side. A reordered argument in bind
   * still compiles but binds the wrong view, so the call must follow this parameter order.
   */
  private ActivityWebPlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomNav, @NonNull ConstraintLayout clAdContainer,
      @NonNull CardView clVolumePad, @NonNull ConstraintLayout controlBtn,
      @NonNull CardView cvPicture, @NonNull ImageView ivBackward, @NonNull ImageView ivCoverPicture,
      @NonNull ImageView ivForward, @NonNull ImageView ivLoading, @NonNull ImageView ivPlayPause,
      @NonNull ImageView ivVolumeDown, @NonNull ImageView ivVolumeMute,
      @NonNull ImageView ivVolumeUp, @NonNull LinearLayout llTitle, @NonNull ImageView mask,
      @NonNull SeekBar2 progressBar, @NonNull TitleView titleView, @NonNull TextView tvDescription,
      @NonNull TextView tvProgressBottom, @NonNull TextView tvProgressCenter,
      @NonNull TextView tvStop, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.clAdContainer = clAdContainer;
    this.clVolumePad = clVolumePad;
    this.controlBtn = controlBtn;
    this.cvPicture = cvPicture;
    this.ivBackward = ivBackward;
    this.ivCoverPicture = ivCoverPicture;
    this.ivForward = ivForward;
    this.ivLoading = ivLoading;
    this.ivPlayPause = ivPlayPause;
    this.ivVolumeDown = ivVolumeDown;
    this.ivVolumeMute = ivVolumeMute;
    this.ivVolumeUp = ivVolumeUp;
    this.llTitle = llTitle;
    this.mask = mask;
    this.progressBar = progressBar;
    this.titleView = titleView;
    this.tvDescription = tvDescription;
    this.tvProgressBottom = tvProgressBottom;
    this.tvProgressCenter = tvProgressCenter;
    this.tvStop = tvStop;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root, not the parent, while the
    // parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_web_play, parent, false);
    // A true flag needs a non-null parent; with a null parent, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already inside parent when bind runs, so a missing child throws after the view
    // has been attached.
    return bind(root);
  }

  @NonNull
  public static ActivityWebPlayBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first one missing is reported by its ID.
    int id;
    missingId: {
      // Each step records its ID before the lookup, so a break leaves id naming the child that was
      // null.
      id = R.id.bottom_nav;
      ConstraintLayout bottomNav = (ConstraintLayout) b_2.a(R.id.bottom_nav, rootView);
      if (bottomNav == null) {
        break missingId;
      }

      id = R.id.cl_ad_container;
      ConstraintLayout clAdContainer = (ConstraintLayout) b_2.a(R.id.cl_ad_container, rootView);
      if (clAdContainer == null) {
        break missingId;
      }

      id = R.id.cl_volume_pad;
      CardView clVolumePad = (CardView) b_2.a(R.id.cl_volume_pad, rootView);
      if (clVolumePad == null) {
        break missingId;
      }

      id = R.id.control_btn;
      ConstraintLayout controlBtn = (ConstraintLayout) b_2.a(R.id.control_btn, rootView);
      if (controlBtn == null) {
        break missingId;
      }

      id = R.id.cv_picture;
      CardView cvPicture = (CardView) b_2.a(R.id.cv_picture, rootView);
      if (cvPicture == null) {
        break missingId;
      }

      id = R.id.iv_backward;
      ImageView ivBackward = (ImageView) b_2.a(R.id.iv_backward, rootView);
      if (ivBackward == null) {
        break missingId;
      }

      id = R.id.iv_cover_picture;
      ImageView ivCoverPicture = (ImageView) b_2.a(R.id.iv_cover_picture, rootView);
      if (ivCoverPicture == null) {
        break missingId;
      }

      id = R.id.iv_forward;
      ImageView ivForward = (ImageView) b_2.a(R.id.iv_forward, rootView);
      if (ivForward == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ImageView ivLoading = (ImageView) b_2.a(R.id.iv_loading, rootView);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.iv_play_pause;
      ImageView ivPlayPause = (ImageView) b_2.a(R.id.iv_play_pause, rootView);
      if (ivPlayPause == null) {
        break missingId;
      }

      id = R.id.iv_volume_down;
      ImageView ivVolumeDown = (ImageView) b_2.a(R.id.iv_volume_down, rootView);
      if (ivVolumeDown == null) {
        break missingId;
      }

      id = R.id.iv_volume_mute;
      ImageView ivVolumeMute = (ImageView) b_2.a(R.id.iv_volume_mute, rootView);
      if (ivVolumeMute == null) {
        break missingId;
      }

      id = R.id.iv_volume_up;
      ImageView ivVolumeUp = (ImageView) b_2.a(R.id.iv_volume_up, rootView);
      if (ivVolumeUp == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = (LinearLayout) b_2.a(R.id.ll_title, rootView);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.mask;
      ImageView mask = (ImageView) b_2.a(R.id.mask, rootView);
      if (mask == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // The cast runs before the null check, so a different view class under progress_bar gives
      // ClassCastException rather than the missing-view message.
      SeekBar2 progressBar = (SeekBar2) b_2.a(R.id.progress_bar, rootView);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title_view;
      TitleView titleView = (TitleView) b_2.a(R.id.title_view, rootView);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = (TextView) b_2.a(R.id.tv_description, rootView);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_progress_bottom;
      TextView tvProgressBottom = (TextView) b_2.a(R.id.tv_progress_bottom, rootView);
      if (tvProgressBottom == null) {
        break missingId;
      }

      id = R.id.tv_progress_center;
      TextView tvProgressCenter = (TextView) b_2.a(R.id.tv_progress_center, rootView);
      if (tvProgressCenter == null) {
        break missingId;
      }

      id = R.id.tv_stop;
      TextView tvStop = (TextView) b_2.a(R.id.tv_stop, rootView);
      if (tvStop == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) b_2.a(R.id.tv_title, rootView);
      if (tvTitle == null) {
        break missingId;
      }

      // By this point every one of the twenty-two children has been checked for null, which is
      // what the @NonNull fields rely on.
      return new ActivityWebPlayBinding((ConstraintLayout) rootView, bottomNav, clAdContainer,
          clVolumePad, controlBtn, cvPicture, ivBackward, ivCoverPicture, ivForward, ivLoading,
          ivPlayPause, ivVolumeDown, ivVolumeMute, ivVolumeUp, llTitle, mask, progressBar, titleView,
          tvDescription, tvProgressBottom, tvProgressCenter, tvStop, tvTitle);
    }
    // Reached only through a break. The name has the form "package:id/entry", for example
    // "com.dalvevan.cast.universal:id/tv_title".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing child is reported, because the checks after a break never run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
