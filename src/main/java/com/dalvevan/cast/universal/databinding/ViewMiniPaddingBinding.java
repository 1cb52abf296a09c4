/*
 * Wraps the view_mini_padding layout, whose root has no child views the binding tracks, so the
 * binding holds only the root. Both inflate overloads build the tree and pass it to bind, which
 * checks only for a null root.
 */
package com.dalvevan.cast.universal.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvevan.cast.universal.R;

public final class ViewMiniPaddingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ViewMiniPaddingBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMiniPaddingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMiniPaddingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to the parent afterwards only when attachToParent is
    // set; that path requires a non-null parent.
    View root = inflater.inflate(R.layout.view_mini_padding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMiniPaddingBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewMiniPaddingBinding(rootView);
  }
}
