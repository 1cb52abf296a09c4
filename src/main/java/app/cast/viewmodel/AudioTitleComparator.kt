/*
 * Orders audio items by dateAdded, newest first, despite the class name.
 */
package app.cast.viewmodel

import remote.common.media.local.audio.AudioItem

class AudioTitleComparator : Comparator<AudioItem> {

    // descending order
    override fun compare(o1: AudioItem, o2: AudioItem) = o2.dateAdded.compareTo(o1.dateAdded)
}
