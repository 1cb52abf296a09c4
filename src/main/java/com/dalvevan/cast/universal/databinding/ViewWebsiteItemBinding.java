/*
 * Binds the website item layout: a card, a picture and a site-name text inside a ConstraintLayout
 * root. Either inflate overload ends in bind, which resolves the three children in order and
 * throws on the first missing one, naming it. The layout must keep the IDs cvWebseit, ivPic and
 * tvWebsiteName, because bind refers to them directly.
 */
package com.dalvevan.cast.universal.databinding;

import androidx.viewbinding.ViewBinding;
import M3.b_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvevan.cast.universal.R;

/**
 * Binding for view_website_item; getRoot implements ViewBinding and returns the ConstraintLayout root.
 */
public final class ViewWebsiteItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field and its layout ID share this spelling, so a change to the ID also requires changing
   * the R.id reference in bind.
   */
  @NonNull
  public final CardView cvWebseit;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final TextView tvWebsiteName;

  private ViewWebsiteItemBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvWebseit,
      @NonNull ImageView ivPic, @NonNull TextView tvWebsiteName) {
    this.rootView = rootView;
    this.cvWebseit = cvWebseit;
    this.ivPic = ivPic;
    this.tvWebsiteName = tvWebsiteName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWebsiteItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root, which the caller must add to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWebsiteItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_website_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWebsiteItemBinding bind(@NonNull View rootView) {
    // Example: if the layout lacks ivPic, id is R.id.ivPic when the break runs, tvWebsiteName is
    // never searched, and the message names ivPic.
    int id;
    missingId: {
      id = R.id.cvWebseit;
      CardView cvWebseit = (CardView) b_2.a(id, rootView);
      if (cvWebseit == null) {
        break missingId;
      }

      id = R.id.ivPic;
      ImageView ivPic = (ImageView) b_2.a(id, rootView);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.tvWebsiteName;
      TextView tvWebsiteName = (TextView) b_2.a(id, rootView);
      if (tvWebsiteName == null) {
        break missingId;
      }

      return new ViewWebsiteItemBinding((ConstraintLayout) rootView, cvWebseit, ivPic,
          tvWebsiteName);
    }
    // Resources.getResourceName turns the numeric ID into a readable package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
