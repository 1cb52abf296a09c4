/*
 * Binds a dialog layout whose root is a CardView and keeps direct references to its close button,
 * continue container, two images and three text views. The inflate overloads build the view tree
 * from a layout resource and pass it to bind. bind looks up each child in a fixed order and builds
 * the binding only when every lookup returns non-null; otherwise it throws with the first absent
 * ID. Callers then read the public final fields and getRoot instead of repeating view lookups.
 */
package com.dalvevan.cast.universal.databinding;

import M3.AudioCaptureSupport;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

public final class DialogProDiscountRateBinding implements ViewBinding {
    @NonNull
    public final AppCompatImageButton btnClose;
    @NonNull
    public final RelativeLayout btnContinue;
    @NonNull
    public final AppCompatImageView ivBg;
    @NonNull
    public final AppCompatImageView ivRefresh;
    /**
     * Kept private and exposed only through getRoot; it is typed as CardView because bind casts
     * the bound view itself to that class.
     */
    @NonNull
    private final CardView rootView;
    @NonNull
    public final AppCompatTextView tvFreeTrial;
    @NonNull
    public final AppCompatTextView tvPrice;
    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * Private, so instances come only from bind or inflate, and every argument reaching here has
     * already passed a null check there.
     */
    private DialogProDiscountRateBinding(@NonNull CardView rootView, @NonNull AppCompatImageButton btnClose, @NonNull RelativeLayout btnContinue, @NonNull AppCompatImageView ivBg, @NonNull AppCompatImageView ivRefresh, @NonNull AppCompatTextView tvFreeTrial, @NonNull AppCompatTextView tvPrice, @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.btnContinue = btnContinue;
        this.ivBg = ivBg;
        this.ivRefresh = ivRefresh;
        this.tvFreeTrial = tvFreeTrial;
        this.tvPrice = tvPrice;
        this.tvTitle = tvTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public CardView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogProDiscountRateBinding bind(@NonNull View view) {
        // i holds the ID of the lookup in progress and is reassigned before each call, so when a
        // lookup returns null and the nesting falls through, the exception reports that ID. For
        // example, if the first two lookups succeed and the third returns null, i was last set to
        // 2131362581 and that resource's name goes into the message.
        int i = 2131362028;
        AppCompatImageButton appCompatImageButton = (AppCompatImageButton) AudioCaptureSupport.findChildViewById(2131362028, view);
        if (appCompatImageButton != null) {
            i = 2131362031;
            RelativeLayout relativeLayout = (RelativeLayout) AudioCaptureSupport.findChildViewById(2131362031, view);
            if (relativeLayout != null) {
                i = 2131362581;
                AppCompatImageView appCompatImageView = (AppCompatImageView) AudioCaptureSupport.findChildViewById(2131362581, view);
                if (appCompatImageView != null) {
                    i = 2131362641;
                    AppCompatImageView appCompatImageView2 = (AppCompatImageView) AudioCaptureSupport.findChildViewById(2131362641, view);
                    if (appCompatImageView2 != null) {
                        i = 2131363338;
                        AppCompatTextView appCompatTextView = (AppCompatTextView) AudioCaptureSupport.findChildViewById(2131363338, view);
                        if (appCompatTextView != null) {
                            i = 2131363369;
                            AppCompatTextView appCompatTextView2 = (AppCompatTextView) AudioCaptureSupport.findChildViewById(2131363369, view);
                            if (appCompatTextView2 != null) {
                                i = 2131363413;
                                AppCompatTextView appCompatTextView3 = (AppCompatTextView) AudioCaptureSupport.findChildViewById(2131363413, view);
                                if (appCompatTextView3 != null) {
                                    // All seven children were found; the root is cast to CardView
                                    // here, so binding a view of another class throws
                                    // ClassCastException even when every child is present.
                                    return new DialogProDiscountRateBinding((CardView) view, appCompatImageButton, relativeLayout, appCompatImageView, appCompatImageView2, appCompatTextView, appCompatTextView2, appCompatTextView3);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null; getResourceName converts the numeric ID in i
        // into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static DialogProDiscountRateBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Passes no parent and false, so the returned root is unattached and gets no layout params
        // derived from a parent.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DialogProDiscountRateBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is false so a given parent only supplies layout params while attaching
        // stays under this method's control; when z is true, viewGroup must be non-null because
        // addView is called on it.
        View inflate = layoutInflater.inflate(2131558662, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
