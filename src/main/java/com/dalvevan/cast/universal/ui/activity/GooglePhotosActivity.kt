/*
 * Shows the user's Google Photos media in a three-column grid and casts a tapped item. On create,
 * the last signed-in Google account, if there is one, is passed to the view model. loadData then
 * asks the view model for photos, and observers on folderList, state, progress and error update
 * the views, the spinner and the download dialog. Sign-in goes through googleSignInResult,
 * launched by the sign-in card or by a 3-second timer when signed out and online. Tapping an item
 * shows the download dialog and starts the cast, and openMediaPlayer then picks the player screen
 * from the current item's type.
 */
package com.dalvevan.cast.universal.ui.activity

import app.ui.dialog.GridSpacingDecoration
import app.ui.dialog.MediaFolderAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.graphics.Insets
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import app.drive.CloudSource
import app.drive.DriveItem
import app.drive.GooglePhotosController
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.cast.drive.DriveImageItem
import com.dalvevan.cast.universal.cast.drive.DriveVideoItem
import com.dalvevan.cast.universal.databinding.ActivityNetDiskBinding
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.ui.view.DownloadDialog
import com.dalvevan.cast.universal.ui.view.LogoutDialog
import com.dalvevan.cast.universal.ui.view.RemindDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.android.gms.auth.api.signin.GoogleSignIn
import app.cast.util.MainThreadRunner
import app.cast.util.setDebouncedClickListener
import java.io.Serializable
import kotlinx.coroutines.launch
import app.mirror.MirrorStateListener
import app.cast.support.CastPlayerHolder
import remote.market.analytics.AnalyticsManager
import analytics.AnalyticsLogger
import app.consent.AutoConnectState
import app.consent.attachPressAnimation
import app.consent.performHapticClick
import app.consent.removeAnimation
import app.cast.viewmodel.BaseDriveViewModel
import app.cast.viewmodel.GooglePhotosViewModel
import app.ui.handlers.ActivityEventObserver2
import app.ui.handlers.CallbackAdapter
import app.ui.handlers.GooglePhotosScrollListener
import app.ui.handlers.GooglePhotosStateObserver

