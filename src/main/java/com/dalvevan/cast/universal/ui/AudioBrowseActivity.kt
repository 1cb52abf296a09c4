/*
 * Shows a searchable vertical list of device audio items, gated on the audio read permission, with
 * a mini player, ads and a purchase button around it. onCreate wires the views and listeners once.
 * onStart picks between the list and the no-permission view each time the screen starts, and asks
 * the view model to load when nothing has arrived yet. The view model's audios LiveData then
 * refills audioList, and every search edit is passed to the view model's filter. The mini player's
 * visibility decides whether the list gets a padding footer, both at creation and through a
 * listener that onDestroy removes.
 */
package com.dalvevan.cast.universal.ui

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.ui.view.MiniPlayerView
import com.dalvevan.cast.universal.ui.view.NoStoragePermissionView
import com.dalvevan.cast.universal.ui.view.SmallNativeAd
import com.dalvevan.cast.universal.ui.view.TitleView

import com.bumptech.glide.Glide

import ads.AdConfig
import ads.AdManager
import ads.AdPlacement
import ads.AdScene.AdSceneType

import adview.NativeAdView

import base.BaseActivity

import extensions.startScaleAnimation

import keyboard.KeyboardStateObserver

import kotlinx.coroutines.launch

import media.AudioItem

import purchase.PurchaseManager

import remote.common.firebase.admob.BannerAdView
import remote.common.ui.BaseRcvAdapter
import remote.common.ui.BaseViewHolder

import transform.CoverTransformation

import util.TimeFormatter

import viewmodel.AudioBrowseViewModel

