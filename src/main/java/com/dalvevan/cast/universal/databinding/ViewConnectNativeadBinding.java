/*
 * Binds a native ad layout whose root is a NativeAdView from the Google Mobile Ads library. It
 * holds the icon card, icon image, action and content texts, and the MediaView as typed fields.
 * inflate creates the layout and passes its root to bind. bind looks up five children by id and
 * also exposes the root a second time as nativeAd. The first missing child stops bind with a
 * NullPointerException that names its id.
 */
package com.dalvevan.cast.universal.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.dalvevan.cast.universal.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class ViewConnectNativeadBinding implements ViewBinding {
  @NonNull
  private final NativeAdView rootView;

  @NonNull
  public final CardView cvIconContainer;

  @NonNull
  public final ImageView ivAdIcon;

  /**
   * Same object as rootView; bind takes it from the cast root instead of a lookup.
   */
  @NonNull
  public final NativeAdView nativeAd;

  @NonNull
  public final TextView tvAdAction;

  @NonNull
  public final TextView tvAdContent;

  @NonNull
  public final MediaView vMedia;

  /**
   * Private; only bind calls it, and only once every child lookup has returned a view.
   */
  private ViewConnectNativeadBinding(@NonNull NativeAdView rootView,
      @NonNull CardView cvIconContainer, @NonNull ImageView ivAdIcon,
      @NonNull NativeAdView nativeAd, @NonNull TextView tvAdAction, @NonNull TextView tvAdContent,
      @NonNull MediaView vMedia) {
    this.rootView = rootView;
    this.cvIconContainer = cvIconContainer;
    this.ivAdIcon = ivAdIcon;
    this.nativeAd = nativeAd;
    this.tvAdAction = tvAdAction;
    this.tvAdContent = tvAdContent;
    this.vMedia = vMedia;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewConnectNativeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewConnectNativeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, addView is called on parent, so parent must not be null in that
    // case.
    View root = inflater.inflate(R.layout.view_connect_nativead, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewConnectNativeadBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.cv_iconContainer;
      CardView cvIconContainer = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cvIconContainer == null) {
        break missingId;
      }

      id = R.id.iv_adIcon;
      ImageView ivAdIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAdIcon == null) {
        break missingId;
      }

      // This step sits between lookups but sets no id, so a later failure still reports the
      // following child's id. A root that is not a NativeAdView throws ClassCastException here,
      // after the icon lookups have already succeeded.
      NativeAdView nativeAd = (NativeAdView) rootView;

      id = R.id.tv_adAction;
      TextView tvAdAction = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAdAction == null) {
        break missingId;
      }

      id = R.id.tv_adContent;
      TextView tvAdContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAdContent == null) {
        break missingId;
      }

      id = R.id.v_media;
      // Cast to the library's MediaView, so a view with this id but of another type fails with
      // ClassCastException rather than the missing-view message.
      MediaView vMedia = (MediaView) ViewBindings.findChildViewById(rootView, id);
      if (vMedia == null) {
        break missingId;
      }

      return new ViewConnectNativeadBinding((NativeAdView) rootView, cvIconContainer, ivAdIcon,
          nativeAd, tvAdAction, tvAdContent, vMedia);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
