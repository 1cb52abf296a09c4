// Stand-in for the Google Cast framework (play-services-cast-framework), which needs Google Play
// services on the device: the app's options class, named in the manifest's
// OPTIONS_PROVIDER_CLASS_NAME meta-data and read by CastContext.
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.List;

public interface OptionsProvider {
    CastOptions getCastOptions(Context context);

    List<SessionProvider> getAdditionalSessionProviders(Context context);
}
