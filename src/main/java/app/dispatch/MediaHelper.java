/*
 * Wraps four platform calls for playback metrics, window insets and package checksums: stamping a
 * fixed player version, reading the rounded corner at position index 3, requesting checksums and
 * setting a track bitrate.
 */
package app.dispatch;

import android.content.pm.PackageManager;
import android.media.metrics.PlaybackMetrics;
import android.media.metrics.TrackChangeEvent;
import android.view.RoundedCorner;
import android.view.WindowInsets;

import com.google.android.gms.internal.ads.zzauo;

import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;

/**
 * Thin wrappers over platform calls.
 */
public final class MediaHelper {

    public static PlaybackMetrics.Builder applyPlayerVersion(PlaybackMetrics.Builder builder) {
        return builder.setPlayerVersion("1.8.0-alpha01");
    }

    public static RoundedCorner getCornerAt3(WindowInsets windowInsets) {
        return windowInsets.getRoundedCorner(3);
    }

    public static void requestPackageChecksums(PackageManager packageManager, String packageName, ArrayList trustedInstallers, zzauo listener)
            throws PackageManager.NameNotFoundException, CertificateEncodingException {
        // includeSplits is false, so only the base APK is covered. Results arrive later through
        // the listener, and an unknown package throws NameNotFoundException.
        packageManager.requestChecksums(packageName, false, 8, trustedInstallers, listener);
    }

    public static void applyBitrate(TrackChangeEvent.Builder event, int bitrate) {
        event.setBitrate(bitrate);
    }
}
