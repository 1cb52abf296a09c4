/*
 * Wraps the activity_video_audio_play layout as one object that holds the root ConstraintLayout
 * and a typed, final reference to each of 29 descendant views found by id. Callers either use an
 * inflate overload, which builds the hierarchy and passes its root to bind, or call bind directly
 * on a hierarchy they already have. bind resolves every child before it builds anything, and a
 * single missing view makes the whole call throw, so a returned instance never holds a null child
 * field. getRoot exposes the root so it can be shown or attached.
 */
package com.dalvevan.cast.universal.databinding;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvevan.cast.universal.R;
import com.dalvevan.cast.universal.ui.view.HorizontalVolumeBar;
import com.dalvevan.cast.universal.ui.view.MediaLoadingView;
import com.dalvevan.cast.universal.ui.view.SeekBar;
import com.dalvevan.cast.universal.ui.view.TitleView;

// ViewBinding class
public final class ActivityVideoAudioPlayBinding implements ViewBinding {
    /**
     * Private and reached only through getRoot; it is the same object passed to bind, cast to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clAdContainer;

    @NonNull
    public final ConstraintLayout clControlPad;

    @NonNull
    public final ConstraintLayout clMediaPad;

    @NonNull
    public final ConstraintLayout clVolumeBar;

    @NonNull
    public final ConstraintLayout clVolumePad;

    @NonNull
    public final CardView cvControlPad;

    @NonNull
    public final ImageView ivBackward;

    @NonNull
    public final ImageView ivForward;

    @NonNull
    public final ImageView ivLoading;

    @NonNull
    public final ImageView ivMute;

    @NonNull
    public final ImageView ivMutePad;

    @NonNull
    public final ImageView ivNext;

    @NonNull
    public final ImageView ivPlayPause;

    @NonNull
    public final ImageView ivPlayingThumb;

    @NonNull
    public final ImageView ivPrev;

    /**
     * Declared as plain View rather than ImageView, so bind applies no cast for iv_video_cover and
     * callers get only View methods here.
     */
    @NonNull
    public final View ivVideoCover;

    @NonNull
    public final ImageView ivVolume;

    @NonNull
    public final ImageView ivVolumeDown;

    @NonNull
    public final ImageView ivVolumeUp;

    @NonNull
    public final MediaLoadingView mlv;

    @NonNull
    public final RecyclerView rvItemList;

    /**
     * The type is the app's own SeekBar from the ui.view package, as the import shows, not
     * android.widget.SeekBar.
     */
    @NonNull
    public final SeekBar seekBar;

    /**
     * Typed as plain View like ivVideoCover, so its lookup in bind is not cast.
     */
    @NonNull
    public final View seekThumb;

    @NonNull
    public final TitleView titleView;

    @NonNull
    public final TextView tvPlayingProgress;

    @NonNull
    public final TextView tvProgressPop;

    @NonNull
    public final TextView tvStopCasting;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final HorizontalVolumeBar volumeBar;

    private ActivityVideoAudioPlayBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clAdContainer, @NonNull ConstraintLayout clControlPad,
            @NonNull ConstraintLayout clMediaPad, @NonNull ConstraintLayout clVolumeBar,
            @NonNull ConstraintLayout clVolumePad, @NonNull CardView cvControlPad,
            @NonNull ImageView ivBackward, @NonNull ImageView ivForward,
            @NonNull ImageView ivLoading, @NonNull ImageView ivMute, @NonNull ImageView ivMutePad,
            @NonNull ImageView ivNext, @NonNull ImageView ivPlayPause,
            @NonNull ImageView ivPlayingThumb, @NonNull ImageView ivPrev,
            @NonNull View ivVideoCover, @NonNull ImageView ivVolume, @NonNull ImageView ivVolumeDown,
            @NonNull ImageView ivVolumeUp, @NonNull MediaLoadingView mlv,
            @NonNull RecyclerView rvItemList, @NonNull SeekBar seekBar, @NonNull View seekThumb,
            @NonNull TitleView titleView, @NonNull TextView tvPlayingProgress,
            @NonNull TextView tvProgressPop, @NonNull TextView tvStopCasting,
            @NonNull TextView tvTitle, @NonNull HorizontalVolumeBar volumeBar) {
        this.rootView = rootView;
        this.clAdContainer = clAdContainer;
        this.clControlPad = clControlPad;
        this.clMediaPad = clMediaPad;
        this.clVolumeBar = clVolumeBar;
        this.clVolumePad = clVolumePad;
        this.cvControlPad = cvControlPad;
        this.ivBackward = ivBackward;
        this.ivForward = ivForward;
        this.ivLoading = ivLoading;
        this.ivMute = ivMute;
        this.ivMutePad = ivMutePad;
        this.ivNext = ivNext;
        this.ivPlayPause = ivPlayPause;
        this.ivPlayingThumb = ivPlayingThumb;
        this.ivPrev = ivPrev;
        this.ivVideoCover = ivVideoCover;
        this.ivVolume = ivVolume;
        this.ivVolumeDown = ivVolumeDown;
        this.ivVolumeUp = ivVolumeUp;
        this.mlv = mlv;
        this.rvItemList = rvItemList;
        this.seekBar = seekBar;
        this.seekThumb = seekThumb;
        this.titleView = titleView;
        this.tvPlayingProgress = tvPlayingProgress;
        this.tvProgressPop = tvProgressPop;
        this.tvStopCasting = tvStopCasting;
        this.tvTitle = tvTitle;
        this.volumeBar = volumeBar;
    }

    /**
     * Returns the root that bind received, ready for setContentView or for adding to a container.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment; with a null parent LayoutInflater builds no
     * LayoutParams from the root's layout_ attributes, which suits a root passed to
     * setContentView.
     */
    @NonNull
    public static ActivityVideoAudioPlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation always passes attachToRoot false so the call returns the layout's own root rather
     * than the parent, while a given parent still supplies LayoutParams for it. attachToParent
     * true requires a non-null parent, because the root is then added to it with addView.
     */
    @NonNull
    public static ActivityVideoAudioPlayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_video_audio_play, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so when a child is missing the exception comes after the
        // root has already been added to parent.
        return bind(root);
    }

    /**
     * Works on any hierarchy whose root is a ConstraintLayout containing the listed ids, whether
     * built by inflate or elsewhere. Each lookup goes through ViewBindings.findChildViewById,
     * which searches below rootView, and each result is cast to the field's declared type, so a
     * view of another class under one of these ids raises ClassCastException instead of the
     * missing-view exception.
     */
    @NonNull
    public static ActivityVideoAudioPlayBinding bind(@NonNull View rootView) {
        // Looks up every required child; the first missing one is reported by its resource name.
        int id;
        // The labeled block lets any failed check jump straight past the return to the error code,
        // with id still set to the resource being sought; the block ends in a return, so that code
        // is reached only by a break. Setting id before each lookup is what makes the message name
        // the right view: if cl_ad_container is found and cl_control_pad is not, the second break
        // leaves id equal to R.id.cl_control_pad.
        missingId: {
            id = R.id.cl_ad_container;
            ConstraintLayout clAdContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (clAdContainer == null) {
                break missingId;
            }

            id = R.id.cl_control_pad;
            ConstraintLayout clControlPad = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (clControlPad == null) {
                break missingId;
            }

            id = R.id.cl_media_pad;
            ConstraintLayout clMediaPad = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (clMediaPad == null) {
                break missingId;
            }

            id = R.id.cl_volume_bar;
            ConstraintLayout clVolumeBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (clVolumeBar == null) {
                break missingId;
            }

            id = R.id.cl_volume_pad;
            ConstraintLayout clVolumePad = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (clVolumePad == null) {
                break missingId;
            }

            id = R.id.cv_control_pad;
            CardView cvControlPad = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (cvControlPad == null) {
                break missingId;
            }

            id = R.id.iv_backward;
            ImageView ivBackward = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivBackward == null) {
                break missingId;
            }

            id = R.id.iv_forward;
            ImageView ivForward = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivForward == null) {
                break missingId;
            }

            id = R.id.iv_loading;
            ImageView ivLoading = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivLoading == null) {
                break missingId;
            }

            id = R.id.iv_mute;
            ImageView ivMute = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivMute == null) {
                break missingId;
            }

            id = R.id.iv_mute_pad;
            ImageView ivMutePad = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivMutePad == null) {
                break missingId;
            }

            // Checks run in this fixed order and stop at the first miss, so when several views are
            // absent only the earliest is reported: with both iv_next and tv_title missing, the
            // message names iv_next.
            id = R.id.iv_next;
            ImageView ivNext = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivNext == null) {
                break missingId;
            }

            id = R.id.iv_play_pause;
            ImageView ivPlayPause = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivPlayPause == null) {
                break missingId;
            }

            id = R.id.iv_playing_thumb;
            ImageView ivPlayingThumb = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivPlayingThumb == null) {
                break missingId;
            }

            id = R.id.iv_prev;
            ImageView ivPrev = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivPrev == null) {
                break missingId;
            }

            // No cast here, matching the View-typed field, so a view of any class under this id
            // passes.
            id = R.id.iv_video_cover;
            View ivVideoCover = ViewBindings.findChildViewById(rootView, id);
            if (ivVideoCover == null) {
                break missingId;
            }

            id = R.id.iv_volume;
            ImageView ivVolume = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivVolume == null) {
                break missingId;
            }

            id = R.id.iv_volume_down;
            ImageView ivVolumeDown = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivVolumeDown == null) {
                break missingId;
            }

            id = R.id.iv_volume_up;
            ImageView ivVolumeUp = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ivVolumeUp == null) {
                break missingId;
            }

            id = R.id.mlv;
            MediaLoadingView mlv = (MediaLoadingView) ViewBindings.findChildViewById(rootView, id);
            if (mlv == null) {
                break missingId;
            }

            id = R.id.rv_item_list;
            RecyclerView rvItemList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (rvItemList == null) {
                break missingId;
            }

            id = R.id.seek_bar;
            SeekBar seekBar = (SeekBar) ViewBindings.findChildViewById(rootView, id);
            if (seekBar == null) {
                break missingId;
            }

            id = R.id.seek_thumb;
            View seekThumb = ViewBindings.findChildViewById(rootView, id);
            if (seekThumb == null) {
                break missingId;
            }

            id = R.id.title_view;
            TitleView titleView = (TitleView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.tv_playing_progress;
            TextView tvPlayingProgress = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvPlayingProgress == null) {
                break missingId;
            }

            id = R.id.tv_progress_pop;
            TextView tvProgressPop = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvProgressPop == null) {
                break missingId;
            }

            id = R.id.tv_stop_casting;
            TextView tvStopCasting = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvStopCasting == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.volume_bar;
            HorizontalVolumeBar volumeBar = (HorizontalVolumeBar) ViewBindings.findChildViewById(rootView, id);
            if (volumeBar == null) {
                break missingId;
            }

            // The root is cast only now, after all 29 children were found. A hierarchy that lacks
            // a child therefore reports the missing id even if its root is not a ConstraintLayout,
            // while one with every child but another root type fails here with ClassCastException.
            return new ActivityVideoAudioPlayBinding((ConstraintLayout) rootView, clAdContainer,
                    clControlPad, clMediaPad, clVolumeBar, clVolumePad, cvControlPad, ivBackward,
                    ivForward, ivLoading, ivMute, ivMutePad, ivNext, ivPlayPause, ivPlayingThumb,
                    ivPrev, ivVideoCover, ivVolume, ivVolumeDown, ivVolumeUp, mlv, rvItemList,
                    seekBar, seekThumb, titleView, tvPlayingProgress, tvProgressPop, tvStopCasting,
                    tvTitle, volumeBar);
        }
        // Reached only through a break, so id holds the first resource not found; getResourceName
        // turns it into its full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported by throwing rather than by returning null, so callers of bind
        // and inflate never receive a partly bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
