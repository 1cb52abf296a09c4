/*
 * Shows a subscription purchase screen. It builds a list of plans from a remotely configured
 * order, fills each plan with the store price IAPManager has at that moment, and renders the list
 * with one of two row adapters chosen by the cast mode. onCreate wires the insets, the click
 * handlers and three PurchaseViewModel observers. updateSubscribe rebuilds planData on create, on
 * each resume and on refresh. isReady and hasPendingLoad together hold back the loading dialog
 * until product details have arrived, and the back handler ignores presses until then. The
 * companion open logs analytics and launches the screen only when subscriptions are enabled and
 * nothing has been bought; otherwise it reports a cancelled result at once.
 */
package com.dalvevan.cast.universal.ui.activity

import analytics.AnalyticsLogger
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import billing.PlanType
import plan.PlanStyle as ProCastMode
import billing.SubscribeSource
import plan.SubscribeState
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.ui.view.LoadingDialog
import com.dalvevan.cast.universal.ui.view.ProDiscountDialog
import com.dalvevan.cast.universal.ui.view.TitleView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.reflect.TypeToken
import common.DimenUtils
import app.consent.AnimatorDetachListener
import app.consent.AutoConnectState
import kotlin.NoWhenBranchMatchedException
import kotlin.properties.Delegates
import remote.market.analytics.AnalyticsManager
import remote.common.ui.BaseBindingActivity
import remote.market.config.ConfigManager
import remote.market.iap.IAPManager
import remote.market.iap.PurchaseResult
import app.cast.util.gson
import app.cast.util.launchForResult
import app.cast.util.MainThreadRunner.mainHandler
import app.cast.util.setDebouncedClickListener
import app.cast.viewmodel.PurchaseViewModel
import app.insets.CallbackDispatcher

class SubscribeActivity : BaseOpenAdActivity() {

    /**
     * Set from the "source" intent extra in onCreate; stays null when the extra is absent.
     */
    var source: SubscribeSource? = null
    /**
     * Passed to viewModel.purchase when the discount dialog pays; the back handler sets it to
     * DISCOUNT_WEEKLY just before showing that dialog.
     */
    var selectedPlan: PlanType? = null
    /**
     * False until productDetailsEvent first fires. It gates both the back handler and whether a
     * purchaseEvent shows the loading dialog at once.
     */
    private var isReady = false
    /**
     * Records a purchaseEvent that arrived before isReady, so the productDetailsEvent observer can
     * show the dialog later and clear the flag.
     */
    private var hasPendingLoad = false

    /**
     * Scoped to this activity, so every observer registered in onCreate attaches to the same
     * PurchaseViewModel instance.
     */
    private val viewModel: PurchaseViewModel by lazy {
        ViewModelProvider(this)[PurchaseViewModel::class.java]
    }


    /**
     * One instance is shared by the purchaseEvent and productDetailsEvent paths.
     */
    private val loadingDialog by lazy {
        LoadingDialog()
    }
    /**
     * The adapter is built over this same list object, so updateSubscribe mutates it in place and
     * then notifies; replacing the list would detach it from the adapter.
     */
    val planData = ArrayList<SubData>()

