/*
 * Builds the settings screen: fixed rows for policy, terms, rating, contact, cache, sharing,
 * troubleshooting and purchases, plus a list of other apps to promote. The promoted apps come from
 * a fixed map keyed by package name, and a remote-config JSON array of those keys decides which of
 * them appear and in what order. Subscription status drives the layout. onCreate attaches
 * observers to the SettingsViewModel and starts a purchase query. refreshProState runs on every
 * resume and switches the pro texts, containers, pro card and recommend section between subscriber
 * and non-subscriber states. Because onResume runs after onCreate, its visibility choices override
 * the ones onCreate made.
 */
package com.dalvevan.cast.universal.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.ui.view.TitleView
import billing.SubscriptionState
import base.BaseActivity
import base.BackListener
import base.ClearCacheListener
import base.ContactUsListener
import base.ManageSubscriptionListener
import base.PlayerViewModel
import base.PrivacyPolicyListener
import base.ProVipListener
import base.RateUsListener
import base.RecommendClickListener
import base.RestorePurchaseListener
import base.ShareListener
import base.SubscriptionObserver
import base.TroubleshootListener
import viewmodels.SettingsViewModel
import views.ViewAnimator
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import remote.common.ui.BaseRcvAdapter
import remote.common.ui.BaseViewHolder
import remote.market.config.ConfigManager
import mirror.TermsOfUseListener

class SettingsActivity : BaseActivity() {
    /**
     * Created on first use, which is the observe call at the end of onCreate. ViewModelProvider
     * scopes it to this activity, so it survives configuration changes.
     */
    private val viewModelLazy by lazy {
        ViewModelProvider(this).get(SettingsViewModel::class.java)
    }
    /**
     * Single view type: each RecommendAppItem row is bound by RecommendAppItemViewHolder, inflated
     * from view_recommend_app_item.
     */
    private val recommendAdapter = BaseRcvAdapter(
        mapOf(Pair(RecommendAppItemViewHolder::class.java, R.layout.view_recommend_app_item))
    )

