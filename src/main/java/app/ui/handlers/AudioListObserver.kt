/*
 * Copies each new audio list into the activity's selectedItems and switches the layout. An empty
 * list hides rvGrid and clInput and shows clNoAudio (8 is GONE, 0 is VISIBLE); a non-empty list
 * does the reverse and passes the items to the adapter.
 */
package app.ui.handlers

import androidx.lifecycle.Observer
import com.dalvevan.cast.universal.databinding.ActivityAudioBrowseBinding
import com.dalvevan.cast.universal.ui.activity.AudioBrowseActivity
import remote.common.media.local.audio.AudioItem

class AudioListObserver(
    val activity: AudioBrowseActivity
) : Observer<List<AudioItem>> {

    override fun onChanged(obj: List<AudioItem>) {
        val list = obj
        val list2 = activity.selectedItems
        // Clearing before addAll makes selectedItems hold exactly the latest list, with no
        // leftovers.
        list2.clear()
        list2.addAll(list)
        activity.binding
            .rvGrid.visibility = if (list2.isEmpty()) 8
        else 0
        activity.binding
            .clNoAudio.visibility = if (list2.isEmpty()) 0
        else 8
        activity.binding
            .clInput.visibility = if (list2.isEmpty()) 8
        else 0
        // An empty list leaves the adapter's old contents in place, hidden behind the GONE grid.
        if (list2.isNotEmpty()) {
            activity.adapter
                .setList(list2)
        }
    }
}
