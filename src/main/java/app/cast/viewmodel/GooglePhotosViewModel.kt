/*
 * Builds a read-only Google Photos client for a signed-in account and stores it in
 * GooglePhotosController, which the paged fetch reads. It also exposes page fetching and
 * cancelling downloads for the Photos source.
 */
package app.cast.viewmodel

import app.drive.CloudSource
import app.drive.GooglePhotosController
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.photoslibrary.v1.PhotosLibrary

class GooglePhotosViewModel : BaseDriveViewModel() {

    /** One page of the library; refresh starts again from the first. */
    suspend fun fetchPhotos(refresh: Boolean) = googlePhotosFetchCoroutine(refresh)

    /**
     * Cancels downloads for the Google Photos source only.
     */
    fun cancelDownload() = cancelDownload(CloudSource.GooglePhotos)

    // GOOGLE PHOTOS
    fun createPhotosClient(account: GoogleSignInAccount) {
        val credential = GoogleAccountCredential.usingOAuth2(
            GooglePhotosController.context,
            listOf("https://www.googleapis.com/auth/photoslibrary.readonly")
        )
        GooglePhotosController.account = account
        // GooglePhotosController.account is updated even when the sign-in carries no Android
        // account. In that case no service is built, and photosService keeps its previous value.
        account.account?.let { androidAccount ->
            credential.selectedAccountName = androidAccount.name
            GooglePhotosController.photosService = PhotosLibrary.Builder(
                NetHttpTransport(), GsonFactory.getDefaultInstance(), credential
            ).build()
        }
    }
}
