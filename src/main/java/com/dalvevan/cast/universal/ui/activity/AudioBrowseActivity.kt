/*
 * Lists the device's audio files in a vertical RecyclerView and lets the user filter them by a
 * search box, select rows and delete the selection. AudioBrowseViewModel owns the data: the
 * activity calls loadAudios, filterAudios and deleteAudios, and observes the item list and a
 * changed row position. The selectedItems list is the shared state. It decides whether the cancel
 * and delete buttons show, and whether a reload may run. Each onStart re-checks the media read
 * permission and swaps between the list and the no-permission view. A banner ad is loaded on
 * create and on every resume, and is paused and destroyed with the lifecycle.
 */
package com.dalvevan.cast.universal.ui.activity

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import ad.AdManager
import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import androidx.core.app.ActivityCompat
import androidx.core.graphics.Insets
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.capture.ActivityCallback
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.ActivityAudioBrowseBinding
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.ui.handlers.AudioListObserver
import app.ui.handlers.AudioSearchCallback
import app.ui.handlers.HideKeyboardTouchListener
import app.consent.attachPressAnimation
import app.consent.removeAnimation
import kotlinx.coroutines.launch
import remote.common.media.local.audio.AudioItem
import app.cast.util.GlobalLayoutWatcher
import app.cast.util.TimeFormatter
import app.cast.viewmodel.AudioBrowseViewModel
import app.cast.viewmodel.loadAudios

class AudioBrowseActivity : BaseStyleActivity<ActivityAudioBrowseBinding>() {
    lateinit var searchKeyword: String

    var selectionMode = false

    /**
     * Created on first use. The same instance is attached to the RecyclerView and gets the item
     * click listener, and its rows are bound by AudioItemAdapter.convert.
     */
    val adapter: AudioItemAdapter by lazy { AudioItemAdapter(R.layout.view_audio_browse_item) }
    /**
     * Read by updateActionButtons, cleared by the cancel button and handed to deleteAudios. While
     * it holds any item, onStart and onRefreshEvent skip their reload.
     */
    val selectedItems = arrayListOf<AudioItem>()

    companion object {
        const val DEFAULT_MODE = 0

        // Cancel and delete are only offered in selection mode with a non-empty list
        @JvmStatic
        fun updateActionButtons(activity: AudioBrowseActivity) {
            if (activity.selectionMode && activity.selectedItems.isNotEmpty()) {
                activity.binding.tvCancel.visibility = View.VISIBLE
                activity.binding.ivDelete.visibility = View.VISIBLE
                return
            }
            activity.binding.tvCancel.visibility = View.GONE
            activity.binding.ivDelete.visibility = View.GONE
        }
    }

    val viewModel: AudioBrowseViewModel by lazy { ViewModelProvider(this)[AudioBrowseViewModel::class.java] }
    override fun onCreate(savedInstanceState: Bundle?) {
        setActivityAnimations(R.anim.slide_in_right, R.anim.slide_out_left, android.R.anim.slide_in_left, R.anim.slide_out_right)
        super.onCreate(savedInstanceState)
        binding.titleView.apply {
            setOnLeftClickListener { onBackPressedDispatcher.onBackPressed() }
            setOnRightClickListener { startActivity(Intent(this@AudioBrowseActivity, SubscribeActivity::class.java)) }
        }
        // Cancelling clears the whole selection at once, so the buttons are re-evaluated and every
        // row is rebound, not a single position.
        binding.tvCancel.setOnClickListener {
            selectedItems.clear()
            updateActionButtons(this)
            adapter.notifyDataSetChanged()

        }
        binding.rvGrid.setOnTouchListener(HideKeyboardTouchListener(this))
        GlobalLayoutWatcher(this).apply {
            listener = AudioSearchCallback(this@AudioBrowseActivity)
        }
        // Each edit filters again. Leading and trailing spaces are trimmed first, so input of only
        // spaces filters with an empty string.
        binding.etSearchInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only assigned here. Being lateinit, it must not be read before the first text
                // change.
                searchKeyword = s.toString().trim()
                viewModel.filterAudios(searchKeyword)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // The rows to delete are exactly the current selectedItems.
        binding.ivDelete.setOnClickListener {
            viewModel.deleteAudios(selectedItems)
        }
        adapter.setOnItemClickListener(ActivityCallback(this))
        binding.rvGrid.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.rvGrid.adapter = adapter
        // The list itself goes to AudioListObserver; the position observer below refreshes only
        // one row.
        viewModel.audioItemsLiveData.observe(this, AudioListObserver(this))
        // A single changed row re-checks the cancel and delete buttons, because the selection may
        // have become empty or non-empty, and then rebinds only that position.
        viewModel.positionLiveData.observe(this) { position ->
            updateActionButtons(this)
            adapter.notifyItemChanged(position)
        }
        // Called again from every onResume, so the banner is requested on each return to the
        // screen.
        loadBannerAd()
    }

