package com.dalvevan.cast.universal.ui

import ads.AdConfig
import analytics.Analytics
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import anim.AnimationHelper
import base.BaseActivity
import billing.SubscriptionState
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.ui.view.MiniPlayerView
import com.google.android.gms.auth.api.signin.GoogleSignIn
import drive.ActionEvent
import drive.GoogleDriveController
import drive.SourceType
import kotlinx.android.synthetic.main.activity_net_disk.*
import kotlinx.android.synthetic.main.view_load_fail.view.*
import kotlinx.coroutines.launch
import remote.common.firebase.admob.BannerAdView
import util.MainThread
import util.clickAnim
import viewmodel.BaseDriveViewModel
import viewmodel.DriveViewModel
import viewmodel.loadFiles
import widget.DriveAdapter
import widget.DrivePagerAdapter
import widget.NativeAdView
import widget.PlaylistPagerAdapter

class GoogleDriveActivity : BaseActivity(), View.OnClickListener, MiniPlayerView.Listener {

    private val viewModel: DriveViewModel by lazy { ViewModelProvider(this)[DriveViewModel::class.java] }
    private val driveAdapter: DriveAdapter by lazy { DriveAdapter() }
    private val fragmentAdapter: DrivePagerAdapter by lazy { DrivePagerAdapter(supportFragmentManager) }
    private val playlistAdapter: PlaylistPagerAdapter by lazy { PlaylistPagerAdapter(supportFragmentManager) }
    private val loadFailView by lazy { View.inflate(this, R.layout.view_load_fail, null) }
    private val emptyView by lazy { View.inflate(this, R.layout.view_empty, null) }

    // Opens the Google sign-in screen once the countdown ends
    private val signInTimer = object : CountDownTimer(3000, 100) {
        override fun onTick(p0: Long) {}
        override fun onFinish() {
            googleSignInResult.launch(GoogleDriveController.googleSignInClient.signInIntent)
        }
    }
    private var pendingRequestCode = 0

    private lateinit var googleSignInResult: ActivityResultLauncher<Intent>

