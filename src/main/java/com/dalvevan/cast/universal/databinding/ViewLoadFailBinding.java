/*
 * Gives typed access to the refresh card and tips text inside the view_load_fail layout, whose
 * root is a ConstraintLayout. inflate produces a detached root, attaches it on request, and
 * delegates to bind. bind looks up the refresh card and then the tips text, and throws naming the
 * first id it does not find.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvevan.cast.universal.R;

/**
 * The fields are final and filled only by the private constructor, after every lookup has
 * succeeded.
 */
public final class ViewLoadFailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvRefresh;

  @NonNull
  public final TextView tvTips;

  private ViewLoadFailBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvRefresh,
      @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.cvRefresh = cvRefresh;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadFailBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root without a parent, so it has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoadFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params here, because attachToRoot is false.
    View root = inflater.inflate(R.layout.view_load_fail, parent, false);
    if (attachToParent) {
      // addView on a null parent throws, so attachToParent true needs a real parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadFailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cv_refresh;
      CardView cvRefresh = (CardView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (cvRefresh == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      // Reached only if the refresh card was found, so a missing tips view is reported by its own
      // id.
      TextView tvTips = (TextView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (tvTips == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new ViewLoadFailBinding((ConstraintLayout) rootView, cvRefresh, tvTips);
    }
    // Gives e.g. "com.dalvevan.cast.universal:id/cv_refresh" when the refresh card is the first
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown only after bind found a child missing and resolved that id's name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
