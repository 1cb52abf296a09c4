/*
 * Wraps the view_mini_player layout, exposing its player controls, thumbnail, seek bar and text
 * views as typed fields. Inflation builds the tree and passes it to bind, which resolves each
 * child by id in a fixed order and constructs the binding only once every lookup succeeds. The
 * root is stored twice, as the private root returned by getRoot and as clContainer, so both refer
 * to the same ConstraintLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvevan.cast.universal.R;
import com.dalvevan.cast.universal.ui.view.SeekBar;

public final class ViewMiniPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root; bind assigns the root itself here rather than looking it up by id.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ConstraintLayout clPlayerContainer;

  @NonNull
  public final CardView cvPlayingThumb;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPlayPause;

  @NonNull
  public final ImageView ivPlayingThumb;

  /**
   * Typed only as View, so bind stores it without a cast.
   */
  @NonNull
  public final View miniShadow;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvArtist;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvPlayingProgress;

  @NonNull
  public final TextView tvPlayingTitle;

  @NonNull
  public final TextView tvProgressSlash;

  @NonNull
  public final View vThumbCover;

  private ViewMiniPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ConstraintLayout clPlayerContainer,
      @NonNull CardView cvPlayingThumb, @NonNull ImageView ivClose, @NonNull ImageView ivPlayPause,
      @NonNull ImageView ivPlayingThumb, @NonNull View miniShadow, @NonNull SeekBar seekBar,
      @NonNull TextView tvArtist, @NonNull TextView tvDuration,
      @NonNull TextView tvPlayingProgress, @NonNull TextView tvPlayingTitle,
      @NonNull TextView tvProgressSlash, @NonNull View vThumbCover) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.clPlayerContainer = clPlayerContainer;
    this.cvPlayingThumb = cvPlayingThumb;
    this.ivClose = ivClose;
    this.ivPlayPause = ivPlayPause;
    this.ivPlayingThumb = ivPlayingThumb;
    this.miniShadow = miniShadow;
    this.seekBar = seekBar;
    this.tvArtist = tvArtist;
    this.tvDuration = tvDuration;
    this.tvPlayingProgress = tvPlayingProgress;
    this.tvPlayingTitle = tvPlayingTitle;
    this.tvProgressSlash = tvProgressSlash;
    this.vThumbCover = vThumbCover;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMiniPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and has no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMiniPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is attached below when attachToParent
    // is set, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_mini_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMiniPlayerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // The labeled block lets any failed lookup break out with id still set to that lookup's id, so
    // the code after the block knows which view was absent; reaching the return means every child
    // was found.
    missingId: {
      // The root is cast directly, so a root that isn't a ConstraintLayout fails here with a
      // ClassCastException before any child lookup.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.clPlayerContainer;
      // findChildViewById searches the views under rootView and returns null when none has this
      // id, which triggers the break.
      ConstraintLayout clPlayerContainer =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (clPlayerContainer == null) {
        break missingId;
      }

      id = R.id.cvPlayingThumb;
      CardView cvPlayingThumb = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cvPlayingThumb == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivPlayPause;
      ImageView ivPlayPause = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlayPause == null) {
        break missingId;
      }

      id = R.id.ivPlayingThumb;
      ImageView ivPlayingThumb = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPlayingThumb == null) {
        break missingId;
      }

      id = R.id.miniShadow;
      // No cast: the field is a plain View, so any view type with this id is accepted.
      View miniShadow = ViewBindings.findChildViewById(rootView, id);
      if (miniShadow == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tvArtist;
      TextView tvArtist = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvArtist == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvPlayingProgress;
      TextView tvPlayingProgress = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPlayingProgress == null) {
        break missingId;
      }

      id = R.id.tvPlayingTitle;
      TextView tvPlayingTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPlayingTitle == null) {
        break missingId;
      }

      id = R.id.tvProgressSlash;
      TextView tvProgressSlash = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvProgressSlash == null) {
        break missingId;
      }

      id = R.id.vThumbCover;
      View vThumbCover = ViewBindings.findChildViewById(rootView, id);
      if (vThumbCover == null) {
        break missingId;
      }

      return new ViewMiniPlayerBinding((ConstraintLayout) rootView, clContainer, clPlayerContainer,
          cvPlayingThumb, ivClose, ivPlayPause, ivPlayingThumb, miniShadow, seekBar, tvArtist,
          tvDuration, tvPlayingProgress, tvPlayingTitle, tvProgressSlash, vThumbCover);
    }
    // Reached only through a break, and id holds the first lookup in order that came back null;
    // for example, a layout lacking tvArtist reports that id's resource name after the seven
    // earlier lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
