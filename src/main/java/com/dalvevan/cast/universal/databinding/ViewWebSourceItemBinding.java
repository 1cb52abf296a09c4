/*
 * Binds the web source item layout: a resolution card, a link title and a resolution text under a
 * ConstraintLayout root. inflate builds the tree, and bind looks up the card and then the two text
 * views, throwing with the resource name of the first one missing. The fields are final and set in
 * a private constructor, so every instance holds three non-null children found at bind time.
 */
package com.dalvevan.cast.universal.databinding;

import androidx.viewbinding.ViewBinding;
import M3.b_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvevan.cast.universal.R;

public final class ViewWebSourceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvResolution;

  @NonNull
  public final TextView tvMediaLinkTitle;

  @NonNull
  public final TextView tvResolution;

  private ViewWebSourceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvResolution, @NonNull TextView tvMediaLinkTitle,
      @NonNull TextView tvResolution) {
    this.rootView = rootView;
    this.cvResolution = cvResolution;
    this.tvMediaLinkTitle = tvMediaLinkTitle;
    this.tvResolution = tvResolution;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWebSourceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWebSourceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; when attaching is requested, addView does it
    // afterwards, so the root stays the value inflate returns.
    View root = inflater.inflate(R.layout.view_web_source_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWebSourceItemBinding bind(@NonNull View rootView) {
    int id;
    // A break here leaves id on the failed lookup; the return inside the block is the only normal
    // exit.
    missingId: {
      id = R.id.cvResolution;
      CardView cvResolution = (CardView) b_2.a(id, rootView);
      if (cvResolution == null) {
        break missingId;
      }

      id = R.id.tvMediaLinkTitle;
      TextView tvMediaLinkTitle = (TextView) b_2.a(id, rootView);
      if (tvMediaLinkTitle == null) {
        break missingId;
      }

      id = R.id.tvResolution;
      TextView tvResolution = (TextView) b_2.a(id, rootView);
      if (tvResolution == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a root of another type fails
      // with ClassCastException rather than the missing-view message.
      return new ViewWebSourceItemBinding((ConstraintLayout) rootView, cvResolution,
          tvMediaLinkTitle, tvResolution);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
