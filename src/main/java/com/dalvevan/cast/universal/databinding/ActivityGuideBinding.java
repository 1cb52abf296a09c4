/*
 * Binds the activity_guide layout to typed fields for its content container, native-ad container,
 * ad view and pager. The inflate overloads build the view tree and pass its root to bind, which
 * checks three child IDs in turn and throws on the first one that is absent.
 */
package com.dalvevan.cast.universal.databinding;

import M3.AudioCaptureSupport;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.dalvevan.cast.universal.R;
import com.dalvevan.cast.universal.ui.view.SmallNativeAd;

public final class ActivityGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ConstraintLayout clNativeAd;

  @NonNull
  public final SmallNativeAd nativeAd;

  @NonNull
  public final ViewPager2 vpGuide;

  private ActivityGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ConstraintLayout clNativeAd,
      @NonNull SmallNativeAd nativeAd, @NonNull ViewPager2 vpGuide) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.clNativeAd = clNativeAd;
    this.nativeAd = nativeAd;
    this.vpGuide = vpGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachToParent is handled by addView below, so passing true
    // with a null parent fails there.
    View root = inflater.inflate(R.layout.activity_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideBinding bind(@NonNull View rootView) {
    // clContent is the root view itself, not a looked-up child, so it needs no ID check. This cast
    // runs first and throws ClassCastException before any lookup when the root is not a
    // ConstraintLayout.
    ConstraintLayout clContent = (ConstraintLayout) rootView;
    int id;
    // A null from any lookup breaks straight to the error path, skipping the remaining IDs and the
    // constructor.
    missingId: {
      id = R.id.clNativeAd;
      ConstraintLayout clNativeAd = AudioCaptureSupport.findChildViewById(id, rootView);
      if (clNativeAd == null) {
        break missingId;
      }

      id = R.id.nativeAd;
      SmallNativeAd nativeAd = AudioCaptureSupport.findChildViewById(id, rootView);
      if (nativeAd == null) {
        break missingId;
      }

      id = R.id.vpGuide;
      ViewPager2 vpGuide = AudioCaptureSupport.findChildViewById(id, rootView);
      if (vpGuide == null) {
        break missingId;
      }

      return new ActivityGuideBinding((ConstraintLayout) rootView, clContent, clNativeAd, nativeAd,
          vpGuide);
    }
    // Reached only through a break, with id left at the failed lookup's ID; for example,
    // R.id.vpGuide if only the pager is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
