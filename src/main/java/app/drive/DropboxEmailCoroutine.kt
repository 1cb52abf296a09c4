/*
 * Returns the signed-in Dropbox account's email, or an empty string without a client.
 */
package app.drive

class DropboxEmailCoroutine {
    suspend fun getEmail(): String {
        return DropboxController.client?.users()?.currentAccount?.email ?: ""
    }
}
