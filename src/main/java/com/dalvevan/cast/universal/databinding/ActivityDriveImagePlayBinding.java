/*
 * Binds the activity_drive_image_play layout to typed fields, so callers can reach its nine child
 * views without their own lookups. Each inflate overload builds the view tree and hands its root
 * to bind. bind looks up every child by resource ID and throws on the first one it cannot find.
 * bind can also be called directly on a root that is already inflated. The constructor is private,
 * so every instance comes from bind and holds a full set of non-null views.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvevan.cast.universal.R;
import com.dalvevan.cast.universal.ui.view.TitleView;

public final class ActivityDriveImagePlayBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the view it receives to
   * ConstraintLayout, so a root of another type fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAdContainer;

  @NonNull
  public final CardView cvPic;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final ImageView ivTurnLeft;

  @NonNull
  public final ImageView ivTurnRight;

  @NonNull
  public final TitleView titleView;

  @NonNull
  public final TextView tvStopCasting;

  @NonNull
  public final TextView tvTitle;

  private ActivityDriveImagePlayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAdContainer, @NonNull CardView cvPic,
      @NonNull ImageView ivLoading, @NonNull ImageView ivPic, @NonNull ImageView ivTurnLeft,
      @NonNull ImageView ivTurnRight, @NonNull TitleView titleView,
      @NonNull TextView tvStopCasting, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clAdContainer = clAdContainer;
    this.cvPic = cvPic;
    this.ivLoading = ivLoading;
    this.ivPic = ivPic;
    this.ivTurnLeft = ivTurnLeft;
    this.ivTurnRight = ivTurnRight;
    this.titleView = titleView;
    this.tvStopCasting = tvStopCasting;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDriveImagePlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root is detached and gets no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDriveImagePlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the inflater can build matching layout params. Attaching is always
    // false here and is done by addView below, so attachToParent true needs a non-null parent or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_drive_image_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDriveImagePlayBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that after a break it still holds the ID whose
    // lookup failed.
    int id;
    missingId: {
      // Each step sets id before its lookup; reversing that order would make the error name the
      // previous view. A null result ends the whole block at once, so later views are not
      // searched.
      id = R.id.clAdContainer;
      ConstraintLayout clAdContainer = AudioCaptureSupport.findChildViewById(id, rootView);
      if (clAdContainer == null) {
        break missingId;
      }

      id = R.id.cvPic;
      CardView cvPic = AudioCaptureSupport.findChildViewById(id, rootView);
      if (cvPic == null) {
        break missingId;
      }

      id = R.id.ivLoading;
      ImageView ivLoading = AudioCaptureSupport.findChildViewById(id, rootView);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.ivPic;
      ImageView ivPic = AudioCaptureSupport.findChildViewById(id, rootView);
      if (ivPic == null) {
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

      // Reached only when all nine lookups succeeded. The root cast throws ClassCastException if
      // the view passed in is not a ConstraintLayout.
      return new ActivityDriveImagePlayBinding((ConstraintLayout) rootView, clAdContainer, cvPic,
          ivLoading, ivPic, ivTurnLeft, ivTurnRight, titleView, tvStopCasting, tvTitle);
    }
    // Turns the failing ID into its resource name. For example, a missing tvTitle gives a message
    // ending in the full name of R.id.tvTitle, so the exception shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
