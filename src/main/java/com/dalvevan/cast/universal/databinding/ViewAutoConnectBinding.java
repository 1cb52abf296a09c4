/*
 * Binds the auto-connect card layout and holds its loading image and tip text as typed fields.
 * inflate creates the layout, adds it to a parent if asked, and passes the root to bind. bind
 * looks up both children by id and casts the root to CardView. A missing child stops bind with a
 * NullPointerException that names the first id not found.
 */
package com.dalvevan.cast.universal.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.dalvevan.cast.universal.R;

public final class ViewAutoConnectBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatImageView ivLoading;

  @NonNull
  public final AppCompatTextView tvDevTip;

  private ViewAutoConnectBinding(@NonNull CardView rootView, @NonNull AppCompatImageView ivLoading,
      @NonNull AppCompatTextView tvDevTip) {
    this.rootView = rootView;
    this.ivLoading = ivLoading;
    this.tvDevTip = tvDevTip;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAutoConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAutoConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params; the view is added to parent in the next step, and
    // only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.view_auto_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAutoConnectBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.iv_loading;
      AppCompatImageView ivLoading = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.tv_devTip;
      AppCompatTextView tvDevTip = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDevTip == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a CardView, even when both
      // children were found.
      return new ViewAutoConnectBinding((CardView) rootView, ivLoading, tvDevTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
