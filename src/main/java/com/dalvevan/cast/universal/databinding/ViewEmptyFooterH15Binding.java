/*
 * Wraps the view_empty_footer_h15 layout, which exposes no child views, so the binding is only its
 * ConstraintLayout root reached through getRoot.
 */
package com.dalvevan.cast.universal.databinding;

import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvevan.cast.universal.R;

public final class ViewEmptyFooterH15Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewEmptyFooterH15Binding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmptyFooterH15Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmptyFooterH15Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching. When attachToParent is true it is added by addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_empty_footer_h15, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmptyFooterH15Binding bind(@NonNull View rootView) {
    // There are no children to resolve, so the only check is that rootView is non-null; the
    // exception message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewEmptyFooterH15Binding((ConstraintLayout) rootView);
  }
}
