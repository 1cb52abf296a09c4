package com.dalvevan.cast.universal.ui.view

/**
 * What the mini player shows. The stop button's analytics pick their event by ordinal, so the
 * order is fixed: AUDIO 0, NET_DISK_VIDEO 1, LOCAL_IMAGE 2, LOCAL_VIDEO 3, NET_DISK_IMAGE 4, WEB 5.
 */
enum class PlayerMediaType {
    AUDIO,
    NET_DISK_VIDEO,
    LOCAL_IMAGE,
    LOCAL_VIDEO,
    NET_DISK_IMAGE,
    WEB,
    UNKNOWN
}
