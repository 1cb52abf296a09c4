/*
 * Binds the view_main_card_item layout, a FrameLayout root that holds a ConstraintLayout
 * container, an icon, a CardView and a title text. inflate inflates detached, optionally adds the
 * root to the parent, and calls bind. bind looks up the four children in the order container,
 * icon, card, title, and throws naming the first id it does not find. Unlike the gallery binding,
 * the container here is a child found by id, not the root itself.
 */
package com.dalvevan.cast.universal.databinding;

import M3.AudioCaptureSupport;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvevan.cast.universal.R;

public final class ViewMainCardItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is a child looked up by R.id.container, so it is a different object from the FrameLayout
   * root.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivCardIcon;

  @NonNull
  public final CardView miGooglePhotos;

  @NonNull
  public final TextView tvCardTitle;

  private ViewMainCardItemBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView ivCardIcon,
      @NonNull CardView miGooglePhotos, @NonNull TextView tvCardTitle) {
    this.rootView = rootView;
    this.container = container;
    this.ivCardIcon = ivCardIcon;
    this.miGooglePhotos = miGooglePhotos;
    this.tvCardTitle = tvCardTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMainCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMainCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false applies the parent's layout params while leaving the
    // attaching to the next step.
    View root = inflater.inflate(R.layout.view_main_card_item, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMainCardItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.container;
      // The container is checked first, so its id is reported whenever it is absent, whatever else
      // is missing.
      ConstraintLayout container = (ConstraintLayout) AudioCaptureSupport.findChildViewById(id, rootView);
      if (container == null) {
        break missingId;
      }

      id = R.id.iv_card_icon;
      ImageView ivCardIcon = (ImageView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (ivCardIcon == null) {
        break missingId;
      }

      id = R.id.mi_google_photos;
      // Reached only if the container and icon were found; a missing card is then the reported id.
      CardView miGooglePhotos = (CardView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (miGooglePhotos == null) {
        break missingId;
      }

      id = R.id.tv_card_title;
      // The title is checked last, so it is named only when the other three children exist.
      TextView tvCardTitle = (TextView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (tvCardTitle == null) {
        break missingId;
      }

      // Requires a FrameLayout root, otherwise the cast throws ClassCastException; all four
      // children are non-null here.
      return new ViewMainCardItemBinding((FrameLayout) rootView, container, ivCardIcon,
          miGooglePhotos, tvCardTitle);
    }
    // Gives e.g. "com.dalvevan.cast.universal:id/container" when the container is the first missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    // The thrown message carries the full resource name from getResourceName rather than the raw
    // integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
