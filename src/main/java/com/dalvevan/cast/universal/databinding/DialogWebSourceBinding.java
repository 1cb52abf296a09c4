/*
 * Binds a dialog layout with a LinearLayout root to its close image, a media-links image, a
 * RecyclerView for the links and a ConstraintLayout header. inflate builds the tree and hands it
 * to bind, which looks up the four children in order. bind constructs the binding only when every
 * lookup is non-null and otherwise throws, naming the first missing ID.
 */
package com.dalvevan.cast.universal.databinding;

import M3.AudioCaptureSupport;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class DialogWebSourceBinding implements ViewBinding {
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final ImageView ivMediaLinks;
    @NonNull
    public final RecyclerView rvMediaLinks;
    /**
     * Private root, reachable only via getRoot; typed as LinearLayout because bind casts the bound
     * view itself to that class.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ConstraintLayout title;

    private DialogWebSourceBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull ImageView ivMediaLinks, @NonNull RecyclerView rvMediaLinks, @NonNull ConstraintLayout title) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.ivMediaLinks = ivMediaLinks;
        this.rvMediaLinks = rvMediaLinks;
        this.title = title;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogWebSourceBinding bind(@NonNull View view) {
        // i follows the lookup in progress; if the close image is found but the media-links image
        // is not, i holds 2131362622 when the chain falls through, and that is the ID the
        // exception names.
        int i = 2131362589;
        ImageView imageView = (ImageView) AudioCaptureSupport.findChildViewById(2131362589, view);
        if (imageView != null) {
            i = 2131362622;
            ImageView imageView2 = (ImageView) AudioCaptureSupport.findChildViewById(2131362622, view);
            if (imageView2 != null) {
                i = 2131363134;
                RecyclerView recyclerView = (RecyclerView) AudioCaptureSupport.findChildViewById(2131363134, view);
                if (recyclerView != null) {
                    i = 2131363269;
                    ConstraintLayout constraintLayout = (ConstraintLayout) AudioCaptureSupport.findChildViewById(2131363269, view);
                    if (constraintLayout != null) {
                        // The header ConstraintLayout is stored as title; the root cast to
                        // LinearLayout throws ClassCastException when the bound view has another
                        // class.
                        return new DialogWebSourceBinding((LinearLayout) view, imageView, imageView2, recyclerView, constraintLayout);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static DialogWebSourceBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DialogWebSourceBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot false lets a non-null viewGroup supply layout params without attaching; the
        // manual addView under z requires viewGroup to be non-null.
        View inflate = layoutInflater.inflate(2131558666, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
