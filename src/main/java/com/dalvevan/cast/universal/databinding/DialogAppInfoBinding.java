/*
 * Gives typed access to the views of the dialog_app_info layout. Both inflate overloads create the
 * view tree and pass it to bind, which looks up each required child once and returns a binding
 * only when all of them were found, and otherwise throws. getRoot returns the same
 * ConstraintLayout that bind received.
 */
package com.dalvevan.cast.universal.databinding;

import M3.AudioCaptureSupport;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.dalvevan.cast.universal.R;

public final class DialogAppInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etFiltr;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final TextView tvConfig;

  @NonNull
  public final TextView tvLog;

  @NonNull
  public final ViewPager2 vpFragments;

  private DialogAppInfoBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etFiltr,
      @NonNull LinearLayout llTitle, @NonNull TextView tvConfig, @NonNull TextView tvLog,
      @NonNull ViewPager2 vpFragments) {
    this.rootView = rootView;
    this.etFiltr = etFiltr;
    this.llTitle = llTitle;
    this.tvConfig = tvConfig;
    this.tvLog = tvLog;
    this.vpFragments = vpFragments;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attaching is done by hand
    // afterwards, so passing attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_app_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppInfoBinding bind(@NonNull View rootView) {
    // Holds the ID of the latest lookup, so when one returns null the exception names that exact
    // view.
    int id;
    // The first null lookup breaks out of this block and skips the rest. For example, with
    // et_filtr present but ll_title absent, tv_config and the later views are never looked up.
    missingId: {
      id = R.id.et_filtr;
      EditText etFiltr = (EditText) AudioCaptureSupport.findViewById(id, rootView);
      if (etFiltr == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = (LinearLayout) AudioCaptureSupport.findViewById(id, rootView);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.tv_config;
      TextView tvConfig = (TextView) AudioCaptureSupport.findViewById(id, rootView);
      if (tvConfig == null) {
        break missingId;
      }

      id = R.id.tv_log;
      TextView tvLog = (TextView) AudioCaptureSupport.findViewById(id, rootView);
      if (tvLog == null) {
        break missingId;
      }

      id = R.id.vp_fragments;
      ViewPager2 vpFragments = (ViewPager2) AudioCaptureSupport.findViewById(id, rootView);
      if (vpFragments == null) {
        break missingId;
      }

      // Reached only after all five lookups succeeded; the cast requires the layout root to be a
      // ConstraintLayout.
      return new DialogAppInfoBinding((ConstraintLayout) rootView, etFiltr, llTitle, tvConfig,
          tvLog, vpFragments);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
