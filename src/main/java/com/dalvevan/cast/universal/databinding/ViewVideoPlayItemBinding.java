/*
 * Binds the video item layout: a card with a thumbnail image, plus duration and title text, under
 * a ConstraintLayout root. Callers either inflate the layout or pass an existing root to bind.
 * bind looks up the four children in field order and returns a binding only when every one is
 * present; the first absent child ends the lookups and is named in the thrown
 * NullPointerException.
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
 * Implementing ViewBinding through getRoot lets generic code reach the root view without knowing
 * this class.
 */
public final class ViewVideoPlayItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvVideoPic;

  @NonNull
  public final ImageView ivVideoPic;

  @NonNull
  public final TextView tvVideoDuration;

  @NonNull
  public final TextView tvVideoTitle;

  private ViewVideoPlayItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvVideoPic, @NonNull ImageView ivVideoPic,
      @NonNull TextView tvVideoDuration, @NonNull TextView tvVideoTitle) {
    this.rootView = rootView;
    this.cvVideoPic = cvVideoPic;
    this.ivVideoPic = ivVideoPic;
    this.tvVideoDuration = tvVideoDuration;
    this.tvVideoTitle = tvVideoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoPlayItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoPlayItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and attached by hand, so bind receives the layout root even
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.view_video_play_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoPlayItemBinding bind(@NonNull View rootView) {
    // Tracks the lookup in progress; the throw after the block reads it to name the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.cvVideoPic;
      CardView cvVideoPic = (CardView) b_2.a(id, rootView);
      if (cvVideoPic == null) {
        break missingId;
      }

      id = R.id.ivVideoPic;
      ImageView ivVideoPic = (ImageView) b_2.a(id, rootView);
      if (ivVideoPic == null) {
        break missingId;
      }

      // Example: a layout that has cvVideoPic and ivVideoPic but lacks tvVideoDuration stops here,
      // tvVideoTitle is never looked up, and the message names tvVideoDuration.
      id = R.id.tvVideoDuration;
      TextView tvVideoDuration = (TextView) b_2.a(id, rootView);
      if (tvVideoDuration == null) {
        break missingId;
      }

      id = R.id.tvVideoTitle;
      TextView tvVideoTitle = (TextView) b_2.a(id, rootView);
      if (tvVideoTitle == null) {
        break missingId;
      }

      return new ViewVideoPlayItemBinding((ConstraintLayout) rootView, cvVideoPic, ivVideoPic,
          tvVideoDuration, tvVideoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
