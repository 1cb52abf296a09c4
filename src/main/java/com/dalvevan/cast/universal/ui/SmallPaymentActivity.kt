/*
 * Shows a bottom-sheet style purchase screen for one lifetime product and closes itself once the
 * purchase succeeds. The companion launch entry point logs the click with its Source label and
 * starts the screen, which reads that Source back from the intent. The view model runs the
 * purchase and reports back through observed streams, while IAPManager supplies the shown price.
 * For the first two seconds back is ignored and the close icon hidden; a later back exit logs a
 * skip tagged with the same Source.
 */
package com.dalvevan.cast.universal.ui

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.WindowCompat
import androidx.core.view.updateLayoutParams
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider

import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.ui.view.TitleView

import billing.SubscriptionState
import viewmodel.SubscribeViewModel
import analytics.Analytics

import base.BaseActivity

import extensions.startScaleAnimation

import remote.market.iap.IAPManager
import remote.market.iap.PurchaseResult

import utils.UiThread

class SmallPaymentActivity : BaseActivity() {

    /**
     * Each label is sent as the remove_source analytics parameter, both on launch and on skip.
     */
    enum class Source(val label: String) {
        HOME("home"),
        SETTING("settings"),
        DEVICE("search_device"),
        ALBUM_PHOTO("photo_album"),
        ALBUM_VIDEO("video_album"),
        ALBUM_AUDIO("audio_album"),
        MIRROR("screen_mirror"),
        GOOGLE_PHOTO("google_photo"),
        GOOGLE_DRIVE("google_drive"),
        DROPBOX("dropbox"),
    }

    companion object Launcher {
        fun launch(context: BaseActivity, source: Source) {
            // Nothing opens when purchases are unavailable or the user is already premium, so no
            // click event is logged either.
            if (SubscriptionState.isPurchaseAvailable().not() || SubscriptionState.isPremium()) return
            Analytics.logEvent("click_remove_ad", Analytics.paramsOf(Pair("remove_source", source.label)))
            val intent = Intent(context, SmallPaymentActivity::class.java).also {
                // Stored as a Serializable enum under the key that onCreate reads back.
                it.putExtra("source", source)
            }
            context.startActivity(intent)
        }
    }

    private val viewModel: SubscribeViewModel by lazy {
        ViewModelProvider(this).get(SubscribeViewModel::class.java)
    }

    private var canExit = false
    private var source: Source? = null

    // Back is ignored until the close button has been shown.
    override fun onBackPressed() {
        if (canExit) {
            super.onBackPressed()
            // Logged only for back exits; the close icon finishes without calling this.
            reportSkip()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTransitionAnimations(R.anim.slide_y_1_0, R.anim.slide_y_1_0, R.anim.slide_y_0_0, R.anim.slide_y_0_1)
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT

        // On API 33 and above the typed overload is used; the older call casts to a non-null
        // Source, which throws if the extra is absent, though launch always sets it.
        source = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("source", Source::class.java)
        } else {
            intent.getSerializableExtra("source") as Source
        }

        findViewById<TitleView>(R.id.title_view).also {
            it.leftImg.visibility = View.GONE
            // After 2000 ms the close icon appears and back starts working at the same moment.
            UiThread.postDelayed({
                canExit = true
                it.leftImg.visibility = View.VISIBLE
            }, 2000L)

            it.setOnLeftClickListener {
                finish()
            }
        }

        // Posting waits for layout so the decorView height is measured; the top margin leaves only
        // the dp_306 height visible at the bottom, e.g. a 2400 px window with dp_306 at 918 px
        // gives a 1482 px margin.
        findViewById<NestedScrollView>(R.id.ns_container).post {
            if (isDestroyed || isFinishing) return@post
            val h = resources.getDimension(R.dimen.dp_306)
            findViewById<NestedScrollView>(R.id.ns_container).updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = window.decorView.height - h.toInt()
            }
        }


        findViewById<AppCompatButton>(R.id.btn_sub).also {
            it.startScaleAnimation()
        }

        findViewById<AppCompatButton>(R.id.btn_sub).setOnClickListener {
            // The same product ID is used for the price lookup in onResume.
            viewModel.purchase(this, "com.dalvevan.universal.cast.lifetime.1")
        }

        viewModel.shortToast.observe(this) {
            Toast.makeText(this.applicationContext, it, Toast.LENGTH_SHORT).show()
        }

        viewModel.contentMessage.observe(this) {
            when (it) {
                // Only success closes the screen; cancel and failure leave it open for another
                // attempt.
                PurchaseResult.SUCCESS -> finish()
                PurchaseResult.USER_CANCELLED -> {}
                PurchaseResult.FAILED -> {}
                else -> {}
            }
        }

    }

    override fun onResume() {
        super.onResume()
        findViewById<TextView>(R.id.tv_price).also {
            // Read on every resume so the price refreshes when returning here; an empty string
            // becomes a placeholder, while null is assigned unchanged.
            var price = IAPManager.getPrice("com.dalvevan.universal.cast.lifetime.1")
            price = if (price != null && price.isEmpty()) "***" else price
            it.text = price
        }
    }

    private fun reportSkip() {
        // No skip is logged when no source was read.
        val source = source ?: return
        Analytics.logEvent("remove_ad_skip", Analytics.paramsOf(Pair("remove_source", source.label)))
    }

    override fun getLayoutResId(): Int = R.layout.activity_small_payment
}
