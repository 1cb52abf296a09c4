/*
 * Browses a Dropbox account and opens cast media from it. onResume drives the flow through
 * refreshAuthState. When casting is available and an account is signed in, it starts one file
 * fetch in the view model scope. Otherwise it starts the Dropbox SDK sign-in and sets
 * isAwaitingAuth, so the next resume either leaves the screen or records a successful sign-in.
 * Results come back through the view model's LiveData, and handler objects built with this
 * activity turn them into list, title and dialog updates through adapter, emptyView, updateTitle
 * and showLoadFailure. When a download completes, openMediaItem chooses the player screen from the
 * type of the current cast media.
 */
package com.dalvevan.cast.universal.ui.activity

import app.ui.dialog.MediaFolderAdapter
import analytics.AnalyticsLogger
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.consent.attachPressAnimation
import app.consent.removeAnimation
import app.drive.CloudHosts
import app.drive.CloudSource as CloudProvider
import app.drive.CloudSource
import app.drive.DropboxController
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.cast.drive.DriveImageItem
import com.dalvevan.cast.universal.cast.drive.DriveVideoItem
import com.dalvevan.cast.universal.databinding.ActivityNetDiskBinding
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.ui.view.DownloadDialog
import com.dalvevan.cast.universal.ui.view.LogoutDialog
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.android.Auth
import com.dropbox.core.android.AuthActivity
import com.dropbox.core.http.OkHttp3Requestor
import app.ui.handlers.ActivityEventObserver3
import app.ui.handlers.ActivityLiveDataObserver
import app.ui.handlers.ActivityResultObserver2
import app.ui.handlers.ActivityUpdateObserver
import app.ui.handlers.DropBoxBackCallback
import app.ui.handlers.DropBoxScrollListener
import app.ui.handlers.DropboxOrSubscribeAction
import app.ui.handlers.ClickListener
import listeners.RokuMediaService
import app.cast.support.CastPlayerHolder
import remote.market.analytics.AnalyticsManager
import app.cast.util.MainThreadRunner
import app.cast.util.setDebouncedClickListener
import app.cast.viewmodel.BaseDriveViewModel
import app.cast.viewmodel.DropBoxViewModel
import app.cast.viewmodel.dropBoxFetchCoroutine
import kotlinx.coroutines.launch

class DropBoxActivity : BaseStyleActivity<ActivityNetDiskBinding>(), View.OnClickListener {

    companion object {
        private const val DEFAULT_INDEX = 0
    }

    val viewModel: DropBoxViewModel by lazy {
        ViewModelProvider(this)[DropBoxViewModel::class.java]
    }
    /**
     * Used as the list's empty view after a failure; its cvRefresh card routes to onClick for a
     * retry.
     */
    private val loadFailView: View by lazy { View.inflate(this, R.layout.layout_load_fail, null) }
    private val footerView: View by lazy { View(this) }
    /** First visible row of the list, saved on the folder when a subfolder opens. */
    var counter = 0
    val adapter: MediaFolderAdapter by lazy { MediaFolderAdapter() }
    /**
     * Guards refreshAuthState so that repeated resumes fetch the file list only once. The refresh
     * button and a new sign-in clear it to allow another fetch.
     */
    private var isSearching = false
    /**
     * Set when the SDK sign-in is launched; onResume uses it to tell a return from sign-in apart
     * from an ordinary resume.
     */
    private var isAwaitingAuth = false
    val downloadDialog by lazy { DownloadDialog(this) }
    /** Shown in the list when a folder holds nothing to cast. */
    val emptyView: View by lazy { View.inflate(this, R.layout.layout_empty, null) }
    private val logoutDialog by lazy { LogoutDialog() }
    /**
     * Kept as a single instance so that onDestroy can remove it from the handler if the delayed
     * failure display is still pending.
     */
    private val showLoadFailureRunnable = Runnable { showLoadFailure() }

