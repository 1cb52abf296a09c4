/*
 * Observes LiveData for two screens, with kind choosing which. Kind 0 puts a loaded native ad into
 * the main screen's ad view. Any other kind treats the value as the media items found on the
 * current web page.
 */
package app.ui.handlers

import androidx.lifecycle.Observer
import app.cast.util.animateFade
import com.dalvevan.cast.universal.ui.activity.BaseStyleActivity
import com.dalvevan.cast.universal.ui.activity.MainActivity
import com.dalvevan.cast.universal.ui.activity.WebBrowseActivity
import com.google.android.gms.ads.nativead.NativeAd
import remote.common.media.web.WebsiteMediaItem

class ActivityLiveDataObserver2(val activity: BaseStyleActivity<*>, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        with(activity) {
            when (kind) {
                0 -> {
                    val ad = value as NativeAd
                    (this as MainActivity).binding.nativeAd.setNativeAd(ad)
                }
                else -> {
                    val items = value as List<WebsiteMediaItem>
                    with(this as WebBrowseActivity) {
                        binding.ivWebSource.isEnabled = items.isNotEmpty()
                        // The cast prompt fades in only when items exist and a page load is
                        // pending. An empty list hides it and leaves currentMedia at its last
                        // value.
                        binding.tapToCast.animateFade(items.isNotEmpty() && pendingLoad)
                        if(items.isNotEmpty()) {
                            currentMedia = items.getOrNull(0)
                            binding.tvTapContent.text =  currentMedia?.title
                        }
                    }
                }
            }
        }
    }
}
