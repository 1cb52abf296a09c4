/*
 * Holds three unrelated static forwarders: registering a media session service receiver with a
 * flag, building a dex class loader over a byte buffer, and abandoning audio focus.
 */
package app.compat;

import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import com.dalvevan.airplay_mirror_sender.exoplayer.CastMediaSessionService;

import dalvik.system.InMemoryDexClassLoader;

import java.nio.ByteBuffer;

public final class AudioCompat {
    public static Intent registerServiceReceiver(CastMediaSessionService castMediaSessionService, androidx.media3.session.s_2.f_2 receiver, IntentFilter intentFilter) {
        // Flag 4 is Context.RECEIVER_NOT_EXPORTED, so only this app or the system can deliver
        // broadcasts to the receiver.
        return castMediaSessionService.registerReceiver(receiver, intentFilter, 4);
    }

    public static InMemoryDexClassLoader createInMemoryDexLoader(ByteBuffer dexBuffer, ClassLoader parent) {
        return new InMemoryDexClassLoader(dexBuffer, parent);
    }

    public static void abandonAudioFocus(AudioManager audioManager, AudioFocusRequest audioFocusRequest) {
        // The request should be the same AudioFocusRequest object that was used to request focus.
        audioManager.abandonAudioFocusRequest(audioFocusRequest);
    }
}
