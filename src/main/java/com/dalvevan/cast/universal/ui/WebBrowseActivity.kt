/*
 * Runs an in-app browser screen that shows either a grid of site shortcuts or a web view, with an
 * address bar, a bottom navigation bar and a mini player. onCreate wires the listeners and gives
 * the web view the client held by the view model. It then reloads a URL saved across recreation,
 * or loads a "url" extra passed at launch. The flags searchMode and hasInitialUrl, together with
 * the visibility of fl_home_page, decide which toolbar buttons updateSearchUi shows and where
 * onBackPressed goes. When the activity is started with a non-empty "url" extra, the native ad
 * view and the ad scene are withheld.
 */
package com.dalvevan.cast.universal.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.applovin.exoplayer2.a.p_2
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.ui.view.CustomWebView
import com.dalvevan.cast.universal.ui.view.MediumNativeAd
import com.dalvevan.cast.universal.ui.view.MiniPlayerView
import com.bumptech.glide.Glide
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import e7.BackHomeClickListener
import e7.BackwardClickListener
import e7.BaseActivity
import e7.CancelClickListener
import e7.CustomWebViewClientImpl
import e7.DataObserver
import e7.DeleteClickListener
import e7.EditorActionListener
import e7.ForwardClickListener
import e7.HomePageClickListener
import e7.LoadUrlRunnable
import e7.PullRefreshListener
import e7.RefreshClickListener
import e7.TapCloseClickListener
import e7.TapToCastClickListener
import e7.UrlTextWatcher
import e7.WebChromeClientImpl
import e7.WebSourceClickListener
import e7.WebsiteClickListener
import g7.NativeAdView
import g7.SpacingItemDecoration
import g7.WebPlayer
import gn.WebLoader
import h7.WebBrowseViewModel
import kn.RefreshHelper
import kn.animateVisible
import kn.mainHandler
import kn.setClickListener
import remote.common.ui.BaseRcvAdapter
import remote.common.ui.BaseViewHolder
import v6.AdScene
import ak.Analytics

/**
 * Registers itself with the mini player twice, through setListener and addListener, and onDestroy
 * undoes both before calling super.
 */
class WebBrowseActivity : BaseActivity(), MiniPlayerView.Listener {

    companion object {
        const val DEFAULT_ID = 0
    }

    /**
     * Scoped to this activity through ViewModelProvider, so its webViewClient and jsInterface
     * outlive a configuration change and are rebound to each new activity in onCreate.
     */
    private val viewModel: WebBrowseViewModel by lazy {
        ViewModelProvider(this)[WebBrowseViewModel::class.java]
    }
    val websiteAdapter = BaseRcvAdapter(
        mapOf(
            WebsiteViewHolder::class.java to R.layout.view_website_item
        )
    )
    /**
     * Six shortcuts in a three-column GridLayoutManager lay out as two full rows. A tap is handled
     * by WebsiteClickListener.
     */
    val websiteItems = arrayListOf(
        WebsiteItem(R.drawable.icon_google, "https://www.google.com/", "Google"),
        WebsiteItem(R.drawable.icon_nico, "https://www.nicovideo.jp/", "NicoNico"),
        WebsiteItem(R.drawable.icon_twitch, "https://twitch.tv/", "Twitch"),
        WebsiteItem(R.drawable.icon_vimeo, "https://vimeo.com/", "VImeo"),
        WebsiteItem(R.drawable.icon_imdb, "https://www.imdb.com/", "IMDb"),
        WebsiteItem(R.drawable.icon_go_movies, "https://gomovies.sx/", "Go movies")
    )
    /**
     * onPause calls release on this but leaves the reference in place.
     */
    var webPlayer: WebPlayer? = null
    var webLoader: WebLoader? = null
    /**
     * When true, updateSearchUi shows only cancel and delete and hides the bottom navigation bar.
     */
    var searchMode = false
    /**
     * Stays true after onCreate removes the extra, so onBackPressed finishes the activity instead
     * of returning to the home page.
     */
    var hasInitialUrl = false
    var lastUrl = ""
    var ready = true

