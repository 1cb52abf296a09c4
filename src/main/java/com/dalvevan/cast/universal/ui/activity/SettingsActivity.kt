/*
 * Builds the settings screen. Fixed rows open policy, terms, rating, contact, cache, share,
 * subscription and restore actions, and two remote-config values shape the rest. A fixed map of
 * cross-promotion apps keyed by package name is filtered and ordered by a JSON array from config.
 * The result feeds RecommendAdapter, whose item taps open that item's URL. A second config value,
 * a JSON object, supplies the troubleshoot link. refreshProState runs on every resume and sets the
 * pro card, its label and the recommendation section from SubscribeManager, while storage info
 * arrives from SubscriptionViewModel through observers attached at the end of onCreate.
 */
package com.dalvevan.cast.universal.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.Insets
import androidx.core.net.toUri
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.ActivitySettingsBinding
import com.dalvevan.cast.universal.ui.view.SubscribeDialog
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import common.DimenUtils.dpToPx
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import remote.market.config.ConfigManager
import app.cast.viewmodel.SubscriptionViewModel
import app.dispatch.ClickActionListener
import app.ui.handlers.ActionClickListener
import app.ui.handlers.ActivityEventObserver
import app.ui.handlers.ImageBrowseObserver
import com.dalvevan.cast.universal.ui.view.ContactUsDialog
import app.cast.util.setDebouncedClickListener

class SettingsActivity : BaseStyleActivity<ActivitySettingsBinding>() {
    /**
     * The ViewModelProvider is only touched on first use, after the activity exists.
     * ViewModelProvider(this) returns the same instance across configuration changes.
     */
    val viewModel: SubscriptionViewModel by lazy {
        ViewModelProvider(this)[SubscriptionViewModel::class.java]
    }
    /**
     * refreshProState reads this adapter's data, which stays empty until setList runs in onCreate.
     */
    val recommendAdapter: RecommendAdapter by lazy {
        RecommendAdapter()
    }

    /**
     * This map is assigned in onCreate before any read; reading it earlier throws
     * UninitializedPropertyAccessException. Each key equals its item's packageName, so lookups by
     * the config names match.
     */
    lateinit var recommendItemMap: HashMap<String, RecommendAppItem>

    var hasRecommendations = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Enter/exit transition animations
        setActivityAnimations(2130772013, 2130772011, 2130772011, 2130772012)
        super.onCreate(savedInstanceState)
        // The same bold font is applied to both the collapsed and the expanded title, so the
        // typeface stays the same as the toolbar collapses.
        val typeface = ResourcesCompat.getFont(this, R.font.noto_sans_bold)
        binding.ctlBar.setCollapsedTitleTypeface(typeface)
        binding.ctlBar.setExpandedTitleTypeface(typeface)
        binding.toolbar.setNavigationOnClickListener { finish() }

        binding.llPrivatePolicy.setOnClickListener {
            openPrivatePolicy()
        }
        binding.llTermsOfUse.setOnClickListener {
            openTerms()
        }
        // Remote config's settings_custom_rate picks the score dialogs or the rate-us dialog.
        binding.llRateUs.setOnClickListener(ClickActionListener(this, 3))
        binding.llContactUs.setOnClickListener {
            ContactUsDialog(this).show()
        }
        binding.tvClearCache.setOnClickListener(ActionClickListener(this, 0))

