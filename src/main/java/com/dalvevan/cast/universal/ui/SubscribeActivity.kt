/*
 * Shows a subscription offer screen that only opens when subscriptions are enabled and the user is
 * not yet VIP, and it logs the entry source each time it opens. onCreate styles the window and
 * wires the close, restore, terms and privacy actions. It also picks one of two layout and adapter
 * pairs from the same remote config switch, fills the free-trial text and starts observing
 * purchase status and results from the ViewModel. loadSubscriptions rebuilds the shared subList in
 * place from a remote JSON order list plus store prices, and both adapters render rows from it.
 * onResume runs loadSubscriptions again so prices can fill in, and chooses which of the two trial
 * texts is visible.
 */
package com.dalvevan.cast.universal.ui

import analytics.Analytics
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animation.rotationDegrees
import base.BaseActivity
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.ui.view.TitleView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import insets.TipsInsetsListener
import kotlin.properties.Delegates
import listeners.CloseClickListener
import listeners.PrivacyClickListener
import listeners.PurchaseResultObserver
import listeners.PurchaseStatusObserver
import listeners.RestoreClickListener
import listeners.SubItemClickListener
import listeners.TermsClickListener
import remote.market.config.ConfigManager
import remote.market.iap.IAPManager
import subscription.SubType
import subscription.SubscriptionState
import subscription.VipSource
import utils.GsonProvider
import utils.HandlerUtils
import utils.ViewAnimator
import viewmodel.SubscribeViewModel

class SubscribeActivity : BaseActivity() {
  companion object {
    /**
     * When subscriptions are disabled or the user is already VIP, this returns without logging or
     * starting anything. Otherwise the VipSource travels as the Serializable extra "source", which
     * onCreate reads back into source.
     */
    fun launch(
      context: Context,
      s: VipSource
    ) {
      if (SubscriptionState.isEnabled &&
          !SubscriptionState.isVip) {
        Analytics.logEvent(
          "vip",
          Analytics.paramsOf(
            "vip_source" to s.sourceName))

        context
          .startActivity(
            Intent(
              context,
              SubscribeActivity::class.java)
                .apply {
                  (putExtra(
                    "source",
                    s))
                })
      }
    }
  }

  /**
   * Created on first access, which is the observe calls in onCreate, and scoped to this activity
   * through ViewModelProvider.
   */
  val viewModel: SubscribeViewModel by lazy {
    ViewModelProvider(this)[SubscribeViewModel::class.java]
  }

  /**
   * Reading this before onCreate assigns it throws IllegalStateException, because
   * Delegates.notNull has no default value.
   */
  private var enterTime 
    by Delegates.notNull<Long>()

  /**
   * Assigned in onCreate before the first loadSubscriptions call there; loadSubscriptions checks
   * isInitialized so it can run before that point.
   */
  lateinit var subAdapter:
    r8.d_2<SubData, BaseViewHolder>

  var source: VipSource? = null
  var subType: SubType? = null

  /**
   * Stays false until the delayed runnable in onCreate fires, and onBackPressed depends on it.
   */
  var canClose = false
  var isPurchasing = false
  /**
   * Maps a view id to the view found for it; lookups that return null are not stored, so they are
   * tried again on the next call.
   */
  val viewCache = mutableMapOf<Int, View?>()
  /**
   * Passed to the adapter constructor in onCreate. loadSubscriptions changes this same list in
   * place and then notifies the adapter.
   */
  val subList = ArrayList<SubData>()

  /**
   * The config is read again on each access. Any value containing the keyword, in any letter case,
   * selects the alternate layout, and onCreate uses the same test to choose ChromecastAdapter, so
   * the page layout and the row style follow one switch value.
   */
  override val layoutId: Int get() {
    return when {
      ConfigManager.getString("universal_cast_pro_subscription_switch")
        .contains("chromecast", true) -> R.layout.activity_subscribe_chromecast
      else -> R.layout.activity_subscribe
    }
  }
 