    class WebsiteViewHolder(itemView: View) : BaseViewHolder<WebsiteItem>(itemView) {

        override fun bindView(data: WebsiteItem) {
            Glide.with(itemView.context).load(data.icon).into(itemView.findViewById<ImageView>(R.id.iv_pic))
            itemView.findViewById<TextView>(R.id.tv_website_name).text = data.name
        }
    }

    /**
     * icon is typed Any so that Glide's load(Object) picks the source. Every shown item passes a
     * drawable resource id.
     */
    data class WebsiteItem(
        val icon: Any,
        val url: String,
        val name: String,
    )

    override fun layoutResId(): Int {
        return R.layout.activity_web_browse
    }

    /**
     * onCreate removes the "url" extra after loading it, so a call made after that point finds no
     * extra and returns the ad view.
     */
    override fun nativeAdView(): NativeAdView? {
        if (!intent.getStringExtra("url").isNullOrEmpty()) {
            return null
        }
        return findViewById<MediumNativeAd>(R.id.native_ad)
    }

    /**
     * Follows the same rule as nativeAdView: no scene while a non-empty "url" extra is present,
     * otherwise WEBCAST.
     */
    override fun adSceneType(): AdScene.AdSceneType? {
        if (!intent.getStringExtra("url").isNullOrEmpty()) {
            return null
        }
        return AdScene.AdSceneType.WEBCAST
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        overrideAnimations(
            R.anim.slide_x_1_0,
            R.anim.slide_x_0_0,
            R.anim.slide_x_0_0,
            R.anim.slide_x_0_1
        )
        super.onCreate(savedInstanceState)
        findViewById<MiniPlayerView>(R.id.mini_player).setListener(this)
        // Computed before updateSearchUi and setHomePageVisible, which both depend on it
        // indirectly through the home page visibility.
        hasInitialUrl = intent.getStringExtra("url")?.isNotEmpty() == true
        // This first call reads fl_home_page visibility from the layout. setHomePageVisible calls
        // it again further down with the real state.
        updateSearchUi()
        // 下拉刷新箭头颜色
        val header = findViewById<MaterialHeader>(R.id.refreshHeader)
        header.setColorSchemeColors(ContextCompat.getColor(this, R.color.color_5183FD))
        RefreshHelper(this).listener = PullRefreshListener(this)
        findViewById<MiniPlayerView>(R.id.mini_player).addListener(this)
        findViewById<ImageView>(R.id.back_home).setOnClickListener(BackHomeClickListener(this, 3))
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(CancelClickListener(this, 2))
        findViewById<ImageView>(R.id.iv_delete).setOnClickListener(DeleteClickListener(this, 1))
        findViewById<ImageView>(R.id.iv_refresh).setOnClickListener(RefreshClickListener(this, 1))
        findViewById<EditText>(R.id.et_url)
            .setOnEditorActionListener(EditorActionListener(this))
        findViewById<EditText>(R.id.et_url).addTextChangedListener(UrlTextWatcher(this))
        findViewById<ImageView>(R.id.iv_backward).setOnClickListener(BackwardClickListener(this, 1))
        findViewById<ImageView>(R.id.iv_forward).setOnClickListener(ForwardClickListener(this, 1))
        findViewById<ImageView>(R.id.iv_web_source)
            .setClickListener(WebSourceClickListener(this))
        findViewById<FrameLayout>(R.id.fl_home_page).setOnClickListener(HomePageClickListener(this, 2))
        findViewById<ImageView>(R.id.iv_tap_close).setOnClickListener(TapCloseClickListener(this, 2))
        findViewById<CardView>(R.id.tap_to_cast).setOnClickListener(TapToCastClickListener(this, 1))
        findViewById<SmartRefreshLayout>(R.id.refreshView).d0 = p_2(this)
        findViewById<SmartRefreshLayout>(R.id.refreshView).x(false)
        findViewById<RecyclerView>(R.id.rv_websites).adapter = websiteAdapter
        websiteAdapter.setDatas(websiteItems)
        findViewById<RecyclerView>(R.id.rv_websites).layoutManager =
            GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.rv_websites).addItemDecoration(
            SpacingItemDecoration(resources.getDimension(R.dimen.dp_6).toInt())
        )
        websiteAdapter.setOnItemClickListener(WebsiteClickListener(this))

