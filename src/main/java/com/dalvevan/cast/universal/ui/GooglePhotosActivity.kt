/*
 * Shows the user's Google Photos items in a three-column grid, with a sign-in prompt, a failure
 * footer and a mini player. Loading depends on two checks: DriveController.isLoggedIn() and
 * isSignedIn() for the GooglePhotos source. Only when both pass does refreshData ask the view
 * model to load. onCreate wires the views, adapter, helper listeners, the sign-in launcher and the
 * view model's LiveData observers, then makes a first refreshData call. onResume reapplies the
 * sign-in visibility rules each time the screen returns.
 */
package com.dalvevan.cast.universal.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.ui.view.MiniPlayerView
import com.google.android.gms.auth.api.signin.GoogleSignIn

import kotlinx.android.synthetic.main.activity_net_disk.*

import activity.BaseActivity
import activity.FolderChangeObserver
import activity.FolderSelectListener
import activity.PagerListener
import activity.PlayCallback
import activity.PlayerStateObserver
import activity.ProgressObserver
import activity.PurchaseResultObserver
import activity.PurchaseStatusObserver
import activity.RightClickListener
import activity.ScrollListener
import activity.SignOutClickListener
import activity.ViewStateObserver

import component.DriveAdapter
import component.DriveFolderFragment
import component.DrivePagerAdapter
import component.GridSpacingDecoration
import component.NativeAdView
import component.PlaylistPagerAdapter

import viewmodel.DriveController
import viewmodel.DriveViewModel

import util.ViewAnimator

import remote.common.firebase.admob.BannerAdView

import callback.SignInResultCallback
import callback.SignInRunnable

import ads.AdHelper.AdScene

import drive.CloudType
import drive.FileItem
import drive.GooglePhotosController

import analytics.Analytics
import billing.SubscriptionState
import util.UiHandler
import anim.animate
import config.AppConfig
import network.NetworkUtil
import listener.DriveListener
import recycler.BaseAdapter
import refresh.LoadMoreListener

/**
 * Besides its own callbacks, this activity is handed as `this` to many small listener and observer
 * objects, which call back into its public methods such as refreshData, showLoading and
 * updateSignInUi.
 */
class GooglePhotosActivity : BaseActivity(), View.OnClickListener, DriveListener, MiniPlayerView.Listener {

    companion object {
        const val DEFAULT_INT = 0
    }

    override fun getLayoutResId() = R.layout.activity_net_disk

    override fun getHeaderStyle() = 12

    override fun getBannerAdView(): BannerAdView = bannerAdView

    override fun getNativeAdView(): NativeAdView = native_ad

    override fun getSourceType() = AdScene.GOOGLE_PHOTO_ALBUM

    /**
     * Both pager adapters are created lazily on first access; onCreate touches them to attach
     * their listeners.
     */
    val fragmentAdapter: DrivePagerAdapter by lazy { DrivePagerAdapter(supportFragmentManager) }
    val pagerAdapter: PlaylistPagerAdapter by lazy { PlaylistPagerAdapter(supportFragmentManager) }
    /**
     * Assigned only in onCreate; launching it before then throws
     * UninitializedPropertyAccessException. Both the sign-in button and signInTimer launch through
     * it.
     */
    lateinit var googleSignInResult: ActivityResultLauncher<Intent>
    /**
     * AdapterFactory is a function object, so lazy builds a single DriveAdapter on first use and
     * reuses it for the grid and every items check.
     */
    private val adapter by lazy(AdapterFactory)

    private val viewModel by lazy {
        ViewModelProvider(this).get(DriveViewModel::class.java)
    }

    /**
     * Added to rv_list in onCreate and removed in showLoadFailure.
     */
    private val itemDecoration: GridSpacingDecoration by lazy {
        GridSpacingDecoration(
            resources.getDimension(R.dimen.dp_12).toInt(),
            resources.getDimension(R.dimen.dp_24).toInt(), false
        )
    }
    /**
     * Inflated once and reused, so the cv_refresh click listener set in onCreate stays attached
     * across failures.
     */
    private val loadFailView: View by lazy {
        View.inflate(this, R.layout.view_load_fail, null)
    }
    private val emptyView: View by lazy {
        View.inflate(this, R.layout.view_empty, null)
    }

