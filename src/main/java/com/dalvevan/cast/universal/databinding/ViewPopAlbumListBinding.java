/*
 * Binds the album list popup layout, whose ConstraintLayout root holds one RecyclerView. inflate
 * creates the tree, and bind resolves rvAlbumList and throws with its resource name if it is
 * absent. Because the constructor is private, every instance comes from bind.
 */
package com.dalvevan.cast.universal.databinding;

import androidx.viewbinding.ViewBinding;
import M3.b_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvevan.cast.universal.R;

public final class ViewPopAlbumListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvAlbumList;

  private ViewPopAlbumListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvAlbumList) {
    this.rootView = rootView;
    this.rvAlbumList = rvAlbumList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopAlbumListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopAlbumListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params while the call
    // still returns the layout root that bind expects.
    View root = inflater.inflate(R.layout.view_pop_album_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopAlbumListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvAlbumList;
      RecyclerView rvAlbumList = (RecyclerView) b_2.a(id, rootView);
      if (rvAlbumList == null) {
        break missingId;
      }

      // The root is cast only after rvAlbumList is found, so a wrong root type shows up as
      // ClassCastException and not as the missing-view message.
      return new ViewPopAlbumListBinding((ConstraintLayout) rootView, rvAlbumList);
    }
    // With only one lookup, id can only be R.id.rvAlbumList here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
