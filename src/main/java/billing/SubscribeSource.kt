package billing

import java.io.Serializable

/**
 * Where the paywall was opened from; [value] is logged as "vip_source". Travels to
 * SubscribeActivity as the "source" intent extra.
 */
enum class SubscribeSource(val value: String) : Serializable {
    OpenApp("open_app"),
    Home("home"),
    GuidePro("guide_pro"),
    Setting("setting"),
    ScreenMirror("screen_mirror"),
    EnterScreenMirror("enter_screen_mirror"),
    SmartMirror("smart_mirror"),
    Web("web"),
    Youtube("youtube"),
    GoogleDriveVideo("google_drive_video"),
    GooglePhotoVideo("google_photo_video"),
    DropboxVideo("dropbox_video")
}
