/*
 * Gives typed access to an inflated layout whose root is a ConstraintLayout containing a CardView,
 * an inner ConstraintLayout, two ImageViews and five TextViews. The inflate overloads inflate the
 * layout resource and pass its root to bind, the single place where children are resolved and the
 * instance is built. bind checks nine ids one after another, each nested inside the success of the
 * previous one, so the instance exists only when every view was found. The first absent view is
 * reported by name through a NullPointerException. The fields are final and public, so callers
 * read the views directly and cannot swap them.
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

public final class ItemSubBtnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnYearShadow;

  @NonNull
  public final ImageView ivSubBtnLoading;

  @NonNull
  public final CardView subBtn;

  @NonNull
  public final ConstraintLayout subBtnContainer;

  @NonNull
  public final TextView tvProFreeTrial;

  @NonNull
  public final TextView tvProFreeTrialTitle;

  @NonNull
  public final TextView tvSubBtnCenter;

  @NonNull
  public final TextView tvSubBtnPrice;

  @NonNull
  public final TextView tvSubBtnTitle;

  private ItemSubBtnBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnYearShadow,
      @NonNull ImageView ivSubBtnLoading, @NonNull CardView subBtn,
      @NonNull ConstraintLayout subBtnContainer, @NonNull TextView tvProFreeTrial,
      @NonNull TextView tvProFreeTrialTitle, @NonNull TextView tvSubBtnCenter,
      @NonNull TextView tvSubBtnPrice, @NonNull TextView tvSubBtnTitle) {
    this.rootView = rootView;
    this.btnYearShadow = btnYearShadow;
    this.ivSubBtnLoading = ivSubBtnLoading;
    this.subBtn = subBtn;
    this.subBtnContainer = subBtnContainer;
    this.tvProFreeTrial = tvProFreeTrial;
    this.tvProFreeTrialTitle = tvProFreeTrialTitle;
    this.tvSubBtnCenter = tvSubBtnCenter;
    this.tvSubBtnPrice = tvSubBtnPrice;
    this.tvSubBtnTitle = tvSubBtnTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning the parent instead of the inflated root.
    // When attachToParent is true, the explicit addView attaches the root, so parent must be
    // non-null in that case.
    View root = inflater.inflate(2131558695, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubBtnBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, and each step overwrites it first, so after the chain ends
    // early it names the view that was not found; with btnYearShadow and ivSubBtnLoading present
    // but subBtn absent, it is 2131363219 when the message is built.
    int missingId;
    missingId = 2131362043;
    ImageView btnYearShadow = (ImageView) AudioCaptureSupport.findChildView(2131362043, rootView);
    if (btnYearShadow != null) {
      missingId = 2131362657;
      ImageView ivSubBtnLoading = (ImageView) AudioCaptureSupport.findChildView(2131362657, rootView);
      if (ivSubBtnLoading != null) {
        missingId = 2131363219;
        CardView subBtn = (CardView) AudioCaptureSupport.findChildView(2131363219, rootView);
        if (subBtn != null) {
          missingId = 2131363220;
          // Each cast assumes the view found under that id has the stated type; a different type
          // throws ClassCastException instead of the missing-view NullPointerException.
          ConstraintLayout subBtnContainer = (ConstraintLayout) AudioCaptureSupport.findChildView(2131363220, rootView);
          if (subBtnContainer != null) {
            missingId = 2131363371;
            TextView tvProFreeTrial = (TextView) AudioCaptureSupport.findChildView(2131363371, rootView);
            if (tvProFreeTrial != null) {
              missingId = 2131363374;
              TextView tvProFreeTrialTitle = (TextView) AudioCaptureSupport.findChildView(2131363374, rootView);
              if (tvProFreeTrialTitle != null) {
                missingId = 2131363392;
                TextView tvSubBtnCenter = (TextView) AudioCaptureSupport.findChildView(2131363392, rootView);
                if (tvSubBtnCenter != null) {
                  missingId = 2131363393;
                  TextView tvSubBtnPrice = (TextView) AudioCaptureSupport.findChildView(2131363393, rootView);
                  if (tvSubBtnPrice != null) {
                    missingId = 2131363394;
                    TextView tvSubBtnTitle = (TextView) AudioCaptureSupport.findChildView(2131363394, rootView);
                    if (tvSubBtnTitle != null) {
                      // All nine children are non-null here; the root cast requires the layout
                      // root itself to be a ConstraintLayout.
                      return new ItemSubBtnBinding((ConstraintLayout) rootView, btnYearShadow,
                          ivSubBtnLoading, subBtn, subBtnContainer, tvProFreeTrial,
                          tvProFreeTrialTitle, tvSubBtnCenter, tvSubBtnPrice, tvSubBtnTitle);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    String resourceName = rootView.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
