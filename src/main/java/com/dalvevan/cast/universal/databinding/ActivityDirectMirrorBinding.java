/*
 * Resolves the direct-mirror layout into a fixed set of typed references: twelve views found by
 * id, plus container, which is the root itself. inflate builds the hierarchy and defers to bind,
 * and bind can also be used on its own; it checks each id in turn before calling the private
 * constructor. The first null lookup aborts with a NullPointerException naming its id, so a
 * returned binding holds every view.
 */
package com.dalvevan.cast.universal.databinding;

import androidx.viewbinding.ViewBinding;
import M3.b_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalvevan.cast.universal.R;
import com.dalvevan.cast.universal.ui.view.LargeNativeAd;
import com.dalvevan.cast.universal.ui.view.TitleView;

public final class ActivityDirectMirrorBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout clNativeAd;

    @NonNull
    public final ConstraintLayout clTip2;

    @NonNull
    public final ConstraintLayout clTip3;

    /**
     * Same object as the root, assigned in bind without a lookup; container and getRoot return one
     * view.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ImageView ivTip2;

    @NonNull
    public final LargeNativeAd nativeAd;

    @NonNull
    public final TitleView titleView;

    @NonNull
    public final TextView tvStart;

    @NonNull
    public final TextView tvTips2;

    @NonNull
    public final TextView tvTips3;

    @NonNull
    public final TextView tvTipsNumber2;

    @NonNull
    public final TextView tvTipsNumber3;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Arguments arrive in the order bind passes them; container and rootView receive the same
     * reference.
     */
    private ActivityDirectMirrorBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clNativeAd,
            @NonNull ConstraintLayout clTip2,
            @NonNull ConstraintLayout clTip3,
            @NonNull ConstraintLayout container,
            @NonNull ImageView ivTip2,
            @NonNull LargeNativeAd nativeAd,
            @NonNull TitleView titleView,
            @NonNull TextView tvStart,
            @NonNull TextView tvTips2,
            @NonNull TextView tvTips3,
            @NonNull TextView tvTipsNumber2,
            @NonNull TextView tvTipsNumber3,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.clNativeAd = clNativeAd;
        this.clTip2 = clTip2;
        this.clTip3 = clTip3;
        this.container = container;
        this.ivTip2 = ivTip2;
        this.nativeAd = nativeAd;
        this.titleView = titleView;
        this.tvStart = tvStart;
        this.tvTips2 = tvTips2;
        this.tvTips3 = tvTips3;
        this.tvTipsNumber2 = tvTipsNumber2;
        this.tvTipsNumber3 = tvTipsNumber3;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDirectMirrorBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so no layout params are derived and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDirectMirrorBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is kept false in the inflater call so that it returns the inflated root rather
        // than the parent, which is what bind must receive; the parent is passed only for layout
        // params.
        View root = inflater.inflate(R.layout.activity_direct_mirror, parent, false);
        // A true flag needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDirectMirrorBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Any break skips the return and lands at the exception code with id still set to the
        // lookup that failed.
        missingId: {
            id = R.id.cl_native_ad;
            ConstraintLayout clNativeAd = (ConstraintLayout) b_2.a(id, rootView);
            if (clNativeAd == null) {
                break missingId;
            }

            id = R.id.cl_tip_2;
            ConstraintLayout clTip2 = (ConstraintLayout) b_2.a(id, rootView);
            if (clTip2 == null) {
                break missingId;
            }

            id = R.id.cl_tip_3;
            ConstraintLayout clTip3 = (ConstraintLayout) b_2.a(id, rootView);
            if (clTip3 == null) {
                break missingId;
            }

            // Container needs no lookup and cannot take the break, so id keeps R.id.cl_tip_3 until
            // the next assignment.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.iv_tip_2;
            ImageView ivTip2 = (ImageView) b_2.a(id, rootView);
            if (ivTip2 == null) {
                break missingId;
            }

            id = R.id.native_ad;
            LargeNativeAd nativeAd = (LargeNativeAd) b_2.a(id, rootView);
            if (nativeAd == null) {
                break missingId;
            }

            id = R.id.title_view;
            TitleView titleView = (TitleView) b_2.a(id, rootView);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.tv_start;
            TextView tvStart = (TextView) b_2.a(id, rootView);
            if (tvStart == null) {
                break missingId;
            }

            id = R.id.tv_tips_2;
            TextView tvTips2 = (TextView) b_2.a(id, rootView);
            if (tvTips2 == null) {
                break missingId;
            }

            id = R.id.tv_tips_3;
            TextView tvTips3 = (TextView) b_2.a(id, rootView);
            if (tvTips3 == null) {
                break missingId;
            }

            id = R.id.tv_tips_number_2;
            TextView tvTipsNumber2 = (TextView) b_2.a(id, rootView);
            if (tvTipsNumber2 == null) {
                break missingId;
            }

            id = R.id.tv_tips_number_3;
            TextView tvTipsNumber3 = (TextView) b_2.a(id, rootView);
            if (tvTipsNumber3 == null) {
                break missingId;
            }

            // Last check: a null tvTitle still reports tv_title, because each id is assigned
            // before its lookup.
            id = R.id.tv_title;
            TextView tvTitle = (TextView) b_2.a(id, rootView);
            if (tvTitle == null) {
                break missingId;
            }

            // The root cast repeats the one made for container, so both fields point to one
            // ConstraintLayout.
            return new ActivityDirectMirrorBinding((ConstraintLayout) rootView, clNativeAd,
                    clTip2, clTip3, container, ivTip2, nativeAd, titleView, tvStart, tvTips2,
                    tvTips3, tvTipsNumber2, tvTipsNumber3, tvTitle);
        }
        // Example: with cl_native_ad, cl_tip_2 and cl_tip_3 present but iv_tip_2 absent, control
        // arrives here with id equal to R.id.iv_tip_2 and the message ends in id/iv_tip_2; no
        // later lookup runs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
