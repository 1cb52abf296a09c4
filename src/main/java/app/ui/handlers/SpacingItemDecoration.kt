/*
 * Adds a right-hand gap after every RecyclerView item, sized from the dp_2 dimension resource
 * looked up by name.
 */
package app.ui.handlers

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalvevan.cast.universal.CastApp
import common.DimenUtils.dpToPx as toPixelSize

class SpacingItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val context = CastApp.instance
        val name = context.packageName + ":dimen/dp_2"
        // getIdentifier returns 0 when no such resource exists, which selects the toPixelSize
        // fallback. The float size is then truncated, so 5.25 px gives 5.
        val resourceId = context.resources.getIdentifier(name, "dimen", null)
        outRect.right = (if (resourceId == 0) toPixelSize(2, 1) else context.resources.getDimension(resourceId)).toInt()
    }
}
