/*
 * Exposes the views of the dialog_clear_confirm layout as final fields: two plain divider views
 * and four TextViews under a ConstraintLayout root. Callers obtain an instance through inflate or
 * bind. bind checks each required ID in declaration order and throws at the first one missing, so
 * a returned binding is complete.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvevan.cast.universal.R;

public final class DialogClearConfirmBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final TextView tvAudioSubtitle;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvTitle;

  private DialogClearConfirmBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull View divider2, @NonNull TextView tvAudioSubtitle, @NonNull TextView tvCancel,
      @NonNull TextView tvOk, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.divider2 = divider2;
    this.tvAudioSubtitle = tvAudioSubtitle;
    this.tvCancel = tvCancel;
    this.tvOk = tvOk;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogClearConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogClearConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the explicit addView, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_clear_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogClearConfirmBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so the error path can report which view was absent.
    int id;
    missingId: {
      id = R.id.divider;
      // The divider lookups keep the result as a plain View with no cast, so any widget type
      // carrying these IDs is accepted.
      View divider = AudioCaptureSupport.findViewById(id, rootView);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = AudioCaptureSupport.findViewById(id, rootView);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.tv_audio_subtitle;
      TextView tvAudioSubtitle = (TextView) AudioCaptureSupport.findViewById(id, rootView);
      if (tvAudioSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) AudioCaptureSupport.findViewById(id, rootView);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = (TextView) AudioCaptureSupport.findViewById(id, rootView);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) AudioCaptureSupport.findViewById(id, rootView);
      if (tvTitle == null) {
        break missingId;
      }

      // Only reached when all six lookups returned non-null; rootView must be a ConstraintLayout
      // or this cast throws.
      return new DialogClearConfirmBinding((ConstraintLayout) rootView, divider, divider2,
          tvAudioSubtitle, tvCancel, tvOk, tvTitle);
    }
    // getResourceName turns the stored integer ID into its resource name. For example, a missing
    // tv_ok is reported by that name in the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
