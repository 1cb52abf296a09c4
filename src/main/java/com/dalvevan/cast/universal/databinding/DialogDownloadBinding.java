/*
 * Binds the dialog_download layout, rooted in a CardView, to a Button, a plain View, a
 * MediaLoadingView from this app's ui.view package and a TextView. Both inflate overloads end in
 * bind, which fills all four fields or throws, so a returned binding never holds null.
 */
package com.dalvevan.cast.universal.databinding;

import M3.AudioCaptureSupport;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.dalvevan.cast.universal.R;
import com.dalvevan.cast.universal.ui.view.MediaLoadingView;

public final class DialogDownloadBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final View line;

  @NonNull
  public final MediaLoadingView progressBar;

  @NonNull
  public final TextView tvContent;

  private DialogDownloadBinding(@NonNull CardView rootView, @NonNull Button btnCancel,
      @NonNull View line, @NonNull MediaLoadingView progressBar, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.line = line;
    this.progressBar = progressBar;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller adds getRoot() to the view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView below rather than by the inflater, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the failure path reports the exact ID that was absent.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = (Button) AudioCaptureSupport.findViewById(id, rootView);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.line;
      View line = AudioCaptureSupport.findViewById(id, rootView);
      if (line == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // The cast requires the progress_bar element in the layout to be a MediaLoadingView. Another
      // type throws ClassCastException, not the missing-view error.
      MediaLoadingView progressBar = (MediaLoadingView) AudioCaptureSupport.findViewById(id, rootView);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = (TextView) AudioCaptureSupport.findViewById(id, rootView);
      if (tvContent == null) {
        break missingId;
      }

      return new DialogDownloadBinding((CardView) rootView, btnCancel, line, progressBar,
          tvContent);
    }
    // Only reached via break. For example, a layout lacking tv_content gets that resource name in
    // the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
