/*
 * Binds the dialog_apple_connect_tips layout, whose root is a CardView, to seven typed fields: an
 * AppCompatButton, a NestedScrollView, a FrameLayout, an AppCompatImageView, a plain View and two
 * AppCompatTextViews. inflate builds the tree from the layout and hands it to bind. bind fills
 * every field or throws, so a constructed binding never holds a null view.
 */
package com.dalvevan.cast.universal.databinding;

import M3.AudioCaptureSupport;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import com.dalvevan.cast.universal.R;

public final class DialogAppleConnectTipsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final NestedScrollView container;

  @NonNull
  public final FrameLayout flAccept;

  @NonNull
  public final AppCompatImageView ivChecked;

  /**
   * Typed only as View because bind stores the lookup result without a cast, so any view kind
   * carrying the line ID is accepted.
   */
  @NonNull
  public final View line;

  @NonNull
  public final AppCompatTextView tvAccept;

  @NonNull
  public final AppCompatTextView tvTitle;

  private DialogAppleConnectTipsBinding(@NonNull CardView rootView,
      @NonNull AppCompatButton btnConfirm, @NonNull NestedScrollView container,
      @NonNull FrameLayout flAccept, @NonNull AppCompatImageView ivChecked, @NonNull View line,
      @NonNull AppCompatTextView tvAccept, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.container = container;
    this.flAccept = flAccept;
    this.ivChecked = ivChecked;
    this.line = line;
    this.tvAccept = tvAccept;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppleConnectTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and receives no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppleConnectTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflater from attaching. The optional addView below does it
    // instead, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_apple_connect_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppleConnectTipsBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so it names the view that failed whenever the block is
    // left early.
    int id;
    missingId: {
      id = R.id.btn_confirm;
      AppCompatButton btnConfirm = (AppCompatButton) AudioCaptureSupport.findViewById(id, rootView);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.container;
      NestedScrollView container = (NestedScrollView) AudioCaptureSupport.findViewById(id, rootView);
      if (container == null) {
        break missingId;
      }

      id = R.id.fl_accept;
      FrameLayout flAccept = (FrameLayout) AudioCaptureSupport.findViewById(id, rootView);
      if (flAccept == null) {
        break missingId;
      }

      id = R.id.iv_checked;
      AppCompatImageView ivChecked = (AppCompatImageView) AudioCaptureSupport.findViewById(id, rootView);
      if (ivChecked == null) {
        break missingId;
      }

      id = R.id.line;
      View line = AudioCaptureSupport.findViewById(id, rootView);
      if (line == null) {
        break missingId;
      }

      id = R.id.tv_accept;
      AppCompatTextView tvAccept = (AppCompatTextView) AudioCaptureSupport.findViewById(id, rootView);
      if (tvAccept == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = (AppCompatTextView) AudioCaptureSupport.findViewById(id, rootView);
      if (tvTitle == null) {
        break missingId;
      }

      // All seven views were found; the root cast throws ClassCastException if the layout's top
      // element is not a CardView.
      return new DialogAppleConnectTipsBinding((CardView) rootView, btnConfirm, container, flAccept,
          ivChecked, line, tvAccept, tvTitle);
    }
    // Resolves the failed ID to its resource name for the exception text. For example, a missing
    // fl_accept is reported by name rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
