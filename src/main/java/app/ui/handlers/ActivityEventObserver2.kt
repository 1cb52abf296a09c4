/*
 * Routes each value from an observed LiveData to one of four activities, chosen by kind when the
 * observer is built. Kind 0 refreshes an AudioBrowseActivity, kind 1 reacts to play events in a
 * GoogleDriveActivity, kind 2 applies a FetchResult to a GooglePhotosActivity's list, and any
 * other kind refreshes a SubscribeActivity. Both the activity and the value are cast unchecked in
 * each branch, so a mismatch between kind, activity and LiveData type throws ClassCastException.
 */
package app.ui.handlers

import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import com.dalvevan.cast.universal.cast.drive.DriveImageItem
import com.dalvevan.cast.universal.cast.drive.DriveVideoItem
import com.dalvevan.cast.universal.databinding.ActivityNetDiskBinding
import com.dalvevan.cast.universal.ui.activity.AudioBrowseActivity
import com.dalvevan.cast.universal.ui.activity.GoogleDriveActivity
import com.dalvevan.cast.universal.ui.activity.GooglePhotosActivity
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity
import com.dalvevan.cast.universal.ui.view.RemindDialog
import app.cast.control.PlayEvent
import app.cast.support.CastPlayerHolder
import app.drive.FetchResult
import app.ui.dialog.GridSpacingDecoration

class ActivityEventObserver2(
    val activity: androidx.appcompat.app.AppCompatActivity,
    val kind: Int
) : Observer<Any> {

    override fun onChanged(obj: Any) {
        when (kind) {
            0 -> {
                // The value itself is not used; the cast only requires it to be a Long.
                obj as Long
                (activity as AudioBrowseActivity).onRefreshEvent()
                return
            }
            1 -> {
                val simpleEvent = obj as PlayEvent<*>
                val ordinal = simpleEvent.type.ordinal
                // Only the two event types with these ordinals are handled; every other event is
                // ignored.
                if (ordinal == 12 || ordinal == 17) {
                    val activity = activity as GoogleDriveActivity
                    // The download dialog is closed before the toast, so the message is not shown
                    // under it.
                    activity.downloadDialog.dismiss()
                    activity.viewModel
                    var msgId: Int?
                    val match = CastPlayerHolder.sessions.currentItem()
                    // The message depends on what the cast session is playing now: one string for
                    // an image item, another for a video item, and none otherwise.
                    when (match) {
                        is DriveImageItem -> {
                            msgId = 2131886691
                        }
                        is DriveVideoItem -> {
                            msgId = 2131886959
                        }
                        else -> {
                            msgId = null
                        }
                    }
                    // When msgId is null, because nothing or some other item type is playing, no
                    // toast is shown.
                    msgId?.let {
                        Toast.makeText(activity, activity.getString(it), Toast.LENGTH_SHORT).show()
                    }
                }
                return
            }
            2 -> {
                val result = obj as FetchResult<*>
                val photosActivity = activity as GooglePhotosActivity
                // Any earlier empty view is removed first, so it does not stay over newly loaded
                // results.
                photosActivity.photoAdapter.removeEmptyView()
                photosActivity.binding
                    .loadView.setLoading(false)
                val status = result.status
                // Traced for SUCCESS_NO_MORE: finishLoadMore(true), setEnableLoadMore(false) and
                // setNoMoreData(true). For SUCCESS: true, true, false. Any other status passes
                // false to all three.
                photosActivity.binding
                    .srlList.finishLoadMore(
                        status == FetchResult.FetchStatus.SUCCESS
                        || status == FetchResult.FetchStatus.SUCCESS_NO_MORE
                    )
                photosActivity.binding
                    .srlList.setEnableLoadMore(status == FetchResult.FetchStatus.SUCCESS)
                photosActivity.binding
                    .srlList.setNoMoreData(status == FetchResult.FetchStatus.SUCCESS_NO_MORE)
                // The branch is picked by the status's ordinal, so reordering FetchStatus
                // constants changes which branch runs.
                when (status.ordinal) {
                    0 -> {
                        // The list is cleared and loadData is called again, restarting the fetch
                        // from an empty adapter.
                        photosActivity.photoAdapter.setList(ArrayList())
                        photosActivity.loadData()
                    }
                    7 -> {
                        val dialog = RemindDialog()
                        dialog.content = photosActivity.getString(2131886692)
                        // The dialog cannot be dismissed by back press or an outside tap.
                        dialog.isCancelable = false
                        dialog.show(
                            photosActivity.supportFragmentManager,
                            ""
                        )
                    }
                    2, 3 -> {
                        // The grid decoration is added only when the list has none, so later pages
                        // do not stack extra spacing.
                        if (photosActivity.binding
                                .rvList.itemDecorationCount == 0
                        ) photosActivity.binding
                            .rvList.addItemDecoration(photosActivity.gridDecoration.value as GridSpacingDecoration)
                        val items = result.items
                        // A result with null items still updates the loading state but adds
                        // nothing.
                        if (items != null) {
                            photosActivity.photoAdapter.addData(items as Collection<app.drive.DriveItem>)
                        }
                    }
                    4 -> {
                        photosActivity.binding
                            .loadView.setLoading(false)
                        // The decoration is removed before the empty view is shown; the next page
                        // of results adds it back because the count is then zero.
                        photosActivity.binding
                            .rvList.removeItemDecoration(photosActivity.gridDecoration.value as GridSpacingDecoration)
                        photosActivity.photoAdapter.setEmptyView(photosActivity.emptyViewLazy.value as View)
                        photosActivity.photoAdapter.notifyDataSetChanged()
                    }
                    else -> {
                        // Every status not matched above is treated as a load failure.
                        photosActivity.showLoadFailed()
                    }
                }
                return
            }
            else -> {
                // The value only has to be a Long; any change triggers a refresh.
                obj as Long
                Log.i("SubscribeActivity", "refresh")
                (activity as SubscribeActivity).refresh()
                return
            }
        }

    }
}
