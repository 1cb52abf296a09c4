/*
 * FrameLayout that carries an AdView, which must be assigned to adView before anyone reads it.
 */
package remote.common.firebase.admob

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.ads.AdView

class BannerAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    lateinit var adView: AdView
}
