/*
 * Binds the view_image_gallery_item layout, a CardView root that holds a single picture ImageView.
 * inflate creates the root detached, attaches it on request, and passes it to bind. bind reuses
 * the root as the container field and looks up only the picture.
 */
package com.dalvevan.cast.universal.databinding;

import M3.AudioCaptureSupport;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.dalvevan.cast.universal.R;

public final class ViewImageGalleryItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * This field and the root are the same CardView object, because bind casts the root rather than
   * searching for a child.
   */
  @NonNull
  public final CardView container;

  @NonNull
  public final ImageView ivPic;

  private ViewImageGalleryItemBinding(@NonNull CardView rootView, @NonNull CardView container,
      @NonNull ImageView ivPic) {
    this.rootView = rootView;
    this.container = container;
    this.ivPic = ivPic;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImageGalleryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The root returned here has no parent until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImageGalleryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params; the addView below does any
    // attaching.
    View root = inflater.inflate(R.layout.view_image_gallery_item, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImageGalleryItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // A non-CardView root fails here with ClassCastException, before any lookup is done.
      CardView container = (CardView) rootView;

      id = R.id.iv_pic;
      ImageView ivPic = (ImageView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (ivPic == null) {
        // The picture is the only lookup, so whenever this break is taken the exception names
        // iv_pic.
        break missingId;
      }

      return new ViewImageGalleryItemBinding((CardView) rootView, container, ivPic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
