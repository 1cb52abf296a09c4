/*
 * Binds the dialog_develop layout, rooted in a CardView, to five fields: an AppCompatButton, a
 * ConstraintLayout container, an AppCompatImageView, a plain divider View and an
 * AppCompatTextView. inflate delegates to bind, which returns a binding only when every child is
 * found and otherwise throws, naming the missing ID.
 */
package com.dalvevan.cast.universal.databinding;

import M3.AudioCaptureSupport;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvevan.cast.universal.R;

public final class DialogDevelopBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final ConstraintLayout containerAppletv;

  @NonNull
  public final AppCompatImageView ivOffPasswd;

  /**
   * Declared as View because bind stores the lookup result uncast, so this accepts any widget with
   * the line ID.
   */
  @NonNull
  public final View line;

  @NonNull
  public final AppCompatTextView tvDevTip;

  private DialogDevelopBinding(@NonNull CardView rootView, @NonNull AppCompatButton btnConfirm,
      @NonNull ConstraintLayout containerAppletv, @NonNull AppCompatImageView ivOffPasswd,
      @NonNull View line, @NonNull AppCompatTextView tvDevTip) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.containerAppletv = containerAppletv;
    this.ivOffPasswd = ivOffPasswd;
    this.line = line;
    this.tvDevTip = tvDevTip;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDevelopBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is unattached and has no container-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDevelopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflation from attaching. Attachment only happens through the addView below,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_develop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDevelopBinding bind(@NonNull View rootView) {
    // Remembers the ID under lookup, so the error message after the block names the first one that
    // came back null.
    int id;
    missingId: {
      id = R.id.btn_confirm;
      AppCompatButton btnConfirm = (AppCompatButton) AudioCaptureSupport.findViewById(id, rootView);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.container_appletv;
      // The cast requires container_appletv to be a ConstraintLayout in the layout. A different
      // view type fails with ClassCastException rather than the missing-view error.
      ConstraintLayout containerAppletv = (ConstraintLayout) AudioCaptureSupport.findViewById(id, rootView);
      if (containerAppletv == null) {
        break missingId;
      }

      id = R.id.iv_off_passwd;
      AppCompatImageView ivOffPasswd = (AppCompatImageView) AudioCaptureSupport.findViewById(id, rootView);
      if (ivOffPasswd == null) {
        break missingId;
      }

      id = R.id.line;
      View line = AudioCaptureSupport.findViewById(id, rootView);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_dev_tip;
      AppCompatTextView tvDevTip = (AppCompatTextView) AudioCaptureSupport.findViewById(id, rootView);
      if (tvDevTip == null) {
        break missingId;
      }

      return new DialogDevelopBinding((CardView) rootView, btnConfirm, containerAppletv, ivOffPasswd,
          line, tvDevTip);
    }
    // Reached only through a break, meaning some lookup returned null; the resource name replaces
    // the raw integer in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
