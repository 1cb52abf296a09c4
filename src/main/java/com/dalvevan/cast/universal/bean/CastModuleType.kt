/*
 * Lists eight content sources, from local media types to web and storage services.
 */
package com.dalvevan.cast.universal.bean

enum class CastModuleType {
    YOUTUBE,
    BROWSER,
    VIDEO,
    PHOTO,
    AUDIO,
    GOOGLE_PHOTOS,
    DROPBOX,
    GOOGLE_DRIVE,
}
