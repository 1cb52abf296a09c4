/*
 * Binds the view_disconnect_popup layout, a LinearLayout root with two text views, tvCancel and
 * tvDisconnect, which callers reach through the binding's final fields. Construction goes through
 * inflate, then bind, and bind returns a binding only when both text views exist under the root.
 */
package com.dalvevan.cast.universal.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvevan.cast.universal.R;

public final class ViewDisconnectPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDisconnect;

  private ViewDisconnectPopupBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvDisconnect) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvDisconnect = tvDisconnect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDisconnectPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDisconnectPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_disconnect_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDisconnectPopupBinding bind(@NonNull View rootView) {
    // On a missing child, the id of that child is reported.
    int id;
    missingId: {
      // id is set before each lookup, so if tv_cancel is absent the error names tv_cancel and
      // tv_disconnect is never looked up.
      TextView tvCancel = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.tv_cancel);
      if (tvCancel == null) {
        break missingId;
      }

      TextView tvDisconnect = (TextView) ViewBindings.findChildViewById(rootView, id = R.id.tv_disconnect);
      if (tvDisconnect == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of any other type throws ClassCastException
      // here.
      return new ViewDisconnectPopupBinding((LinearLayout) rootView, tvCancel, tvDisconnect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
