/*
 * Inflates or wraps the PIN-entry dialog layout and exposes its seven required child views as
 * public final fields next to the ConstraintLayout root. Both inflate overloads end in bind, which
 * looks up each child by resource id in a fixed order. It then either builds the instance through
 * the private constructor or throws, so callers get an object whose fields are all non-null or no
 * object at all.
 */
package com.dalvevan.cast.universal.databinding;

import M3.AudioCaptureSupport;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvevan.cast.universal.R;

public final class DialogEnterPinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final EditText etPin;

  @NonNull
  public final TextView tvAudioSubtitle;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvTitle;

  private DialogEnterPinBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull View divider2, @NonNull EditText etPin, @NonNull TextView tvAudioSubtitle,
      @NonNull TextView tvCancel, @NonNull TextView tvOk, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.divider2 = divider2;
    this.etPin = etPin;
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
  public static DialogEnterPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEnterPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is forced off so that LayoutInflater returns the layout's own root rather than
    // parent, while parent still supplies layout params. When attachToParent is true, parent must
    // be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_enter_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEnterPinBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks to the error path below, with id left on the lookup that failed. If
    // divider and divider2 are found but et_pin is not, the exception names et_pin and the text
    // views are never looked up.
    missingId: {
      id = R.id.divider;
      View divider = AudioCaptureSupport.findChildViewById(id, rootView);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = AudioCaptureSupport.findChildViewById(id, rootView);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.et_pin;
      // A view with this id that is not an EditText fails the cast with ClassCastException before
      // the null check is reached.
      EditText etPin = (EditText) AudioCaptureSupport.findChildViewById(id, rootView);
      if (etPin == null) {
        break missingId;
      }

      id = R.id.tv_audio_subtitle;
      TextView tvAudioSubtitle = (TextView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (tvAudioSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = (TextView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout.
      return new DialogEnterPinBinding((ConstraintLayout) rootView, divider, divider2, etPin,
          tvAudioSubtitle, tvCancel, tvOk, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
