/*
 * Binds the dialog_ad_loading layout, whose root is a CardView holding one required ImageView.
 * inflate inflates the layout detached, optionally adds it to the parent, and calls bind, which
 * throws NullPointerException naming iv_loading if that child is absent.
 */
package com.dalvevan.cast.universal.databinding;

import androidx.viewbinding.ViewBinding;
import M3.b_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.dalvevan.cast.universal.R;

public final class DialogAdLoadingBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivLoading;

  private DialogAdLoadingBinding(@NonNull CardView rootView, @NonNull ImageView ivLoading) {
    this.rootView = rootView;
    this.ivLoading = ivLoading;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAdLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAdLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the CardView root is returned; a true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_ad_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdLoadingBinding bind(@NonNull View rootView) {
    // With only one child, no labeled block is needed, and id is kept solely to build the error
    // message.
    int id = R.id.iv_loading;
    ImageView ivLoading = (ImageView) b_2.a(R.id.iv_loading, rootView);
    if (ivLoading == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast to CardView after the child check, so a root of another class throws
    // ClassCastException only once iv_loading has been found.
    return new DialogAdLoadingBinding((CardView) rootView, ivLoading);
  }
}
