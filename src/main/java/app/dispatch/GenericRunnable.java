/*
 * Runs one of eleven deferred tasks on the target object, picked by code, ranging from single
 * delegations to a full font load. Case 4 passes a discovered SSDP device to each registered
 * listener. Case 6 fetches a font, builds a typeface and emoji metadata, and reports the result or
 * the error to the loader's callback. Case 7 asks a DeviceSession for its mute state, and any code
 * outside 0 to 9 forwards a DeviceEvent to DeviceManager as a custom event. A target that does not
 * match its case's cast throws ClassCastException.
 */
package app.dispatch;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Trace;

import androidx.emoji2.text.c_2;
import androidx.emoji2.text.e_2;
import androidx.mediarouter.media.D_2;

import app.command.ConnectSdkBridge;
import app.command.DeviceSession;
import app.command.MuteReadListener;
import app.compat.TraceSupport;
import app.devices.DeviceManager;
import app.discovery.DiscoveryManager2;
import app.emoji.EmojiMetadata;
import app.emoji.MetadataReader;
import app.events.DeviceEvent;
import app.events.DeviceEvent2;
import app.fonts.FontFetcher;
import app.function.Func0;
import app.graphics.ResourceMapper;
import app.graphics.TypefaceFactory;
import app.graphics.TypefaceLoader;
import app.tracing.Tracing;

import com.applovin.impl.m3_2;
import com.connectsdk.service.capability.VolumeControl;
import com.connectsdk.service.command.ServiceCommand;
import com.inmobi.media.Y1_2;
import com.inmobi.media.o6_2;
import com.inmobi.media.we;
import com.vungle.ads.internal.util.q_2;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;

import ssdp.discovery.DeviceDescription;
import ssdp.discovery.DiscoveryListener;
import ssdp.discovery.SsdpDiscovery;

public final class GenericRunnable implements Runnable {
    public final int code;

    public final Object target;

    public GenericRunnable(Object target, int code) {
        this.code = code;
        this.target = target;
    }

    @Override
    public final void run() {
        int task = this.code;
        Object arg = this.target;
        switch (task) {
            case 0:
                Y1_2.a((Y1_2) arg);
                return;
            case 1:
                o6_2.B((o6_2) arg);
                return;
            case 2:
                we.b((we) arg);
                return;
            case 3:
                // The route is only updated while a DiscoveryManager2 instance exists; otherwise
                // the task is dropped.
                if (DiscoveryManager2.instance != null) {
                    D_2.h_2 route = (D_2.h_2) arg;
                    route.k(true);
                    return;
                }
                return;
            case 4:
                // Listeners are called in the iteration order of SsdpDiscovery.listeners, each
                // with the same DeviceDescription.
                for (DiscoveryListener listener : SsdpDiscovery.listeners) {
                    listener.onDeviceDiscovered((DeviceDescription) arg);
                }
                return;
            case 5:
                ((ServiceCommand) arg).send();
                return;
            case 6:
                e_2.b_2 loader = (e_2.b_2) arg;
                // With no callback in loader.h there is nothing to report to, so the fetch is
                // skipped and loader.b() is not called.
                synchronized (loader.d) {
                    if (loader.h == null) {
                        return;
                    }
                }
                try {
                    FontFetcher.FontResult font = loader.c();
                    int resultCode = font.resultCode;
                    // Result code 2 only enters and leaves the lock. It then falls to the check
                    // below and is reported as a failure, like every code other than 0.
                    if (resultCode == 2) {
                        synchronized (loader.d) {
                        }
                    }
                    if (resultCode == 0) {
                        EmojiMetadata metadata;
                        try {
                            Method traceMethod = TraceSupport.traceMethod;
                            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                            e_2.a_2 config = loader.c;
                            Context context = loader.a;
                            // getClass() throws NullPointerException when loader.c is null, and
                            // the outer catch reports that as a failure.
                            config.getClass();
                            FontFetcher.FontResult[] fonts = new FontFetcher.FontResult[]{font};
                            TypefaceFactory factory = TypefaceLoader.factory;
                            Tracing.beginSection("TypefaceCompat.createFromFontInfo");
                            Typeface typeface;
                            // The typeface is created inside try/finally, so its trace section is
                            // closed even if createFromFonts throws.
                            try {
                                typeface = TypefaceLoader.factory.createFromFonts(context, fonts, 0);
                            } finally {
                                Trace.endSection();
                            }
                            MappedByteBuffer buffer = ResourceMapper.mapFile(loader.a, font.uri);
                            // A null mapped buffer or a null typeface becomes a RuntimeException
                            // with message Unable to open file, which the catch below passes to
                            // the callback.
                            if (buffer == null || typeface == null) {
                                throw new RuntimeException("Unable to open file.");
                            }
                            try {
                                Trace.beginSection("EmojiCompat.MetadataRepo.create");
                                metadata = new EmojiMetadata(typeface, MetadataReader.read(buffer));
                            } finally {
                                Method method = TraceSupport.traceMethod;
                                Trace.endSection();
                            }
                        } finally {
                            Method traceMethod = TraceSupport.traceMethod;
                            Trace.endSection();
                        }
                        // The callback is read again under the lock after the slow work, so a
                        // callback cleared in the meantime is skipped rather than called.
                        synchronized (loader.d) {
                            c_2.h_2 callback = loader.h;
                            if (callback != null) {
                                callback.b(metadata);
                            }
                        }
                        // loader.b() runs after both the success report and the failure report,
                        // but not on the early return when no callback was set.
                        loader.b();
                        return;
                    } else {
                        // For example, resultCode 1 throws a RuntimeException whose message ends
                        // in (1), and the catch hands it to callback.a.
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                } catch (Throwable error) {
                    synchronized (loader.d) {
                        c_2.h_2 callback = loader.h;
                        if (callback != null) {
                            callback.a(error);
                        }
                    }
                    loader.b();
                    return;
                }
            case 7:
                // The target here is the session id string. An unknown id, or a session without
                // volume control, does nothing.
                DeviceSession session = ConnectSdkBridge.sessionsById.get((String) arg);
                if (session != null) {
                    VolumeControl volumeControl = session.volumeControl;
                    if (volumeControl != null) {
                        volumeControl.getMute(new MuteReadListener());
                    }
                }
                return;
            case 8:
                m3_2.d((m3_2) arg);
                return;
            case 9:
                q_2.b((Func0) arg);
                return;
            default:
                DeviceEvent deviceEvent = (DeviceEvent) arg;
                Handler handler = DeviceManager.handler;
                // The event keeps its name and data but is wrapped again as a DeviceEvent2 with
                // type DEVICE_CUSTOM_EVENT before dispatch.
                DeviceManager.dispatchEvent(new DeviceEvent2(DeviceEvent2.Type.DEVICE_CUSTOM_EVENT, deviceEvent.name, deviceEvent.data));
                return;
        }
    }
}
