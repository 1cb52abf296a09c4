/*
 * Handles finished audio loads by refilling the caller's audios buffer and publishing a sorted
 * copy as the view model's full list.
 */
package app.cast.viewmodel

import loader.MediaLoader
import app.codec.FieldEncoder as AudioSortKey
import remote.common.media.local.audio.AudioItem

class LoadAudiosCallback(
    private val audios: ArrayList<AudioItem>,
    private val viewModel: AudioBrowseViewModel
) : MediaLoader.Callback<AudioItem> {

    override fun onLoaded(list: ArrayList<AudioItem>) {
        audios.clear()
        audios.addAll(list)
        // Only the copy is sorted, so audios keeps the loaded order.
        val sorted = ArrayList(audios).also {
            val comparator = AudioSortKey(2)
            it.sortWith(AudioSortComparator(comparator))
        }
        viewModel.audioItems = sorted
        // Sets audioItems before posting, so filterAudios can work once observers see the list.
        viewModel.audioItemsLiveData.postValue(sorted)
    }
}