  /**
   * Back presses are ignored until canClose turns true about 2000 ms after creation.
   */
  override fun onBackPressed() {
    if (canClose) super.onBackPressed()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    setTransitionAnims(
      R.anim.slide_y_1_0,
      R.anim.slide_y_1_0,
      R.anim.slide_y_0_0,
      R.anim.slide_y_0_1)

    super.onCreate(savedInstanceState)

    with(window) {
      statusBarColor = Color.TRANSPARENT
      // The ARGB value 0x30 on black gives a mostly transparent dark navigation bar.
      navigationBarColor = Color.parseColor("#30000000")
      // The controller class is chosen by SDK level: 30 and up wraps the platform insetsController
      // and stores the window in it, 26–29 and 23–25 each have their own class, and older levels
      // use a fourth. All except the first are built from the window and its decor view.
      w0.p0_2.a(window, false)
      val controller: androidx.core.view.c_2.e_2 =
        if (Build.VERSION.SDK_INT >= 30) {
          androidx.core.view.c_2.d_2(window.insetsController)
            .also { it.b = window }
        } else if (Build.VERSION.SDK_INT >= 26) {
          androidx.core.view.c_2.c_3(
            window,
            window.decorView)
        } else if (Build.VERSION.SDK_INT >= 23) {
          androidx.core.view.c_2.b_2(
            window,
            window.decorView)
        } else {
          androidx.core.view.c_2.a_2(
            window,
            window.decorView)
        }
      controller.b(true)
    }

    enterTime =
      System.currentTimeMillis()

    ViewCompat.setOnApplyWindowInsetsListener(
      findCachedViewById(
        R.id.tv_subscribe_tips) as TextView,
      TipsInsetsListener(this))

    (findCachedViewById(
      R.id.title_view) as TitleView)
        .leftImg
        .apply {
          // Hidden at first. The posted runnable shows the button and sets canClose together, so
          // the visible close button and a working back press turn on at the same moment.
          visibility = View.GONE

          // The close button appears and back is allowed only after a delay
          HandlerUtils.mainHandler.postDelayed({
            visibility = View.VISIBLE
            canClose = true
          }, 2000)

          ViewAnimator.onClick(
            this,
            CloseClickListener(
              this@SubscribeActivity))
        }

    (findCachedViewById(
      R.id.rv_subs) as RecyclerView)
        .layoutManager =
            LinearLayoutManager(this)

    // This must match layoutId: ButtonAdapter inflates the standard row layout and
    // ChromecastAdapter the alternate one.
    subAdapter = if (ConfigManager.getString("universal_cast_pro_subscription_switch")
        .contains("chromecast", true)
    ) {
      ChromecastAdapter(subList)
    } else {
      ButtonAdapter(subList)
    }

    (findCachedViewById(
      R.id.rv_subs) as RecyclerView)
        .adapter = subAdapter

    subAdapter.m = SubItemClickListener(
      this)

    (findCachedViewById(
      R.id.btn_restore) as TextView)
        .also {
          ViewAnimator.onClick(
            it,
            RestoreClickListener(
              this))
        }

    (findCachedViewById(
      R.id.btn_term_of_use) as TextView)
        .also {
          ViewAnimator.onClick(
            it,
            TermsClickListener(
              this))
        }

    (findCachedViewById(
      R.id.btn_privacy_policy) as TextView)
        .also {
          ViewAnimator.onClick(
            it,
            PrivacyClickListener(
              this))
        }

    // source stays null when the extra is missing.
    intent.getSerializableExtra(
      "source")
        ?.also { source = it as VipSource }

    // A missing annual price becomes an empty string, and the trial text then shows "**" in its
    // place. With a price of "9.99", for example, the format string is filled with "9.99" and the
    // result is written to both trial views; onResume decides which one is visible.
    val price = IAPManager.getPrice(
      "com.dalvevan.universal.cast.sub.annual") ?: ""

    String.format(
      getString(
        R.string
          .try_3_days_for_free_then_d_per_year),
      if (price.isEmpty()) "**" else price)
      .apply {
        (findCachedViewById(
          R.id.tv_pro_free_trial1) as TextView)
            .text = this

        (findCachedViewById(
          R.id.tv_pro_free_trial2) as TextView)
            .text = this
      }

    // onResume follows right after onCreate, so the list is built twice on first launch. The clear
    // inside loadSubscriptions keeps this from duplicating rows.
    loadSubscriptions()

    // Both observers are tied to this activity's lifecycle, so they stop delivering once it is
    // destroyed.
    viewModel.purchaseStatus
      .observe(
        this,
        PurchaseStatusObserver(
          this, 2))

    viewModel.purchaseResult
      .observe(
        this,
        PurchaseResultObserver(
          this, 2))
  }

