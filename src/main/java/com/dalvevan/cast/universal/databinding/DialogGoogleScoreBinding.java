/*
 * Binds the score dialog layout, rooted at a ConstraintLayout, to two ImageViews and two TextViews
 * that must all be present. Both inflate overloads lead to bind, which resolves each id in turn
 * and builds the instance only when every lookup returns a view.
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

import com.dalvevan.cast.universal.R;

public final class DialogGoogleScoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPraise;

  @NonNull
  public final ImageView ivReservation;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private DialogGoogleScoreBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivPraise,
      @NonNull ImageView ivReservation, @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivPraise = ivPraise;
    this.ivReservation = ivReservation;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGoogleScoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): with no parent the root gets no parent-derived
    // layout params until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGoogleScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root instead of parent; attaching is
    // done by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_google_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGoogleScoreBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks to the throw below with id still set to that lookup. With
    // iv_praise present and iv_reservation missing, the message names iv_reservation and
    // tv_content is never looked up.
    missingId: {
      id = R.id.iv_praise;
      ImageView ivPraise = (ImageView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (ivPraise == null) {
        break missingId;
      }

      id = R.id.iv_reservation;
      ImageView ivReservation = (ImageView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (ivReservation == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = (TextView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (tvTitle == null) {
        break missingId;
      }

      // Wrongly typed views fail their casts with ClassCastException rather than this error path,
      // and the root must be a ConstraintLayout.
      return new DialogGoogleScoreBinding((ConstraintLayout) rootView, ivPraise, ivReservation,
          tvContent, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
