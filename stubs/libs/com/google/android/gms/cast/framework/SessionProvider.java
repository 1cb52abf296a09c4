// Stand-in for the Google Cast framework (play-services-cast-framework), which needs Google Play
// services on the device: a provider of sessions of another kind than Cast's own. The app adds
// none (OptionsProvider.getAdditionalSessionProviders gives null), so it is only a type here.
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
