/*
 * Binds the dialog_custom_score layout to fifteen typed fields under a ConstraintLayout root: an
 * AppCompatButton, a nested ConstraintLayout, a CardView, ten ImageViews including five numbered
 * star images, and two TextViews. inflate creates the tree and passes it to bind, which looks up
 * the children one by one in declaration order. It constructs the binding only if every lookup
 * succeeds, and otherwise throws a NullPointerException naming the first missing ID.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvevan.cast.universal.R;

public final class DialogCustomScoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnComplete;

  @NonNull
  public final ConstraintLayout clStars;

  @NonNull
  public final CardView cvContent;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivHand;

  @NonNull
  public final ImageView ivRateHand;

  @NonNull
  public final ImageView ivRateTitleIcon;

  /**
   * ivStar1 to ivStar5 are five independent fields bound to iv_star_1 through iv_star_5. Nothing
   * here groups them, so any code that walks the stars must list all five.
   */
  @NonNull
  public final ImageView ivStar1;

  @NonNull
  public final ImageView ivStar2;

  @NonNull
  public final ImageView ivStar3;

  @NonNull
  public final ImageView ivStar4;

  @NonNull
  public final ImageView ivStar5;

  /**
   * Bound to its own ID, iv_star_5_corner_labels, separate from the ivStar5 image.
   */
  @NonNull
  public final ImageView ivStar5CornerLabels;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  private DialogCustomScoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnComplete, @NonNull ConstraintLayout clStars,
      @NonNull CardView cvContent, @NonNull ImageView ivClose, @NonNull ImageView ivHand,
      @NonNull ImageView ivRateHand, @NonNull ImageView ivRateTitleIcon, @NonNull ImageView ivStar1,
      @NonNull ImageView ivStar2, @NonNull ImageView ivStar3, @NonNull ImageView ivStar4,
      @NonNull ImageView ivStar5, @NonNull ImageView ivStar5CornerLabels, @NonNull TextView tvTips,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnComplete = btnComplete;
    this.clStars = clStars;
    this.cvContent = cvContent;
    this.ivClose = ivClose;
    this.ivHand = ivHand;
    this.ivRateHand = ivRateHand;
    this.ivRateTitleIcon = ivRateTitleIcon;
    this.ivStar1 = ivStar1;
    this.ivStar2 = ivStar2;
    this.ivStar3 = ivStar3;
    this.ivStar4 = ivStar4;
    this.ivStar5 = ivStar5;
    this.ivStar5CornerLabels = ivStar5CornerLabels;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomScoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller is responsible for
    // placing getRoot() in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. If attachToParent is true, the root is added to parent
    // explicitly, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_custom_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomScoreBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after an early break it still holds the ID that was not found.
    int id;
    // Fifteen lookups guard the constructor, and the first null jumps past the return. For
    // example, if iv_star_3 is absent, ivStar1 and ivStar2 were already found but iv_star_4 and
    // later IDs are never searched.
    missingId: {
      id = R.id.btn_complete;
      AppCompatButton btnComplete = (AppCompatButton) AudioCaptureSupport.findViewById(id, rootView);
      if (btnComplete == null) {
        break missingId;
      }

      id = R.id.cl_stars;
      // clStars and cvContent are cast to container types, so these IDs must sit on a
      // ConstraintLayout and a CardView respectively, or the cast throws.
      ConstraintLayout clStars = (ConstraintLayout) AudioCaptureSupport.findViewById(id, rootView);
      if (clStars == null) {
        break missingId;
      }

      id = R.id.cv_content;
      CardView cvContent = (CardView) AudioCaptureSupport.findViewById(id, rootView);
      if (cvContent == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = (ImageView) AudioCaptureSupport.findViewById(id, rootView);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_hand;
      ImageView ivHand = (ImageView) AudioCaptureSupport.findViewById(id, rootView);
      if (ivHand == null) {
        break missingId;
      }

      id = R.id.iv_rate_hand;
      ImageView ivRateHand = (ImageView) AudioCaptureSupport.findViewById(id, rootView);
      if (ivRateHand == null) {
        break missingId;
      }

      id = R.id.iv_rate_title_icon;
      ImageView ivRateTitleIcon = (ImageView) AudioCaptureSupport.findViewById(id, rootView);
      if (ivRateTitleIcon == null) {
        break missingId;
      }

      id = R.id.iv_star_1;
      ImageView ivStar1 = (ImageView) AudioCaptureSupport.findViewById(id, rootView);
      if (ivStar1 == null) {
        break missingId;
      }

      id = R.id.iv_star_2;
      ImageView ivStar2 = (ImageView) AudioCaptureSupport.findViewById(id, rootView);
      if (ivStar2 == null) {
        break missingId;
      }

      id = R.id.iv_star_3;
      ImageView ivStar3 = (ImageView) AudioCaptureSupport.findViewById(id, rootView);
      if (ivStar3 == null) {
        break missingId;
      }

      id = R.id.iv_star_4;
      ImageView ivStar4 = (ImageView) AudioCaptureSupport.findViewById(id, rootView);
      if (ivStar4 == null) {
        break missingId;
      }

      id = R.id.iv_star_5;
      ImageView ivStar5 = (ImageView) AudioCaptureSupport.findViewById(id, rootView);
      if (ivStar5 == null) {
        break missingId;
      }

      id = R.id.iv_star_5_corner_labels;
      ImageView ivStar5CornerLabels = (ImageView) AudioCaptureSupport.findViewById(id, rootView);
      if (ivStar5CornerLabels == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = (TextView) AudioCaptureSupport.findViewById(id, rootView);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) AudioCaptureSupport.findViewById(id, rootView);
      if (tvTitle == null) {
        break missingId;
      }

      // Every field receives a non-null view; the root cast requires the layout's outer element to
      // be a ConstraintLayout.
      return new DialogCustomScoreBinding((ConstraintLayout) rootView, btnComplete, clStars,
          cvContent, ivClose, ivHand, ivRateHand, ivRateTitleIcon, ivStar1, ivStar2, ivStar3,
          ivStar4, ivStar5, ivStar5CornerLabels, tvTips, tvTitle);
    }
    // The integer ID is converted to its resource name, so the message shows the package-qualified
    // name after the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