class GooglePhotosActivity : BaseStyleActivity<ActivityNetDiskBinding>(), View.OnClickListener,
    OnItemClickListener {

    val viewModel by lazy { ViewModelProvider(this)[GooglePhotosViewModel::class.java] }
    val photoAdapter by lazy { MediaFolderAdapter() }
    private val itemDecoration by lazy { GridSpacingDecoration() }
    /**
     * Holds the Lazy object itself rather than its value, so reading .value returns the same
     * itemDecoration instance that the grid uses.
     */
    val gridDecoration = lazy { itemDecoration }
    private val loadFailView by lazy { View.inflate(this, R.layout.layout_load_fail, null) }
    private val emptyView by lazy { View.inflate(this, R.layout.layout_empty, null) }
    /**
     * Like gridDecoration, this exposes the Lazy wrapper, and its value is the same emptyView
     * instance.
     */
    val emptyViewLazy = lazy { emptyView }
    val downloadDialog by lazy { DownloadDialog(this) }
    private val logoutDialog by lazy { LogoutDialog() }
    /**
     * Assigned in onCreate, so launching it earlier throws UninitializedPropertyAccessException;
     * the auto sign-in timer is started only after this assignment.
     */
    lateinit var googleSignInResult: ActivityResultLauncher<Intent>

    private var firstLoad = true
    /**
     * Posted with a 1000 ms delay by the refresh button when offline, and removed in onDestroy so
     * it cannot run after the activity is gone.
     */
    private val offlineRetryRunnable = Runnable {
        binding.llSign.visibility = View.GONE
        binding.tvSignOut.visibility = View.GONE
        binding.rvList.visibility = View.VISIBLE
        showLoadFailed()
    }

    /**
     * Runs for 3000 ms with 100 ms ticks that do nothing. When it finishes, it opens the Google
     * sign-in screen without a tap. It is cancelled by a manual sign-in tap and in onDestroy.
     */
    private inner class SignInTimer : CountDownTimer(3000, 100) {
        override fun onFinish() {
            googleSignInResult.launch(GooglePhotosController.signInClient.signInIntent)
        }

        override fun onTick(millisUntilFinished: Long) {}
    }

    private val signInTimer = SignInTimer()

    /**
     * A getter, so every read checks the login state again, and visibility logic sees a logout
     * right away.
     */
    val isSignedIn get() = BaseDriveViewModel.isLoggedIn(CloudSource.GooglePhotos)

    /**
     * Online and signed out, this does nothing; offline, it ends any load-more and shows the
     * failure view, or only a toast if the grid already has items.
     */
    fun loadData() {
        if (BaseDriveViewModel.isCastAvailable()) {
            if (isSignedIn) {
                // 先取出当前值，协程中使用的是启动时的值
                val refresh = firstLoad
                viewModel.viewModelScope.launch {
                    viewModel.fetchPhotos(refresh)
                }
                // Cleared after the first request, so later calls such as load-more pass false
                // until the refresh button sets it back to true.
                firstLoad = false
            }
        } else {
            binding.srlList.finishLoadMore(true)

            if (photoAdapter.data.isEmpty()) {
                showLoadFailed()
            } else {
                Toast.makeText(this, getString(R.string.cast_google_photos_load_fail), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Hides the spinner, drops the grid spacing, sets the failure text from the current
     * connectivity and installs loadFailView as the adapter's empty view.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun showLoadFailed() {
        binding.loadView.setLoading(false)
        binding.rvList.removeItemDecoration(itemDecoration)
        loadFailView.findViewById<TextView>(R.id.tvText).text =
            if (BaseDriveViewModel.isCastAvailable()) {
                getString(R.string.cast_google_photos_load_fail)
            } else {
                getString(R.string.cast_no_network_connection)
            }
        photoAdapter.setEmptyView(loadFailView)
        photoAdapter.notifyDataSetChanged()
    }

    /**
     * Online, the four views follow the sign-in state: the sign-in panel and tips show when signed
     * out, and the sign-out button and list show when signed in. Offline with items loaded,
     * nothing changes, so cached photos stay visible.
     */
    fun updateViewVisibility() {
        if (BaseDriveViewModel.isCastAvailable()) {
            binding.llSign.visibility = if (isSignedIn) View.GONE else View.VISIBLE
            binding.tvSignOut.visibility = if (isSignedIn) View.VISIBLE else View.GONE
            binding.mpTips.visibility = if (isSignedIn) View.GONE else View.VISIBLE
            binding.rvList.visibility = if (isSignedIn) View.VISIBLE else View.GONE
            return
        }
        // Offline with an empty grid, this does the same as offlineRetryRunnable but without the
        // delay.
        if (photoAdapter.data.isNotEmpty()) return
        binding.llSign.visibility = View.GONE
        binding.tvSignOut.visibility = View.GONE
        binding.rvList.visibility = View.VISIBLE
        showLoadFailed()
    }

    /**
     * 点击事件
     */
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // 镜像中时弹出提示对话框
        if (MirrorStateListener.isMirroring()) {
            // While mirroring, only the reminder dialog is shown and nothing is cast.
            RemindDialog().show(supportFragmentManager, "")
            return
        }
        AutoConnectState.checkAndRun(this) {
            downloadDialog.show()
            // The tapped row is cast to DriveItem. The completion callback opens the player, and
            // openMediaPlayer dismisses the download dialog first.
            viewModel.startCast(this, adapter.data[position] as DriveItem, CloudSource.GooglePhotos) { openMediaPlayer() }
        }
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == binding.titleView.leftImg.id) {
            v!!.performHapticClick()
            onBackPressed()
        } else if (id == R.id.cvSignIn) {
            // Stopping the countdown here keeps the timer from launching a second sign-in screen
            // after this manual launch.
            signInTimer.cancel()
            val bundle = Bundle()
            // The same empty bundle is logged to both analytics back ends under one event name.
            AnalyticsManager.logEvent("g_photo_sdk_log", bundle)
            AnalyticsLogger.logEvent(bundle, "g_photo_sdk_log")
            googleSignInResult.launch(GooglePhotosController.signInClient.signInIntent)
        } else if (id == R.id.cvRefresh) {
            // Shows the spinner and removes the failure view before retrying, so the user sees
            // loading rather than the old error.
            binding.loadView.setLoading(true)
            photoAdapter.removeEmptyView()
            if (BaseDriveViewModel.isCastAvailable()) {
                binding.llSign.visibility = if (isSignedIn) View.GONE else View.VISIBLE
                binding.tvSignOut.visibility = if (isSignedIn) View.VISIBLE else View.GONE
                if (isSignedIn) {
                    // Resetting firstLoad makes this reload start from the first page again.
                    firstLoad = true
                    loadData()
                } else {
                    binding.loadView.setLoading(false)
                }
            } else {
                // Offline, the retry waits 1000 ms with the spinner showing, and the runnable then
                // shows the failure view again.
                MainThreadRunner.handler.postDelayed(offlineRetryRunnable, 1000L)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setPageAnimations(R.anim.slide_in_right, R.anim.slide_out_left, android.R.anim.slide_in_left, R.anim.slide_out_right)
        super.onCreate(savedInstanceState)
        // With no stored account, run is skipped and no photos client is created.
        GoogleSignIn.getLastSignedInAccount(this)?.run {
            viewModel.createPhotosClient(this)
        }
        binding.tvTitleArialRoundedBold.text = getString(R.string.network_google_photos)
        binding.tvTitleArialRoundedBold.isVisible = true
        binding.titleView.leftImg.setOnClickListener(this)
        binding.cvSignIn.setOnClickListener(this)
        binding.srlList.setEnableRefresh(false)
        loadFailView.findViewById<CardView>(R.id.cvRefresh).setOnClickListener(this)
        binding.titleView.apply {
            rightImg.setImageDrawable(ContextCompat.getDrawable(this@GooglePhotosActivity, R.drawable.svg_explore_devices))
            setOnRightClickListener {
                startActivity(Intent(this@GooglePhotosActivity, SubscribeActivity::class.java))
            }
        }
        binding.tvSignOut.setDebouncedClickListener {
            logoutDialog.show(supportFragmentManager, "")
        }

        // Three items per row.
        binding.rvList.layoutManager = GridLayoutManager(this, 3)
        binding.rvList.addItemDecoration(itemDecoration)
        binding.rvList.adapter = photoAdapter
        photoAdapter.setOnItemClickListener(this)

        // The spinner starts only when signed in, because only then does loadData fetch anything.
        binding.loadView.setLoading(isSignedIn)
        loadData()
        // Registered in onCreate, before the activity starts, as the AndroidX result API requires.
        // A cancelled sign-in only refreshes visibility; any other result is passed to
        // CallbackAdapter.
        googleSignInResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_CANCELED) {
                updateViewVisibility()
                return@registerForActivityResult
            }
            CallbackAdapter(this, 0).onActivityResult(it)
        }
        // The automatic sign-in countdown runs only for signed-out users with a connection.
        if (!isSignedIn && BaseDriveViewModel.isCastAvailable()) {
            signInTimer.start()
        }

        downloadDialog.onCancelAction = {
            viewModel.cancelDownload()
        }
        downloadDialog.onCompleteAction = {
            openMediaPlayer()
        }
        // After logout, loadData fetches nothing while online and signed out, and shows the
        // failure view when offline with an empty grid.
        logoutDialog.exitCallback = {
            viewModel.logout(CloudSource.GooglePhotos)
            binding.loadView.setLoading(false)
            loadData()
        }
        binding.rvList.addOnScrollListener(GooglePhotosScrollListener(this))
        binding.srlList.apply {
            setEnableRefresh(false)
            // Load-more starts disabled; when it fires, loadData is called with firstLoad already
            // false.
            setEnableLoadMore(false)
            setOnLoadMoreListener { loadData() }
        }

        viewModel.folderList.observe(this) {
            updateViewVisibility()
        }
        // folderList has two observers: the one above updates visibility, and this one hands the
        // list to ActivityEventObserver2.
        viewModel.folderList.observe(this, ActivityEventObserver2(this, 2))
        // Any state emission ends the spinner, whatever the value.
        viewModel.state.observe(this) {
            binding.loadView.setLoading(false)
        }
        viewModel.progress.observe(this) {
            downloadDialog.setProgress(it)
        }
        viewModel.error.observe(this, GooglePhotosStateObserver(this))
    }

    override fun onDestroy() {
        signInTimer.cancel()
        MainThreadRunner.handler.removeCallbacks(offlineRetryRunnable)
        binding.miniPlayer.release()
        binding.titleView.rightImg.removeAnimation()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Visibility is checked again on every resume, for example after returning from the
        // sign-in screen.
        updateViewVisibility()
        binding.titleView.rightImg.run {
            // The subscribe icon shows only when the remove-ad price applies and nothing has been
            // bought.
            isVisible = SubscribeManager.isRemoveAdPriceEligible() && !SubscribeManager.hasAnyPurchase()
            attachPressAnimation()
        }
    }

    override fun getTitleBarView() = binding.titleView

    override fun applyWindowInsets(insets: Insets) {
        // 调整底部提示消息的边距
        binding.mpTips.let { mpTips ->
            val layoutParams = mpTips.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.bottomMargin = insets.bottom
            mpTips.layoutParams = layoutParams
        }

        // 调整 RecyclerView 的内边距
        binding.rvList.let { rvList ->
            rvList.setPadding(
                rvList.paddingLeft,
                rvList.paddingTop,
                rvList.paddingRight,
                insets.bottom
            )
        }

        // 调整迷你播放器的位置
        binding.miniPlayer.setBottomOffset(insets.bottom)
    }

    /**
     * Dismisses the download dialog, then picks a screen from CastPlayerHolder's current item,
     * using the mini player's icon as a shared-element transition named playing_thumb.
     */
    fun openMediaPlayer() {
        downloadDialog.dismiss()
        val item = CastPlayerHolder.currentItem()
        val class1 = if (item is DriveImageItem) {
            DriveImageActivity::class.java
        } else if (item is DriveVideoItem) {
            // Any::class.java only marks the video case. For example, a DriveVideoItem gives
            // Any::class.java, and the when below then builds a WebPlayActivity intent.
            Any::class.java
        } else {
            // Any other item type gives null, so no screen is opened.
            null
        }
        val intent = when (class1){
            DriveImageActivity::class.java -> class1?.let {
                Intent(this, it).apply {
                    putExtra("DRIVE_TYPE", CloudSource.GooglePhotos as Serializable)
                    putExtra("CastModuleType", "GOOGLE_PHOTOS")
                }
            }
            Any::class.java -> WebPlayActivity.PlayIntentFactory.createIntent(this,"GooglePhotos",
                "GOOGLE_PHOTOS")
            else -> null
        }
        intent?.let {
            startActivity(it, ActivityOptionsCompat.makeSceneTransitionAnimation(this, binding.miniPlayer.getIconView(), "playing_thumb").toBundle())
        }
    }
}
