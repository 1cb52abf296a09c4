/*
 * Static forwarders for the named sRGB color space, an audio focus request builder, and exported
 * receiver registration for two receiver types.
 */
package app.compat;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.ColorSpace;
import android.media.AudioFocusRequest;

import app.receiver.StateReceiver;

import com.bytedance.sdk.openadsdk.oem.IPMiBroadcastReceiver;

public final class PlatformCompat {
    public static ColorSpace getSrgbColorSpace() {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }

    public static AudioFocusRequest.Builder createAudioFocusBuilder() {
        // Focus gain 1 is AudioManager.AUDIOFOCUS_GAIN, a request for focus of unknown duration.
        return new AudioFocusRequest.Builder(1);
    }

    public static void registerReceiver(Context context, StateReceiver receiver, IntentFilter intentFilter) {
        // Flag 2 is Context.RECEIVER_EXPORTED. registerPlayerReceiver registers its receiver the
        // same way.
        context.registerReceiver(receiver, intentFilter, 2);
    }

    public static void registerPlayerReceiver(Context context, IPMiBroadcastReceiver iPMiBroadcastReceiver, IntentFilter intentFilter) {
        context.registerReceiver(iPMiBroadcastReceiver, intentFilter, 2);
    }
}
