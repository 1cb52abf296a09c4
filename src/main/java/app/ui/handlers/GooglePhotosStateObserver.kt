package app.ui.handlers

import android.widget.Toast
import androidx.lifecycle.Observer
import app.drive.DownloadError
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.ui.activity.GooglePhotosActivity

class GooglePhotosStateObserver(val activity: GooglePhotosActivity ) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Any value other than a DownloadError throws ClassCastException.
        val listState = value as DownloadError
        // The dialog is dismissed for every state; a full disk and a failed download also show a
        // toast.
        activity.downloadDialog.dismiss()
        when (listState) {
            DownloadError.ERROR_STORAGE -> {
                Toast.makeText(activity, activity.getString(R.string.download_out_of_space), Toast.LENGTH_SHORT).show()
            }
            DownloadError.ERROR -> {
                Toast.makeText(activity, activity.getString(R.string.cast_load_drive_list_fail), Toast.LENGTH_SHORT).show()
            }
            else -> {

            }
        }
    }
}
