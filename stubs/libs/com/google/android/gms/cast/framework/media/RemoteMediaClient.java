// Stand-in for the Google Cast framework (play-services-cast-framework), which needs Google Play
// services on the device: the media player of a Cast session. Each command is a message on the
// channel's media namespace (LOAD with the media URL, PLAY, PAUSE, SEEK, STOP, SET_VOLUME with a
// level or mute); its PendingResult succeeds when the device answers with a MEDIA_STATUS and fails
// on LOAD_FAILED / INVALID_REQUEST or when the channel closes. Every MEDIA_STATUS updates
// getMediaStatus() and reaches the Callbacks; the ProgressListeners get the position while media
// is loaded. Results, callbacks and progress arrive on the main thread.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastChannel;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class RemoteMediaClient {
    /** CastStatusCodes: the device refused the request, or the channel closed before an answer. */
    private static final int FAILED = 2100;
    private static final int INVALID_REQUEST = 2001;
    private static final int NETWORK_ERROR = 7;

    public interface ProgressListener {
        void onProgressUpdated(long progressMs, long durationMs);
    }

    /**
     * Only onStatusUpdated exists here, while the library's Callback also has onMetadataUpdated,
     * onQueueStatusUpdated, onPreloadStatusUpdated and onSendingRemoteMediaRequest, none of which
     * this stub ever calls.
     */
    public abstract static class Callback {
        public void onStatusUpdated() {
        }
    }

    /** The outcome of one media command. */
    public interface MediaChannelResult extends Result {
    }

    private final CastChannel channel;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private final Map<ProgressListener, ScheduledFuture<?>> progressListeners = new ConcurrentHashMap<>();
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "RemoteMediaClient-progress");
        thread.setDaemon(true);
        return thread;
    });
    private volatile MediaStatus mediaStatus;
    /** When mediaStatus came (System.nanoTime), for the position since. */
    private volatile long statusTime;

    public RemoteMediaClient(CastChannel channel) {
        this.channel = channel;
        channel.setListener(CastChannel.NS_MEDIA, this::onMediaMessage);
    }

    public PendingResult<MediaChannelResult> load(MediaLoadRequestData request) {
        try {
            JSONObject fields = new JSONObject()
                    .put("media", request.getMediaInfo().toJson())
                    .put("autoplay", !Boolean.FALSE.equals(request.getAutoplay()))
                    .put("currentTime", request.getCurrentTime() / 1000.0);
            return command("LOAD", fields);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public PendingResult<MediaChannelResult> play() {
        return command("PLAY", new JSONObject());
    }

    public PendingResult<MediaChannelResult> pause() {
        return command("PAUSE", new JSONObject());
    }

    public PendingResult<MediaChannelResult> stop() {
        return command("STOP", new JSONObject());
    }

    public PendingResult<MediaChannelResult> seek(MediaSeekOptions options) {
        try {
            return command("SEEK", new JSONObject().put("currentTime", options.getPosition() / 1000.0));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The stream volume, 0.0 to 1.0. */
    public PendingResult<MediaChannelResult> setStreamVolume(double volume) {
        try {
            return command("SET_VOLUME", new JSONObject().put("volume", new JSONObject().put("level", volume)));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public PendingResult<MediaChannelResult> setStreamMute(boolean mute) {
        try {
            return command("SET_VOLUME", new JSONObject().put("volume", new JSONObject().put("muted", mute)));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The last status the device sent; null before the first. */
    public MediaStatus getMediaStatus() {
        return mediaStatus;
    }

    /** MediaStatus.PLAYER_STATE_*; IDLE while no status came. */
    public int getPlayerState() {
        MediaStatus status = mediaStatus;
        return status == null ? MediaStatus.PLAYER_STATE_IDLE : status.getPlayerState();
    }

    /** The position (ms): the last reported one, running on while playing. */
    public long getApproximateStreamPosition() {
        MediaStatus status = mediaStatus;
        if (status == null) return 0;
        long position = status.getStreamPosition();
        if (status.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) {
            position += TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - statusTime);
        }
        long duration = status.getStreamDuration();
        return duration > 0 ? Math.min(position, duration) : position;
    }

    public long getStreamDuration() {
        MediaStatus status = mediaStatus;
        return status == null ? 0 : status.getStreamDuration();
    }

    public void registerCallback(Callback callback) {
        callbacks.add(callback);
    }

    /** [listener] hears the position every [periodMs] while media is loaded. */
    public void addProgressListener(ProgressListener listener, long periodMs) {
        // The library's addProgressListener returns a boolean telling whether the listener was
        // added, but this one returns nothing.
        removeProgressListener(listener);
        progressListeners.put(listener, ticker.scheduleAtFixedRate(() -> main.post(() -> {
            int state = getPlayerState();
            if (state != MediaStatus.PLAYER_STATE_IDLE && state != MediaStatus.PLAYER_STATE_UNKNOWN) {
                listener.onProgressUpdated(getApproximateStreamPosition(), getStreamDuration());
            }
        }), periodMs, periodMs, TimeUnit.MILLISECONDS));
    }

    public void removeProgressListener(ProgressListener listener) {
        ScheduledFuture<?> tick = progressListeners.remove(listener);
        if (tick != null) tick.cancel(false);
    }

    /** The session ended: no more progress. */
    public void release() {
        ticker.shutdownNow();
    }

    private PendingResult<MediaChannelResult> command(String type, JSONObject fields) {
        ChannelPendingResult result = new ChannelPendingResult();
        channel.send(CastChannel.NS_MEDIA, type, fields, reply -> {
            Status status;
            if (reply == null) status = new Status(NETWORK_ERROR, "the channel closed");
            else if ("MEDIA_STATUS".equals(reply.optString("type"))) status = Status.RESULT_SUCCESS;
            else if ("INVALID_REQUEST".equals(reply.optString("type"))) status = new Status(INVALID_REQUEST, reply.optString("reason"));
            else status = new Status(FAILED, reply.optString("type") + " " + reply.optString("reason"));
            result.complete(status);
        });
        return result;
    }

    private void onMediaMessage(JSONObject message) {
        if (!"MEDIA_STATUS".equals(message.optString("type"))) return;
        JSONArray entries = message.optJSONArray("status");
        JSONObject entry = entries == null ? null : entries.optJSONObject(0);
        MediaStatus status = entry == null ? null : new MediaStatus(entry);
        main.post(() -> {
            mediaStatus = status;
            statusTime = System.nanoTime();
            for (Callback callback : callbacks) callback.onStatusUpdated();
        });
    }

    private static final class ChannelResult implements MediaChannelResult {
        private final Status status;

        ChannelResult(Status status) {
            this.status = status;
        }

        @Override
        public Status getStatus() {
            return status;
        }
    }

    /** A command's result: delivered once, on the main thread, to the callback set (before or after). */
    private final class ChannelPendingResult extends PendingResult<MediaChannelResult> {
        private final CountDownLatch done = new CountDownLatch(1);
        private volatile MediaChannelResult result;
        private ResultCallback<? super MediaChannelResult> callback;
        private boolean canceled;

        void complete(Status status) {
            result = new ChannelResult(status);
            done.countDown();
            main.post(this::deliver);
        }

        private synchronized void deliver() {
            if (result == null || callback == null || canceled) return;
            ResultCallback<? super MediaChannelResult> target = callback;
            callback = null;
            target.onResult(result);
        }

        /**
         * There is no main-thread check here, unlike the library's PendingResult, which throws
         * IllegalStateException when await is called on the UI thread; here the call simply blocks
         * that thread until the device answers.
         */
        @Override
        public MediaChannelResult await() {
            try {
                done.await();
            } catch (InterruptedException e) {
                return new ChannelResult(Status.RESULT_INTERRUPTED);
            }
            return result;
        }

        @Override
        public MediaChannelResult await(long time, TimeUnit unit) {
            try {
                if (!done.await(time, unit)) return new ChannelResult(Status.RESULT_TIMEOUT);
            } catch (InterruptedException e) {
                return new ChannelResult(Status.RESULT_INTERRUPTED);
            }
            return result;
        }

        @Override
        public synchronized void cancel() {
            canceled = true;
            callback = null;
        }

        @Override
        public synchronized boolean isCanceled() {
            return canceled;
        }

        @Override
        public synchronized void setResultCallback(ResultCallback<? super MediaChannelResult> resultCallback) {
            callback = resultCallback;
            if (result != null) main.post(this::deliver);
        }

        @Override
        public void setResultCallback(ResultCallback<? super MediaChannelResult> resultCallback, long time, TimeUnit unit) {
            setResultCallback(resultCallback);
            main.postDelayed(() -> {
                synchronized (this) {
                    if (callback != resultCallback || result != null) return;
                    callback = null;
                }
                resultCallback.onResult(new ChannelResult(Status.RESULT_TIMEOUT));
            }, unit.toMillis(time));
        }
    }
}
