/*
 * Serves two roles, depending on what target holds. As a permission-result callback it reloads
 * videos on a VideoBrowseActivity. As an item-click listener it passes the tapped media item to a
 * WebSourceDialog's listener.
 */
package app.ui.handlers

import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.viewModelScope
import app.cast.viewmodel.loadVideos
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import kotlinx.coroutines.launch
import com.dalvevan.cast.universal.ui.activity.VideoBrowseActivity
import com.dalvevan.cast.universal.ui.view.WebSourceDialog

/**
 * Shared callback that casts the captured [target] to the type each
 * interface call needs and forwards the call to it.
 */
class DelegatingHandler(val target: Any) :
    ActivityResultCallback<Map<String, Boolean>>,
    OnItemClickListener {

    /**
     * The permission map is ignored, so the reload runs whether or not anything was granted.
     */
    override fun onActivityResult(result: Map<String, Boolean>) {
        val activity = target as VideoBrowseActivity
        val viewModel = activity.viewModel
        // The load runs in viewModelScope, so it is cancelled when the view model is cleared.
        viewModel.viewModelScope.launch { viewModel.loadVideos() }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val dialog = target as WebSourceDialog
        val listener = dialog.listener
        // With no listener set, clicks are ignored.
        if (listener != null) {
            // position is used directly as an index into mediaItems, so that list has to be in the
            // adapter's order.
            val mediaItem = dialog.mediaItems[position]
            listener.invoke(dialog, mediaItem)
        }
    }
}