    override fun getTitleBarView(): View {
        return binding.titleView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTransitionAnimations(R.anim.open_enter, R.anim.stay, R.anim.stay, R.anim.close_exit)
        super.onCreate(savedInstanceState)
        // Selects Dropbox as the view model's provider before any of its LiveData is observed
        // below.
        viewModel.setProvider(CloudProvider.Dropbox)
        onBackPressedDispatcher.addCallback(this, DropBoxBackCallback(this))
        binding.llSign.visibility = View.GONE
        binding.tvTitleArialRoundedBold.text = getString(R.string.dropbox_title)
        binding.tvTitle.text = getString(R.string.dropbox_title)
        binding.tvTitleArialRoundedBold.visibility = View.VISIBLE
        // At the root the rounded-bold title is shown and the plain title is hidden; updateTitle
        // swaps them once a subfolder is open.
        binding.tvTitle.visibility = View.INVISIBLE
        binding.titleView.leftImg.setOnClickListener(this)
        binding.cvSignIn.setOnClickListener(this)
        loadFailView.findViewById<CardView>(R.id.cvRefresh).setOnClickListener(this)
        binding.titleView.rightImg.setImageDrawable(
            ContextCompat.getDrawable(
                this, R.drawable.ic_vip
            )
        )
        binding.titleView.setOnRightClickListener { logoutDialog.showDialog(supportFragmentManager) }

        binding.tvSignOut.setDebouncedClickListener { viewModel.logout(CloudSource.Dropbox) }
        // Pull-to-refresh and load-more are both off; the list reloads only through
        // refreshAuthState and the refresh card on the failure view.
        binding.srlList.setEnableLoadMore(false)
        binding.srlList.setEnableRefresh(false)
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = adapter
        binding.rvList.adapter = adapter
        // The spinner starts only when an account is already signed in, because otherwise the
        // sign-in flow runs instead of a fetch.
        binding.loadView.setLoading(viewModel.isLoggedin(CloudProvider.Dropbox))
        // Cancelling the download dialog cancels the view model's Dropbox download, and completing
        // it opens the media through openMediaItem.
        downloadDialog.onCancelAction = { viewModel.cancelDownload(CloudSource.Dropbox) }
        downloadDialog.onCompleteAction = { openMediaItem() }
        logoutDialog.exitCallback = { DropboxOrSubscribeAction(this, 0).invoke() }
        binding.rvList.addOnScrollListener(DropBoxScrollListener(this))
        adapter.setOnItemClickListener(ClickListener(this, 0))
        viewModel.resultData.observe(this, ActivityResultObserver2(this, 2))
        viewModel.eventData.observe(this, ActivityEventObserver3(this, 2))
        viewModel.updateData.observe(this, ActivityUpdateObserver(this, 2))
        viewModel.mediaData.observe(this, RokuMediaService(this, 1))
        viewModel.itemData.observe(this, ActivityLiveDataObserver(this, 1))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            binding.titleView.leftImg.id -> {
                onBackPressedDispatcher.onBackPressed()
            }

            // Retry path: with casting available it clears isSearching so that refreshAuthState
            // may fetch again; without it, the failure view appears after one second.
            R.id.cvRefresh -> {
                viewModel.isLoggedin(CloudProvider.Dropbox)
                binding.loadView.setLoading(true)
                adapter.removeEmptyView()
                if (viewModel.isCastAvailable()) {
                    isSearching = false
                    refreshAuthState()
                } else {
                    MainThreadRunner.handler.postDelayed(
                        showLoadFailureRunnable, 1000L
                    )
                }

            }
        }
    }

    override fun onResume() {
        super.onResume()
        // After a sign-in attempt, a resume that still has no account leaves the screen and
        // returns before any refresh. A successful sign-in logs its event once, because the flag
        // is then cleared.
        if (isAwaitingAuth) {
            if (!viewModel.isLoggedin(CloudProvider.Dropbox)) {
                onBackPressed()
                return
            }
            isAwaitingAuth = false
            val bundle = Bundle()
            AnalyticsManager.logEvent("dropbox_sdk_authorize_success", bundle)
            AnalyticsLogger.logEvent(bundle, "dropbox_sdk_authorize_success")
        }
        // Runs on every resume; isSearching keeps it from starting a second fetch while signed in.
        refreshAuthState()
        binding.titleView.rightImg.visibility =
            if (!SubscribeManager.isSubscribeEnabled() || SubscribeManager.isVip()) View.GONE else View.VISIBLE
        binding.titleView.rightImg.attachPressAnimation()
    }

    override fun applyWindowInsets(insets: Insets) {
        binding.rvList.setPadding(
            binding.rvList.paddingLeft,
            binding.rvList.paddingTop,
            binding.rvList.paddingRight,
            insets.bottom
        )
        binding.miniPlayer.setBottomPadding(insets.bottom)
    }

    override fun onDestroy() {
        // Removes any pending failure display so that showLoadFailure does not run after the
        // activity is destroyed.
        MainThreadRunner.handler.removeCallbacks(showLoadFailureRunnable)
        binding.miniPlayer.release()
        binding.titleView.rightImg.removeAnimation()
        super.onDestroy()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun showLoadFailure() {
        binding.loadView.setLoading(false)
        // The message is chosen when it is shown: load failed while casting is available, network
        // unavailable otherwise.
        loadFailView.findViewById<TextView>(R.id.tvText).text =
            if (viewModel.isCastAvailable()) getString(R.string.load_failed) else getString(R.string.network_unavailable)
        adapter.setEmptyView(loadFailView)
        adapter.notifyDataSetChanged()

    }

    /** The signed-out screen after a LOGOUT result: no spinner, the root title as on start. */
    fun showInitialView() {
        binding.loadView.setLoading(false)
        binding.tvTitle.text = getString(R.string.dropbox_title)
        binding.tvTitleArialRoundedBold.text = getString(R.string.dropbox_title)
        binding.tvTitleArialRoundedBold.visibility = View.VISIBLE
        binding.tvTitle.visibility = View.INVISIBLE
    }

    /**
     * Three outcomes. Without casting available, it shows the failure view with the list visible
     * and sign-out hidden. With a signed-in account, it starts a fetch unless isSearching marks
     * one as already started. Otherwise it launches the Dropbox sign-in.
     */
    fun refreshAuthState() {
        if (viewModel.isCastAvailable()) {
            if (viewModel.isLoggedin(CloudProvider.Dropbox)) {
                if (!isSearching) {
                    isSearching = true
                    binding.loadView.setLoading(viewModel.isLoggedin(CloudProvider.Dropbox))
                    refreshFiles()
                }
                return
            }
            // Marks that sign-in has started and clears isSearching, so the first resume with an
            // account fetches the list.
            isAwaitingAuth = true
            isSearching = false
            // Clears the controller's loggedOut flag before a new sign-in starts.
            DropboxController.loggedOut = false
            // The client identifier is this app's package name, and requests go through the OkHttp
            // client from CloudHosts.
            val requestConfig = DbxRequestConfig.newBuilder(CastApp.getInstance().packageName)
                .withHttpRequestor(OkHttp3Requestor(CloudHosts.dropboxHttpClient()))
                .build()
            val appKey = getString(R.string.dropbox_app_key)
            // Only read scopes are requested: account information and file content.
            val scopes = listOf("account_info.read", "files.content.read")
            // The db-<appKey> scheme must resolve to exactly one activity of this app before auth starts
            val testIntent = Intent("android.intent.action.VIEW")
            val scheme = "db-$appKey"
            testIntent.data = Uri.parse("$scheme://1/connect")
            val activities: List<ResolveInfo> = packageManager.queryIntentActivities(testIntent, 0)
            // When no activity handles the scheme, an IllegalStateException propagates out of
            // refreshAuthState to its caller, onResume or onClick.
            if (activities.isEmpty()) {
                throw IllegalStateException(
                    "URI scheme in your app's manifest is not set up correctly. You should have a "
                            + AuthActivity::class.java.name + " with the scheme: " + scheme
                )
            }
            // When more than one activity handles the scheme, an alert is shown and sign-in is
            // skipped; isAwaitingAuth stays set and the analytics event below is still logged.
            if (activities.size > 1) {
                val builder = AlertDialog.Builder(this)
                builder.setTitle("Security alert")
                builder.setMessage("Another app on your phone may be trying to pose as the app you are currently using. The malicious app can't access your account, but linking to Dropbox has been disabled as a precaution. Please contact support@dropbox.com.")
                builder.setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
                builder.show()
            } else {
                val resolveInfo = activities[0]
                // The single matching activity must belong to this app's package, or this throws.
                if (resolveInfo?.activityInfo == null || packageName != resolveInfo.activityInfo.packageName) {
                    throw IllegalStateException(
                        "There must be a " + AuthActivity::class.java.name
                                + " within your app's package registered for your URI scheme (" + scheme
                                + "). However, it appears that an activity in a different package is registered for that scheme instead. If you have multiple apps that all want to use the same accesstoken pair, designate one of them to do authentication and have the other apps launch it and then retrieve the token pair from it."
                    )
                }
                // The SDK keeps the sign-in parameters (PKCE, scopes "account_info.read
                // files.content.read") for its AuthActivity and starts it.
                Auth.startOAuth2PKCE(this, appKey, requestConfig, scopes)
            }
            // Logged on every pass through the sign-in branch, whether or not the OAuth flow was
            // started.
            val bundle = Bundle()
            AnalyticsManager.logEvent("dropbox_sdk_log", bundle)
            AnalyticsLogger.logEvent(bundle, "dropbox_sdk_log")
        } else {
            binding.tvSignOut.visibility = View.GONE
            binding.rvList.visibility = View.VISIBLE
            showLoadFailure()
        }
    }

    fun refreshFiles() {
        if (viewModel.isLoggedin(CloudProvider.Dropbox)) {
            // The fetch runs in the view model's scope rather than the activity's, and its results
            // come back through the observed LiveData.
            viewModel.viewModelScope.launch { viewModel.dropBoxFetchCoroutine() }
        }
    }

    fun updateTitle() {
        // Reads the top of folderStack without removing it; an empty id marks the root folder,
        // which gets the rounded-bold title.
        val folder = viewModel.folderStack.peek()

        binding.tvTitle.text = folder.name
        binding.tvTitleArialRoundedBold.text = folder.name
        if (folder.id.isEmpty()) {
            binding.tvTitle.visibility = View.INVISIBLE
            binding.tvTitleArialRoundedBold.visibility = View.VISIBLE
        } else {
            binding.tvTitle.visibility = View.VISIBLE
            binding.tvTitleArialRoundedBold.visibility = View.INVISIBLE
        }
    }

    fun openMediaItem() {
        // The download dialog closes first, then the target screen is chosen from the current cast
        // media.
        downloadDialog.dismiss()
        val currentMedia = CastPlayerHolder.sessions.getCurrentMedia()
        val intent = if (currentMedia is DriveImageItem) {
            val imageIntent = Intent(this, DriveImageActivity::class.java)
            imageIntent.putExtra("DRIVE_TYPE", CloudSource.Dropbox)
            imageIntent.putExtra("CastModuleType", "DROPBOX")
            imageIntent
        } else if (currentMedia is DriveVideoItem) {
            // Videos open WebPlayActivity with the Dropbox label and module type; any other media
            // type opens nothing.
            WebPlayActivity.createIntent(this, "Dropbox", "DROPBOX")
        } else {
            null
        }
        if (intent != null) {
            // The mini player's icon is the shared element, named playing_thumb, for the scene
            // transition.
            startActivity(
                intent,
                ActivityOptionsCompat.makeSceneTransitionAnimation(this, binding.miniPlayer.getIconView(), "playing_thumb").toBundle()
            )
        }
    }



}
