/*
 * Binds the dialog_openad_loading layout to its LottieAnimationView and exposes the
 * ConstraintLayout root twice: through getRoot and through the loadingOverlay field, which hold
 * the same object. Only loading_animation is looked up by id, and bind throws if it is missing.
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

import com.airbnb.lottie.LottieAnimationView;
import com.dalvevan.cast.universal.R;

public final class DialogOpenadLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView loadingAnimation;

  @NonNull
  public final ConstraintLayout loadingOverlay;

  private DialogOpenadLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView loadingAnimation, @NonNull ConstraintLayout loadingOverlay) {
    this.rootView = rootView;
    this.loadingAnimation = loadingAnimation;
    this.loadingOverlay = loadingOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOpenadLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOpenadLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root; attaching by hand needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_openad_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOpenadLoadingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loading_animation;
      LottieAnimationView loadingAnimation =
          (LottieAnimationView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (loadingAnimation == null) {
        break missingId;
      }

      // The overlay is the root layout itself
      ConstraintLayout loadingOverlay = (ConstraintLayout) rootView;

      // Passing the same view as both root and overlay makes loadingOverlay identical to
      // getRoot(). The root cast above runs only after the animation lookup succeeds, so a missing
      // animation is reported before a wrong root type would be.
      return new DialogOpenadLoadingBinding(loadingOverlay, loadingAnimation,
          loadingOverlay);
    }
    // id can only be loading_animation here, since it is the single lookup inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
