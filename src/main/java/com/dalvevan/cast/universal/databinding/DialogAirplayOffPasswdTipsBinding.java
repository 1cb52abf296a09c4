/*
 * Binds the dialog_airplay_off_passwd_tips layout, whose root is a CardView. inflate inflates the
 * layout detached, adds it to the parent only on request, and passes the root to bind. bind checks
 * seven children in a fixed order, using the camelCase IDs this layout declares. It either builds
 * the binding or throws NullPointerException naming the first absent ID.
 */
package com.dalvevan.cast.universal.databinding;

import androidx.viewbinding.ViewBinding;
import M3.b_2;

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

public final class DialogAirplayOffPasswdTipsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final ConstraintLayout containerAppletv;

  @NonNull
  public final AppCompatImageView ivOffPasswd;

  /**
   * Typed as a plain View, so bind stores the lookup result without a cast, and any view class
   * under R.id.line is accepted.
   */
  @NonNull
  public final View line;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView tvOffTips;

  @NonNull
  public final AppCompatTextView tvSplit;

  /**
   * The three AppCompatTextView parameters are adjacent, so swapping title, tvOffTips or tvSplit
   * in the call in bind compiles but misassigns them.
   */
  private DialogAirplayOffPasswdTipsBinding(@NonNull CardView rootView,
      @NonNull AppCompatButton btnConfirm, @NonNull ConstraintLayout containerAppletv,
      @NonNull AppCompatImageView ivOffPasswd, @NonNull View line, @NonNull AppCompatTextView title,
      @NonNull AppCompatTextView tvOffTips, @NonNull AppCompatTextView tvSplit) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.containerAppletv = containerAppletv;
    this.ivOffPasswd = ivOffPasswd;
    this.line = line;
    this.title = title;
    this.tvOffTips = tvOffTips;
    this.tvSplit = tvSplit;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAirplayOffPasswdTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAirplayOffPasswdTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the CardView root itself, and the parent is
    // passed only to supply the root's layout params.
    View root = inflater.inflate(R.layout.dialog_airplay_off_passwd_tips, parent, false);
    // parent must be non-null when this flag is true, otherwise addView throws
    // NullPointerException, and bind then runs with the root already attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAirplayOffPasswdTipsBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first one missing is reported by its ID.
    int id;
    missingId: {
      // These IDs are camelCase, unlike the snake_case IDs in the other bindings, so each R.id
      // constant must match the layout's ID spelling exactly.
      id = R.id.btnConfirm;
      AppCompatButton btnConfirm = (AppCompatButton) b_2.a(R.id.btnConfirm, rootView);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.containerAppletv;
      ConstraintLayout containerAppletv = (ConstraintLayout) b_2.a(R.id.containerAppletv, rootView);
      if (containerAppletv == null) {
        break missingId;
      }

      id = R.id.ivOffPasswd;
      AppCompatImageView ivOffPasswd = (AppCompatImageView) b_2.a(R.id.ivOffPasswd, rootView);
      if (ivOffPasswd == null) {
        break missingId;
      }

      id = R.id.line;
      // This lookup has no cast, so a null result is the only way this step can fail.
      View line = b_2.a(R.id.line, rootView);
      if (line == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = (AppCompatTextView) b_2.a(R.id.title, rootView);
      if (title == null) {
        break missingId;
      }

      id = R.id.tvOffTips;
      AppCompatTextView tvOffTips = (AppCompatTextView) b_2.a(R.id.tvOffTips, rootView);
      if (tvOffTips == null) {
        break missingId;
      }

      id = R.id.tvSplit;
      AppCompatTextView tvSplit = (AppCompatTextView) b_2.a(R.id.tvSplit, rootView);
      if (tvSplit == null) {
        break missingId;
      }

      // The CardView cast of the root comes last, so a root of another class throws
      // ClassCastException only after all seven children are found.
      return new DialogAirplayOffPasswdTipsBinding((CardView) rootView, btnConfirm,
          containerAppletv, ivOffPasswd, line, title, tvOffTips, tvSplit);
    }
    // Reached only through a break. The name reads like "com.dalvevan.cast.universal:id/tvSplit".
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing ID is reported, and the checks after it are skipped.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
