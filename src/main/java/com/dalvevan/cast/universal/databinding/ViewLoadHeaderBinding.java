/*
 * Binds the view_load_header layout, a ConstraintLayout root that holds a single
 * DeviceSearchingView. inflate builds the root detached, attaches it only when asked, and calls
 * bind. bind performs one lookup and throws if it finds nothing.
 */
package com.dalvevan.cast.universal.databinding;

import M3.AudioCaptureSupport;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvevan.cast.universal.R;
import com.dalvevan.cast.universal.ui.view.DeviceSearchingView;

public final class ViewLoadHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the layout's only looked-up child, exposed with its custom view type.
   */
  @NonNull
  public final DeviceSearchingView loading;

  private ViewLoadHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull DeviceSearchingView loading) {
    this.rootView = rootView;
    this.loading = loading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // The caller receives a detached root and must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoadHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params here.
    View root = inflater.inflate(R.layout.view_load_header, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.loading;
      DeviceSearchingView loading = (DeviceSearchingView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (loading == null) {
        // As the only lookup, this break always leads to an exception naming R.id.loading.
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; otherwise this cast throws ClassCastException.
      return new ViewLoadHeaderBinding((ConstraintLayout) rootView, loading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
