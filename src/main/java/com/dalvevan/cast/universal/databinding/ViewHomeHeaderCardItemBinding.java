/*
 * Holds the icon and text views of the view_home_header_card_item layout under a CardView root.
 * inflate builds the tree detached, attaches it to the parent only if asked, and then calls bind.
 * bind resolves the icon and then the text, and throws an exception naming the first id whose
 * lookup returned null.
 */
package com.dalvevan.cast.universal.databinding;

import M3.AudioCaptureSupport;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.dalvevan.cast.universal.R;

public final class ViewHomeHeaderCardItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivHeaderCardIcon;

  /**
   * Despite its prefix, this field holds a TextView found by R.id.iv_header_card_text; the
   * declared type is what callers receive.
   */
  @NonNull
  public final TextView ivHeaderCardText;

  private ViewHomeHeaderCardItemBinding(@NonNull CardView rootView,
      @NonNull ImageView ivHeaderCardIcon, @NonNull TextView ivHeaderCardText) {
    this.rootView = rootView;
    this.ivHeaderCardIcon = ivHeaderCardIcon;
    this.ivHeaderCardText = ivHeaderCardText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeHeaderCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is not attached to any parent, so the caller places getRoot() in the hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeHeaderCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take that parent's layout params
    // before the optional addView below.
    View root = inflater.inflate(R.layout.view_home_header_card_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeHeaderCardItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_header_card_icon;
      // Being checked first means this icon's id is reported when both children are missing.
      ImageView ivHeaderCardIcon = (ImageView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (ivHeaderCardIcon == null) {
        break missingId;
      }

      id = R.id.iv_header_card_text;
      TextView ivHeaderCardText = (TextView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (ivHeaderCardText == null) {
        break missingId;
      }

      // Succeeds only if both lookups found views and the root is a CardView; otherwise the cast
      // throws ClassCastException.
      return new ViewHomeHeaderCardItemBinding((CardView) rootView, ivHeaderCardIcon, ivHeaderCardText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The reported name is the first absent id, for example the text id when only the text is
    // missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
