/*
 * Holds direct references to the thirteen views of the audio browse layout plus its
 * ConstraintLayout root, so callers reach them as fields instead of searching the hierarchy.
 * Either inflate overload creates the layout and hands the new root to bind, which can also be
 * called alone on views that already exist. bind checks every required view in a fixed order and
 * only then calls the private constructor. A null result for any id stops the chain with a
 * NullPointerException naming that id, so every public field of a returned binding holds a
 * non-null view. The object does not change after it is built.
 */
package com.dalvevan.cast.universal.databinding;

import androidx.viewbinding.ViewBinding;
import M3.b_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvevan.cast.universal.R;
import com.dalvevan.cast.universal.ui.view.BannerAdView;
import com.dalvevan.cast.universal.ui.view.MiniPlayerView;
import com.dalvevan.cast.universal.ui.view.NoStoragePermissionView;
import com.dalvevan.cast.universal.ui.view.TitleView;

/**
 * Instances come only from bind, since the constructor is private; both inflate overloads end in
 * bind too.
 */
public final class ActivityAudioBrowseBinding implements ViewBinding {
    @NonNull
    public final BannerAdView bannerAdView;

    @NonNull
    public final ConstraintLayout clInput;

    @NonNull
    public final ConstraintLayout clNoAudio;

    @NonNull
    public final EditText etSearchInput;

    @NonNull
    public final ImageView ivDelete;

    @NonNull
    public final ImageView ivNoAudio;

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
    public final TextView tvCancel;

    @NonNull
    public final TextView tvNoContent;

    /**
     * The view handed to bind, cast to ConstraintLayout; it stays private and is read through
     * getRoot, the one method the ViewBinding interface requires.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Stores each argument as given; bind has already rejected null views before calling this, so
     * no checks are repeated here.
     */
    private ActivityAudioBrowseBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull BannerAdView bannerAdView,
            @NonNull ConstraintLayout clInput,
            @NonNull ConstraintLayout clNoAudio,
            @NonNull EditText etSearchInput,
            @NonNull ImageView ivDelete,
            @NonNull ImageView ivNoAudio,
            @NonNull MiniPlayerView miniPlayer,
            @NonNull NoStoragePermissionView noPermissionView,
            @NonNull RecyclerView rvGrid,
            @NonNull TitleView titleView,
            @NonNull TextView tvAlbumTitle,
            @NonNull TextView tvCancel,
            @NonNull TextView tvNoContent) {
        this.rootView = rootView;
        this.bannerAdView = bannerAdView;
        this.clInput = clInput;
        this.clNoAudio = clNoAudio;
        this.etSearchInput = etSearchInput;
        this.ivDelete = ivDelete;
        this.ivNoAudio = ivNoAudio;
        this.miniPlayer = miniPlayer;
        this.noPermissionView = noPermissionView;
        this.rvGrid = rvGrid;
        this.titleView = titleView;
        this.tvAlbumTitle = tvAlbumTitle;
        this.tvCancel = tvCancel;
        this.tvNoContent = tvNoContent;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAudioBrowseBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing no parent means the inflater has no container from which to derive layout params
        // for the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAudioBrowseBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is given to the inflater so it can build layout params that suit that parent,
        // but attachment is always false here and done by hand below; with true the inflater would
        // return the parent, and bind would then search and cast the wrong view.
        View root = inflater.inflate(R.layout.activity_audio_browse, parent, false);
        // A true flag requires a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAudioBrowseBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Labelled block: each break jumps past the return to the exception code, with id still
        // holding the value that was being looked up at that moment.
        missingId: {
            id = R.id.banner_ad_view;
            // id is written before each lookup and the result is cast to the concrete widget type;
            // a null result breaks out, while a view of another type would fail here with a
            // ClassCastException instead.
            BannerAdView bannerAdView = (BannerAdView) b_2.a(id, rootView);
            if (bannerAdView == null) {
                break missingId;
            }

            id = R.id.cl_input;
            ConstraintLayout clInput = (ConstraintLayout) b_2.a(id, rootView);
            if (clInput == null) {
                break missingId;
            }

            id = R.id.cl_no_audio;
            ConstraintLayout clNoAudio = (ConstraintLayout) b_2.a(id, rootView);
            if (clNoAudio == null) {
                break missingId;
            }

            id = R.id.et_search_input;
            EditText etSearchInput = (EditText) b_2.a(id, rootView);
            if (etSearchInput == null) {
                break missingId;
            }

            id = R.id.iv_delete;
            ImageView ivDelete = (ImageView) b_2.a(id, rootView);
            if (ivDelete == null) {
                break missingId;
            }

            id = R.id.iv_no_audio;
            ImageView ivNoAudio = (ImageView) b_2.a(id, rootView);
            if (ivNoAudio == null) {
                break missingId;
            }

            id = R.id.mini_player;
            MiniPlayerView miniPlayer = (MiniPlayerView) b_2.a(id, rootView);
            if (miniPlayer == null) {
                break missingId;
            }

            id = R.id.no_permission_view;
            NoStoragePermissionView noPermissionView = (NoStoragePermissionView) b_2.a(id, rootView);
            if (noPermissionView == null) {
                break missingId;
            }

            id = R.id.rv_grid;
            RecyclerView rvGrid = (RecyclerView) b_2.a(id, rootView);
            if (rvGrid == null) {
                break missingId;
            }

            id = R.id.title_view;
            TitleView titleView = (TitleView) b_2.a(id, rootView);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.tv_album_title;
            TextView tvAlbumTitle = (TextView) b_2.a(id, rootView);
            if (tvAlbumTitle == null) {
                break missingId;
            }

            id = R.id.tv_cancel;
            TextView tvCancel = (TextView) b_2.a(id, rootView);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tv_no_content;
            TextView tvNoContent = (TextView) b_2.a(id, rootView);
            if (tvNoContent == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups were non-null; the root cast assumes the
            // layout's top element is a ConstraintLayout.
            return new ActivityAudioBrowseBinding((ConstraintLayout) rootView, bannerAdView,
                    clInput, clNoAudio, etSearchInput, ivDelete, ivNoAudio, miniPlayer,
                    noPermissionView, rvGrid, titleView, tvAlbumTitle, tvCancel, tvNoContent);
        }
        // Example: if the banner, input and no-audio views resolve but et_search_input does not,
        // id equals R.id.et_search_input here, and getResourceName gives a package:type/entry name
        // ending in id/et_search_input for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
