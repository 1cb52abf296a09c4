/*
 * Binds the audio item layout's views to typed fields so callers reach them without repeated
 * lookups. Both inflate overloads create the layout and pass its root to bind. bind finds five
 * children by id, casts the root to ConstraintLayout and builds the binding through the private
 * constructor. If any child is missing, bind stops at the first one and throws a
 * NullPointerException that names it, so a returned binding always holds five non-null children.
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

public final class ViewAudioItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvAudioPic;

  @NonNull
  public final ImageView ivAudioPic;

  @NonNull
  public final TextView tvAudioSubtitle;

  @NonNull
  public final TextView tvAudioTitle;

  @NonNull
  public final TextView tvDuration;

  /**
   * Private, so only bind can create an instance, and it does so only after every lookup has
   * succeeded.
   */
  private ViewAudioItemBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvAudioPic,
      @NonNull ImageView ivAudioPic, @NonNull TextView tvAudioSubtitle,
      @NonNull TextView tvAudioTitle, @NonNull TextView tvDuration) {
    this.rootView = rootView;
    this.cvAudioPic = cvAudioPic;
    this.ivAudioPic = ivAudioPic;
    this.tvAudioSubtitle = tvAudioSubtitle;
    this.tvAudioTitle = tvAudioTitle;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAudioItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAudioItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the
    // parent's type, while the check below decides whether to attach.
    View root = inflater.inflate(R.layout.view_audio_item, parent, false);
    // Attaching needs a non-null parent, because parent.addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAudioItemBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.cv_audio_pic;
      CardView cvAudioPic = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cvAudioPic == null) {
        break missingId;
      }

      id = R.id.iv_audio_pic;
      ImageView ivAudioPic = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAudioPic == null) {
        break missingId;
      }

      id = R.id.tv_audioSubtitle;
      TextView tvAudioSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAudioSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_audioTitle;
      TextView tvAudioTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTitle == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      return new ViewAudioItemBinding((ConstraintLayout) rootView, cvAudioPic, ivAudioPic,
          tvAudioSubtitle, tvAudioTitle, tvDuration);
    }
    // Reached only through a break, when id still holds the lookup that failed; getResourceName
    // turns that id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