  override fun onResume() {
    super.onResume()

    loadSubscriptions()

    // A true flag shows the first trial text and hides the second, and false does the reverse, so
    // exactly one of the two is visible.
    ConfigManager.getBoolean(
      "universal_cast_pro_free_trial_copywrite_position")
        .apply {
          (findCachedViewById(
            R.id.tv_pro_free_trial1) as TextView)
                .visibility = 
                  if (this) View.VISIBLE else View.GONE

          (findCachedViewById(
            R.id.tv_pro_free_trial2) as TextView)
                .visibility =
                  if (this) View.GONE else View.VISIBLE
        }
  }

  /**
   * Rows are built from a JSON array of strings in remote config, and the list order follows the
   * config order.
   */
  fun loadSubscriptions() {
    val orderStr = ConfigManager.getString(
      "universal_cast_subscription_order")
    // The list is cleared only when there is an order string. With an empty string the old rows
    // stay, and parsing it adds nothing.
    if (orderStr.isNotEmpty()) {
      subList.clear()
    }

    // Malformed JSON is caught, printed and treated as null. In that case the list has already
    // been cleared and no rows are added, so the list ends up empty.
    val parsed: Any? = try {
      GsonProvider.gson.b(
        orderStr,
        object : vh.a_2<ArrayList<String>>() {}.b)
    } catch (e: Exception) {
      e.printStackTrace()
      null
    }

    @Suppress("UNCHECKED_CAST")
    (parsed as ArrayList<String>?)
        ?.let { orders ->
          orders.forEach { order ->
            when {
              // Each entry takes the first keyword it contains, checked in the order week, month,
              // year, lifetime and ignoring case. "WeeklyMonthly" becomes WEEK only, entries with
              // none of the keywords are skipped, and repeated entries add repeated rows. For
              // example, ["year","week"] gives a YEAR row and then a WEEK row. A price the store
              // has not returned becomes "", which the adapters show as loading.
              order.contains(
                "week", true) -> {
                  subList
                    .add(
                      SubData(
                        SubType.WEEK,
                        IAPManager.getPrice(
                          "com.dalvevan.universal.cast.sub.weekly") ?: ""))
              }

              order.contains(
                "month", true) -> {
                  subList
                    .add(
                      SubData(
                        SubType.MONTHLY,
                        IAPManager.getPrice(
                          "com.dalvevan.universal.cast.sub.monthly") ?: ""))
                }

              order.contains(
                "year", true) -> {
                  subList
                    .add(
                      SubData(
                        SubType.YEAR,
                        IAPManager.getPrice(
                          "com.dalvevan.universal.cast.sub.annual") ?: ""))
                }

              order.contains(
                "lifetime", true) -> {
                  subList
                    .add(
                      SubData(
                        SubType.LIFETIME,
                        IAPManager.getPrice(
                          "com.dalvevan.universal.cast.lifetime") ?: ""))
                }
            }
          }
        }

    // Without this guard the lateinit property would throw if this ran before onCreate assigned
    // the adapter.
    if (this::subAdapter.isInitialized) {
      subAdapter
        .notifyDataSetChanged()
    }
  }

  // Looks a view up by id and keeps it for later calls
  fun findCachedViewById(id: Int): View? {
    var view = viewCache[id]
    if (view == null) {
      view = findViewById(id)
      if (view != null) {
        viewCache[id] = view
      }
    }
    return view
  }

