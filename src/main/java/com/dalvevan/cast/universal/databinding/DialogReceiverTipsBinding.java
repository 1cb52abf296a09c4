/*
 * Binds a small dialog layout with a CardView root to its confirm button and title text. inflate
 * builds the tree and passes it to bind, which looks up the button and then the title and
 * constructs the binding only when both are non-null; otherwise it throws, naming the missing ID.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

public final class DialogReceiverTipsBinding implements ViewBinding {
    @NonNull
    public final AppCompatButton btnConfirm;
    @NonNull
    private final CardView rootView;
    @NonNull
    public final AppCompatTextView tvTitle;

    private DialogReceiverTipsBinding(@NonNull CardView rootView, @NonNull AppCompatButton btnConfirm, @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.tvTitle = tvTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public CardView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogReceiverTipsBinding bind(@NonNull View view) {
        // i starts at the button's ID and moves to the title's ID only after the button lookup
        // succeeds, so the exception names whichever lookup returned null first.
        int i = 2131362030;
        AppCompatButton appCompatButton = (AppCompatButton) AudioCaptureSupport.findChildViewById(2131362030, view);
        if (appCompatButton != null) {
            i = 2131363413;
            AppCompatTextView appCompatTextView = (AppCompatTextView) AudioCaptureSupport.findChildViewById(2131363413, view);
            if (appCompatTextView != null) {
                // Both children are present; the root is cast to CardView, so a view of any other
                // class fails here with ClassCastException.
                return new DialogReceiverTipsBinding((CardView) view, appCompatButton, appCompatTextView);
            }
        }
        // Reached when either lookup returned null; the resource name for i is resolved from the
        // bound view's Resources.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static DialogReceiverTipsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DialogReceiverTipsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot false keeps attaching under this method's control; addView runs only when z
        // is true, and viewGroup must then be non-null.
        View inflate = layoutInflater.inflate(2131558664, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