    /**
     * Assigned in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var recommendItemMap: HashMap<String, RecommendAppItem>
    var hasLoaded = false

    companion object {
        const val DEFAULT_INT = 0
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_settings
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setActivityTransition(
            R.anim.slide_x_1_0,
            R.anim.slide_x_0_0,
            R.anim.slide_x_0_0,
            R.anim.slide_x_0_1
        )
        super.onCreate(savedInstanceState)
        findViewById<TitleView>(R.id.title_view).setOnLeftClickListener(
            BackListener(
                activity = this
            )
        )
        // Each row gets its own listener object, which holds this activity and an integer
        // argument.
        findViewById<LinearLayout>(R.id.ll_private_policy)
            .setOnClickListener(PrivacyPolicyListener(this, 2))
        findViewById<LinearLayout>(R.id.ll_terms_of_use).setOnClickListener(
            TermsOfUseListener(
                this, 4
            )
        )
        findViewById<LinearLayout>(R.id.ll_rate_us).setOnClickListener(
            RateUsListener(this, 1,)
        )
        findViewById<LinearLayout>(R.id.ll_contact_us)
            .setOnClickListener(ContactUsListener(this, 1))

        findViewById<TextView>(R.id.tv_clear_cache).setOnClickListener(ClearCacheListener(this, 0))

        // Every candidate app, keyed by its package name, which the item also repeats as
        // packageName. Each item carries a drawable, a localized title, a logEvent string and a
        // store URL. Only the keys named by remote config are shown.
        recommendItemMap = hashMapOf(
            Pair(
                "tv.remote.control.firetv",
                RecommendAppItem(
                    "tv.remote.control.firetv",
                    R.drawable.icon_recommend_firetv,
                    getString(R.string.recommend_firetv),
                    "click_settings_bootstrap_remote_firetv",
                    "https://play.google.com/store/apps/details?id=tv.remote.control.firetv&referrer=utm_source%3Dcrossapp%26utm_medium%3DUniversalCastSettings%26utm_campaign%3DFireRemote_CrossApp_UniversalCastSettings"
                )
            ), Pair(
                "com.dalvevan.roku.remote",
                RecommendAppItem(
                    "com.dalvevan.roku.remote",
                    R.drawable.icon_recommend_roku,
                    getString(R.string.recommend_roku),
                    "click_settings_bootstrap_remote_roku",
                    "https://play.google.com/store/apps/details?id=com.dalvevan.roku.remote&referrer=utm_source%3Dcrossapp%26utm_medium%3DUniversalCastSettings%26utm_campaign%3DRokuRemote_CrossApp_UniversalCastSettings"
                )
            ), Pair(
                "com.dalvevan.samsung.remote",
                RecommendAppItem(
                    "com.dalvevan.samsung.remote",
                    R.drawable.icon_recommend_samsung,
                    getString(R.string.recommend_samsung),
                    "click_settings_bootstrap_remote_samsung",
                    "https://play.google.com/store/apps/details?id=com.dalvevan.samsung.remote&referrer=utm_source%3Dcrossapp%26utm_medium%3DUniversalCastSettings%26utm_campaign%3DSamRemote_CrossApp_UniversalCastSettings"
                )
            ), Pair(
                "com.dalvevan.lg.remote",
                RecommendAppItem(
                    "com.dalvevan.lg.remote",
                    R.drawable.icon_recommend_lg,
                    getString(R.string.recommend_lg),
                    "click_settings_bootstrap_remote_lg",
                    "https://play.google.com/store/apps/details?id=com.dalvevan.lg.remote&referrer=utm_source%3Dcrossapp%26utm_medium%3DUniversalCastSettings%26utm_campaign%3DLGRemote_CrossApp_UniversalCastSettings"
                )
            ), Pair(
                "com.dalvevan.universal.remote",
                RecommendAppItem(
                    "com.dalvevan.universal.remote",
                    R.drawable.icon_recommend_univesal_remote,
                    getString(R.string.recommend_universal_remote),
                    "click_settings_bootstrap_universal_remote",
                    "https://play.google.com/store/apps/details?id=com.dalvevan.universal.remote&referrer=utm_source%3Dcrossapp%26utm_medium%3DUniversalCastSettings%26utm_campaign%3DUniversalRemote_CrossApp_UniversalCastSettings"
                )
            ), Pair(
                "com.dalvevan.chromecast",
                RecommendAppItem(
                    "com.dalvevan.chromecast", R.drawable.icon_recommend_chromecast,
                    getString(R.string.recommend_chromecast),
                    "click_settings_bootstrap_chromecast",
                    "https://play.google.com/store/apps/details?id=com.dalvevan.chromecast&referrer=utm_source%3Dcrossapp%26utm_medium%3DUniversalCastSettings%26utm_campaign%3DTVCast_CrossApp_UniversalCastSettings"
                )
            ), Pair(
                "com.dalvevan.mirror.sender",
                RecommendAppItem(
                    "com.dalvevan.mirror.sender", R.drawable.icon_universal_mirror,
                    getString(R.string.app_universal_mirror),
                    "click_settings_bootstrap_universal_mirror",
                    "https://play.google.com/store/apps/details?id=com.dalvevan.mirror.sender&referrer=utm_source%3Dcrossapp%26utm_medium%3DIPTVPlayerSetteings%26utm_campaign%3DUniversalMirror_CrossApp_IPTVPlayerSetteings"
                )
            ), Pair(
                "com.boostvision.player.iptv",
                RecommendAppItem(
                    "com.boostvision.player.iptv", R.drawable.icon_iptv_player,
                    getString(R.string.app_iptv_player),
                    "click_settings_bootstrap_iptv",
                    "https://play.google.com/store/apps/details?id=com.boostvision.player.iptv&referrer=utm_source%3Dcrossapp%26utm_medium%3DUniversalCastSettings%26utm_campaign%3DIPTVPlayer_CrossApp_UniversalCastSettings"
                )
            )
        )
        var mDataList: MutableList<RecommendAppItem> = mutableListOf()
        val promotionOrderStr =
            ConfigManager.getString("universal_cast_settings_promotion_order")
        // The config value must be a JSON array of package names. This parse is not wrapped in
        // try, so a malformed value throws out of onCreate. The troubleshoot parse below instead
        // falls back to an empty string.
        val array = JSONArray(promotionOrderStr)
        // Array order becomes list order. Keys not in the map, and entries that are not strings,
        // match nothing and are skipped. A key listed twice adds its item twice. For ["b", "zzz",
        // "a"] where only b and a are in the map, the list is b then a.
        for (i in 0 until array.length()) {
            val key = array.get(i)
            if (recommendItemMap.containsKey(key)) {
                mDataList.add(recommendItemMap[key]!!)
            }
        }

        findViewById<RecyclerView>(R.id.rv_recommend_list).adapter = recommendAdapter
        findViewById<RecyclerView>(R.id.rv_recommend_list).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recommendAdapter.addOnViewClickListener(listener = RecommendClickListener(this))
        // An empty list hides the header and the list here. refreshProState sets these same two
        // views again on resume, based on itemCount and expiry.
        if (mDataList.isNotEmpty()) {
            recommendAdapter.setDatas(mDataList)
        } else {
            findViewById<TextView>(R.id.tv_recommend).visibility =
                View.GONE
            findViewById<RecyclerView>(R.id.rv_recommend_list).visibility =
                View.GONE
        }

        ViewAnimator.bindClick(findViewById<CardView>(R.id.cv_pro_vip), ProVipListener(this))
        val troubleshootView = findViewById<LinearLayout>(R.id.ll_troubleshoot)

        // Expected to be a JSON object with a url field. Bad JSON or a missing url field both give
        // an empty string, and an empty string hides the troubleshoot row.
        val troubleshootWebsite = ConfigManager.getString(
            "universal_cast_troubleshoot_website"
        )
        val troubleshootWebsiteUrl = try {
            val json = JSONObject(troubleshootWebsite)
            json.getString("url")
        } catch (e: JSONException) {
            ""
        }
        println("SettingsActivity:$troubleshootWebsiteUrl")
        troubleshootView.visibility =
            if (troubleshootWebsiteUrl.isNotEmpty()) View.VISIBLE else View.GONE
        // The click is bound even when the row is hidden, so the listener always receives the URL,
        // which may be empty.
        ViewAnimator.bindClick(
            troubleshootView, TroubleshootListener(
                this, troubleshootWebsiteUrl
            )
        )
        ViewAnimator.bindClick(findViewById<LinearLayout>(R.id.ll_share), ShareListener(this))
        // Store channel check; always true for this build
        findViewById<LinearLayout>(R.id.ll_manager_subscription).visibility =
            if ("GP" == "GP") View.VISIBLE else View.GONE
        ViewAnimator.bindClick(
            findViewById<LinearLayout>(R.id.ll_manager_subscription), ManageSubscriptionListener(
                this
            )
        )

        ViewAnimator.bindClick(findViewById<ConstraintLayout>(R.id.ll_restore_purchase), RestorePurchaseListener(this))

        // Both observers are attached before queryPurchases starts, so the results of that query
        // reach PlayerViewModel and SubscriptionObserver.
        viewModelLazy.purchaseResult.observe(this, PlayerViewModel(this, 3))
        viewModelLazy.subscriptionState.observe(this, SubscriptionObserver(this, 1))
        viewModelLazy.queryPurchases()
    }

    override fun onResume() {
        super.onResume()
        refreshProState()
    }

    /**
     * Reads SubscriptionState on every call and sets every view that depends on subscription
     * status, so it can be run again whenever the status changes. Pro users see the no-ads text
     * with the small container. Everyone else sees the upgrade text with the full subscription
     * container.
     */
    fun refreshProState() {
        val proText = if (SubscriptionState.isPro()) {
            getString(R.string.no_ads_pro)
        } else {
            getString(R.string.upgrade_to_premium)
        }
        findViewById<TextView>(R.id.tv_pro_text).text = proText
        findViewById<TextView>(R.id.tv_small_pro_text).text = proText
        findViewById<ConstraintLayout>(R.id.cl_sub_container).visibility =
            if (SubscriptionState.isPro()) View.GONE else View.VISIBLE
        findViewById<ConstraintLayout>(R.id.cl_small_container).visibility =
            if (SubscriptionState.isPro()) View.VISIBLE else View.GONE
        // The pro card shows only when the subscription has not expired and the user is either pro
        // or trial-eligible. An expired status also hides the recommend header and list, even when
        // items exist.
        findViewById<CardView>(R.id.cv_pro_vip).visibility =
            if (!SubscriptionState.isExpired() && (SubscriptionState.isPro() || SubscriptionState.isTrialEligible())
            ) View.VISIBLE
            else View.GONE
        findViewById<TextView>(R.id.tv_recommend).visibility =
            if (!SubscriptionState.isExpired() && recommendAdapter.itemCount > 0) View.VISIBLE else View.GONE
        findViewById<RecyclerView>(R.id.rv_recommend_list).visibility =
            if (!SubscriptionState.isExpired() && recommendAdapter.itemCount > 0) View.VISIBLE else View.GONE
    }

    /**
     * Binds only the icon and the title; the other fields of the item are not read here.
     */
    class RecommendAppItemViewHolder(itemView: View) : BaseViewHolder<RecommendAppItem>(itemView) {
        override fun bindView(data: RecommendAppItem) {
            itemView.findViewById<ImageView>(R.id.iv_icon).setImageResource(data.icon)
            itemView.findViewById<TextView>(R.id.tv_title).text = data.title
        }
    }

    /**
     * One promoted app: its package name, drawable id, localized title, logEvent string and store
     * URL.
     */
    data class RecommendAppItem(
        val packageName: String,
        val icon: Int,
        val title: String,
        val logEvent: String,
        val url: String
    )
}