  class ButtonAdapter(
    data: ArrayList<SubData>
  ) : r8.d_2<SubData, BaseViewHolder>(
    R.layout.item_sub_btn, data) {

    /**
     * Binds one row. Rows other than the first get a smaller top margin when the row before them
     * in j is YEAR, and the YEAR row gets the gradient background.
     */
    override fun b(
      holder: BaseViewHolder,
      item: SubData
    ) {
      val subLayout =
        holder.getView<CardView>(R.id.sub_btn)
      val titleView =
        holder.getView<TextView>(R.id.tv_sub_btn_title)
      val loadingView =
        holder.getView<ImageView>(R.id.iv_sub_btn_loading)
      val priceTextView =
        holder.getView<TextView>(R.id.tv_sub_btn_price)

      if (holder.layoutPosition != 0) {
        val layoutParams =
          subLayout
            .layoutParams
            as ConstraintLayout
            .LayoutParams

        // The gap is the dp_4 dimension after a YEAR row and the dp_15 dimension after any other
        // row.
        layoutParams.topMargin =
          (if (j[holder.layoutPosition - 1].type == SubType.YEAR)
            d().resources.getDimension(R.dimen.dp_4)
          else d().resources.getDimension(R.dimen.dp_15)).toInt()

        subLayout
          .layoutParams =
            layoutParams
      }
      val subLayoutContainer =
        holder.getView<ConstraintLayout>(R.id.sub_btn_container)
      // On first bind the container's original background is saved as a tag, wrapped in a
      // one-element array so that a null background is still saved. Recycled holders can then put
      // it back after showing the YEAR gradient; without this, a reused YEAR view would keep the
      // gradient on another plan.
      val defaultBackground = (subLayoutContainer.getTag(R.id.sub_btn_container) as? Array<*>
        ?: arrayOf(subLayoutContainer.background)
          .also { subLayoutContainer.setTag(R.id.sub_btn_container, it) })[0] as Drawable?
      if (item.type == SubType.YEAR) {
        subLayoutContainer.background = l0.a_2.c_2.b(
          d(),
          R.drawable.bg_gradient_linear_f65c43_f7b443)
      } else {
        subLayoutContainer.background = defaultBackground
      }

      // Price and title are made visible for every row first, because a recycled view may have
      // hidden them; the YEAR branch below can then hide them again.
      priceTextView.text = item.price
      priceTextView.visibility = View.VISIBLE
      titleView.visibility = View.VISIBLE
      when (item.type) {
        // For WEEK, MONTHLY and LIFETIME the loading image shows only while the price is empty.
        SubType.WEEK -> {
          loadingView.visibility =
            if (item.price.isEmpty())
              View.VISIBLE else View.GONE
          titleView.text =
            d().getString(
              R.string.sub_week)
        }

        SubType.MONTHLY -> {
          loadingView.visibility =
            if (item.price.isEmpty())
              View.VISIBLE else View.GONE
          titleView.text =
            d().getString(
              R.string.monthly)
        }

        // With SubscriptionState.type 3, the row shows its title and price and hides the center
        // text. With any other type it hides title and price and shows the center text instead:
        // the free-trial wording for type 2, and the continue wording otherwise.
        SubType.YEAR -> {
          priceTextView.visibility =
            if (SubscriptionState.type == 3 && item.price.isNotEmpty())
              View.VISIBLE else View.GONE
          titleView.text =
            d().getString(
              R.string.year)
          titleView.visibility =
            if (SubscriptionState.type == 3)
              View.VISIBLE else View.GONE

          holder.getView<TextView>(R.id.tv_sub_btn_center)
            .apply {
              visibility =
                  if (SubscriptionState
                      .type != 3
                    ) View.VISIBLE
                  else View.GONE

              (text =
                  if (SubscriptionState.type == 2
                ) d().getString(R.string.start_free_trial_and_subscribe)
                else d().getString(R.string.sub_continue))
            }

          // The loading image appears only when the price is empty and the type is 3, because only
          // then is the price area in use.
          loadingView.visibility =
            if (item.price.isEmpty() && SubscriptionState
                  .type == 3
              ) View.VISIBLE
            else View.GONE
        }

        SubType.LIFETIME -> {
          loadingView.visibility =
            if (item.price.isEmpty())
              View.VISIBLE else View.GONE
          titleView.text =
            d().getString(
              R.string.lifetime)
        }
      }
    }
  }

