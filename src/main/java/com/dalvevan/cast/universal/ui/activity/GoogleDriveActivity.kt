/*
 * Shows a Google Drive browser: it restores a previous sign-in, puts the root folder on the view
 * model's breadcrumb stack, wires the views and observes the view model's LiveData, which drive
 * the list, title and dialogs. loadDriveFiles starts a fetch only while BaseDriveViewModel reports
 * Google Drive as logged in, so the signed-out state shows the sign-in card instead. When
 * isCastAvailable is false, the list shows a shared failure view as the adapter's empty view until
 * the refresh card is tapped. Both result launchers must be registered in onCreate, before
 * signInTimer or the sign-in card can use them.
 */
package com.dalvevan.cast.universal.ui.activity

import analytics.AnalyticsLogger
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.capture.UiEventHandler
import app.cast.util.MainThreadRunner
import app.cast.util.setDebouncedClickListener
import app.cast.viewmodel.BaseDriveViewModel
import app.cast.viewmodel.GoogleDriveViewModel
import app.cast.viewmodel.googleDriveFetchCoroutine
import app.dispatch.DispatchRunnable2
import app.drive.CloudSource
import app.drive.GoogleDriveController
import app.ui.dialog.MediaFolderAdapter
import app.ui.handlers.ActivityDataObserver
import app.ui.handlers.ActivityEventObserver
import app.ui.handlers.ActivityEventObserver2
import app.ui.handlers.CallbackAdapter2
import app.ui.handlers.ConnectPairingObserver
import app.ui.handlers.ConnectStateObserver
import app.ui.handlers.DriveBackCallback
import app.ui.handlers.DriveScrollListener
import app.ui2.ClickActionHandler
import app.ui2.ViewActionHandler
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.ActivityNetDiskBinding
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.ui.view.DownloadDialog
import com.dalvevan.cast.universal.ui.view.LogoutDialog
import com.google.android.gms.auth.api.signin.GoogleSignIn
import kotlinx.coroutines.launch
import remote.market.analytics.AnalyticsManager

/**
 * Google Drive: sign in, browse folders and cast a photo or video file.
 */
class GoogleDriveActivity : BaseStyleActivity<ActivityNetDiskBinding>(), View.OnClickListener {

    /**
     * Obtained through ViewModelProvider, so the same instance survives a configuration change and
     * keeps its breadcrumbs and running fetches.
     */
    val viewModel: GoogleDriveViewModel by lazy { ViewModelProvider(this)[GoogleDriveViewModel::class.java] }
    val adapter: MediaFolderAdapter by lazy { MediaFolderAdapter() }
    /**
     * Inflated once with no parent and reused: showLoadFailure sets it as the adapter's empty
     * view, and its refresh card gets this activity as click listener in onCreate.
     */
    private val loadFailView by lazy { View.inflate(this, R.layout.layout_load_fail, null) }
    /**
     * Kept in a field because removeCallbacks in onDestroy only removes a posted Runnable when it
     * is given the same instance.
     */
    private val showLoadFailureRunnable = Runnable { showLoadFailure() }
    val emptyView: View by lazy { View.inflate(this, R.layout.layout_empty, null) }
    val downloadDialog by lazy { DownloadDialog(supportFragmentManager) }
    /**
     * A Lazy object, not a delegate, so callers reach the dialog through .value; onCreate creates
     * it when it sets exitCallback.
     */
    val logoutDialog = lazy { LogoutDialog() }

    /** The download dialog, as the player launch (DispatchRunnable2) reads it. */
    fun loadingDialog() = downloadDialog

    /** First visible row of the list, saved on the folder when a subfolder opens. */
    var pendingAction = 0

    // Opens the Google sign-in screen once the countdown ends
    private val signInTimer = object : CountDownTimer(3000, 100) {
        override fun onTick(p0: Long) {}
        // Runs 3000 ms after start; onTick is empty because the 100 ms ticks drive nothing.
        override fun onFinish() {
            googleSignInResult.launch(GoogleDriveController.signInClient.signInIntent)
        }
    }

    private lateinit var googleSignInResult: ActivityResultLauncher<Intent>
    /** Opens the player screens; the mini player is refreshed when they return. */
    lateinit var launchActivityResult: ActivityResultLauncher<Intent>

