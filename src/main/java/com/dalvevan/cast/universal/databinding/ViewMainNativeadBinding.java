/*
 * Binds the view_main_nativead layout, a FrameLayout root that holds a native ad view with its
 * icon, media view, title, action text and a CardView. inflate creates the root detached, attaches
 * it when asked, and hands it to bind. bind looks up seven children in a fixed order, from cv_icon
 * to v_media, and stops at the first null by throwing with that id's name. A binding is therefore
 * built only when every child exists, and callers can read all of its fields without null checks.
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

import com.dalvevan.cast.universal.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

public final class ViewMainNativeadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Every field refers to a view inside the tree that getRoot returns, because each one is found
   * by searching from that root.
   */
  @NonNull
  public final CardView cvIcon;

  @NonNull
  public final ImageView ivAdIcon;

  @NonNull
  public final CardView miGooglePhotos;

  /**
   * The native ad container is exposed alongside its child views, so callers can reach both the
   * container and the parts inside it.
   */
  @NonNull
  public final NativeAdView nativeAd;

  @NonNull
  public final TextView tvAdAction;

  @NonNull
  public final TextView tvAdTitle;

  @NonNull
  public final MediaView vMedia;

  private ViewMainNativeadBinding(@NonNull FrameLayout rootView, @NonNull CardView cvIcon,
      @NonNull ImageView ivAdIcon, @NonNull CardView miGooglePhotos,
      @NonNull NativeAdView nativeAd, @NonNull TextView tvAdAction, @NonNull TextView tvAdTitle,
      @NonNull MediaView vMedia) {
    this.rootView = rootView;
    this.cvIcon = cvIcon;
    this.ivAdIcon = ivAdIcon;
    this.miGooglePhotos = miGooglePhotos;
    this.nativeAd = nativeAd;
    this.tvAdAction = tvAdAction;
    this.tvAdTitle = tvAdTitle;
    this.vMedia = vMedia;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMainNativeadBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces an unattached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMainNativeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, because attachToRoot is false; addView below is
    // the only place the root is attached.
    View root = inflater.inflate(R.layout.view_main_nativead, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, otherwise addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMainNativeadBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cv_icon;
      // The first lookup in the chain; if cv_icon is absent it is reported even if later children
      // are also absent.
      CardView cvIcon = (CardView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (cvIcon == null) {
        break missingId;
      }

      id = R.id.iv_ad_icon;
      ImageView ivAdIcon = (ImageView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (ivAdIcon == null) {
        break missingId;
      }

      id = R.id.mi_google_photos;
      CardView miGooglePhotos = (CardView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (miGooglePhotos == null) {
        break missingId;
      }

      id = R.id.native_ad;
      // Reached only when the icon card, icon image and photos card were all found.
      NativeAdView nativeAd = (NativeAdView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (nativeAd == null) {
        break missingId;
      }

      id = R.id.tv_ad_action;
      TextView tvAdAction = (TextView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (tvAdAction == null) {
        break missingId;
      }

      id = R.id.tv_ad_title;
      TextView tvAdTitle = (TextView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (tvAdTitle == null) {
        break missingId;
      }

      id = R.id.v_media;
      // The media view is checked last, so it is reported only when the six earlier children are
      // all present.
      MediaView vMedia = (MediaView) AudioCaptureSupport.findChildViewById(id, rootView);
      if (vMedia == null) {
        break missingId;
      }

      // The cast to FrameLayout throws ClassCastException if the inflated root has a different
      // type.
      return new ViewMainNativeadBinding((FrameLayout) rootView, cvIcon, ivAdIcon, miGooglePhotos,
          nativeAd, tvAdAction, tvAdTitle, vMedia);
    }
    // Gives e.g. "com.dalvevan.cast.universal:id/v_media" when only the media view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException signals a missing child here, so a caller that wraps bind must catch
    // this type to handle a broken layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
