/*
 * Binds the recommended-app item layout: a card, an icon image and a title inside a
 * ConstraintLayout root. bind looks up the card, the image and the title in that order and builds
 * the binding only when all three are present. A null result sends control to the throw, which
 * carries that view's resource name. Both inflate overloads end in bind, so the layout must keep
 * these IDs.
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
 * The fields are final and set once in the private constructor, so a binding always refers to the
 * views found when it was made.
 */
public final class ViewRecommendAppItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvIcon;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvTitle;

  private ViewRecommendAppItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvIcon, @NonNull ImageView ivIcon, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cvIcon = cvIcon;
    this.ivIcon = ivIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecommendAppItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRecommendAppItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately so that the value handed to bind is the inflated root rather
    // than the parent.
    View root = inflater.inflate(R.layout.view_recommend_app_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRecommendAppItemBinding bind(@NonNull View rootView) {
    int id;
    // Example: if cvIcon and ivIcon are found but tvTitle is missing, the break fires with id
    // equal to R.id.tvTitle, and the message names tvTitle.
    missingId: {
      id = R.id.cvIcon;
      CardView cvIcon = (CardView) b_2.a(id, rootView);
      if (cvIcon == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = (ImageView) b_2.a(id, rootView);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) b_2.a(id, rootView);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewRecommendAppItemBinding((ConstraintLayout) rootView, cvIcon, ivIcon, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
