/*
 * Builds the Drive sign-in client from the controller's context: default sign-in options plus the
 * email, a server auth code for the client id kept in string resources, and the read-only Drive
 * scope.
 */
package app.drive

import com.dalvevan.cast.universal.R
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.api.services.drive.DriveScopes

/**
 * Being a function type, an instance can be handed straight to lazy as its initializer.
 */
class DriveSignInClientProvider : () -> GoogleSignInClient {
    override fun invoke(): GoogleSignInClient = GoogleSignIn.getClient(
        GoogleDriveController.context,
        GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestServerAuthCode(GoogleDriveController.context.getString(R.string.server_client_id))
            .requestScopes(Scope(DriveScopes.DRIVE_READONLY))
            .build(),
    )
}
