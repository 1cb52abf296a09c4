// Stand-in for the Bigo Ads SDK (sg.bigo.ads), a service this machine cannot reach: initialising
// completes at once through its InitListener; the user's consent is kept.
package sg.bigo.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import sg.bigo.ads.api.AdConfig;

public final class BigoAdSdk {
    private static volatile boolean initialized;
    private static volatile boolean userConsent;

    private BigoAdSdk() {
    }

    public static void initialize(Context context, AdConfig config, InitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            if (listener != null) listener.onInitialized();
        });
    }

    public static void setUserConsent(Context context, ConsentOptions option, boolean consent) {
        userConsent = consent;
    }

    public interface InitListener {
        void onInitialized();
    }
}
