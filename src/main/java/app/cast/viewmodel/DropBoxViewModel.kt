package app.cast.viewmodel

import androidx.lifecycle.MutableLiveData
import app.drive.DropboxController

class DropBoxViewModel : BaseDriveViewModel() {
    val emailLiveData = MutableLiveData<String>()

    /**
     * Folder navigation lives in the shared controller, so it is reset when this model is cleared.
     */
    override fun onCleared() {
        DropboxController.folderStack.clear()
    }
}
