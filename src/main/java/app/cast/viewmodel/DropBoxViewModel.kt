package app.cast.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.drive.CloudSource
import kotlinx.coroutines.launch
import app.drive.DropboxController

class DropBoxViewModel : BaseDriveViewModel() {
    val emailLiveData = MutableLiveData<String>()

    // The names the Dropbox screen reads the shared state by.
    val resultData get() = folderList
    val eventData get() = state
    val updateData get() = progress
    val mediaData get() = result
    val itemData get() = error

    fun isLoggedin(type: CloudSource) = isLoggedIn(type)

    fun isCastAvailable() = BaseDriveViewModel.isCastAvailable()

    /** The provider's root folder starts the breadcrumbs. */
    fun setProvider(provider: CloudSource) = pushRootFolder(provider)

    /** Lists the folder on top of breadcrumbs. */
    fun fetchFiles() {
        viewModelScope.launch { dropBoxFetchCoroutine() }
    }

    /**
     * Folder navigation lives in the shared controller, so it is reset when this model is cleared.
     */
    override fun onCleared() {
        DropboxController.folderStack.clear()
        super.onCleared()
    }
}
