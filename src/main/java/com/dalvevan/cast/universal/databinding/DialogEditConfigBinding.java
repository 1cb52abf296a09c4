/*
 * Binds the dialog_edit_config layout, rooted in a ConstraintLayout, to seven fields: two plain
 * divider views, an EditText and four TextViews. inflate builds the view tree and passes it to
 * bind. bind resolves every required child in declaration order and either constructs a fully
 * populated binding or throws a NullPointerException naming the first missing ID.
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

public final class DialogEditConfigBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final EditText etConfig;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private DialogEditConfigBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull View divider2, @NonNull EditText etConfig, @NonNull TextView tvCancel,
      @NonNull TextView tvOk, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.divider2 = divider2;
    this.etConfig = etConfig;
    this.tvCancel = tvCancel;
    this.tvOk = tvOk;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Attaching happens solely through the addView
    // below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_edit_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditConfigBinding bind(@NonNull View rootView) {
    // Keeps the ID currently being looked up; after an early break it identifies the view that was
    // not found.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = AudioCaptureSupport.findViewById(id, rootView);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = AudioCaptureSupport.findViewById(id, rootView);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.et_config;
      // The EditText cast means et_config must be an EditText or a subclass in the layout;
      // otherwise a ClassCastException is thrown instead of the missing-view error.
      EditText etConfig = (EditText) AudioCaptureSupport.findViewById(id, rootView);
      if (etConfig == null) {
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

      id = R.id.tv_subtitle;
      TextView tvSubtitle = (TextView) AudioCaptureSupport.findViewById(id, rootView);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) AudioCaptureSupport.findViewById(id, rootView);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null; the root cast requires a
      // ConstraintLayout at the top of the layout.
      return new DialogEditConfigBinding((ConstraintLayout) rootView, divider, divider2, etConfig,
          tvCancel, tvOk, tvSubtitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
