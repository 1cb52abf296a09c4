package listeners

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvevan.cast.universal.ui.activity.WebBrowseActivity

/**
 * A site of the browser's shortcut grid: opens it and leaves the home page.
 */
class WebsiteItemClickListener(private val activity: WebBrowseActivity) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        activity.loadUrlOrSearch(activity.websites[position].url, true)
        activity.setHomePageVisible(false)
    }
}
