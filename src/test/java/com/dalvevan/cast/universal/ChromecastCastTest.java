package com.dalvevan.cast.universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.cast.control.PlayStateListener;
import app.cast.control.PlaybackItemState;
import app.cast.support.CastPlayerHolder;
import app.cast.support.UniversalSession;
import app.device.connect.DeviceConnectionManager;
import com.dalvevan.cast.universal.ui.activity.ConnectActivity;

import device.DeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import remote.common.media.local.image.ImageItem;
import standin.tv.cast.ChromecastStandIn;
import standin.tv.cast.PlaybackRecord;
import tvstandin.SsdpStandIn;

/**
 * Issues 4 and 5 on a Chromecast: the connect screen finds the Chromecast stand-in, connecting
 * opens a Cast session (the receiver app is launched), a photo cast to it is served by the app's
 * stream server and fetched by the TV, and the player's controls (pause, resume, seek, volume,
 * mute, stop) reach it. The "cast.discovery.host" setting points discovery at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class ChromecastCastTest {
    static final SsdpStandIn ssdp = new SsdpStandIn();
    static final ChromecastStandIn chromecast = new ChromecastStandIn("127.0.0.6", "Kitchen Chromecast");

    @BeforeClass
    public static void startTv() throws Exception {
        chromecast.start();
        ssdp.tvs.add(chromecast);
        System.setProperty("cast.discovery.host", ssdp.start());
    }

    @AfterClass
    public static void stopTv() {
        ssdp.stop();
        chromecast.stop();
    }

    private static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
    }

    private static void waitUntil(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(100);
        }
        throw new AssertionError("timed out waiting for " + what + "; the TV: " + chromecast.record());
    }

    private static List<String> shownNames(ConnectActivity activity) {
        List<String> names = new ArrayList<>();
        for (DeviceInfo device : activity.getDeviceAdapter().getData()) names.add(device.getName());
        return names;
    }

    private static void tap(ConnectActivity activity, String name) {
        RecyclerView list = activity.getBinding().rvDeviceList;
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 640);
        list.findViewHolderForAdapterPosition(shownNames(activity).indexOf(name)).itemView.performClick();
    }

    private static boolean sent(String command, String value) {
        for (PlaybackRecord.Command c : chromecast.record().commands()) {
            if (c.name.equals(command) && (value == null || value.equals(c.value))) return true;
        }
        return false;
    }

    @Test
    public void castsAPhotoAndControlsIt() throws Exception {
        onWifi();
        ConnectActivity activity = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        waitUntil("the Chromecast in the list", () -> shownNames(activity).contains(chromecast.name));
        tap(activity, chromecast.name);
        waitUntil("the connect screen to close connected", activity::isFinishing);
        assertEquals(chromecast.name, DeviceConnectionManager.INSTANCE.getConnectedDevice().getName());

        PlayStateListener<String, UniversalSession> player = CastPlayerHolder.INSTANCE.getPlayer();
        waitUntil("the Cast session", () -> player.getSessionId() != null);
        assertTrue(player.getSessionId().startsWith("GC_"));
        assertNotNull(chromecast.runningApp());

        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "beach.jpg");
        byte[] bytes = new byte[20_000];
        bytes[0] = (byte) 0xFF;
        bytes[1] = (byte) 0xD8;
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(bytes);
        }
        ImageItem item = new ImageItem(7L, "beach.jpg", "image/jpeg", bytes.length, "Camera", 640, 480,
                Uri.fromFile(photo), photo.getPath(), 0, 0, 0);
        CastPlayerHolder.INSTANCE.play(item, null);
        waitUntil("the photo fetched by the TV", () -> {
            PlaybackRecord.Media media = chromecast.record().lastMedia();
            return media != null && media.fetchDone;
        });
        PlaybackRecord.Media media = chromecast.record().lastMedia();
        assertTrue(media.toString(), media.fetchStatus == 200 || media.fetchStatus == 206);
        assertEquals(bytes.length, media.fetchedBytes);
        assertEquals("image/jpeg", media.kind);
        waitUntil("play after the load", () -> sent("play", null));
        waitUntil("the player playing", () -> player.currentState() != null
                && player.currentState().getState() == PlaybackItemState.PlaybackState.PLAYING);

        String session = player.getSessionId();
        player.getCastImpl().pause(session);
        waitUntil("pause", () -> chromecast.record().state() == PlaybackRecord.State.PAUSED
                && player.currentState().getState() == PlaybackItemState.PlaybackState.PAUSE);
        player.getCastImpl().resume(session);
        waitUntil("resume", () -> chromecast.record().state() == PlaybackRecord.State.PLAYING);
        player.seekTo(30_000L);
        waitUntil("seek", () -> sent("seek", "30000"));
        player.getCastImpl().volume(session, 0.5);
        waitUntil("volume", () -> sent("setVolume", "50"));
        player.getCastImpl().mute(session, true);
        waitUntil("mute", () -> sent("mute", "true"));
        player.stop(true);
        waitUntil("stop", () -> sent("stop", null));
    }
}
