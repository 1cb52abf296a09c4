/*
 * Binds the connect screen layout: twenty-three public view fields plus the ConstraintLayout root
 * are resolved once and exposed for direct use. Creation runs inflate, then bind, then the private
 * constructor; bind may also be called alone on an already inflated hierarchy. Twenty-two lookups
 * run in a fixed sequence, and the first one that comes back null ends it with a
 * NullPointerException naming the failing id, so no partly filled binding is returned. clContainer
 * is the only field not looked up; it is the root itself.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvevan.cast.universal.R;
import com.dalvevan.cast.universal.ui.view.CircleLoadingView;
import com.dalvevan.cast.universal.ui.view.DeviceSearchingView;
import com.dalvevan.cast.universal.ui.view.LargeNativeAd;
import com.dalvevan.cast.universal.ui.view.TitleView;

/**
 * Constructible only through bind, so each public field has either passed bind's null check or,
 * for clContainer, is the root.
 */
public final class ActivityConnectBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout clAmazonLink;

    /**
     * Always the same object as rootView and getRoot(), since bind assigns the cast root here
     * rather than searching for a child.
     */
    @NonNull
    public final ConstraintLayout clContainer;

    @NonNull
    public final ConstraintLayout clNativeAd;

    @NonNull
    public final ConstraintLayout clNoWifi;

    @NonNull
    public final CircleLoadingView loadingView;

    @NonNull
    public final LargeNativeAd nativeAd;

    @NonNull
    public final RecyclerView rvDeviceList;

    @NonNull
    public final DeviceSearchingView searchingView;

    @NonNull
    public final TitleView titleView;

    @NonNull
    public final AppCompatTextView tvAmazonLinkBottom;

    @NonNull
    public final AppCompatTextView tvAmazonLinkTitle;

    @NonNull
    public final AppCompatTextView tvAmazonOriginalPrice;

    @NonNull
    public final AppCompatTextView tvAmazonPrice;

    @NonNull
    public final AppCompatTextView tvAmazonScore;

    @NonNull
    public final TextView tvGoSettings;

    @NonNull
    public final TextView tvInfoNoWifi;

    @NonNull
    public final TextView tvNoWifi;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final AppCompatImageView ivAmazonLinkStar1;

    @NonNull
    public final ImageView ivDeepLinkAmazonAppBg;

    @NonNull
    public final AppCompatImageView ivDeepLinkPic;

    @NonNull
    public final ImageView ivIconWifi;

    /**
     * Private root, exposed only through getRoot and also stored a second time in clContainer.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Its lookup in bind is keyed by a numeric literal instead of an R.id constant.
     */
    @NonNull
    public final ComposeView composeView;

    /**
     * Parameter order here must match the argument order of the call at the end of bind. Several
     * neighbouring parameters share a type (five ConstraintLayouts, five AppCompatTextViews, four
     * TextViews), so swapping two of them would still compile and would bind the wrong view to a
     * field.
     */
    private ActivityConnectBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clAmazonLink,
            @NonNull ConstraintLayout clContainer,
            @NonNull ConstraintLayout clNativeAd,
            @NonNull ConstraintLayout clNoWifi,
            @NonNull ComposeView composeView,
            @NonNull AppCompatImageView ivAmazonLinkStar1,
            @NonNull ImageView ivDeepLinkAmazonAppBg,
            @NonNull AppCompatImageView ivDeepLinkPic,
            @NonNull ImageView ivIconWifi,
            @NonNull CircleLoadingView loadingView,
            @NonNull LargeNativeAd nativeAd,
            @NonNull RecyclerView rvDeviceList,
            @NonNull DeviceSearchingView searchingView,
            @NonNull TitleView titleView,
            @NonNull AppCompatTextView tvAmazonLinkBottom,
            @NonNull AppCompatTextView tvAmazonLinkTitle,
            @NonNull AppCompatTextView tvAmazonOriginalPrice,
            @NonNull AppCompatTextView tvAmazonPrice,
            @NonNull AppCompatTextView tvAmazonScore,
            @NonNull TextView tvGoSettings,
            @NonNull TextView tvInfoNoWifi,
            @NonNull TextView tvNoWifi,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.clAmazonLink = clAmazonLink;
        this.clContainer = clContainer;
        this.clNativeAd = clNativeAd;
        this.clNoWifi = clNoWifi;
        this.composeView = composeView;
        this.ivAmazonLinkStar1 = ivAmazonLinkStar1;
        this.ivDeepLinkAmazonAppBg = ivDeepLinkAmazonAppBg;
        this.ivDeepLinkPic = ivDeepLinkPic;
        this.ivIconWifi = ivIconWifi;
        this.loadingView = loadingView;
        this.nativeAd = nativeAd;
        this.rvDeviceList = rvDeviceList;
        this.searchingView = searchingView;
        this.titleView = titleView;
        this.tvAmazonLinkBottom = tvAmazonLinkBottom;
        this.tvAmazonLinkTitle = tvAmazonLinkTitle;
        this.tvAmazonOriginalPrice = tvAmazonOriginalPrice;
        this.tvAmazonPrice = tvAmazonPrice;
        this.tvAmazonScore = tvAmazonScore;
        this.tvGoSettings = tvGoSettings;
        this.tvInfoNoWifi = tvInfoNoWifi;
        this.tvNoWifi = tvNoWifi;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the object bind received, which is also clContainer.
        return rootView;
    }

    @NonNull
    public static ActivityConnectBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater gets no container to derive layout params from, and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityConnectBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attachment is never left to the inflater; with true it would return the parent, and bind
        // would search from the parent and cast it to ConstraintLayout.
        View root = inflater.inflate(R.layout.activity_connect, parent, false);
        // A true flag with a null parent ends in a NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityConnectBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each failure path leaves this block through break, so the code after it runs only when a
        // required view is missing.
        missingId: {
            id = R.id.cl_amazon_link;
            // id is set before each call so that a later break can report exactly which lookup
            // failed.
            ConstraintLayout clAmazonLink = (ConstraintLayout) b_2.a(id, rootView);
            if (clAmazonLink == null) {
                break missingId;
            }

            // The root itself is the container, so this step cannot take the break; a root of
            // another type fails here with ClassCastException, not with the missing-view message.
            ConstraintLayout clContainer = (ConstraintLayout) rootView;
            id = R.id.cl_native_ad;
            ConstraintLayout clNativeAd = (ConstraintLayout) b_2.a(id, rootView);
            if (clNativeAd == null) {
                break missingId;
            }

            id = R.id.cl_no_wifi;
            ConstraintLayout clNoWifi = (ConstraintLayout) b_2.a(id, rootView);
            if (clNoWifi == null) {
                break missingId;
            }

            id = 2131362131;
            ComposeView composeView = (ComposeView) b_2.a(id, rootView);
            if (composeView == null) {
                break missingId;
            }

            id = R.id.iv_amazon_link_star_1;
            AppCompatImageView ivAmazonLinkStar1 = (AppCompatImageView) b_2.a(id, rootView);
            if (ivAmazonLinkStar1 == null) {
                break missingId;
            }

            id = R.id.iv_deep_link_amazon_app_bg;
            ImageView ivDeepLinkAmazonAppBg = (ImageView) b_2.a(id, rootView);
            if (ivDeepLinkAmazonAppBg == null) {
                break missingId;
            }

            id = R.id.iv_deep_link_pic;
            AppCompatImageView ivDeepLinkPic = (AppCompatImageView) b_2.a(id, rootView);
            if (ivDeepLinkPic == null) {
                break missingId;
            }

            id = R.id.iv_icon_wifi;
            ImageView ivIconWifi = (ImageView) b_2.a(id, rootView);
            if (ivIconWifi == null) {
                break missingId;
            }

            id = R.id.loading_view;
            CircleLoadingView loadingView = (CircleLoadingView) b_2.a(id, rootView);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.native_ad;
            // The cast has no type check of its own, so a different view type under native_ad ends
            // in ClassCastException rather than the missing-view message.
            LargeNativeAd nativeAd = (LargeNativeAd) b_2.a(id, rootView);
            if (nativeAd == null) {
                break missingId;
            }

            id = R.id.rv_device_list;
            RecyclerView rvDeviceList = (RecyclerView) b_2.a(id, rootView);
            if (rvDeviceList == null) {
                break missingId;
            }

            id = R.id.searching_view;
            DeviceSearchingView searchingView = (DeviceSearchingView) b_2.a(id, rootView);
            if (searchingView == null) {
                break missingId;
            }

            id = R.id.title_view;
            TitleView titleView = (TitleView) b_2.a(id, rootView);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.tv_amazon_link_bottom;
            AppCompatTextView tvAmazonLinkBottom = (AppCompatTextView) b_2.a(id, rootView);
            if (tvAmazonLinkBottom == null) {
                break missingId;
            }

            id = R.id.tv_amazon_link_title;
            AppCompatTextView tvAmazonLinkTitle = (AppCompatTextView) b_2.a(id, rootView);
            if (tvAmazonLinkTitle == null) {
                break missingId;
            }

            id = R.id.tv_amazon_original_price;
            AppCompatTextView tvAmazonOriginalPrice = (AppCompatTextView) b_2.a(id, rootView);
            if (tvAmazonOriginalPrice == null) {
                break missingId;
            }

            id = R.id.tv_amazon_price;
            AppCompatTextView tvAmazonPrice = (AppCompatTextView) b_2.a(id, rootView);
            if (tvAmazonPrice == null) {
                break missingId;
            }

            id = R.id.tv_amazon_score;
            AppCompatTextView tvAmazonScore = (AppCompatTextView) b_2.a(id, rootView);
            if (tvAmazonScore == null) {
                break missingId;
            }

            id = R.id.tv_go_settings;
            TextView tvGoSettings = (TextView) b_2.a(id, rootView);
            if (tvGoSettings == null) {
                break missingId;
            }

            id = R.id.tv_info_no_wifi;
            TextView tvInfoNoWifi = (TextView) b_2.a(id, rootView);
            if (tvInfoNoWifi == null) {
                break missingId;
            }

            id = R.id.tv_no_wifi;
            TextView tvNoWifi = (TextView) b_2.a(id, rootView);
            if (tvNoWifi == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = (TextView) b_2.a(id, rootView);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only after all twenty-two lookups succeed; arguments follow the
            // constructor's order, not the field declarations, which is why composeView comes
            // fifth.
            return new ActivityConnectBinding((ConstraintLayout) rootView,
                    clAmazonLink, clContainer, clNativeAd, clNoWifi, composeView, ivAmazonLinkStar1,
                    ivDeepLinkAmazonAppBg, ivDeepLinkPic, ivIconWifi, loadingView, nativeAd, rvDeviceList,
                    searchingView, titleView, tvAmazonLinkBottom, tvAmazonLinkTitle, tvAmazonOriginalPrice,
                    tvAmazonPrice, tvAmazonScore, tvGoSettings, tvInfoNoWifi, tvNoWifi, tvTitle);
        }
        // Example: if every lookup up to native_ad resolves but rv_device_list gives null, id
        // equals R.id.rv_device_list here, the message names that id, and none of the later views
        // are checked.
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName throws Resources.NotFoundException for an id the resources do not
        // contain, and that exception would surface instead of this one.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
