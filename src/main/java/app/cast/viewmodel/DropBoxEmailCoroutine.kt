/*
 * Fetches the Dropbox account email on the IO dispatcher and posts it to the view model's
 * emailLiveData for the screen to observe.
 */
package app.cast.viewmodel

import app.drive.dropboxEmailCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun DropBoxViewModel.dropBoxEmailCoroutine() {
    emailLiveData.postValue(withContext(Dispatchers.IO) { dropboxEmailCoroutine() })
}
