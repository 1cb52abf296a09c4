/*
 * Binds a fragment layout with a ConstraintLayout root to its start button and list RecyclerView.
 * inflate creates the tree and passes it to bind, which looks up the button and then the list and
 * constructs the binding only when both are found; otherwise it throws with the missing ID.
 */
package com.dalvevan.cast.universal.databinding;

import M3.AudioCaptureSupport;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class FragmentAppInfoBinding implements ViewBinding {
    @NonNull
    public final AppCompatButton btnStart;
    @NonNull
    public final RecyclerView rvList;
    @NonNull
    private final ConstraintLayout rootView;

    private FragmentAppInfoBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnStart, @NonNull RecyclerView rvList) {
        this.rootView = rootView;
        this.btnStart = btnStart;
        this.rvList = rvList;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentAppInfoBinding bind(@NonNull View view) {
        // i is advanced to the list's ID only after the button lookup succeeds, so the exception
        // always names the first child that came back null.
        int i = 2131362040;
        AppCompatButton appCompatButton = (AppCompatButton) AudioCaptureSupport.findChildViewById(2131362040, view);
        if (appCompatButton != null) {
            i = 2131363133;
            RecyclerView recyclerView = (RecyclerView) AudioCaptureSupport.findChildViewById(2131363133, view);
            if (recyclerView != null) {
                // The root view is cast to ConstraintLayout here, so binding a view of another
                // class fails even when both children exist.
                return new FragmentAppInfoBinding((ConstraintLayout) view, appCompatButton, recyclerView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static FragmentAppInfoBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentAppInfoBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflates without attaching so a given parent only supplies layout params; when z is true
        // the root is added to viewGroup, which must then be non-null.
        View inflate = layoutInflater.inflate(2131558668, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