    /**
     * These lazy lookups resolve on first access, which must come after the content view exists;
     * otherwise findViewById yields null and the non-null property fails.
     */
    private val copyWritingView: TextView by lazy { findViewById(R.id.tv_pro_free_trial_1) }
    private val copyWritingView2: TextView by lazy { findViewById(R.id.tv_pro_free_trial_2) }
    private val priceView: TextView by lazy { findViewById(R.id.tv_subscribe_tips) }
    private val titleView: TitleView by lazy { findViewById(R.id.titleView) }
    private val planList: RecyclerView by lazy { findViewById(R.id.rv_subs) }
    /**
     * Assigned in onCreate before the first updateSubscribe call; updateSubscribe still checks
     * isInitialized before notifying.
     */
    private lateinit var subAdapter: BaseQuickAdapter<SubData, BaseViewHolder>
    /**
     * Delegates.notNull throws IllegalStateException on any read before onCreate assigns it.
     */
    var enterTime by Delegates.notNull<Long>()
    private val btn_restore: TextView by lazy { findViewById(R.id.btn_restore) }
    private val btn_term_of_use: TextView by lazy { findViewById(R.id.btn_term_of_use) }
    private val btn_privacy_policy: TextView by lazy { findViewById(R.id.btn_privacy_policy) }
    /**
     * Enabled from the start, so it receives every back press. When both guide flags are set it
     * shows the discount dialog and keeps the screen open; otherwise it disables itself and
     * re-dispatches, so the default back behaviour runs with RESULT_OK set.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Before product details have loaded, a back press is consumed and does nothing,
            // because the callback is still enabled.
            if (!isReady) return
            // Both preference flags must be true; a missing key reads as false and takes the
            // leave-the-screen branch.
            if (AutoConnectState.getPreferences().sp
                    .getBoolean("SP_IS_GUIDE_CONFIGURATION", false) && AutoConnectState.getPreferences().sp
                    .getBoolean("SP_IS_FINISH_GUIDE", false)
            ) {
                selectedPlan = PlanType.DISCOUNT_WEEKLY
                val discountDialog = ProDiscountDialog()
                // The lambda reads selectedPlan when the dialog invokes it, not when it is built.
                discountDialog.payRequest = {
                    viewModel.purchase(this@SubscribeActivity, selectedPlan)
                }
                val dialog = discountDialog
                val fragmentManager = supportFragmentManager
                // reading enterTime fails fast when it was never set
                enterTime
                val tag = dialog.dialogTag
                // The tag lookup stops repeated back presses from stacking a second dialog while
                // one is already attached.
                if (fragmentManager.findFragmentByTag(tag) == null) {
                    val transaction = fragmentManager.beginTransaction()
                    // Container id 0 adds the fragment without placing it in any view of this
                    // layout. commitAllowingStateLoss lets the add go through even after state has
                    // been saved.
                    transaction.add(0, dialog, tag)
                    transaction.commitAllowingStateLoss()
                }
            } else {
                // Disabling first is required: while enabled, onBackPressed would route straight
                // back into this callback instead of reaching the default handling.
                isEnabled = false
                // The caller gets RESULT_OK on this path, the same code the SUCCESS purchase path
                // sets.
                setResult(RESULT_OK)
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    // layout per cast mode, in the mode's declaration order
    override val layoutId: Int
        get() = when (SubscribeManager.getProCastMode().ordinal) {
            // An ordinal beyond 2 throws NoWhenBranchMatchedException whenever layoutId is read.
            0 -> 2131558442
            1 -> 2131558443
            2 -> 2131558444
            else -> throw NoWhenBranchMatchedException()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        enterAnim = 2130772016
        exitAnim = 2130772016
        closeEnterAnim = 2130772014
        closeExitAnim = 2130772015
        // Edge-to-edge is enabled before super.onCreate, and the insets listener below then pads
        // priceView so it stays clear of the bars.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        // Set only after super.onCreate returns; any read of enterTime before this point throws.
        enterTime = System.currentTimeMillis()
        // Registered with this activity as the lifecycle owner, so the dispatcher drops the
        // callback when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        ViewCompat.setOnApplyWindowInsetsListener(priceView, object : OnApplyWindowInsetsListener {
            override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
                // On API 35 and above, priceView is padded on all four sides by the union of
                // system-bar and IME insets, and the insets are consumed so descendants see none.
                // For example, a 24 px status bar and a 48 px navigation bar give top 24 and
                // bottom 48, and an open keyboard raises the bottom to its height when that is
                // larger.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    val systemBars =
                        insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())
                    v.setPadding(
                        systemBars.left, systemBars.top,
                        systemBars.right, systemBars.bottom
                    )
                    return WindowInsetsCompat.CONSUMED
                } else {
                    // Below API 35 only the bottom padding follows the keyboard: it is set to the
                    // IME height while the keyboard is visible and reset to 0 when it is not.
                    // Start, top and end keep their current values, and the insets pass on
                    // unconsumed.
                    val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
                    val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                    if (imeVisible) {
                        v.setPaddingRelative(
                            v.paddingStart, v.paddingTop,
                            v.paddingEnd, imeHeight
                        )
                    } else {
                        v.setPaddingRelative(
                            v.paddingStart, v.paddingTop,
                            v.paddingEnd, 0
                        )
                    }
                    return insets
                }

            }
        })
        // The back arrow starts hidden and appears 2000 ms later through the shared main handler.
        // Tapping it calls finish directly, bypassing backPressedCallback, so no discount dialog
        // is shown and no result is set there.
        titleView.leftImg.apply {
            visibility = View.GONE
            mainHandler.postDelayed({
                visibility = View.VISIBLE
            }, 2000L)
            setDebouncedClickListener { finish() }
        }
        planList.layoutManager = LinearLayoutManager(this)
        // DEFAULT mode uses DefaultPlanAdapter; every other mode uses CompactPlanAdapter. Both
        // bind over planData.
        subAdapter =
            if (SubscribeManager.getProCastMode() == ProCastMode.DEFAULT) DefaultPlanAdapter(
                2131558695,
                planData
            ) else CompactPlanAdapter(2131558696, planData)
        planList.adapter = subAdapter
        subAdapter.setOnItemClickListener(CallbackDispatcher(this, 0))
        btn_restore.setDebouncedClickListener { viewModel.restore(true) }
        btn_term_of_use.setDebouncedClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(BaseBindingActivity.TERMS_OF_USE_URL)))
        }
        btn_privacy_policy.setDebouncedClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(BaseBindingActivity.PRIVACY_POLICY_URL)))
        }
        val serializableExtra = intent.getSerializableExtra("source")
        if (serializableExtra != null) {
            // An extra of any other type makes this cast throw ClassCastException.
            source = serializableExtra as SubscribeSource
        }
        // The first fill runs after subAdapter is assigned, so its notifyDataSetChanged reaches
        // the list. onResume then fills it again.
        updateSubscribe()
        // Shows the loading dialog at once when product details are ready; otherwise it defers the
        // dialog through hasPendingLoad.
        viewModel.purchaseEvent.observe(this) {
            if (isReady) {
                loadingDialog.show(supportFragmentManager, null)
            } else {
                hasPendingLoad = true
            }
        }
        // Only SUCCESS acts: it sets RESULT_OK and finishes, which delivers the result to the
        // callback passed to open. Cancel and failure leave the screen open.
        viewModel.purchaseResult.observe(this) { result ->
            when (result) {
                PurchaseResult.SUCCESS -> {
                    setResult(RESULT_OK)
                    finish()
                }

                PurchaseResult.USER_CANCELLED -> {}
                PurchaseResult.FAILED -> {}
                else -> {}
            }
        }
        // Every product-details event sets isReady, but the deferred dialog is shown at most once
        // per pending purchaseEvent.
        viewModel.productDetailsEvent.observe(
            this
        ) {
            isReady = true
            if (hasPendingLoad) {
                hasPendingLoad = false
                loadingDialog.show(supportFragmentManager, null)
            }
        }
    }

    /**
     * Rebuilds the rows so prices that loaded while the screen was paused are shown, then
     * recomputes which of the two trial texts is visible.
     */
    override fun onResume() {
        super.onResume()
        updateSubscribe()
        // The config flag picks which copy is visible. When true, the top copy is shown and the
        // bottom one hidden; when false, the reverse. The hidden copy is INVISIBLE in
        // WITHOUT_PICTURE mode, keeping its space, and GONE in other modes.
        val isShowTrialCopywriteTop =
            ConfigManager.getBoolean("universal_cast_pro_free_trial_copywrite_position")
        copyWritingView.visibility = if (isShowTrialCopywriteTop) {
            View.VISIBLE
        } else {
            if (SubscribeManager.getProCastMode() === ProCastMode.WITHOUT_PICTURE) View.INVISIBLE else View.GONE
        }
        copyWritingView2.visibility = if (isShowTrialCopywriteTop) {
            if (SubscribeManager.getProCastMode() === ProCastMode.WITHOUT_PICTURE) View.INVISIBLE else View.GONE
        } else {
            View.VISIBLE
        }
        // Applied last, so APPLE_COMPLIANCE hides both copies whatever the config flag says.
        if (SubscribeManager.getYearButtonStyle() === SubscribeState.APPLE_COMPLIANCE) {
            copyWritingView.visibility = View.GONE
            copyWritingView2.visibility = View.INVISIBLE
        }
    }

