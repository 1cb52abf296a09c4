/*
 * Reacts to LiveData values for four screens, chosen by key, casting both the activity and the
 * value to the types each branch expects. Key 0 refreshes native ad visibility on the direct
 * mirror screen. Key 1 closes the DropBox download dialog and reports failures. Key 2 and every
 * other key pick a CastType for what was cast and ask RateManager.castedBefore; the answer decides
 * whether a placement flag is set or showCustomRate is called.
 */
package app.ui.handlers

import android.widget.Toast
import androidx.lifecycle.Observer
import com.dalvevan.cast.universal.ui.activity.BaseStyleActivity
import com.dalvevan.cast.universal.ui.activity.DirectMirrorActivity
import com.dalvevan.cast.universal.ui.activity.DropBoxActivity
import com.dalvevan.cast.universal.ui.activity.VideoAudioPlayActivity
import com.dalvevan.cast.universal.ui.activity.WebPlayActivity
import app.drive.DownloadError
import app.ui.dialog.CastType2 as CastType
import ad.RateManager

class ActivityLiveDataObserver(
    private val activity: BaseStyleActivity<*>,
    private val key: Int,
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (key) {
            0 -> {
                (value as Unit)
                (activity as DirectMirrorActivity).updateNativeAdVisibility()
            }

            1 -> {
                val result = value as DownloadError
                val dropBoxActivity = activity as DropBoxActivity
                val dialog = dropBoxActivity.downloadDialog
                // The download dialog closes for every result, including results that show no
                // toast.
                dialog.dismiss()
                // Only ERROR_NETWORK and ERROR show a toast. Every other result stays silent.
                when (result) {
                    DownloadError.ERROR_NETWORK -> Toast.makeText(
                        dropBoxActivity,
                        dropBoxActivity.getString(2131886320),
                        Toast.LENGTH_SHORT
                    ).show()

                    DownloadError.ERROR -> {
                        Toast.makeText(
                            dropBoxActivity,
                            dropBoxActivity.getString(2131886416),
                            Toast.LENGTH_SHORT
                        ).show()
                    }

                    else -> {
                    }
                }
            }

            2 -> {
                // The Long is cast but not otherwise used; the change itself triggers the rating
                // check.
                value as Long
                val videoActivity = activity as VideoAudioPlayActivity
                val type =
                    if (videoActivity.isVideo) CastType.CAST_VIDEO else CastType.CAST_AUDIO
                // When castedBefore returns true, no prompt is shown here and only a flag for the
                // placement's ordinal is set. Otherwise showCustomRate receives the placement
                // directly.
                if (RateManager.castedBefore(type)) {
                    when (
                        RateManager.placementOf(videoActivity.castModuleType).ordinal
                    ) {
                        3 -> RateManager.rateFlag3 = true
                        4 -> RateManager.rateFlag4 = true
                        5 -> RateManager.rateFlag5 = true
                        6 -> RateManager.rateFlag6 = true
                        7 -> RateManager.rateFlag7 = true
                        8 -> RateManager.rateFlag8 = true
                        9 -> RateManager.rateFlag9 = true
                        else -> {
                        }
                    }
                } else {
                    RateManager.showCustomRate(RateManager.placementOf(videoActivity.castModuleType))
                }
            }

            else -> {
                value as Long
                val webPlayActivity = activity as WebPlayActivity

                // An empty driveType means a URL cast, split by isYoutube. A non-empty driveType
                // names a drive source.
                val type = if (webPlayActivity.driveType.isEmpty()) {
                    if (webPlayActivity.isYoutube) {
                        CastType.CAST_YOUTUBE_URL
                    } else {
                        CastType.CAST_WEB_URL
                    }
                } else {
                    when (webPlayActivity.driveType) {
                        "GooglePhotos" -> {
                            CastType.CAST_GOOGLE_PHOTO
                        }

                        "Dropbox" -> {
                            CastType.CAST_DROPBOX
                        }

                        "GoogleDrive" -> {
                            CastType.CAST_GOOGLE_DRIVE
                        }

                        else -> {
                            // Matching is exact and case-sensitive, so any other non-empty
                            // driveType, including "dropbox" or "Box", is counted as
                            // CAST_GOOGLE_PHOTO.
                            CastType.CAST_GOOGLE_PHOTO
                        }
                    }
                }
                // Same flag-or-prompt rule as key 2, with placement ordinals 3 to 9 each owning
                // one flag.
                if (RateManager.castedBefore(type)) {
                    when (
                        RateManager.placementOf(webPlayActivity.castModuleType).ordinal
                    ) {
                        3 -> {
                            RateManager.rateFlag3 = true
                        }

                        4 -> {
                            RateManager.rateFlag4 = true
                        }

                        5 -> {
                            RateManager.rateFlag5 = true
                        }

                        6 -> {
                            RateManager.rateFlag6 = true
                        }

                        7 -> {
                            RateManager.rateFlag7 = true
                        }

                        8 -> {
                            RateManager.rateFlag8 = true
                        }

                        9 -> {
                            RateManager.rateFlag9 = true
                        }

                        else -> {
                        }
                    }
                } else {
                    RateManager.showCustomRate(RateManager.placementOf(webPlayActivity.castModuleType))
                }
            }
        }
    }
}
