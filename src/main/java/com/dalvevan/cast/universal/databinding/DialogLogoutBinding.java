/*
 * Binds the logout dialog layout, a CardView root, to its six required children: two
 * AppCompatButtons, two line Views and two TextViews. Both inflate overloads end in bind, which
 * looks each child up by id in a fixed order. bind builds the instance only when every child is
 * found and otherwise throws NullPointerException naming the first absent id.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import com.dalvevan.cast.universal.R;

public final class DialogLogoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnExit;

  @NonNull
  public final View line;

  @NonNull
  public final View lineVertical;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTitle;

  private DialogLogoutBinding(@NonNull CardView rootView, @NonNull AppCompatButton btnCancel,
      @NonNull AppCompatButton btnExit, @NonNull View line, @NonNull View lineVertical,
      @NonNull TextView tvContent, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnExit = btnExit;
    this.line = line;
    this.lineVertical = lineVertical;
    this.tvContent = tvContent;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned view is its root; attachToParent true then
    // adds it to parent, which must not be null.
    View root = inflater.inflate(R.layout.dialog_logout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLogoutBinding bind(@NonNull View rootView) {
    int id;
    // The search order is btn_cancel, btn_exit, line, line_vertical, tv_content, tv_title. The
    // first null stops it and jumps to the throw with id on that entry, so later views are never
    // looked up.
    missingId: {
      id = R.id.btn_cancel;
      // A view with id btn_cancel that is not an AppCompatButton fails this cast with
      // ClassCastException before the null check.
      AppCompatButton btnCancel =
          (AppCompatButton) AudioCaptureSupport.findChildViewById(id, rootView);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_exit;
      AppCompatButton btnExit =
          (AppCompatButton) AudioCaptureSupport.findChildViewById(id, rootView);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.line;
      // line and lineVertical stay plain Views, so no cast can fail for them and only absence
      // triggers the error.
      View line = AudioCaptureSupport.findChildViewById(id, rootView);
      if (line == null) {
        break missingId;
      }

      id = R.id.line_vertical;
      View lineVertical = AudioCaptureSupport.findChildViewById(id, rootView);
      if (lineVertical == null) {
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

      // The root cast requires a CardView at the top of the layout.
      return new DialogLogoutBinding((CardView) rootView, btnCancel, btnExit, line, lineVertical,
          tvContent, tvTitle);
    }
    // getResourceName gives the readable resource name of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
