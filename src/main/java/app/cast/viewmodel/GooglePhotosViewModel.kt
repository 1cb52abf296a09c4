package app.cast.viewmodel

import app.drive.GooglePhotosController
import app.drive.PhotosApiClient
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory

class GooglePhotosViewModel : BaseDriveViewModel() {
    // GOOGLE PHOTOS
    fun createPhotosClient(account: GoogleSignInAccount) {
        val credential = GoogleAccountCredential.usingOAuth2(
            GooglePhotosController.context,
            listOf("https://www.googleapis.com/auth/photoslibrary.readonly")
        )
        GooglePhotosController.account = account
        account.account?.let { androidAccount ->
            credential.selectedAccountName = androidAccount.name
            GooglePhotosController.photosService = PhotosApiClient(
                PhotosApiClient.Builder(
                    NetHttpTransport(), GsonFactory.getDefaultInstance(), credential
                ).build()
            )
        }
    }
}
