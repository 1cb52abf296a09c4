/*
 * Binds the guidelines-score dialog layout, whose root is a CardView, to four required children:
 * three TextViews and a plain line View. Both inflate overloads share one path ending in bind,
 * which returns a fully populated instance or throws naming the first missing id.
 */
package com.dalvevan.cast.universal.databinding;

import M3.AudioCaptureSupport;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.dalvevan.cast.universal.R;

public final class DialogGoogleGuidelinesScoreBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView btnComplete;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewLine;

  private DialogGoogleGuidelinesScoreBinding(@NonNull CardView rootView,
      @NonNull TextView btnComplete, @NonNull TextView tvContent, @NonNull TextView tvTitle,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.btnComplete = btnComplete;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGoogleGuidelinesScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGoogleGuidelinesScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_google_guidelines_score, parent, false);
    // The root is added here by hand because inflate was told not to attach, which keeps root as
    // the inflated layout itself; parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGoogleGuidelinesScoreBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run btn_complete, tv_content, tv_title, view_line, and that order decides which id
    // the exception reports when several are absent.
    missingId: {
      id = R.id.btn_complete;
      TextView btnComplete = (TextView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (btnComplete == null) {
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

      id = R.id.view_line;
      // viewLine stays a plain View, so any view type with this id is accepted and only its
      // absence fails.
      View viewLine = AudioCaptureSupport.findChildViewById(id, rootView);
      if (viewLine == null) {
        break missingId;
      }

      // rootView must be a CardView or this cast throws ClassCastException.
      return new DialogGoogleGuidelinesScoreBinding((CardView) rootView, btnComplete, tvContent,
          tvTitle, viewLine);
    }
    // getResourceName turns the numeric id into its readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
