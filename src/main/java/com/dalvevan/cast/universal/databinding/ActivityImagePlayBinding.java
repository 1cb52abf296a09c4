/*
 * Binds the activity_image_play layout to typed fields, including an image pager, an image list,
 * rotate buttons, a loading image, title views and a stop-casting label. inflate builds the view
 * tree from the layout resource and passes the root to bind. bind requires nine child IDs and
 * throws with the name of the first one that is absent. Instances exist only with all views
 * resolved, since the private constructor is called after the last check.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalvevan.cast.universal.R;
import com.dalvevan.cast.universal.ui.view.TitleView;

public final class ActivityImagePlayBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot and taken from bind's argument by a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAdContainer;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final ImageView ivTurnLeft;

  @NonNull
  public final ImageView ivTurnRight;

  @NonNull
  public final RecyclerView rvImageList;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView tvStopCasting;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 vpImages;

  private ActivityImagePlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAdContainer, @NonNull ImageView ivLoading,
      @NonNull ImageView ivTurnLeft, @NonNull ImageView ivTurnRight,
      @NonNull RecyclerView rvImageList, @NonNull TitleView titleView,
      @NonNull TextView tvStopCasting, @NonNull TextView tvTitle, @NonNull ViewPager2 vpImages) {
    this.rootView = rootView;
    this.clAdContainer = clAdContainer;
    this.ivLoading = ivLoading;
    this.ivTurnLeft = ivTurnLeft;
    this.ivTurnRight = ivTurnRight;
    this.rvImageList = rvImageList;
    this.titleView = titleView;
    this.tvStopCasting = tvStopCasting;
    this.tvTitle = tvTitle;
    this.vpImages = vpImages;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImagePlayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the result's root is detached and its layout params are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImagePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so that bind always receives the layout's own root; inflating
    // with attach set would return the parent instead.
    View root = inflater.inflate(R.layout.activity_image_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImagePlayBinding bind(@NonNull View rootView) {
    // After a break this still holds the ID of the lookup that returned null.
    int id;
    missingId: {
      // Each lookup follows its id assignment, so the error path reports the right view. The first
      // null skips all the remaining lookups.
      id = R.id.clAdContainer;
      ConstraintLayout clAdContainer = AudioCaptureSupport.findChildViewById(id, rootView);
      if (clAdContainer == null) {
        break missingId;
      }

      id = R.id.ivLoading;
      ImageView ivLoading = AudioCaptureSupport.findChildViewById(id, rootView);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.ivTurnLeft;
      ImageView ivTurnLeft = AudioCaptureSupport.findChildViewById(id, rootView);
      if (ivTurnLeft == null) {
        break missingId;
      }

      id = R.id.ivTurnRight;
      ImageView ivTurnRight = AudioCaptureSupport.findChildViewById(id, rootView);
      if (ivTurnRight == null) {
        break missingId;
      }

      id = R.id.rvImageList;
      RecyclerView rvImageList = AudioCaptureSupport.findChildViewById(id, rootView);
      if (rvImageList == null) {
        break missingId;
      }

      id = R.id.titleView;
      TitleView titleView = AudioCaptureSupport.findChildViewById(id, rootView);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tvStopCasting;
      TextView tvStopCasting = AudioCaptureSupport.findChildViewById(id, rootView);
      if (tvStopCasting == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = AudioCaptureSupport.findChildViewById(id, rootView);
      if (tvTitle == null) {
        break missingId;
      }

      // vpImages is checked last, so it is reported only when all eight earlier views were found.
      id = R.id.vpImages;
      ViewPager2 vpImages = AudioCaptureSupport.findChildViewById(id, rootView);
      if (vpImages == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout here throws ClassCastException if the layout root is
      // of another type.
      return new ActivityImagePlayBinding((ConstraintLayout) rootView, clAdContainer, ivLoading,
          ivTurnLeft, ivTurnRight, rvImageList, titleView, tvStopCasting, tvTitle, vpImages);
    }
    // For example, if ivTurnRight is missing, id still equals R.id.ivTurnRight and its resource
    // name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
