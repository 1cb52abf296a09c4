package app.ui.dialog

/**
 * What the user just did when a score dialog opens; the dialog logs it as "source" and only
 * CAST_PHOTO closes without the Google rating step.
 */
enum class CastType2 {
    CAST_PHOTO,
    CAST_VIDEO,
    CAST_AUDIO,
    CAST_WEB_URL,
    CAST_YOUTUBE_URL,
    CAST_GOOGLE_DRIVE,
    CAST_DROPBOX,
    CAST_GOOGLE_PHOTO,
    CONNECT,
    SETTING
}