    /**
     * Read anew on every access, so after logout or sign-in every check below sees the current
     * status.
     */
    val isDriveSignedIn: Boolean
        get() = BaseDriveViewModel.isLoggedIn(CloudSource.GoogleDrive)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no saved account no Drive client is built here, and the screen stays in its
        // signed-out state.
        GoogleSignIn.getLastSignedInAccount(this)?.let {
            viewModel.createDriveClient(it)
        }
        // Pushed before any load, so the breadcrumb stack has an entry when updateTitle peeks at
        // it.
        viewModel.pushRootFolder(CloudSource.GoogleDrive)
        onBackPressedDispatcher.addCallback(this, DriveBackCallback(this))
        binding.tvTitleArialRoundedBold.text = getString(R.string.txt_google_drive)
        binding.tvTitle.text = getString(R.string.txt_google_drive)
        binding.tvTitleArialRoundedBold.visibility = View.VISIBLE
        binding.tvTitle.visibility = View.INVISIBLE
        binding.titleView.leftImg.setOnClickListener(this)
        binding.cvSignIn.setOnClickListener(this)
        loadFailView.findViewById<CardView>(R.id.cvRefresh).setOnClickListener(this)
        binding.titleView.rightImg.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_small_pay_no_ad))
        binding.titleView.setOnRightClickListener { ClickActionHandler(this, 3).invoke(it) }
        binding.tvSignOut.setDebouncedClickListener { ViewActionHandler(this, 3).invoke(it) }
        logoutDialog.value.exitCallback = {
            viewModel.logout(CloudSource.GoogleDrive)
            updateSignInViews()
        }
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = adapter
        binding.rvList.addOnScrollListener(DriveScrollListener(this))
        adapter.setOnItemClickListener(CallbackAdapter2(this))
        // Pull-to-refresh and load-more start disabled; when load-more does fire, it only repeats
        // loadDriveFiles.
        binding.srlList.setEnableRefresh(false)
        binding.srlList.setEnableLoadMore(false)
        binding.srlList.setOnLoadMoreListener { loadDriveFiles() }
        downloadDialog.onCancelAction = { viewModel.cancelDownload(CloudSource.GoogleDrive) }
        downloadDialog.onCompleteAction = { DispatchRunnable2(this, 9).run() }

        // The result launchers are registered in onCreate because the activity result API only
        // accepts registrations made before the activity is started. The sign-in one is used by
        // both the sign-in button and signInTimer.
        googleSignInResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            UiEventHandler(this, 4)
        )
        launchActivityResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            binding.miniPlayer.updateForSession(app.cast.support.CastPlayerHolder.sessions.currentState())
        }

        viewModel.folderList.observe(this, ActivityDataObserver(this, 1))
        viewModel.state.observe(this, ConnectStateObserver(this, 1))
        viewModel.progress.observe(this, ConnectPairingObserver(this, 1))
        viewModel.error.observe(this, ActivityEventObserver(this, 0))
        viewModel.result.observe(this, ActivityEventObserver2(this, 1))

        // The spinner shows only when signed in, because loadDriveFiles does nothing otherwise and
        // nothing would hide it.
        binding.loadView.animateVisibility(isDriveSignedIn)
        loadDriveFiles()
        // Signed-out users with isCastAvailable true get the sign-in screen after 3 seconds;
        // tapping the sign-in card first cancels this timer.
        if (!isDriveSignedIn && BaseDriveViewModel.isCastAvailable()) {
            signInTimer.start()
        }
    }

    override fun onDestroy() {
        // Cancelled so onFinish cannot launch sign-in on a destroyed activity, and a pending
        // failure post cannot touch its views.
        signInTimer.cancel()
        MainThreadRunner.handler.removeCallbacks(showLoadFailureRunnable)
        binding.miniPlayer.unregisterListeners()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        updateSignInViews()
        // The remove-ads icon shows only to users eligible for that price who bought nothing.
        binding.titleView.rightImg.isVisible =
            SubscribeManager.isRemoveAdPriceEligible() && !SubscribeManager.hasAnyPurchase()
    }

    override fun getTitleBarView() = binding.titleView

    /**
     * The bottom inset goes to the tips margin, the list padding and the mini player, so none of
     * them sits under the system bar.
     */
    override fun applyWindowInsets(insets: Insets) {
        val layoutParams = binding.mpTips.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin = insets.bottom
        binding.mpTips.layoutParams = layoutParams
        binding.rvList.setPadding(
            binding.rvList.paddingLeft,
            binding.rvList.paddingTop,
            binding.rvList.paddingRight,
            insets.bottom
        )
        binding.miniPlayer.setBottomPadding(insets.bottom)
    }

    /**
     * A no-op when signed out. The fetch runs in viewModelScope, so recreating the activity does
     * not cancel it.
     */
    fun loadDriveFiles() {
        if (isDriveSignedIn) {
            viewModel.viewModelScope.launch {
                viewModel.googleDriveFetchCoroutine()
            }
        }
    }

    /**
     * The whole list is redrawn because the adapter's content changes to the empty view, not to
     * specific rows.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun showLoadFailure() {
        binding.loadView.animateVisibility(false)
        // A false isCastAvailable gives the network-unavailable text; a true one gives the generic
        // load-failed text.
        loadFailView.findViewById<TextView>(R.id.tvText).text = if (BaseDriveViewModel.isCastAvailable()) {
            getString(R.string.load_failed)
        } else {
            getString(R.string.network_unavailable)
        }
        adapter.setEmptyView(loadFailView)
        adapter.notifyDataSetChanged()
    }

    fun updateTitle() {
        // This assumes breadcrumbs is never empty whenever a title update fires.
        val folder = viewModel.breadcrumbs.peek()
        binding.tvTitle.text = folder.name
        binding.tvTitleArialRoundedBold.text = folder.name
        // The "root" id marks the top level: that level gets the bold title face, and subfolders
        // get the plain one.
        if (folder.id == "root") {
            binding.tvTitle.visibility = View.INVISIBLE
            binding.tvTitleArialRoundedBold.visibility = View.VISIBLE
        } else {
            binding.tvTitle.visibility = View.VISIBLE
            binding.tvTitleArialRoundedBold.visibility = View.INVISIBLE
        }
    }

    fun updateSignInViews() {
        // With isCastAvailable false, the list stays visible but shows the failure view, and both
        // sign-in controls are hidden. mpTips keeps whatever visibility it had.
        if (BaseDriveViewModel.isCastAvailable()) {
            binding.llSign.isVisible = !isDriveSignedIn
            binding.mpTips.isVisible = !isDriveSignedIn
            binding.tvSignOut.isVisible = isDriveSignedIn
            binding.rvList.isVisible = isDriveSignedIn
        } else {
            binding.llSign.isVisible = false
            binding.tvSignOut.isVisible = false
            binding.rvList.isVisible = true
            showLoadFailure()
        }
    }

    override fun onClick(v: View?) {
        // The left image's id is read at runtime because it is a view property, not an R constant.
        when (v?.id) {
            binding.titleView.leftImg.id -> {
                onBackPressedDispatcher.onBackPressed()
            }
            R.id.cvSignIn -> {
                signInTimer.cancel()
                val bundle = Bundle()
                // The same empty bundle is sent to both analytics loggers under one event name.
                AnalyticsManager.logEvent("g_drive_sdk_log", bundle)
                AnalyticsLogger.logEvent(bundle, "g_drive_sdk_log")
                // Uses the launcher registered in onCreate, so its result reaches the same handler
                // as a timer-started sign-in.
                googleSignInResult.launch(GoogleDriveController.signInClient.signInIntent)
            }
            R.id.cvRefresh -> {
                // Shows the spinner and removes the failure view before deciding; when signed out,
                // the spinner is hidden again at once.
                binding.loadView.animateVisibility(true)
                adapter.removeEmptyView()
                if (BaseDriveViewModel.isCastAvailable()) {
                    binding.llSign.isVisible = !isDriveSignedIn
                    binding.tvSignOut.isVisible = isDriveSignedIn
                    binding.loadView.animateVisibility(isDriveSignedIn)
                    if (isDriveSignedIn) {
                        loadDriveFiles()
                    }
                } else {
                    // The 1000 ms delay keeps the spinner visible briefly before the failure view
                    // returns. Repeated taps may post several runnables, and onDestroy removes all
                    // of them.
                    MainThreadRunner.handler.postDelayed(showLoadFailureRunnable, 1000L)
                }
            }
        }
    }
}
