/*
 * Wraps the activity_video_browse layout as one object holding the root ConstraintLayout and
 * typed, final references to 13 descendant views, several of them the app's own view classes from
 * the ui.view package. Both inflate overloads build the hierarchy and hand its root to bind, which
 * can also be called on an existing hierarchy. bind finds every child by id before it constructs
 * the binding and throws on the first one missing, so a returned instance never has a null child
 * field.
 */
package com.dalvevan.cast.universal.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvevan.cast.universal.R;
import com.dalvevan.cast.universal.ui.view.AlbumExtendView;
import com.dalvevan.cast.universal.ui.view.BannerAdView;
import com.dalvevan.cast.universal.ui.view.MiniPlayerView;
import com.dalvevan.cast.universal.ui.view.NoStoragePermissionView;
import com.dalvevan.cast.universal.ui.view.TitleView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

// ViewBinding class
public final class ActivityVideoBrowseBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AlbumExtendView albumExtend;

    @NonNull
    public final BannerAdView bannerAdView;

    /**
     * Declared as LinearLayout, so the view under btn_add must be a LinearLayout or a subclass of
     * it or the cast in bind fails.
     */
    @NonNull
    public final LinearLayout btnAdd;

    @NonNull
    public final ConstraintLayout clNoVideo;

    @NonNull
    public final FloatingActionButton floatBtnAdd;

    @NonNull
    public final ImageView ivNoVideo;

    @NonNull
    public final MiniPlayerView miniPlayer;

    @NonNull
    public final NoStoragePermissionView noPermissionView;

    @NonNull
    public final RecyclerView rvGrid;

    @NonNull
    public final TitleView titleView;

    @NonNull
    public final TextView tvAlbumTitle;

    @NonNull
    public final TextView tvNoContent;

    /**
     * Plain View, so bind looks up v_shadow without a cast and accepts any view class.
     */
    @NonNull
    public final View vShadow;

    private ActivityVideoBrowseBinding(@NonNull ConstraintLayout rootView,
            @NonNull AlbumExtendView albumExtend, @NonNull BannerAdView bannerAdView,
            @NonNull LinearLayout btnAdd, @NonNull ConstraintLayout clNoVideo,
            @NonNull FloatingActionButton floatBtnAdd, @NonNull ImageView ivNoVideo,
            @NonNull MiniPlayerView miniPlayer, @NonNull NoStoragePermissionView noPermissionView,
            @NonNull RecyclerView rvGrid, @NonNull TitleView titleView,
            @NonNull TextView tvAlbumTitle, @NonNull TextView tvNoContent, @NonNull View vShadow) {
        this.rootView = rootView;
        this.albumExtend = albumExtend;
        this.bannerAdView = bannerAdView;
        this.btnAdd = btnAdd;
        this.clNoVideo = clNoVideo;
        this.floatBtnAdd = floatBtnAdd;
        this.ivNoVideo = ivNoVideo;
        this.miniPlayer = miniPlayer;
        this.noPermissionView = noPermissionView;
        this.rvGrid = rvGrid;
        this.titleView = titleView;
        this.tvAlbumTitle = tvAlbumTitle;
        this.tvNoContent = tvNoContent;
        this.vShadow = vShadow;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent and no attachment, so no LayoutParams are built from the root's
     * layout_ attributes.
     */
    @NonNull
    public static ActivityVideoBrowseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is always false so the layout's own root is returned; a given parent still
     * supplies LayoutParams. attachToParent true requires a non-null parent, and the root is added
     * before bind checks its children.
     */
    @NonNull
    public static ActivityVideoBrowseBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_video_browse, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup searches below rootView and casts to the field's type, so a wrong view class
     * under a listed id throws ClassCastException rather than the missing-view exception.
     */
    @NonNull
    public static ActivityVideoBrowseBinding bind(@NonNull View rootView) {
        // Looks up every required child; the first missing one is reported by its resource name.
        int id;
        // id is set before each lookup so a break leaves it naming the view not found: with
        // album_extend present and banner_ad_view absent, id ends as R.id.banner_ad_view. Checks
        // stop at the first miss, so if both no_permission_view and v_shadow are absent only
        // no_permission_view is reported.
        missingId: {
            id = R.id.album_extend;
            AlbumExtendView albumExtend = (AlbumExtendView) ViewBindings.findChildViewById(rootView, id);
            if (albumExtend == null) {
                break missingId;
            }

            id = R.id.banner_ad_view;
            BannerAdView bannerAdView = (BannerAdView) ViewBindings.findChildViewById(rootView, id);
            if (bannerAdView == null) {
                break missingId;
            }

            id = R.id.btn_add;
            LinearLayout btnAdd = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (btnAdd == null) {
                break missingId;
            }

            id = R.id.cl_no_video;
            ConstraintLayout clNoVideo = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (clNoVideo == null) {
                break missingId;
            }

            id = R.id.float_btn_add;
            FloatingActionButton floatBtnAdd = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
            if (floatBtnAdd == null) {
                break missingId;
            }

            id = R.id.iv_no_video;
            ImageView ivNoVideo = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivNoVideo == null) {
                break missingId;
            }

            id = R.id.mini_player;
            MiniPlayerView miniPlayer = (MiniPlayerView) ViewBindings.findChildViewById(rootView, id);
            if (miniPlayer == null) {
                break missingId;
            }

            id = R.id.no_permission_view;
            NoStoragePermissionView noPermissionView = (NoStoragePermissionView) ViewBindings.findChildViewById(rootView, id);
            if (noPermissionView == null) {
                break missingId;
            }

            id = R.id.rv_grid;
            RecyclerView rvGrid = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvGrid == null) {
                break missingId;
            }

            id = R.id.title_view;
            TitleView titleView = (TitleView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.tv_album_title;
            TextView tvAlbumTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvAlbumTitle == null) {
                break missingId;
            }

            id = R.id.tv_no_content;
            TextView tvNoContent = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvNoContent == null) {
                break missingId;
            }

            id = R.id.v_shadow;
            View vShadow = ViewBindings.findChildViewById(rootView, id);
            if (vShadow == null) {
                break missingId;
            }

            // The root is cast only after every child was found, so a missing child is reported
            // before a root of the wrong type.
            return new ActivityVideoBrowseBinding((ConstraintLayout) rootView, albumExtend,
                    bannerAdView, btnAdd, clNoVideo, floatBtnAdd, ivNoVideo, miniPlayer,
                    noPermissionView, rvGrid, titleView, tvAlbumTitle, tvNoContent, vShadow);
        }
        // Only a break reaches here, with id holding the first missing resource, which
        // getResourceName expands to its package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
