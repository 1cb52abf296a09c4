/*
 * Gives typed access to an inflated layout whose root is a ConstraintLayout with an inner
 * ConstraintLayout, two ImageViews and five TextViews. It follows the same inflate-then-bind path
 * as the other bindings here: the layout is inflated unattached, optionally added to the parent,
 * and bind resolves eight children by id before calling the private constructor. The ids for
 * btnYearShadow and all five TextViews are the same numbers ItemSubBtnBinding checks. Here
 * clContainer and ivSubBtnLoadingLeft take the place of that class's subBtn, subBtnContainer and
 * ivSubBtnLoading.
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

public final class ItemSubBtnChromecastBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnYearShadow;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ImageView ivSubBtnLoadingLeft;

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

  private ItemSubBtnChromecastBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnYearShadow, @NonNull ConstraintLayout clContainer,
      @NonNull ImageView ivSubBtnLoadingLeft, @NonNull TextView tvProFreeTrial,
      @NonNull TextView tvProFreeTrialTitle, @NonNull TextView tvSubBtnCenter,
      @NonNull TextView tvSubBtnPrice, @NonNull TextView tvSubBtnTitle) {
    this.rootView = rootView;
    this.btnYearShadow = btnYearShadow;
    this.clContainer = clContainer;
    this.ivSubBtnLoadingLeft = ivSubBtnLoadingLeft;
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
  public static ItemSubBtnChromecastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubBtnChromecastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the return value the inflated root rather than the parent; addView
    // then attaches it when attachToParent is true, which needs parent to be non-null.
    View root = inflater.inflate(2131558696, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubBtnChromecastBinding bind(@NonNull View rootView) {
    // Rewritten before each of the eight lookups, so a null result leaves the id of the first
    // absent view; if only tvSubBtnPrice is missing, the message is built from 2131363393.
    int missingId;
    missingId = 2131362043;
    ImageView btnYearShadow = (ImageView) AudioCaptureSupport.findChildView(2131362043, rootView);
    if (btnYearShadow != null) {
      missingId = 2131362091;
      ConstraintLayout clContainer = (ConstraintLayout) AudioCaptureSupport.findChildView(2131362091, rootView);
      if (clContainer != null) {
        missingId = 2131362658;
        ImageView ivSubBtnLoadingLeft = (ImageView) AudioCaptureSupport.findChildView(2131362658, rootView);
        if (ivSubBtnLoadingLeft != null) {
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
                    // Reached only when every lookup returned a view; the cast needs the layout
                    // root itself to be a ConstraintLayout.
                    return new ItemSubBtnChromecastBinding((ConstraintLayout) rootView,
                        btnYearShadow, clContainer, ivSubBtnLoadingLeft, tvProFreeTrial,
                        tvProFreeTrialTitle, tvSubBtnCenter, tvSubBtnPrice, tvSubBtnTitle);
                  }
                }
              }
            }
          }
        }
      }
    }
    String resourceName = rootView.getResources().getResourceName(missingId);
    // getResourceName turns the id into its resource name for the message, and it throws on its
    // own if the id is not a known resource.
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
