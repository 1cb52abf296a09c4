/*
 * Builds the photo library sign-in client the same way as the Drive provider, but from
 * GooglePhotosController's context and with a read-only photo library scope in place of the Drive
 * scope.
 */
package app.drive

import com.dalvevan.cast.universal.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope

class PhotosSignInClientProvider : () -> GoogleSignInClient {
    override fun invoke(): GoogleSignInClient = GoogleSignIn.getClient(
        GooglePhotosController.context,
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestServerAuthCode(GooglePhotosController.context.getString(R.string.server_client_id))
            .requestScopes(Scope("https://www.googleapis.com/auth/photoslibrary.readonly"))
            .build()
    )
}
