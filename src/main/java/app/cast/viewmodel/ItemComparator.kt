package app.cast.viewmodel

import remote.common.media.local.audio.AudioItem
import remote.common.media.local.image.ImageItem

/** Orders a media list by one of the comparing functions of the media lists (they answer an Int). */
class ItemComparator<T>(private val compareFunction: (Any?, Any?) -> Any?) : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareFunction(a, b) as Int
}

typealias AudioSortComparator = ItemComparator<AudioItem>

typealias ImageSortComparator = ItemComparator<ImageItem>
