/*
 * Shows a home grid of website shortcuts over a WebView with a URL bar, and sends typed text to
 * the WebView either as a URL or as a Google search. Text from the URL field and launch extras
 * goes through loadUrlOrSearch. setHomePageVisible and updateButtonVisibility then derive what is
 * on screen from isSearching and the home page's visibility. The WebView's client is the view
 * model's extractorClient, and this activity's WebBrowseViewClient is plugged into it. The current
 * URL is saved in onSaveInstanceState and reloaded on recreation.
 */
package com.dalvevan.cast.universal.ui.activity

import common.DimenUtils
import analytics.AnalyticsLogger
import app.cast.util.GlobalLayoutWatcher
import app.cast.util.MainThreadRunner
import app.cast.util.animateFade
import app.cast.util.setDebouncedClickListener
import app.cast.viewmodel.WebsiteCastViewModel
import app.dispatch.ClickActionListener
import layout.OperationResult
import app.capture.UiEventHandler
import app.ui.dialog.GridSpacingDecoration
import listeners.WebsiteItemClickListener
import tasks.RestoreUrlRunnable
import app.ui.handlers.ActivityClickListener2
import app.ui.handlers.ActivityLiveDataObserver2
import app.ui.handlers.BackPressCallback3
import app.ui.handlers.BaseClickListener
import app.ui.handlers.DialogClickDispatcher
import app.ui.handlers.NavigationClickListener
import app.ui.handlers.SearchFocusListener
import app.ui.handlers.SearchTextWatcher
import app.ui.handlers.WebBrowseLogObserver
import app.ui.handlers.WebBrowseViewClient
import app.ui.handlers.WebChromeProgressClient
import app.ui.handlers.WebUrlEditorListener
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.ActivityWebBrowseBinding
import com.dalvevan.cast.universal.ui.view.WebSourceDialog
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.net.URLEncoder
import remote.common.media.web.WebsiteMediaItem
import remote.market.analytics.AnalyticsManager

/**
 * 网页浏览页面
 */
class WebBrowseActivity : BaseStyleActivity<ActivityWebBrowseBinding>() {

    /**
     * Held here so onPause can dismiss it; stays null until assigned.
     */
    var webSourceDialog: WebSourceDialog? = null
    var currentMedia: WebsiteMediaItem? = null
    /**
     * Read by updateButtonVisibility: when true it shows the cancel button and the delete button
     * (if the field has text) and hides the bottom bar.
     */
    var isSearching = false
    /**
     * True when the launch intent carried a non-empty "url" extra. On first creation this decides
     * whether the home page starts hidden.
     */
    var hasInitialUrl = false
    /**
     * Registered in onCreate, because result launchers must be registered before the activity
     * starts.
     */
    lateinit var launchActivityResult: ActivityResultLauncher<Intent>

    /**
     * Lazily fetched and scoped to this activity, so it outlives configuration changes. Its
     * extractorClient becomes the WebView's client.
     */
    val viewModel: WebsiteCastViewModel by lazy {
        ViewModelProvider(this)[WebsiteCastViewModel::class.java]
    }

    /**
     * icon is a drawable resource id and may be null; url and name are plain strings.
     */
    data class WebsiteItem(
        val icon: Int?,
        val url: String,
        val name: String,
    )

    class WebsiteAdapter(layoutResId: Int = R.layout.item_web_website, data: MutableList<WebsiteItem>? = null
        ) : BaseQuickAdapter<WebsiteItem, BaseViewHolder>(layoutResId, data) {
        /**
         * Binds one grid cell by loading the icon resource into website_icon through Glide and
         * setting the name text.
         */
        override fun convert(holder: BaseViewHolder, item: WebsiteItem) {
            Glide.with(context)
                .load(item.icon)
                .into(holder.getView<ImageView>(R.id.website_icon))
            holder.setText(R.id.website_name, item.name)
        }
    }

