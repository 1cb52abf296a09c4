/*
 * Names ten origins: eight cast kinds, plus MIRROR and UNKNOWN.
 */
package com.dalvevan.cast.universal.bean

enum class TriggerInstallSource {
    CAST_PHOTO,
    CAST_VIDEO,
    CAST_AUDIO,
    CAST_YOUTUBE_URL,
    CAST_WEB_URL,
    CAST_GOOGLE_PHOTO,
    CAST_GOOGLE_DRIVE,
    CAST_DROPBOX,
    MIRROR,
    UNKNOWN,
}
