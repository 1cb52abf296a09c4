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

import app.cast.control.PlayStateListener;
import app.cast.control.PlaybackItemState;
import app.cast.support.CastPlayerHolder;
import app.cast.support.UniversalSession;
import app.device.connect.DeviceConnectionManager;
import app.devices.DeviceManager;

import device.DeviceInfo;
import device.DeviceType;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import remote.common.media.local.audio.AudioItem;
import remote.common.media.local.image.ImageItem;
import standin.tv.cast.ChromecastStandIn;
import standin.tv.cast.PlaybackRecord;
import tvstandin.SsdpStandIn;

/**
 * Issues 4 and 5 on a Chromecast: the app finds the Chromecast stand-in, connecting to it opens
 * a Cast session (the receiver app is launched), a photo and then a song cast to it are served by
 * the app's stream server and fetched by the TV, and the player's controls (pause, resume, seek,
 * volume, mute, stop) reach it. The "cast.discovery.host" setting points discovery at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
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

    private static DeviceInfo found(String name) {
        for (DeviceInfo device : DeviceManager.INSTANCE.getDevices()) {
            if (device.getName().equals(name)) return device;
        }
        return null;
    }

    /** A file of [size] bytes in the app's files folder. */
    private static File file(String name, int size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** The media titled [title] once the TV has fetched it; its fetch answered 200 or 206. */
    private static PlaybackRecord.Media awaitFetched(String title) throws InterruptedException {
        waitUntil(title + " fetched by the TV", () -> {
            PlaybackRecord.Media media = chromecast.record().lastMedia();
            return media != null && title.equals(media.title) && media.fetchDone;
        });
        PlaybackRecord.Media media = chromecast.record().lastMedia();
        assertTrue(media.toString(), media.fetchStatus == 200 || media.fetchStatus == 206);
        return media;
    }

    /** How many times the TV got [command] (with [value], unless null). */
    private static int sent(String command, String value) {
        int count = 0;
        for (PlaybackRecord.Command c : chromecast.record().commands()) {
            if (c.name.equals(command) && (value == null || value.equals(c.value))) count++;
        }
        return count;
    }

    @Test
    public void castsAPhotoAndASongAndControlsThePlayer() throws Exception {
        onWifi();
        waitUntil("the Chromecast found", () -> found(chromecast.name) != null);
        assertEquals(DeviceType.CHROMECAST, found(chromecast.name).getType());
        DeviceConnectionManager.INSTANCE.connect(found(chromecast.name), true, null, null, null, null, null);
        waitUntil("the Chromecast connected", () -> DeviceConnectionManager.INSTANCE.getConnectedDevice() != null);
        assertEquals(chromecast.name, DeviceConnectionManager.INSTANCE.getConnectedDevice().getName());

        PlayStateListener<String, UniversalSession> player = CastPlayerHolder.INSTANCE.getPlayer();
        waitUntil("the Cast session", () -> player.getSessionId() != null);
        assertTrue(player.getSessionId().startsWith("GC_"));
        assertNotNull(chromecast.runningApp());

        ImageItem photo = new ImageItem(7L, "beach.jpg", "image/jpeg", 20_000, "Camera", 640, 480,
                Uri.EMPTY, file("beach.jpg", 20_000).getPath(), 0, 0, 0);
        CastPlayerHolder.INSTANCE.play(photo, null);
        PlaybackRecord.Media shown = awaitFetched("beach.jpg");
        assertEquals(20_000, shown.fetchedBytes);
        assertEquals("image/jpeg", shown.kind);
        assertEquals("beach.jpg", shown.title);

        AudioItem song = new AudioItem(8L, "song.mp3", "audio/mpeg", 30_000, "Album", Uri.EMPTY,
                file("song.mp3", 30_000).getPath(), 120_000L, 0L, "Artist", 1L);
        CastPlayerHolder.INSTANCE.play(song, null);
        PlaybackRecord.Media played = awaitFetched("song.mp3");
        assertEquals(30_000, played.fetchedBytes);
        assertEquals("audio/mpeg", played.kind);
        waitUntil("play after each load", () -> sent("play", null) == 2);
        waitUntil("the player playing", () -> player.currentState() != null
                && player.currentState().getState() == PlaybackItemState.PlaybackState.PLAYING);

        String session = player.getSessionId();
        player.getCastImpl().pause(session);
        waitUntil("pause", () -> chromecast.record().state() == PlaybackRecord.State.PAUSED
                && player.currentState().getState() == PlaybackItemState.PlaybackState.PAUSE);
        player.getCastImpl().resume(session);
        waitUntil("resume", () -> chromecast.record().state() == PlaybackRecord.State.PLAYING);
        player.seekTo(30_000L);
        waitUntil("seek", () -> sent("seek", "30000") == 1);
        player.getCastImpl().volume(session, 0.5);
        waitUntil("volume", () -> sent("setVolume", "50") == 1);
        player.getCastImpl().mute(session, true);
        waitUntil("mute", () -> sent("mute", "true") == 1);
        player.stop(true);
        waitUntil("stop", () -> sent("stop", null) == 1);
    }
}