    override fun getLayoutResId(): Int = R.layout.activity_net_disk
    override fun getPageType(): Int = 13
    override fun getBannerAdView(): BannerAdView = bannerAdView
    override fun getNativeAdView(): NativeAdView = native_ad
    override fun getAlbumType(): AdConfig.AdScene = AdConfig.AdScene.GOOGLE_DRIVE_ALBUM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GoogleSignIn.getLastSignedInAccount(this)?.let {
            viewModel.bindAccount(it)
        }
        mini_player.setListener(this)
        mini_player.addListener(this)
        viewModel.setSource(SourceType.GoogleDrive)
        tv_title_arial_rounded_bold.text = getString(R.string.google_drive)
        tv_title.text = getString(R.string.google_drive)
        tv_title_arial_rounded_bold.visibility = View.VISIBLE
        tv_title.visibility = View.INVISIBLE
        title_view.leftImg.setOnClickListener(this)
        cv_sign_in.setOnClickListener(this)
        loadFailView.cv_refresh.setOnClickListener(this)
        title_view.rightImg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_small_pay_no_ad))
        title_view.setOnRightClickListener {
            startActivity(Intent(this, SubscribeActivity::class.java))
        }
        tv_sign_out.clickAnim {
            // The sign-in views are refreshed only after sign-out completes, so isSignedIn()
            // already reflects the new state.
            GoogleDriveController.googleSignInClient.signOut().addOnCompleteListener {
                updateSignInViews()
                setLoading(false)
            }
        }
        rv_list.layoutManager = LinearLayoutManager(this)
        rv_list.adapter = driveAdapter
        setLoading(false)
        loadDriveFiles()
        // The result launcher is registered in onCreate because the activity result API only
        // accepts registrations made before the activity is started. It is used by both the
        // sign-in button and signInTimer.
        googleSignInResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                GoogleSignIn.getLastSignedInAccount(this)?.let { account ->
                    viewModel.bindAccount(account)
                }
                // A nonzero pendingRequestCode is replayed as an action once sign-in succeeds,
                // then reset to 0 so it is posted only once. A cancelled or failed sign-in leaves
                // it in place.
                if (pendingRequestCode != 0) {
                    viewModel.actionEvents.postValue(ActionEvent(pendingRequestCode, null))
                    pendingRequestCode = 0
                }
            }
        }
        fragmentAdapter.onPageChange = {
            updateTitle()
        }
        fragmentAdapter.onPageSelect = {
            updateTitle()
        }
        playlistAdapter.onPlaylistSelect = {
            updateTitle()
        }
        rv_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            @SuppressLint("NotifyDataSetChanged")
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The whole list is rebound only when scrolling stops, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    driveAdapter.notifyDataSetChanged()
                }
            }
        })
        driveAdapter.onItemClick = { item ->
            viewModel.actionEvents.postValue(ActionEvent(2, item))
        }
        srl_list.setEnableRefresh(false)
        srl_list.setEnableLoadMore(false)
        srl_list.setOnLoadMoreListener {
            loadDriveFiles()
        }

        viewModel.actionEvents.observe(this) {
            updateTitle()
        }
        viewModel.miniPlayerVisible.observe(this) {
            setMiniPlayerVisible(it)
        }
        viewModel.titleUpdates.observe(this) {
            updateTitle()
        }
        viewModel.loadState.observe(this) {
            setLoading(it)
        }
        viewModel.signInState.observe(this) {
            // A sign-in change puts back the normal empty view, replacing a load-fail view, before
            // reloading.
            driveAdapter.setEmptyView(emptyView)
            driveAdapter.notifyDataSetChanged()
            loadDriveFiles()
        }
    }

    override fun onDestroy() {
        // The timer is cancelled here so onFinish cannot launch sign-in from a destroyed activity.
        signInTimer.cancel()
        mini_player.removeListener(this)
        mini_player.setListener(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        updateSignInViews()
        val rightImg: View = title_view.rightImg
        // The subscribe icon shows only when billing is available and the user is not pro.
        rightImg.isVisible = SubscriptionState.isAvailable() && !SubscriptionState.isPro()
        AnimationHelper.startScaleAnim(rightImg, 0f, 1.2f, 0, 2, 500L, 5)
    }

    private fun loadDriveFiles() {
        // This does nothing while signed out. The load runs in viewModelScope, so it is cancelled
        // when the ViewModel is cleared rather than when this activity is recreated.
        if (isSignedIn()) {
            viewModel.viewModelScope.launch {
                loadFiles(viewModel)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun showLoadFailView() {
        load_view.setLoading(false)
        loadFailView.tv_tips.text = if (BaseDriveViewModel.isNetworkAvailable()) {
            getString(R.string.load_fail)
        } else {
            getString(R.string.load_fail_network)
        }
        driveAdapter.setEmptyView(loadFailView)
        driveAdapter.notifyDataSetChanged()
    }

    private fun isSignedIn() = BaseDriveViewModel.isSignedIn(SourceType.GoogleDrive)

    private fun setLoading(loading: Boolean) {
        // Being signed in always turns the loading view on, so setLoading(false) only hides it
        // while signed out.
        load_view.setLoading(isSignedIn() || loading)
    }

    private fun updateTitle() {
        // This assumes folderStack is never empty whenever a title update fires.
        val folder = viewModel.folderStack.peek()
        tv_title.text = folder.name
        tv_title_arial_rounded_bold.text = folder.name
        // The root folder uses the bold title view and any subfolder uses the plain one, so
        // exactly one of them is visible.
        if (folder.id == "root") {
            tv_title.visibility = View.INVISIBLE
            tv_title_arial_rounded_bold.visibility = View.VISIBLE
        } else {
            tv_title.visibility = View.VISIBLE
            tv_title_arial_rounded_bold.visibility = View.INVISIBLE
        }
    }

    fun updateSignInViews() {
        if (BaseDriveViewModel.isNetworkAvailable()) {
            ll_sign.isVisible = !isSignedIn()
            mp_tips.isVisible = !isSignedIn()
            tv_sign_out.isVisible = isSignedIn()
            rv_list.isVisible = isSignedIn()
        } else {
            ll_sign.isVisible = false
            tv_sign_out.isVisible = false
            rv_list.isVisible = true
            showLoadFailView()
        }
    }

    override fun setMiniPlayerVisible(v: Boolean) {
        view_empty_footer_mini_play.isVisible = v
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only these request codes refresh the mini player state.
        if (requestCode in arrayOf(1, 2, 3, 7)) {
            mini_player.updateState()
        }
    }

    override fun onBackPressed() {
        // Go back one folder level if there is one, otherwise leave the screen
        val pages = GoogleDriveController.pageStack
        // The bottom page is never popped, so pageStack keeps at least one entry. The second pop
        // only happens when a parent page exists, which keeps folderStack in step with pageStack.
        val page = if (pages.size > 1) {
            pages.pop()
            pages.peek()
        } else {
            null
        }
        if (page != null) {
            viewModel.folderStack.pop()
            viewModel.actionEvents.postValue(ActionEvent(2, page.folder))
        }
        // With no parent page left, back leaves the screen instead of navigating folders.
        if (page == null) {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            title_view.leftImg.id -> {
                onBackPressed()
            }
            R.id.cv_sign_in -> {
                // The countdown is cancelled so the sign-in screen is not launched a second time
                // by onFinish.
                signInTimer.cancel()
                Analytics.logEvent("g_drive_sdk_log", null)
                googleSignInResult.launch(GoogleDriveController.googleSignInClient.signInIntent)
            }
            R.id.cv_refresh -> {
                setLoading(true)
                driveAdapter.removeEmptyView()
                if (BaseDriveViewModel.isNetworkAvailable()) {
                    ll_sign.isVisible = !isSignedIn()
                    tv_sign_out.isVisible = isSignedIn()
                    if (isSignedIn()) {
                        loadDriveFiles()
                    }
                } else {
                    // Offline, the fail view is shown 1000 ms later, so the loading state set
                    // above stays up until then.
                    MainThread.handler.postDelayed({ showLoadFailView() }, 1000L)
                }
            }
        }
    }
}