    val adapter: WebsiteAdapter by lazy {
        WebsiteAdapter()
    }
    /**
     * Fixed shortcut list. Its order is the order of the cells in the 3-column grid.
     */
    val websites = arrayListOf(
        WebsiteItem(R.drawable.ic_website_google, "https://www.google.com/", "Google"),
        WebsiteItem(R.drawable.ic_website_niconico, "https://www.nicovideo.jp/", "NicoNico"),
        WebsiteItem(R.drawable.ic_website_twitch, "https://twitch.tv/", "Twitch"),
        WebsiteItem(R.drawable.ic_website_vimeo, "https://vimeo.com/", "VImeo"),
        WebsiteItem(R.drawable.ic_website_imdb, "https://www.imdb.com/", "IMDb"),
        WebsiteItem(R.drawable.ic_website_gomovies, "https://gomovies.sx/", "Go movies")
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        setTransitionAnimations(R.anim.anim_right_in, R.anim.anim_no_anim, R.anim.anim_no_anim, R.anim.anim_right_out)

        super.onCreate(savedInstanceState)
        // Read before the "url" extra is removed further down, so the flag keeps its value after
        // the extra is gone.
        hasInitialUrl =
            !intent.getStringExtra("url").isNullOrEmpty()
        // Falls back to "" when the intent has no "CastModuleType" extra.
        castModuleType = intent.getStringExtra("CastModuleType") ?: ""

        onBackPressedDispatcher.addCallback(
            this,
            BackPressCallback3(this, 1)
        )
        // Runs before the home page visibility is settled; setHomePageVisible below runs it again
        // with the final state.
        updateButtonVisibility()
        val materialHeader = binding.refreshHeader
        materialHeader.setColorSchemeColors(ContextCompat.getColor(this, R.color.text_black_01302D))
        val listener = SearchFocusListener(this)
        GlobalLayoutWatcher(this).listener = listener

        binding.backHome.setOnClickListener(DialogClickDispatcher(this, 0))
        binding.tvCancel.setOnClickListener(ActivityClickListener2(this, 1))
        binding.ivDelete.setOnClickListener { binding.etUrl.setText("") }
        binding.ivRefresh.setOnClickListener { binding.webView.reload() }
        binding.etUrl.setOnEditorActionListener(WebUrlEditorListener(this))

        val searchTextWatcher = SearchTextWatcher(this)
        binding.etUrl.addTextChangedListener(searchTextWatcher)
        binding.ivBackward.setOnClickListener(BaseClickListener(this, 1))
        binding.ivForward.setOnClickListener(NavigationClickListener(this, 0))
        binding.ivWebSource.setDebouncedClickListener(OperationResult(this))

        binding.ivTapClose.setOnClickListener {
            binding.tapToCast.animateFade(false)
            pendingLoad = false
        }
        binding.tapToCast.setOnClickListener(ClickActionListener(this, 4))
        // Pulling the page down reloads it; WebBrowseViewClient ends the refresh.
        binding.refreshView.setOnRefreshListener { binding.webView.reload() }
        binding.refreshView.setEnableLoadMore(false)

        binding.rvWebsites.adapter = adapter
        adapter.setList(websites)
        binding.rvWebsites.layoutManager = GridLayoutManager(this, 3)
        // 网格间距取 dp_6，资源缺失时按 6dp 换算
        val context = CastApp.getContext()
        val identifier = context.resources.getIdentifier("${context.packageName}:dimen/dp_6", "dimen", null)
        // getDimension returns pixels, and toInt truncates the fraction. For example, 6dp at
        // density 2.5 gives 15.0 px and so 15.
        val spacing = (if (identifier == 0) DimenUtils.toPx(6, 1) else context.resources.getDimension(identifier)).toInt()
        binding.rvWebsites.addItemDecoration(
            GridSpacingDecoration(
                spacing
            )
        )
        adapter.setOnItemClickListener(WebsiteItemClickListener(this))

        // Reads the WebView history, but the three buttons are then forced disabled, whatever it
        // returned.
        updateNavButtons()
        binding.ivBackward.isEnabled = false
        binding.ivForward.isEnabled = false
        binding.ivWebSource.isEnabled = false
        // about:blank is the empty placeholder: syncUrlText shows it as an empty field, and the
        // restore path skips it.
        binding.webView.loadUrl("about:blank")

        binding.webView.webViewClient = viewModel.extractorClient
        // extractorClient stays the WebView's client, and the activity's own page callbacks are
        // attached to it here.
        viewModel.extractorClient.setCustomWebViewClient(WebBrowseViewClient(this))
        binding.webView.webChromeClient = WebChromeProgressClient(this)
        viewModel.websiteItemsLiveData.observe(this, ActivityLiveDataObserver2(this, 1))
        // On recreation the saved url is reloaded after 500 ms. A missing or null saved url reads
        // as "", so nothing is restored; nor is the about:blank placeholder of the home page.
        if (savedInstanceState != null) {
            // The default "" also covers a null URL, because the WebView may have had no page when
            // state was saved.
            val url = savedInstanceState.getString("url", "")
            if (url.isNotEmpty() && url != "about:blank") {
                setHomePageVisible(false)
                MainThreadRunner.handler.postDelayed(
                    RestoreUrlRunnable(this, url), 500L)
            }
        } else {
            // First creation: the home page shows unless a URL arrived with the intent.
            setHomePageVisible(!hasInitialUrl)
            intent.getStringExtra("url")?.let {
                // Passes false, so no analytics event is logged for a URL that came from the
                // launch intent.
                loadUrlOrSearch(it, false)
                // Removed after loading, so the intent no longer carries the URL.
                intent.removeExtra("url")
            }
        }
        launchActivityResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            UiEventHandler(this, 6)
        )
        viewModel.playTimeLiveData.observe(this, WebBrowseLogObserver())
    }

    var lastUrl = ""
    /**
     * Starts true; closing the tap-to-cast banner with ivTapClose clears it.
     */
    var pendingLoad = true
    var castModuleType = ""

    override fun onDestroy() {
        // Releases the mini player before the base class tears down the activity.
        binding.miniPlayer.release()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Dismisses any open source dialog when the activity leaves the foreground; nothing
        // happens if none was created.
        webSourceDialog?.dismiss()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("url", binding.webView.url)
        super.onSaveInstanceState(outState)
    }

    override fun getTitleBarView(): View {
        return binding.titleBar
    }

    // 底部导航栏沉浸式
    override fun applyWindowInsets(insets: Insets) {
        // Only the bottom padding is replaced with the system inset; the left, top and right
        // padding keep their current values.
        binding.bottomNavBar.apply {
            setPadding(
                paddingLeft,
                paddingTop,
                paddingRight,
                insets.bottom
            )
        }
    }

    /**
     * setText fires the SearchTextWatcher added in onCreate. Text matching Patterns.WEB_URL, such
     * as "vimeo.com", is loaded as given. Other text is URL-encoded into a Google query, so "cat
     * videos" loads search?q=cat+videos. When isAddHistory is true, each branch logs its own event
     * with the input.
     */
    fun loadUrlOrSearch(url: String, isAddHistory: Boolean) {
        binding.etUrl.setText(url)
        // 0 is View.VISIBLE, so refresh shows as soon as anything is loaded.
        binding.ivRefresh.setVisibility(0)
        if (Patterns.WEB_URL.matcher(url).matches()) {
            binding.webView.loadUrl(url)
            if (isAddHistory) {
                val eventParams = bundleOf("input_url" to url)
                // The same bundle goes to both analytics loggers, under the same event name.
                AnalyticsManager.logEvent("web_input_url", eventParams)
                AnalyticsLogger.logEvent(eventParams, "web_input_url")
            }
        } else {
            binding.webView.loadUrl("https://www.google.com/search?q=${URLEncoder.encode(url, "UTF-8")}")
            if (isAddHistory) {
                val eventParams = bundleOf("search_text" to url)
                AnalyticsManager.logEvent("web_jump_to_search", eventParams)
                AnalyticsLogger.logEvent(eventParams, "web_jump_to_search")
            }
        }
    }

    // 首页显示/隐藏
    fun setHomePageVisible(visible: Boolean) {
        // A page still loading behind the home page is stopped only when the home page is being
        // shown.
        if (visible) binding.webView.stopLoading()
        // Visibility is written only when it differs from the request; 8 is View.GONE.
        if ((binding.flHomePage.visibility == 0) != visible) {
            binding.flHomePage.visibility = if (visible) 0 else 8
        }
        // Must run after the visibility change, because updateButtonVisibility reads flHomePage's
        // visibility.
        syncUrlText()
        updateButtonVisibility()
    }

    fun syncUrlText() {
        // The placeholder page shows as an empty field. Any other URL, including null, is copied
        // into the field.
        if (binding.webView.url == "about:blank") {
            binding.etUrl.setText("")
        } else {
            binding.etUrl.setText(binding.webView.url)
        }
    }

    fun updateNavButtons() {
        // Each button is enabled only when the WebView has history in that direction.
        binding.ivBackward.isEnabled = binding.webView.canGoBack()
        binding.ivForward.isEnabled = binding.webView.canGoForward()
    }

    // 更新按钮可见性
    fun updateButtonVisibility() {
        // Search icon appears only on the home page outside search mode; refresh is its mirror,
        // shown only when a page is visible.
        binding.ivSearch.animateFade(!isSearching && binding.flHomePage.visibility == View.VISIBLE)
        binding.backHome.animateFade(isSearching.not())
        binding.tvCancel.animateFade(isSearching)
        binding.ivRefresh.animateFade(!isSearching && binding.flHomePage.visibility != View.VISIBLE)
        // Delete appears only while searching with non-empty text, and 0L is passed where the
        // other calls pass nothing.
        binding.ivDelete.animateFade(isSearching && binding.etUrl.text.isNotEmpty(), 0L)
        // 8 is View.GONE, so the bottom bar takes no space while searching.
        binding.bottomNavBar.visibility = if (isSearching) 8 else 0
    }

    // 隐藏软键盘
    fun hideKeyboard() {
        // "input_method" is the name of Context.INPUT_METHOD_SERVICE.
        val inputMethodManager = getSystemService("input_method") as InputMethodManager
        // When nothing has focus, the token passed is null.
        inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

}