    /** The rows again, with the prices IAPManager has now (ActivityEventObserver2 calls it). */
    fun refresh() = updateSubscribe()

    /**
     * Rebuilds planData from the configured order and current prices. Scan-QR users count as
     * discount users and get the suffixed SKUs and a fixed order. A price IAPManager does not yet
     * have comes back null and is stored as "", which both adapters show as still loading.
     */
    private fun updateSubscribe() {
        val isDiscount = AutoConnectState.isScanQrUser()
        val annualPrice = IAPManager.getPrice(
            if (isDiscount) "com.dalvevan.universal.cast.sub.annual.1" else "com.dalvevan.universal.cast.sub.annual"
        ) ?: ""
        // The annual price fills the format string used by both trial copies; while it is unknown,
        // "**" is used in its place.
        val priceType =
            String.format(
                getString(2131886824),
                annualPrice.ifEmpty { "**" }
            )
        copyWritingView.text = priceType
        copyWritingView2.text = priceType
        // Expected to be a JSON array of plan names; discount users ignore the config and always
        // get Year, Month, Lifetime.
        var subscriptionOrderJson = ConfigManager.getString("universal_cast_subscription_order")
        if (isDiscount) {
            subscriptionOrderJson = "[\"Year\",\"Month\",\"Lifetime\"]"
        }
        // When the JSON string is empty the old rows are kept, and Gson yields null for an empty
        // string, so nothing is added.
        if (subscriptionOrderJson.isNotEmpty()) {
            planData.clear()
        }
        // Malformed JSON is logged and treated as null. Since planData was already cleared, the
        // list ends up empty.
        val orderType: ArrayList<String>? = try {
            val type = object : TypeToken<ArrayList<String>>() {}.type
            gson.fromJson<ArrayList<String>>(subscriptionOrderJson, type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // Names match case-insensitively, unknown names are skipped, and duplicates add duplicate
        // rows. For example, ["Year","Month","Lifetime"] gives the rows YEAR, MONTHLY, LIFETIME in
        // that order. Week has a single SKU, even for discount users.
        orderType?.forEach {
            when {
                it.equals("week", true) -> {
                    planData.add(
                        SubData(
                            PlanType.WEEK,
                            IAPManager.getPrice("com.dalvevan.universal.cast.sub.weekly") ?: "",
                            "com.dalvevan.universal.cast.sub.weekly"
                        )
                    )
                }

                it.equals("month", true) -> {
                    planData.add(
                        SubData(
                            PlanType.MONTHLY,
                            IAPManager.getPrice(
                                if (isDiscount) "com.dalvevan.universal.cast.sub.monthly.1" else "com.dalvevan.universal.cast.sub.monthly"
                            ) ?: "",
                            if (isDiscount) "com.dalvevan.universal.cast.sub.monthly.1" else "com.dalvevan.universal.cast.sub.monthly"
                        )
                    )
                }

                it.equals("year", true) -> {
                    planData.add(
                        SubData(
                            PlanType.YEAR,
                            IAPManager.getPrice(
                                if (isDiscount) "com.dalvevan.universal.cast.sub.annual.1" else "com.dalvevan.universal.cast.sub.annual"
                            ) ?: "",
                            if (isDiscount) "com.dalvevan.universal.cast.sub.annual.1" else "com.dalvevan.universal.cast.sub.annual"
                        )
                    )
                }

                it.equals("lifetime", true) -> {
                    planData.add(
                        SubData(
                            PlanType.LIFETIME,
                            IAPManager.getPrice(
                                if (isDiscount) "com.dalvevan.universal.cast.lifetime.3" else "com.dalvevan.universal.cast.lifetime"
                            ) ?: "",
                            if (isDiscount) "com.dalvevan.universal.cast.lifetime.3" else "com.dalvevan.universal.cast.lifetime"
                        )
                    )
                }
            }
        }
        // refresh can run this from outside onCreate, so notifying waits until the adapter exists.
        if (this::subAdapter.isInitialized) {
            subAdapter.notifyDataSetChanged()
        }
    }

    /**
     * One plan row: the plan type, its display price ("" while unknown) and the SKU it was priced
     * from.
     */
    data class SubData(
        val type: PlanType,
        val price: String,
        val sku: String
    )

    /**
     * Row binder for DEFAULT mode. Holders are recycled, so each bind resets every visibility it
     * may change. The top margin depends on the row above: 4 dp under a YEAR row, 15 dp under any
     * other row.
     */
    private class DefaultPlanAdapter(
        layoutResId: Int,
        data: MutableList<SubData>
    ) : BaseQuickAdapter<SubData, BaseViewHolder>(layoutResId, data) {

        override fun convert(holder: BaseViewHolder, item: SubData) {
            val cardView = holder.getView<CardView>(2131363219)
            val title = holder.getView<TextView>(2131363394)
            val loading = holder.getView<ImageView>(2131362657)
            val price = holder.getView<TextView>(2131363393)
            val textView1 = holder.getView<TextView>(2131363374)
            val textView2 = holder.getView<TextView>(2131363371)
            // Row 0 keeps its layout margin. For other rows pos is the row above, always at least
            // 0. For example, with the order Year, Month, the Month row at position 1 looks at
            // Year and gets 4 dp.
            if (holder.layoutPosition != 0) {
                val cardViewLp = cardView.layoutParams as ConstraintLayout.LayoutParams
                val pos = holder.layoutPosition - 1
                // look the dimension up by name, falling back to a computed value
                val margin = if (data[pos].type === PlanType.YEAR) {
                    val appContext = CastApp.getAppContext()
                    val identifier = appContext.resources
                        .getIdentifier(appContext.packageName + ":dimen/dp_4", "dimen", null)
                    if (identifier == 0) DimenUtils.applyDimension(4, 1) else appContext.resources.getDimension(identifier)
                } else {
                    val appContext = CastApp.getAppContext()
                    val identifier = appContext.resources
                        .getIdentifier(appContext.packageName + ":dimen/dp_15", "dimen", null)
                    if (identifier == 0) DimenUtils.applyDimension(15, 1) else appContext.resources.getDimension(identifier)
                }
                // toInt truncates, so a dimension of 10.5 px becomes 10.
                cardViewLp.topMargin = margin.toInt()
                cardView.layoutParams = cardViewLp
            }
            val root = holder.getView<ConstraintLayout>(2131363220)
            // The year row's root gets its own background. Other rows get back the layout's: none.
            if (item.type === PlanType.YEAR) {
                root.background = ContextCompat.getDrawable(
                    context,
                    2131230882
                )
            } else {
                root.background = null
            }
            val textPrice = item.price
            price.text = textPrice
            // Reset before the type switch because the YEAR branch may hide these views on a
            // holder that is later reused for another type.
            price.visibility = View.VISIBLE
            title.visibility = View.VISIBLE
            when (item.type) {
                PlanType.WEEK -> {
                    // The spinner replaces the missing price until IAPManager supplies one.
                    loading.setVisibility(if (textPrice.isEmpty()) View.VISIBLE else View.GONE)
                    title.text = context.getString(2131886962)
                }

                PlanType.MONTHLY -> {
                    loading.setVisibility(if (textPrice.isEmpty()) View.VISIBLE else View.GONE)
                    title.text = context.getString(2131886573)
                }

                PlanType.YEAR -> {
                    // YEAR row by style: PRICE shows the title and price; APPLE_COMPLIANCE hides
                    // the title and shows the two compliance texts; any other style shows the top
                    // tip instead, with one text for FREE_TRIAL and another for the rest.
                    val yearStyle = SubscribeManager.getYearButtonStyle()
                    price.visibility =
                        if (yearStyle === SubscribeState.PRICE && textPrice.isNotEmpty()) View.VISIBLE else View.GONE
                    title.text = context.getString(2131886963)
                    title.visibility =
                        if (SubscribeManager.getYearButtonStyle() === SubscribeState.PRICE) View.VISIBLE else View.GONE
                    textView2.visibility =
                        if (SubscribeManager.getYearButtonStyle() === SubscribeState.APPLE_COMPLIANCE) View.VISIBLE else View.GONE
                    textView1.visibility =
                        if (SubscribeManager.getYearButtonStyle() === SubscribeState.APPLE_COMPLIANCE) View.VISIBLE else View.GONE
                    val topTip = holder.getView<TextView>(2131363392)
                    topTip.visibility =
                        if (SubscribeManager.getYearButtonStyle() !== SubscribeState.PRICE && SubscribeManager.getYearButtonStyle() !== SubscribeState.APPLE_COMPLIANCE) View.VISIBLE else View.GONE
                    topTip.text =
                        if (SubscribeManager.getYearButtonStyle() === SubscribeState.FREE_TRIAL) context.getString(
                            2131886749
                        ) else context.getString(
                            2131886807
                        )
                    textView1.text = context.getString(2131886800)
                    val paceString = context.getString(2131886824)
                    val paceValue = if (textPrice.isEmpty()) "**" else textPrice
                    // Uses the same format string and "**" placeholder as the activity's trial
                    // copies.
                    textView2.text = String.format(paceString, paceValue)
                    // The spinner shows only in PRICE style, since other styles do not display the
                    // year price.
                    loading.setVisibility(if (textPrice.isEmpty() && SubscribeManager.getYearButtonStyle() === SubscribeState.PRICE) View.VISIBLE else View.GONE)
                }

                PlanType.LIFETIME -> {
                    loading.setVisibility(if (textPrice.isEmpty()) View.VISIBLE else View.GONE)
                    title.text = context.getString(2131886420)
                }

                // updateSubscribe never creates DISCOUNT_WEEKLY rows; this empty branch keeps the
                // when exhaustive.
                PlanType.DISCOUNT_WEEKLY -> {}
            }
        }
    }

    /**
     * Row binder for every non-DEFAULT mode. Much of its layout keys on position rather than plan
     * type: row 0, row 1 and the last row each get special treatment, with the YEAR branch
     * overriding the text visibilities afterwards.
     */
    private class CompactPlanAdapter(
        layoutResId: Int,
        data: MutableList<SubData>
    ) : BaseQuickAdapter<SubData, BaseViewHolder>(layoutResId, data) {

        override fun convert(holder: BaseViewHolder, item: SubData) {
            val yearStyle = SubscribeManager.getYearButtonStyle()
            val subBy = holder.getView<TextView>(2131363393)
            val freeTrial = holder.getView<TextView>(2131363394)
            val textView = holder.getView<TextView>(2131363374)
            val textView1 = holder.getView<TextView>(2131363371)
            val loading = holder.getView<ImageView>(2131362658)
            val textPrice = item.price
            val isFirst = holder.layoutPosition == 0
            // Row 0 shows its spinner only in PRICE style with an empty price; every other row
            // shows it whenever the price is empty.
            if (isFirst) {
                loading.setVisibility(if (yearStyle === SubscribeState.PRICE && textPrice.isEmpty()) View.VISIBLE else View.GONE)
            } else {
                loading.setVisibility(if (textPrice.isEmpty()) View.VISIBLE else View.GONE)
            }
            // Cancels the animator an earlier bind stored on this view, so a recycled spinner runs
            // one rotation at a time. The replacement turns -360 degrees each 1000 ms at a
            // constant rate, repeating without end.
            val tag = loading.getTag(2131363236)
            val sss = tag as? ObjectAnimator
            sss?.cancel()
            loading.setTag(2131363236, null)
            val rotateAnimator = ObjectAnimator.ofFloat(
                loading, "rotation", 0.0f, -360.0f
            )
            rotateAnimator.setDuration(1000L)
            rotateAnimator.setInterpolator(LinearInterpolator())
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE)
            loading.setTag(2131363236, rotateAnimator)
            loading.addOnAttachStateChangeListener(AnimatorDetachListener())
            rotateAnimator.start()
            val top = holder.getView<TextView>(2131363392)
            // The top tip shows only on row 0, and only in styles other than PRICE and
            // APPLE_COMPLIANCE.
            top.visibility =
                if (holder.layoutPosition == 0 && yearStyle !== SubscribeState.PRICE && yearStyle !== SubscribeState.APPLE_COMPLIANCE) View.VISIBLE else View.GONE
            // texts follow the year button style's declaration order
            top.text = when (yearStyle.ordinal) {
                0 -> context.getString(2131886807)
                1 -> context.getString(2131886749)
                2, 3 -> ""
                else -> throw NoWhenBranchMatchedException()
            }
            // Sets the same view as subBy; an empty price leaves it blank.
            holder.setText(2131363393, textPrice)
            val container = holder.getView<ConstraintLayout>(2131362091)
            // Only the row at the last position gets this background; the others have none, as in
            // the layout.
            if (holder.layoutPosition == data.size - 1) {
                container.setBackground(
                    ContextCompat.getDrawable(
                        context, 2131230885
                    )
                )
            } else {
                container.background = null
            }
            val layoutPosition = holder.layoutPosition
            // Row 0 is always GONE. Row 1 and the last row are always VISIBLE. Middle rows are
            // GONE only while their price is empty. For example, with four rows, row 2 priced ""
            // is GONE, but it becomes visible once its price loads.
            freeTrial.visibility =
                if (layoutPosition == 0 || layoutPosition != 1 && layoutPosition != data.size - 1 && textPrice.isEmpty()) View.GONE else View.VISIBLE
            when (item.type) {
                PlanType.WEEK -> {
                    subBy.setVisibility(if (textPrice.isNotEmpty()) View.VISIBLE else View.GONE)
                    freeTrial.text = context.getString(2131886962)
                }

                PlanType.MONTHLY -> {
                    subBy.setVisibility(if (textPrice.isNotEmpty()) View.VISIBLE else View.GONE)
                    freeTrial.text = context.getString(2131886573)
                }

                PlanType.YEAR -> {
                    // Overrides the position rule above for YEAR rows: the title shows only in
                    // PRICE style.
                    freeTrial.setVisibility(if (yearStyle === SubscribeState.PRICE) View.VISIBLE else View.GONE)
                    subBy.setVisibility(if (yearStyle === SubscribeState.PRICE && textPrice.isNotEmpty()) View.VISIBLE else View.GONE)
                    freeTrial.text = context.getString(2131886963)
                    textView.setVisibility(
                        if (yearStyle === SubscribeState.APPLE_COMPLIANCE) View.VISIBLE else View.GONE
                    )
                    textView1.setVisibility(
                        if (yearStyle === SubscribeState.APPLE_COMPLIANCE) View.VISIBLE else View.GONE
                    )
                    textView.text = context.getString(2131886800)
                    val paceString = context.getString(2131886824)
                    val paceValue = if (textPrice.isEmpty()) "**" else textPrice
                    textView1.text = String.format(paceString, paceValue)
                }

                PlanType.LIFETIME -> {
                    subBy.setVisibility(if (textPrice.isNotEmpty()) View.VISIBLE else View.GONE)
                    freeTrial.text = context.getString(2131886420)
                }

                PlanType.DISCOUNT_WEEKLY -> {}
            }
        }
    }

    companion object {
        /**
         * The onResult callback is only invoked when context is a FragmentActivity or when the
         * screen is not opened at all; a plain context starts the screen without any result
         * callback.
         */
        fun open(context: Context, source: SubscribeSource, onResult: ((ActivityResult) -> Unit)?) {
            Log.e("SubscribeActivity", "openSubscribe, context: $context,source: $source", null)
            // When subscriptions are disabled or any purchase exists, nothing is logged or opened,
            // and onResult gets RESULT_CANCELED with no data straight away.
            if (SubscribeManager.isSubscriptionEnabled() && !SubscribeManager.hasAnyPurchase()) {
                val s = if (SubscribeManager.getProCastMode() === ProCastMode.WITHOUT_PICTURE)
                    "without_picture" else "with_picture"
                // For example, opening in WITHOUT_PICTURE mode logs "vip" with vip_source set to
                // source.value and vip_type set to "without_picture"; both analytics sinks get the
                // same bundle.
                val bundle = bundleOf(
                    "vip_source" to source.value,
                    "vip_type" to s
                )
                AnalyticsManager.logEvent("vip", bundle)
                AnalyticsLogger.log(bundle, "vip")
                // Scan-QR users also log a second, empty-bundle event to both sinks.
                if (AutoConnectState.isScanQrUser()) {
                    val bundle2 = Bundle()
                    AnalyticsManager.logEvent("scan_qr_user_vip_show", bundle2)
                    AnalyticsLogger.log(bundle2, "scan_qr_user_vip_show")
                }
                val activity = context as? FragmentActivity
                if (activity != null) {
                    val i = Intent(activity, SubscribeActivity::class.java)
                    i.putExtra("source", source)
                    // The result from the launched screen is passed to onResult: RESULT_OK on
                    // purchase or on the back path, and whatever finish leaves otherwise.
                    activity.launchForResult(ActivityResultContracts.StartActivityForResult(), i) {
                        onResult?.invoke(it)
                    }
                } else {
                    val i = Intent(context, SubscribeActivity::class.java)
                    i.putExtra("source", source)
                    context.startActivity(i)
                }
            } else onResult?.invoke(ActivityResult(Activity.RESULT_CANCELED, null))
        }
    }
}