        //云控读取推荐应用列表
        recommendItemMap = hashMapOf(
            Pair(
                "tv.remote.control.firetv",
                RecommendAppItem(
                    "tv.remote.control.firetv",
                    R.drawable.ic_recommend_fire_remote,
                    getString(R.string.universal_cast_settings_recommend_fire_title),
                    "click_settings_bootstrap_remote_firetv",
                    "https://play.google.com/store/apps/details?id=tv.remote.control.firetv&referrer=utm_source%3Dcrossapp%26utm_medium%3DUniversalCastSettings%26utm_campaign%3DFireRemote_CrossApp_UniversalCastSettings"
                )
            ),
            Pair(
                "com.dalvevan.roku.remote",
                RecommendAppItem(
                    "com.dalvevan.roku.remote",
                    R.drawable.ic_recommend_roku_remote,
                    getString(R.string.universal_cast_settings_recommend_roku_title),
                    "click_settings_bootstrap_remote_roku",
                    "https://play.google.com/store/apps/details?id=com.dalvevan.roku.remote&referrer=utm_source%3Dcrossapp%26utm_medium%3DUniversalCastSettings%26utm_campaign%3DRokuRemote_CrossApp_UniversalCastSettings"
                )
            ),
            Pair(
                "com.dalvevan.samsung.remote",
                RecommendAppItem(
                    "com.dalvevan.samsung.remote",
                    R.drawable.ic_recommend_sam_remote,
                    getString(R.string.universal_cast_settings_recommend_samsung_title),
                    "click_settings_bootstrap_remote_samsung",
                    "https://play.google.com/store/apps/details?id=com.dalvevan.samsung.remote&referrer=utm_source%3Dcrossapp%26utm_medium%3DUniversalCastSettings%26utm_campaign%3DSamRemote_CrossApp_UniversalCastSettings"
                )
            ),
            Pair(
                "com.dalvevan.lg.remote",
                RecommendAppItem(
                    "com.dalvevan.lg.remote",
                    R.drawable.ic_recommend_lg_remote,
                    getString(R.string.universal_cast_settings_recommend_lg_title),
                    "click_settings_bootstrap_remote_lg",
                    "https://play.google.com/store/apps/details?id=com.dalvevan.lg.remote&referrer=utm_source%3Dcrossapp%26utm_medium%3DUniversalCastSettings%26utm_campaign%3DLGRemote_CrossApp_UniversalCastSettings"
                )
            ),
            Pair(
                "com.dalvevan.universal.remote",
                RecommendAppItem(
                    "com.dalvevan.universal.remote",
                    R.drawable.ic_recommend_universal_remote,
                    getString(R.string.universal_cast_settings_recommend_universal_remote_title),
                    "click_settings_bootstrap_universal_remote",
                    "https://play.google.com/store/apps/details?id=com.dalvevan.universal.remote&referrer=utm_source%3Dcrossapp%26utm_medium%3DUniversalCastSettings%26utm_campaign%3DUniversalRemote_CrossApp_UniversalCastSettings"
                )
            ),
            Pair(
                "com.dalvevan.chromecast",
                RecommendAppItem(
                    "com.dalvevan.chromecast",
                    R.drawable.ic_recommend_cast,
                    getString(R.string.universal_cast_settings_recommend_cast_title),
                    "click_settings_bootstrap_chromecast",
                    "https://play.google.com/store/apps/details?id=com.dalvevan.chromecast&referrer=utm_source%3Dcrossapp%26utm_medium%3DUniversalCastSettings%26utm_campaign%3DTVCast_CrossApp_UniversalCastSettings"
                )
            ),
            Pair(
                "com.dalvevan.mirror.sender",
                RecommendAppItem(
                    "com.dalvevan.mirror.sender",
                    R.drawable.ic_cta_universal_mirror,
                    getString(R.string.universal_cast_settings_recommend_mirror_title),
                    "click_settings_bootstrap_universal_mirror",
                    "https://play.google.com/store/apps/details?id=com.dalvevan.mirror.sender&referrer=utm_source%3Dcrossapp%26utm_medium%3DIPTVPlayerSetteings%26utm_campaign%3DUniversalMirror_CrossApp_IPTVPlayerSetteings"
                )
            ),
            Pair(
                "com.boostvision.player.iptv",
                RecommendAppItem(
                    "com.boostvision.player.iptv",
                    R.drawable.ic_recommend_universal_iptv,
                    getString(R.string.universal_cast_settings_recommend_iptv_title),
                    "click_settings_bootstrap_iptv",
                    "https://play.google.com/store/apps/details?id=com.boostvision.player.iptv&referrer=utm_source%3Dcrossapp%26utm_medium%3DUniversalCastSettings%26utm_campaign%3DIPTVPlayer_CrossApp_UniversalCastSettings"
                )
            ),
            Pair(
                "com.dalvevan.android.remote",
                RecommendAppItem(
                    "com.dalvevan.android.remote",
                    R.drawable.ic_recommend_android_tv_remote,
                    getString(R.string.universal_cast_settings_recommend_android_tv_title),
                    "click_settings_bootstrap_android",
                    "https://play.google.com/store/apps/details?id=com.dalvevan.android.remote&referrer=utm_source%3Dcrossapp%26utm_medium%3DScreenMirroringSettings%26utm_campaign%3DAndroidTVRemote_CrossApp_ScreenMirroringSettings"
                )
            )
        )