    /**
     * Passed to viewModel.load. It is true for the first load after creation or after a retry, and
     * set to false once a load is requested.
     */
    private var shouldLoad = true

    /**
     * If logged in but not signed in, nothing happens here. If not logged in, the refresh spinner
     * stops; an empty grid gets the failure footer, while a grid with items only shows a toast.
     */
    fun refreshData() {
        if (DriveController.isLoggedIn()) {
            if (isSignedIn()) {
                viewModel.load(shouldLoad)
                shouldLoad = false
            }
        } else {
            srl_list.finishRefresh(true)
            if (adapter.items.isEmpty()) {
                showLoadFailure()
            } else {
                Toast.makeText(this, getString(R.string.load_fail), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The tip text reads load_fail when logged in and load_fail_network otherwise. The footer is
     * added through the adapter, and a full notifyDataSetChanged redraws the list.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun showLoadFailure() {
        load_view.showLoading(false)
        rv_list.removeItemDecoration(itemDecoration)
        loadFailView.findViewById<TextView>(R.id.tv_tips).text = if (DriveController.isLoggedIn())
            getString(R.string.load_fail) else getString(R.string.load_fail_network)
        adapter.addFooterView(loadFailView)
        adapter.notifyDataSetChanged()
    }

    /**
     * The loader shows whenever the source is signed in, whatever the argument. So
     * showLoading(false) hides it only when not signed in.
     */
    fun showLoading(loading: Boolean) {
        load_view.showLoading(isSignedIn() || loading)
    }

    /**
     * When not logged in and the grid already has items, the method returns early and leaves the
     * current views alone. Only an empty grid gets the failure footer.
     */
    fun updateSignInUi() {
        if (DriveController.isLoggedIn()) {
            ll_sign.visibility = if (isSignedIn()) GONE else VISIBLE
            tv_sign_out.visibility = if (isSignedIn()) VISIBLE else GONE
            mp_tips.visibility = if (isSignedIn()) GONE else VISIBLE
            rv_list.visibility = if (isSignedIn()) VISIBLE else GONE
        } else {
            if (adapter.items.isNotEmpty()) return
            ll_sign.visibility = GONE
            tv_sign_out.visibility = GONE
            rv_list.visibility = VISIBLE
            showLoadFailure()
        }
    }

    override fun setMiniPlayerVisible(visible: Boolean) {
        view_empty_footer_mini_play.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * With the debug flag on, tapping opens a DriveFolderFragment instead of playing. Offline taps
     * do nothing. The item at position is cast to FileItem, so any other item type throws
     * ClassCastException.
     */
    override fun onFileClick(adapter: BaseAdapter<*, *>, v: View, position: Int) {
        if (AppConfig.isBoolDebug) {
            DriveFolderFragment().show(supportFragmentManager, "")
        } else if (NetworkUtil.isConnected(this)) {
            viewModel.play(this, adapter.items[position] as FileItem, CloudType.GooglePhotos, PlayCallback(this))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request codes 1, 2, 3 and 7 refresh the mini player; others are ignored.
        when (requestCode) {
            1, 2, 3, 7 ->
                mini_player.refresh()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // The left image's id is read at click time, because it is not a fixed resource id in
            // this file.
            title_view.getLeftImg().id -> finish()
            // Retry path: set shouldLoad back to true so the next load is requested with true
            // again.
            R.id.cv_refresh -> {
                showLoading(true)
                adapter.refresh()
                if (DriveController.isLoggedIn()) {
                    ll_sign.visibility = if (isSignedIn()) GONE else VISIBLE
                    tv_sign_out.visibility = if (isSignedIn()) VISIBLE else GONE
                    if (isSignedIn()) {
                        shouldLoad = true
                        refreshData()
                    }
                } else {
                    // When not logged in, a SignInRunnable is posted on the shared UI handler
                    // after one second instead of loading.
                    UiHandler.handler.postDelayed(SignInRunnable(this, 2), 1000L)
                }
            }
            R.id.cv_sign_in -> {
                // Cancelling first keeps a pending timer from launching a second sign-in intent.
                signInTimer.cancel()
                Analytics.logEvent("g_photo_sdk_log", null)
                googleSignInResult.launch(GooglePhotosController.googleSignInClient.signInIntent)
            }
        }
    }

    /**
     * Counts 3000 ms with 100 ms no-op ticks, then launches sign-in. It is cancelled by the
     * sign-in click and in onDestroy.
     */
    private val signInTimer: CountDownTimer = object : CountDownTimer(3000, 100) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            googleSignInResult.launch(GooglePhotosController.googleSignInClient.signInIntent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restoring the last account before the first refreshData gives the view model an account
        // to load with.
        val account = GoogleSignIn.getLastSignedInAccount(this)
        if (account != null) viewModel.setAccount(account)
        mini_player.setListener(this)
        mini_player.attach(this)
        tv_title_arial_rounded_bold.text = getString(R.string.google_photos)
        tv_title_arial_rounded_bold.visibility = VISIBLE
        title_view.getLeftImg().setOnClickListener(this)
        cv_sign_in.setOnClickListener(this)
        srl_list.setEnableRefresh(false)
        loadFailView.findViewById<CardView>(R.id.cv_refresh).setOnClickListener(this)
        title_view.getRightImg().setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_small_pay_no_ad))
        title_view.setOnRightClickListener(RightClickListener(this))
        ViewAnimator.bind(tv_sign_out, SignOutClickListener(this))
        rv_list.run {
            layoutManager = GridLayoutManager(this@GooglePhotosActivity, 3)
            addItemDecoration(itemDecoration)
            adapter = this@GooglePhotosActivity.adapter
        }
        adapter.listener = this
        showLoading(false)
        refreshData()
        // registerForActivityResult must run before the activity reaches STARTED, and onCreate
        // meets that.
        googleSignInResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), SignInResultCallback(this))
        fragmentAdapter.run {
            tabListener = FolderSelectListener(this@GooglePhotosActivity)
            pageChangeListener = FolderChangeObserver(this@GooglePhotosActivity)
        }
        pagerAdapter.run {
            playlistListener = PagerListener(this@GooglePhotosActivity)
        }
        rv_list.addOnScrollListener(ScrollListener(this))
        // Pull-to-refresh and load-more are both disabled, though the load-more listener is still
        // attached.
        srl_list.run {
            setEnableRefresh(false)
            setEnableLoadMore(false)
            setOnLoadMoreListener(LoadMoreListener(this@GooglePhotosActivity))
        }
        // Each view model stream drives one helper observer, which calls back into this activity.
        viewModel.folderData.observe(this, PlayerStateObserver(this, 2))
        viewModel.progressData.observe(this, ProgressObserver(this, 2))
        viewModel.statusData.observe(this, ViewStateObserver(this))
        viewModel.errorData.observe(this, PurchaseStatusObserver(this, 0))
        viewModel.resultData.observe(this, PurchaseResultObserver(this, 0))
    }

    override fun onDestroy() {
        // Cancelling the timer stops onFinish from launching sign-in after the activity is gone.
        // The mini player is detached before super tears down.
        signInTimer.cancel()
        mini_player.detach(this)
        mini_player.setListener(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        updateSignInUi()
        title_view.getRightImg().run {
            // The right icon is visible only for a subscribed, non-trial state, and it gets a
            // scale-to-1.2 animation over 500 ms.
            visibility = if (SubscriptionState.isSubscribed() && !SubscriptionState.isTrial()) VISIBLE else GONE
            animate(endScale = 1.2f, repeatMode = 2, duration = 500L)
        }
    }

    fun isSignedIn() = DriveController.isSourceSignedIn(CloudType.GooglePhotos)

    /**
     * Plain factory, so lazy(AdapterFactory) calls invoke once.
     */
    private object AdapterFactory : () -> DriveAdapter {
        override fun invoke(): DriveAdapter = DriveAdapter()
    }
}
