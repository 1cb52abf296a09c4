package app.cast.viewmodel

import app.drive.FetchResult
import app.drive.GooglePhotosController
import app.drive.photosFetchCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun GooglePhotosViewModel.googlePhotosFetchCoroutine(refresh: Boolean) {
    val callback = { result: FetchResult<*> -> onFetchResult(result) }
    if (GooglePhotosController.photosService == null) {
        callback.invoke(FetchResult<Any>(FetchResult.Status.ERROR_NO_BIND_ACCOUNT))
        return
    }
    // A refresh clears the page token before fetching. Without refresh, an empty token ends with
    // SUCCESS_NO_MORE and no request, so the first load must pass refresh = true.
    if (refresh) {
        GooglePhotosController.nextPageToken = ""
    } else if (GooglePhotosController.nextPageToken.isEmpty()) {
        callback.invoke(FetchResult<Any>(FetchResult.Status.SUCCESS_NO_MORE))
        return
    }
    withContext(Dispatchers.IO) { photosFetchCoroutine(callback, refresh) }
}