        // A fresh web view has no history, so all three buttons start disabled. iv_web_source has
        // no counterpart in updateNavButtons and stays off until something else enables it.
        updateNavButtons()
        findViewById<ImageView>(R.id.iv_backward).isEnabled = false
        findViewById<ImageView>(R.id.iv_forward).isEnabled = false
        findViewById<ImageView>(R.id.iv_web_source).isEnabled = false

        // about:blank counts as an empty page in two places: updateUrlField shows it as blank
        // text, and onCreate skips it when restoring.
        findViewById<CustomWebView>(R.id.web_view).loadUrl("about:blank")
        findViewById<CustomWebView>(R.id.web_view).webViewClient = viewModel.webViewClient
        // The client lives in the view model, so this rebinds its callbacks to the current
        // activity after each recreation.
        viewModel.webViewClient.setCustomWebViewClient(CustomWebViewClientImpl(this))
        findViewById<CustomWebView>(R.id.web_view).webChromeClient = WebChromeClientImpl(this)
        // Bound to this activity's lifecycle, so the observer is dropped when the activity is
        // destroyed.
        viewModel.jsInterface.observe(this, DataObserver(this, 3))
        if (savedInstanceState != null) {
            val savedUrl = savedInstanceState.getString("url", "")
            if (savedUrl.isNotEmpty() && savedUrl != "about:blank") {
                setHomePageVisible(false)
                mainHandler.postDelayed(LoadUrlRunnable(0, this, savedUrl), 500)
            }
        } else {
            // On a fresh start, the home page shows only when no non-empty "url" extra was given.
            // The extra is loaded without analytics and then removed from the intent.
            setHomePageVisible(!hasInitialUrl)
            intent.getStringExtra("url")?.let {
                loadUrlOrSearch(it, false)
                intent.removeExtra("url")
            }
        }
    }

    override fun onDestroy() {
        findViewById<MiniPlayerView>(R.id.mini_player).removeListener(this)
        findViewById<MiniPlayerView>(R.id.mini_player).setListener(null)
        super.onDestroy()
    }

    /**
     * 更新地址栏
     */
    fun updateUrlField() {
        // A null url is also written as empty text, because setText(null) clears the field.
        findViewById<EditText>(R.id.et_url).setText(
            if (findViewById<CustomWebView>(R.id.web_view).url == "about:blank") ""
            else findViewById<CustomWebView>(R.id.web_view).url
        )
    }

    /**
     * 更新页面前后按钮
     */
    fun updateNavButtons() {
        findViewById<ImageView>(R.id.iv_backward).isEnabled =
            findViewById<CustomWebView>(R.id.web_view).canGoBack()
        findViewById<ImageView>(R.id.iv_forward).isEnabled =
            findViewById<CustomWebView>(R.id.web_view).canGoForward()
    }

    /**
     * 更新搜索ui
     */
    fun updateSearchUi() {
        // 显示搜索按钮
        findViewById<ImageView>(R.id.iv_search).animateVisible(
            !searchMode && findViewById<FrameLayout>(R.id.fl_home_page).visibility == View.VISIBLE,
            100
        )
        // 显示返回主页按钮
        findViewById<ImageView>(R.id.back_home).animateVisible(
            !searchMode,
            100
        )
        // 显示取消按钮
        findViewById<TextView>(R.id.tv_cancel).animateVisible(
            searchMode,
            100
        )
        // 显示刷新按钮
        findViewById<ImageView>(R.id.iv_refresh).animateVisible(
            !searchMode && findViewById<FrameLayout>(R.id.fl_home_page).visibility != View.VISIBLE,
            100
        )
        // 显示清空按钮
        findViewById<ImageView>(R.id.iv_delete).animateVisible(
            searchMode && findViewById<EditText>(R.id.et_url).text.isNotEmpty()
        )
        // 显示底部
        findViewById<ConstraintLayout>(R.id.bottom_nav_bar).visibility =
            if (searchMode) View.GONE else View.VISIBLE
    }

    /**
     * 底部边线
     */
    override fun setBottomLineVisible(visible: Boolean) {
        findViewById<View>(R.id.bottom_line).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onPause() {
        super.onPause()
        // Released on every pause, not only when the activity finishes.
        webPlayer?.release()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only these request codes refresh the mini player. Any other result is ignored.
            1, 2, 3, 7 -> {
                findViewById<MiniPlayerView>(R.id.mini_player).refresh()
            }
        }
    }

    override fun onBackPressed() {
        // Back checks three cases in order: web history first, then a return to the home page when
        // the activity was not launched with a URL, then the default behaviour. With no history
        // and the home page hidden, a plain launch goes back to the shortcuts.
        if (findViewById<CustomWebView>(R.id.web_view).canGoBack()) {
            findViewById<CustomWebView>(R.id.web_view).goBack()
        } else if (!hasInitialUrl && findViewById<FrameLayout>(R.id.fl_home_page).visibility != View.VISIBLE) {
            setHomePageVisible(true)
        } else {
            super.onBackPressed()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The url may be null or about:blank. onCreate restores only a non-empty value other than
        // about:blank.
        outState.putString("url", findViewById<CustomWebView>(R.id.web_view).url)
        super.onSaveInstanceState(outState)
    }

    /**
     * 获取viewModel
     */
    fun getViewModel(): WebBrowseViewModel {
        return viewModel
    }

    /**
     * 隐藏输入法
     */
    fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // windowToken is null when no view has focus.
        imm.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * 加载网址或搜索
     */
    fun loadUrlOrSearch(input: String, trackEvent: Boolean) {
        findViewById<EditText>(R.id.et_url).setText(input)
        // Set directly rather than through updateSearchUi, so refresh appears without its
        // animation.
        findViewById<ImageView>(R.id.iv_refresh).visibility = View.VISIBLE
        // Input that matches Patterns.WEB_URL, such as "vimeo.com", is loaded as typed. Text such
        // as "cast movie" does not match and becomes a Google search with q=cast%20movie.
        // trackEvent only chooses whether an analytics event is logged.
        if (Patterns.WEB_URL.matcher(input).matches()) {
            findViewById<CustomWebView>(R.id.web_view).loadUrl(input)
            if (trackEvent) {
                Analytics.logEvent("web_input_url", Analytics.paramsOf(Pair("input_url", input)))
            }
        } else {
            findViewById<CustomWebView>(R.id.web_view).loadUrl("https://www.google.com/search?q=${Uri.encode(input)}")
            if (trackEvent) {
                Analytics.logEvent("web_jump_to_search", Analytics.paramsOf(Pair("search_text", input)))
            }
        }
    }

    /**
     * 设置首页可见性
     */
    fun setHomePageVisible(visible: Boolean) {
        // Showing the home page stops any load in progress and clears the ad. Hiding it cancels
        // the ad caller's pending show and hide jobs.
        if (visible) {
            findViewById<CustomWebView>(R.id.web_view).stopLoading()
            adSceneCallman?.clearAd()
        } else {
            adSceneCallman?.let {
                it.showJob.cancel()
                it.hideJob.cancel()
            }
        }
        // Visibility is written only when it changes. The URL field and the buttons are refreshed
        // on every call because both depend on this state.
        if ((findViewById<FrameLayout>(R.id.fl_home_page).visibility == View.VISIBLE) != visible) {
            findViewById<FrameLayout>(R.id.fl_home_page).visibility =
                if (visible) View.VISIBLE else View.GONE
        }
        updateUrlField()
        updateSearchUi()
    }
}
