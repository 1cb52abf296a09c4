/*
 * Routes LiveData updates to one of three activities, chosen by the kind given at construction.
 * Kind 0 hands a device list to ConnectActivity. Kind 1 applies a Drive fetch result to
 * GoogleDriveActivity's adapter, refresh layout and loading view. Any other kind ignores the data
 * and asks VideoBrowseActivity to load a banner ad. The activity must match the kind, because each
 * branch casts it.
 */
package app.ui.handlers

import androidx.lifecycle.Observer
import app.cast.util.MainThreadRunner
import app.dispatch.LifecycleTask
import app.drive.DriveItem
import app.drive.FetchResult
import com.dalvevan.cast.universal.ui.activity.BaseStyleActivity
import com.dalvevan.cast.universal.ui.activity.ConnectActivity
import com.dalvevan.cast.universal.ui.activity.GoogleDriveActivity
import com.dalvevan.cast.universal.ui.activity.VideoBrowseActivity

class ActivityDataObserver(val activity: BaseStyleActivity<*>, val kind: Int) : Observer<Any?> {

    override fun onChanged(data: Any?) {
        when (kind) {
            0 -> (activity as ConnectActivity).showDeviceList(data as List<Nothing>)
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val result = data as FetchResult<DriveItem>
                val driveActivity = activity as GoogleDriveActivity
                val adapter = driveActivity.adapter
                // The empty view is removed on every result, so it comes back only when the
                // SUCCESS_EMPTY path below sets it again.
                adapter.removeEmptyView()
                val refreshLayout = driveActivity.binding.srlList
                // The load-more animation ends as successful only for SUCCESS and SUCCESS_NO_MORE.
                // Paging stays enabled only after SUCCESS, and the no-more-data state is set only
                // after SUCCESS_NO_MORE.
                refreshLayout.finishLoadMore(result.status == FetchResult.FetchStatus.SUCCESS || result.status == FetchResult.FetchStatus.SUCCESS_NO_MORE)
                driveActivity.binding.srlList.setEnableLoadMore(result.status == FetchResult.FetchStatus.SUCCESS)
                driveActivity.binding.srlList.setNoMoreData(result.status == FetchResult.FetchStatus.SUCCESS_NO_MORE)
                // branches follow the declaration order of FetchResult.FetchStatus
                when (result.status.ordinal) {
                    // Ordinal 0 clears the list and refreshes the title and sign-in views.
                    // Ordinals 1 and 4 replace the list, 2 and 3 append to it, and any other
                    // ordinal shows the load failure.
                    0 -> {
                        adapter.setList(ArrayList())
                        driveActivity.updateTitle()
                        driveActivity.updateSignInViews()
                    }
                    1, 4 -> {
                        val items = result.items
                        // A null items list replaces the old rows with an empty list instead of
                        // keeping them.
                        adapter.setList(if (items != null) items.toMutableList() else ArrayList())
                        MainThreadRunner.handler.postDelayed(LifecycleTask(driveActivity, 5), 50L)
                        if (result.status == FetchResult.FetchStatus.SUCCESS_EMPTY) {
                            driveActivity.binding.loadView.animateVisibility(false)
                            adapter.setEmptyView(driveActivity.emptyView)
                            adapter.notifyDataSetChanged()
                        }
                    }
                    2, 3 -> {
                        val items = result.items
                        // A null page appends nothing.
                        if (items != null) adapter.addData(items)
                    }
                    else -> driveActivity.showLoadFailure()
                }
                // Every status except SELECT_FOLDER hides the loading view.
                if (result.status != FetchResult.FetchStatus.SELECT_FOLDER) {
                    driveActivity.binding.loadView.animateVisibility(false)
                }
            }
            else -> {
                (activity as VideoBrowseActivity).loadBannerAd()
            }
        }
    }

}
