// Stand-in for Google sign-in (play-services-auth): the sign-in screen. It signs in one fixed
// account at once, with the scopes the options ask for, stores it and returns it as its result.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.HashSet;

public class SignInHubActivity extends Activity {

    public static final String EXTRA_OPTIONS = "config";
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";
    /** The account every sign-in hands back. */
    public static final String ACCOUNT_NAME = "user@example.com";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInOptions options = getIntent().getParcelableExtra(EXTRA_OPTIONS);
        if (options == null) {
            options = GoogleSignInOptions.DEFAULT_SIGN_IN;
        }
        // Granted scopes travel with the account (parcel and storage); valid until 2100.
        GoogleSignInAccount account = GoogleSignInAccount.zaa(ACCOUNT_NAME, null, ACCOUNT_NAME, ACCOUNT_NAME,
                null, null, null, 4102444800L, ACCOUNT_NAME, new HashSet<Scope>(options.getScopes()));
        Storage.getInstance(this).saveDefaultGoogleSignInAccount(account, options);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT, account));
        finish();
    }
}