    /**
     * The mini player, the title icon animation and the banner are released before
     * super.onDestroy, while the binding's views are still in use.
     */
    override fun onDestroy() {
        binding.miniPlayer.release()
        binding.titleView.rightImg.removeAnimation()
        binding.bannerAdView.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        binding.bannerAdView.adView?.pause()
    }

    override fun onResume() {
        super.onResume()
        binding.titleView.rightImg.apply {
            // The upgrade icon shows only when subscriptions are enabled and no purchase exists.
            // For example, enabled with one purchase gives GONE.
            visibility = if (SubscribeManager.isSubscriptionEnabled() && !SubscribeManager.hasAnyPurchase()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            attachPressAnimation()
        }
        binding.bannerAdView.adView?.resume()
        loadBannerAd()
    }

    /**
     * ActivityEventObserver2 kind 0: a change of the device's audio files reloads the list, unless
     * items are selected (the selection must keep pointing at the rows on screen).
     */
    fun onRefreshEvent() {
        if (selectedItems.isEmpty()) {
            viewModel.viewModelScope.launch { viewModel.loadAudios(ArrayList()) }
        }
    }

    override fun onStart() {
        super.onStart()
        // Android 13 (TIRAMISU) and later check READ_MEDIA_AUDIO; older versions check
        // READ_EXTERNAL_STORAGE.
        val hasPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED
        } else {
            ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        }
        if (hasPermission) {
            // The check runs on every start, so a permission granted elsewhere shows the list on
            // return. The reload is skipped while a selection exists, as in onRefreshEvent.
            if (selectedItems.isEmpty()) {
                // Query the local audio files in the background
                val audioItems = ArrayList<AudioItem>()
                viewModel.viewModelScope.launch {
                    viewModel.loadAudios(audioItems)
                }
            }
            // The list and the search row are shown or hidden together, opposite to the
            // no-permission view.
            binding.noPermissionView.visibility = View.GONE
            binding.rvGrid.visibility = View.VISIBLE
            binding.clInput.visibility = View.VISIBLE

        } else {
            binding.noPermissionView.visibility = View.VISIBLE
            binding.rvGrid.visibility = View.GONE
            binding.clInput.visibility = View.GONE
        }
    }

    override fun getTitleBarView(): View = binding.titleView
    override fun applyWindowInsets(insets: Insets) {
        binding.rvGrid.apply {
            // The bottom system bar inset becomes list padding, so the last rows can scroll above
            // the navigation bar. The mini player gets the same inset.
            setPadding(
                paddingLeft,
                paddingTop,
                paddingRight,
                insets.bottom
            )
        }
        binding.miniPlayer.updateBottomInset(insets.bottom)
    }

    fun loadBannerAd() {
        // The second argument is true only when ads are allowed at all and the music list banner
        // flag is set.
        binding.bannerAdView.load(
            "BANNER-AUDIO_BROWSE", AdManager.shouldShowAds() && AdManager.musicListBannerAd
        )
    }


    class AudioItemAdapter(layoutResId: Int = 0, data: MutableList<AudioItem>? = null) :
        BaseQuickAdapter<AudioItem, BaseViewHolder>(layoutResId, data) {

        /**
         * Binds one AudioItem to the cover, title, artist and duration views of the row layout.
         */
        override fun convert(holder: BaseViewHolder, item: AudioItem) {
            // The cover is loaded as a center-cropped bitmap, with the default music cover shown
            // until it arrives.
            Glide.with(context).asBitmap().placeholder(R.drawable.ic_menu_music_default_cover).transform(CenterCrop()).load(item.cover).into(holder.getView<ImageView>(R.id.iv_album_cover))
            holder.setText(R.id.tv_title, item.title)
            // A null artist, or the literal "<unknown>" text, shows the localized unknown_artist
            // string instead.
            val artistName = item.artist?.takeIf { it != "<unknown>" } ?: context.getString(R.string.unknown_artist)
            holder.setText(R.id.tv_artist, artistName)
            // The item's duration is turned into display text by TimeFormatter.formatDuration.
            val durationText = TimeFormatter.formatDuration(item.duration)
            holder.setText(R.id.tv_duration, durationText)
        }
    }
}
