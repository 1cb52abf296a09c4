/*
 * Wraps the view_empty_footer_mini_play layout, which has no bound child views, so the binding
 * carries just its ConstraintLayout root.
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

public final class ViewEmptyFooterMiniPlayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewEmptyFooterMiniPlayBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmptyFooterMiniPlayBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so placing the returned root in a container
    // is up to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEmptyFooterMiniPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here. attachToParent is handled by the addView below,
    // so a true value needs a non-null parent.
    View root = inflater.inflate(R.layout.view_empty_footer_mini_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmptyFooterMiniPlayBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast comes after the null check: a null root gives the "rootView" NullPointerException,
    // and a root of another type a ClassCastException.
    return new ViewEmptyFooterMiniPlayBinding((ConstraintLayout) rootView);
  }
}
