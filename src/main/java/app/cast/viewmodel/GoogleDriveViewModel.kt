/*
 * Builds a read-only Google Drive client for a signed-in account and stores it, with the account,
 * in GoogleDriveController, where googleDriveFetchCoroutine reads driveService. Clearing the view
 * model empties the controller's folder stack.
 */
package app.cast.viewmodel

import app.drive.CloudHosts
import app.drive.GoogleDriveController
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive

class GoogleDriveViewModel : BaseDriveViewModel() {

    override fun onCleared() {
        // The shared folder stack is emptied before the base class cleans up, so a later Drive
        // screen starts again at the root.
        GoogleDriveController.folderStack.clear()
        super.onCleared()
    }

    // GOOGLE DRIVE
    fun createDriveClient(account: GoogleSignInAccount) {
        GoogleDriveController.account = account
        GoogleDriveController.context.let {
            val credential = GoogleAccountCredential.usingOAuth2(
                it, listOf("https://www.googleapis.com/auth/drive.readonly")
            )
            // The account's Android account is required. If it is null, this throws after
            // GoogleDriveController.account was already set, and driveService is left unchanged.
            credential.selectedAccountName = account.account!!.name
            GoogleDriveController.driveService = Drive.Builder(
                NetHttpTransport(), GsonFactory.getDefaultInstance(), credential
            ).setApplicationName(GoogleDriveController.appName).setRootUrl(CloudHosts.driveRootUrl).build()
        }
    }
}