  class ChromecastAdapter(
    data: ArrayList<SubData>
  ) : r8.d_2<SubData, BaseViewHolder>(
    R.layout.item_sub_btn_chromecast, data) {

    /**
     * Rows are laid out by position. The last row gets the red background and the left loading
     * image, the other rows use the right one, and row 0 can show the center text. With three rows
     * and no prices yet, rows 0 and 1 show the right loader, row 2 shows the left loader, and only
     * row 2 shows its title.
     */
    override fun b(
      holder: BaseViewHolder,
      item: SubData
    ) {
      val type = SubscriptionState.type
      val priceTextView = holder.getView<TextView>(R.id.tv_sub_btn_price)
      val titleView = holder.getView<TextView>(R.id.tv_sub_btn_title)
      val loadingView = holder.getView<ImageView>(R.id.iv_sub_btn_loading)
      loadingView.visibility =
        when (holder.adapterPosition != j.size - 1 && item.price.isEmpty()) {
          true -> View.VISIBLE
          else -> View.GONE
        }
      loadingView.rotationDegrees(2, 1000)
      val loadingViewLeft = holder.getView<ImageView>(R.id.iv_sub_btn_loading_left)
      loadingViewLeft.visibility =
        when (holder.adapterPosition == j.size - 1 && item.price.isEmpty()) {
          true -> View.VISIBLE
          else -> View.GONE
        }
      loadingViewLeft.rotationDegrees(2, 1000)
      // The center text appears only on row 0, only when the type is not 3 and the price has
      // loaded. Its wording is continue for type 1, free trial for type 2, and empty for any other
      // type.
      holder.getView<TextView>(R.id.tv_sub_btn_center).apply {
        visibility =
          when(holder.adapterPosition == 0 && type != 3 && item.price.isNotEmpty()) {
            true -> View.VISIBLE
            else -> View.GONE
          }
        text = when (type) {
            1 -> d().getString(R.string.sub_continue)
            2 -> d().getString(R.string.start_free_trial_and_subscribe)
            else -> ""
          }
      }
      priceTextView.text = item.price
      val container = holder.getView<ConstraintLayout>(R.id.cl_container)
      // Saves the default background in a tag the same way ButtonAdapter does, so a recycled view
      // that was last can go back from red to normal.
      val defaultBackground = (container.getTag(R.id.cl_container) as? Array<*>
        ?: arrayOf(container.background)
          .also { container.setTag(R.id.cl_container, it) })[0] as Drawable?
      if (holder.adapterPosition == j.size - 1) {
        holder.getView<ConstraintLayout>(R.id.cl_container).background = l0.a_2.c_2
          .b(d(), R.drawable.bg_pro_item_red)
      } else {
        container.background = defaultBackground
      }
      // Row 0 never shows the title here. The last row always does, and other rows show it once
      // their price is set. The YEAR branch below replaces this rule.
      titleView.visibility =
        when (holder.adapterPosition != 0 &&
            (holder.adapterPosition == j.size - 1 || item.price.isNotEmpty())) {
          true -> View.VISIBLE
          else -> View.GONE
        }
      when (item.type) {
        SubType.WEEK -> {
          priceTextView.apply {
            this.visibility = when (item.price.isNotEmpty()) {
              true -> View.VISIBLE
              else -> View.GONE
            }
          }
          titleView.text = d().getString(
            R.string.sub_week
          )
        }

        SubType.MONTHLY -> {
          priceTextView.apply {
            this.visibility = when (item.price.isNotEmpty()) {
              true -> View.VISIBLE
              else -> View.GONE
            }
          }
          titleView.text = d().getString(
            R.string.monthly
          )
        }

        SubType.YEAR -> {
          // A YEAR row shows its title and price only when the type is 3 and the price is present,
          // wherever it sits in the list; that includes the last position.
          titleView.visibility = when(type == 3 && item.price.isNotEmpty()){
            true -> View.VISIBLE
            else -> View.GONE
          }
          priceTextView.apply {
            this.visibility = when (type == 3 && item.price.isNotEmpty()) {
              true -> View.VISIBLE
              else -> View.GONE
            }
          }
          titleView.text = d().getString(
            R.string.year
          )
        }

        SubType.LIFETIME -> {
          priceTextView.apply {
            this.visibility =
              when (item.price.isNotEmpty()) {
                true -> View.VISIBLE
                else -> View.GONE
              }
          }
          titleView.text = d().getString(
            R.string.lifetime
          )
        }
      }
    }
  }

  /**
   * type is fixed when the row is made, while price is mutable. An empty price is what both
   * adapters treat as still loading.
   */
  data class SubData(
    val type: SubType,
    var price: String)
}