        //先拿出来，在根据云控入参json进行重排顺序
        val recommendList = ArrayList<RecommendAppItem>()
        // This value is expected to be a JSON array of package names. Its order, not the map's,
        // sets the display order, and map entries it does not name are not shown.
        val promotionName = ConfigManager.getString("universal_cast_settings_promotion_order")

        // Entries that are not strings or not map keys are skipped. For example,
        // ["com.dalvevan.roku.remote", 5, "x", "com.dalvevan.lg.remote"] yields Roku, then LG. A name
        // listed twice is added twice.
        val promotionNameArray = JSONArray(promotionName)
        for (i in 0 until promotionNameArray.length()) {
            val name = promotionNameArray.get(i)
            if (name is String && recommendItemMap.containsKey(name)) {
                // The !! cannot fail, because containsKey was checked on the same map just above.
                recommendList.add(recommendItemMap[name]!!)
            }
        }

        binding.rvRecommendList.adapter = recommendAdapter
        binding.rvRecommendList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        // getItem(position) reads the list that setList supplied. The URL is sent as ACTION_VIEW
        // with no package set, so the system picks the app that handles the link.
        recommendAdapter.setOnItemClickListener { _, _, position ->
            val recommendAppItem = recommendAdapter.getItem(position)
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    recommendAppItem.url.toUri()
                )
            )
        }

        // Hiding the views here covers the first layout. onResume's refreshProState then sets the
        // same two views again from the adapter data.
        if (recommendList.isNotEmpty()) {
            recommendAdapter.setList(recommendList)
        } else {
            binding.tvRecommend.isGone = true
            binding.rvRecommendList.isGone = true
        }

        binding.cvProVip.setDebouncedClickListener {
        }

        //提供用户进行问题反馈
        val troubleshootUrl =
            ConfigManager.getString("universal_cast_troubleshoot_website")
        // url starts empty, so any parse failure leaves the troubleshoot row hidden. For example,
        // {"url":"x"} gives "x" and shows the row. {} or non-JSON text throws JSONException, which
        // is caught below, and url stays empty.
        var url = ""
        try {
            url = JSONObject(troubleshootUrl).getString("url")
        } catch (_: JSONException) {
        }
        println("SettingsActivity:$url")
        if (url.isNotEmpty()) {
            binding.llTroubleshoot.isVisible = true
        } else {
            binding.llTroubleshoot.isVisible = false
        }
        // The lambda captures url, which does not change after this point, so a tap with an empty
        // url does nothing.
        binding.llTroubleshoot.setDebouncedClickListener {
            if (url.isNotEmpty()) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        url.toUri()
                    )
                )
            }
        }

        binding.llShare.setDebouncedClickListener {
            share()
        }
        // Unlike the pro card, this row is shown in every state and never changed by
        // refreshProState.
        binding.llManagerSubscription.isVisible = true
        binding.llManagerSubscription.setDebouncedClickListener {
            openSubscriptionManagerPage()
        }

        binding.llRestorePurchase.setDebouncedClickListener {
            SubscribeDialog(this).show()
        }

        // Both observers are attached before loadStorageInfo runs, so values produced by the load
        // reach them. They are bound to this activity's lifecycle.
        viewModel.storageInfo.observe(this, ImageBrowseObserver(this, 2))
        viewModel.refreshEvent.observe(this, ActivityEventObserver(this, 3))
        viewModel.loadStorageInfo()
    }

    override fun onResume() {
        super.onResume()

        // Calling this on resume rather than only in onCreate lets purchase changes made on
        // another screen show when the user returns.
        refreshProState()
    }

    override fun getTitleBarView(): View = binding.appbar

    override fun applyWindowInsets(imeStatusBar: Insets) {
        // Bottom space: the app's dp_60 dimen if present, otherwise 60dp computed
        val context = CastApp.getContext()
        // With a fully qualified name and a null defPackage, getIdentifier returns 0 when no such
        // dimen exists. The lookup uses the app context's resources.
        val identifier = context.resources.getIdentifier("${context.packageName}:dimen/dp_60", "dimen", null)
        val bottomSpace =
            (if (identifier == 0) dpToPx(60, 1) else context.resources.getDimension(identifier)).toInt()
        // The padding is the bottom inset plus the fixed space. For example, a 48px inset and a
        // 157px space give 205px.
        binding.nsContainer.updatePadding(
            bottom = imeStatusBar.bottom + bottomSpace
        )
    }

    //刷新pro版本的UI
    fun refreshProState() {
        // One flag picks both the label and the visible container. Eligible gives setting_sub with
        // the small container; otherwise setting_pro with the sub container. Exactly one of the
        // two containers is visible at a time.
        val subscription = if (SubscribeManager.isRemoveAdPriceEligible()) {
            getString(R.string.setting_sub)
        } else {
            getString(R.string.setting_pro)
        }
        binding.tvProText.text = subscription
        binding.tvSmallProText.text = subscription

        binding.clSubContainer.isVisible = !SubscribeManager.isRemoveAdPriceEligible()
        binding.clSmallContainer.isVisible = SubscribeManager.isRemoveAdPriceEligible()
        // This follows the same rule as ScreenMirrorActivity's ivPro: hidden after any purchase,
        // otherwise shown when eligible or when subscriptions are enabled.
        binding.cvProVip.isVisible =
            !SubscribeManager.hasAnyPurchase() && (SubscribeManager.isRemoveAdPriceEligible() || SubscribeManager.isSubscriptionEnabled())

        // This runs on every resume, after onCreate, so these two visibilities follow purchase
        // state each time the screen returns; with no recommendations they stay hidden.
        binding.tvRecommend.isVisible = !SubscribeManager.hasAnyPurchase() && recommendAdapter.data.isNotEmpty()
        binding.rvRecommendList.isVisible = !SubscribeManager.hasAnyPurchase() && recommendAdapter.data.isNotEmpty()
    }

    /**
     * The adapter binds only the icon and the title. Tap handling is set from onCreate, and the
     * row layout must contain both view ids.
     */
    class RecommendAdapter : BaseQuickAdapter<RecommendAppItem, BaseViewHolder>(R.layout.item_recommend_app_list) {
        override fun convert(holder: BaseViewHolder, item: RecommendAppItem) {
            holder.setImageResource(R.id.iv_item_recommend_app_icon, item.icon)
            holder.setText(R.id.tv_item_recommend_app_title, item.title)
        }
    }

    /**
     * icon is a drawable resource id passed to setImageResource. url is opened with ACTION_VIEW
     * when the row is tapped. packageName repeats the item's key in recommendItemMap.
     */
    data class RecommendAppItem(
        val packageName: String,
        val icon: Int,
        val title: String,
        val logEvent: String,
        val url: String
    )
}