class AudioBrowseActivity : BaseActivity() {
    /**
     * Filled lazily by findCachedView; an id that findViewById cannot resolve is never stored, so
     * it is looked up again on each call.
     */
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * While this is true and audioList is not empty, refreshActionViews shows the cancel and
     * delete controls, and the title's left button leaves select mode instead of closing the
     * screen.
     */
    private var selectMode = false
    /**
     * Holds the last search text: null when the field's editable is null, and empty after the
     * delete button is pressed.
     */
    private var searchQuery: String? = null
    private var pendingRefresh = false
    private val adapter =
        BaseRcvAdapter(mapOf(AudioItemViewHolder::class.java to R.layout.view_audio_item))
    /**
     * Lazy, so the provider is first queried from onCreate; ViewModelProvider(this) keeps the same
     * instance across configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(AudioBrowseViewModel::class.java) }
    /**
     * Refilled in place by the audios observer; onStart reads an empty list as nothing loaded yet.
     */
    private var audioList = ArrayList<AudioItem>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with any other request code leave the mini player untouched.
        if (requestCode == 1
            || requestCode == 2
            || requestCode == 3
            || requestCode == 7
        ) {
            findCachedView<MiniPlayerView>(R.id.mini_player).refresh()
        }
    }

    override fun getLayoutId() = R.layout.activity_audio_browse

    override fun onCreate(savedInstanceState: Bundle?) {
        setTransitionAnimations(
            R.anim.slide_x_1_0, R.anim.slide_x_0_0,
            R.anim.slide_x_0_0, R.anim.slide_x_0_1
        )
        super.onCreate(savedInstanceState)
        // Paired with removeVisibilityListener and attachActivity(null) in onDestroy, so the
        // player does not keep a reference to a destroyed activity.
        findCachedView<MiniPlayerView>(R.id.mini_player).attachActivity(this)
        findCachedView<MiniPlayerView>(R.id.mini_player).addVisibilityListener(miniPlayerListener)
        // Reads the player's current state so the footer is right before any visibility change is
        // reported; -1 is passed when the player is hidden.
        val hasMiniPlayerView = findCachedView<MiniPlayerView>(R.id.mini_player).visibility == View.VISIBLE
        adapter.setFooterLayout(if (hasMiniPlayerView) R.layout.view_mini_padding else -1)
        adapter.notifyDataSetChanged()
        findCachedView<TitleView>(R.id.title_view).onLeftClickListener = {
            if (selectMode) {
                selectMode = false
                adapter.notifyDataSetChanged()
                refreshActionViews(this)
            } else {
                onBackPressed()
            }
        }
        findCachedView<TitleView>(R.id.title_view).onRightClickListener = {
            hideKeyboard()
            onBackPressed()
        }
        findCachedView<TextView>(R.id.tv_cancel).setOnClickListener {
            selectMode = false
            adapter.notifyDataSetChanged()
            refreshActionViews(this)
        }
        // Returning false leaves the event unconsumed, so the list still scrolls and handles
        // clicks while the keyboard is dismissed.
        findCachedView<RecyclerView>(R.id.rv_grid).setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                hideKeyboard()
            }
            false
        }
        KeyboardStateObserver(this).listener = {
            hideKeyboard()
        }
        // Fires after every edit, so the filter is refreshed on each keystroke, not only on
        // submit.
        findCachedView<EditText>(R.id.et_search_input).addTextChangedListener {
            searchQuery = it?.toString()
            viewModel.refreshFilter(searchQuery)
        }
        findCachedView<ImageView>(R.id.iv_delete).setOnClickListener {
            searchQuery = ""
            // Clearing the field also fires the text watcher above, so refreshFilter is called
            // with an empty query twice.
            findCachedView<EditText>(R.id.et_search_input).setText("")
            hideKeyboard()
            viewModel.refreshFilter("")
        }
        // The view id is left at its default, so the listener handles clicks on the whole item
        adapter.addOnViewClickListener { _, _, _ ->
            hideKeyboard()
        }
        findCachedView<RecyclerView>(R.id.rv_grid).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findCachedView<RecyclerView>(R.id.rv_grid).adapter = adapter
        // Copies each emitted list into audioList rather than keeping the emitted reference.
        viewModel.audios.observe(this) { list ->
            audioList.clear()
            audioList.addAll(list)
            adapter.notifyDataSetChanged()
        }
        // From SDK 33 the check uses READ_MEDIA_AUDIO, below it READ_EXTERNAL_STORAGE; without the
        // grant no ad is requested here.
        if (ContextCompat.checkSelfPermission(
                this,
                if (Build.VERSION.SDK_INT >= 33) "android.permission.READ_MEDIA_AUDIO"
                else "android.permission.READ_EXTERNAL_STORAGE"
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            if (AdConfig.isEnabled() && !AdConfig.isVip && AdConfig.albumAudioAdEnabled) {
                // Cleared before the placement is shown; this flag is declared outside this code.
                shouldShowAd = false
                AdManager.show(AdPlacement.AlbumAudio, null)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        if (ContextCompat.checkSelfPermission(
                this,
                if (Build.VERSION.SDK_INT >= 33) "android.permission.READ_MEDIA_AUDIO"
                else "android.permission.READ_EXTERNAL_STORAGE"
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Loading only on an empty list stops a reload each time the screen returns to the
            // foreground. A load that yields nothing is retried on the next onStart.
            if (audioList.isEmpty()) {
                val list = ArrayList<AudioItem>()
                viewModel.viewModelScope.launch {
                    viewModel.loadAudios(list)
                }
            }
            // The list and search bar are shown only together, and hidden whenever the
            // no-permission view is shown.
            findCachedView<NoStoragePermissionView>(R.id.no_permission_view).isVisible = false
            findCachedView<RecyclerView>(R.id.rv_grid).isVisible = true
            findCachedView<ConstraintLayout>(R.id.cl_input).isVisible = true
        } else {
            findCachedView<NoStoragePermissionView>(R.id.no_permission_view).isVisible = true
            findCachedView<RecyclerView>(R.id.rv_grid).isVisible = false
            findCachedView<ConstraintLayout>(R.id.cl_input).isVisible = false
        }
    }

    override fun onResume() {
        super.onResume()
        findCachedView<TitleView>(R.id.title_view).rightImg.run {
            // Visible only when purchases are available and nothing is purchased yet; the scale
            // animation is started on every resume whether or not the image is visible.
            isVisible = PurchaseManager.isAvailable() && PurchaseManager.isPurchased().not()
            startScaleAnimation(toScale = 1.2f, repeatMode = 2, duration = 500L)
        }
    }

    override fun onDestroy() {
        findCachedView<MiniPlayerView>(R.id.mini_player).removeVisibilityListener(miniPlayerListener)
        findCachedView<MiniPlayerView>(R.id.mini_player).attachActivity(null)
        super.onDestroy()
    }

    /**
     * These overrides give the base class the ad views, scene type and page number of this screen.
     */
    override val nativeAdView: NativeAdView?
        get() = findCachedView<SmallNativeAd>(R.id.native_ad)
    override val screenType: AdSceneType
        get() = AdSceneType.ALBUM_AUDIO
    override val pageType: Int
        get() = 4
    override val bannerAdView: BannerAdView
        get() = findCachedView<BannerAdView>(R.id.bannerAdView)

    fun hideKeyboard() {
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the focused view's window token; when nothing has focus, null is passed.
        inputManager.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedView(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }

    private val miniPlayerListener = object : MiniPlayerView.VisibilityListener {
        // Keeps the list footer in step with the player: padding while it is visible, none
        // otherwise.
        override fun onVisibilityChanged(hasMiniPlayerView: Boolean) {
            adapter.setFooterLayout(if (hasMiniPlayerView) R.layout.view_mini_padding else -1)
            adapter.notifyDataSetChanged()
        }
    }

    class AudioItemViewHolder(itemView: View) : BaseViewHolder<AudioItem>(itemView) {
        /**
         * Binds cover art, title, artist and formatted duration; it is called again for each
         * reused row, so every field is set on every bind.
         */
        override fun bindView(data: AudioItem) {
            Glide.with(itemView.context).j()
                .p(R.drawable.icon_audio_placeholder)
                .C_2(CoverTransformation())
                .G(data.albumArtUri)
                .into(itemView.findViewById<ImageView>(R.id.iv_audio_pic))
            itemView.findViewById<TextView>(R.id.tv_audio_title).text = data.title
            // An artist equal to MediaStore's unknown marker is shown as a localized label instead
            // of the raw value.
            if (data.artist == MediaStore.UNKNOWN_STRING) {
                itemView.findViewById<TextView>(R.id.tv_audio_subtitle).setText(R.string.audio_artist_unknown)
            } else {
                itemView.findViewById<TextView>(R.id.tv_audio_subtitle).text = data.artist
            }
            itemView.findViewById<TextView>(R.id.tv_duration).text = TimeFormatter.formatDuration(data.duration)
        }
    }

    companion object {
        const val defaultPosition = 0

        /**
         * Both conditions must hold to show the controls; for example, select mode with an empty
         * list still hides them.
         */
        fun refreshActionViews(activity: AudioBrowseActivity) {
            // Kotlin's and on Booleans does not short-circuit, so both sides are always evaluated.
            if (activity.selectMode.and(activity.audioList.isNotEmpty())) {
                activity.findCachedView<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
                activity.findCachedView<ImageView>(R.id.iv_delete).visibility = View.VISIBLE
            } else {
                activity.findCachedView<TextView>(R.id.tv_cancel).visibility = View.GONE
                activity.findCachedView<ImageView>(R.id.iv_delete).visibility = View.GONE
            }
        }
    }
}
