// Stand-in for the Google Cast framework (play-services-cast-framework), which needs Google Play
// services on the device: runs the Cast sessions. Selecting a Chromecast route (CastRouteProvider)
// starts a CastSession with that device; unselecting it ends the session. The listeners hear each
// step on the main thread. When the device closes the channel the session ends and its route is
// unselected.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SessionManager {
    /** CastStatusCodes.NETWORK_ERROR: the device could not be reached or went away. */
    private static final int NETWORK_ERROR = 7;

    private final Context context;
    private final CastOptions options;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "CastSessionManager");
        thread.setDaemon(true);
        return thread;
    });
    private final List<SessionManagerListener<CastSession>> listeners = new CopyOnWriteArrayList<>();
    private CastSession current;

    SessionManager(Context context, CastOptions options) {
        this.context = context;
        this.options = options;
    }

    @SuppressWarnings("unchecked")
    public <T> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionType) {
        if (sessionType.isAssignableFrom(CastSession.class)) {
            listeners.add((SessionManagerListener<CastSession>) listener);
        }
    }

    /** Opens a session with [device] (main thread), ending the one before. */
    CastSession startSession(CastDevice device) {
        if (current != null) endSession(current, false);
        CastSession session = new CastSession(device, options.getReceiverApplicationId());
        current = session;
        for (SessionManagerListener<CastSession> listener : listeners) listener.onSessionStarting(session);
        worker.execute(() -> {
            try {
                session.start();
                session.setOnClosed(() -> main.post(() -> onClosedByDevice(session)));
                main.post(() -> {
                    if (current != session) return;
                    for (SessionManagerListener<CastSession> listener : listeners) {
                        listener.onSessionStarted(session, session.getSessionId());
                    }
                });
            } catch (Exception e) {
                main.post(() -> {
                    if (current != session) return;
                    current = null;
                    for (SessionManagerListener<CastSession> listener : listeners) listener.onSessionStartFailed(session, NETWORK_ERROR);
                    unselectRoute();
                });
            }
        });
        return session;
    }

    /** Ends [session] if it is the running one (main thread); [stopCasting] also stops the receiver app. */
    void endSession(CastSession session, boolean stopCasting) {
        if (current != session) return;
        current = null;
        for (SessionManagerListener<CastSession> listener : listeners) listener.onSessionEnding(session);
        worker.execute(() -> {
            session.end(stopCasting);
            main.post(() -> {
                for (SessionManagerListener<CastSession> listener : listeners) listener.onSessionEnded(session, 0);
            });
        });
    }

    private void onClosedByDevice(CastSession session) {
        if (current != session) return;
        current = null;
        for (SessionManagerListener<CastSession> listener : listeners) listener.onSessionEnded(session, NETWORK_ERROR);
        unselectRoute();
    }

    private void unselectRoute() {
        MediaRouter.getInstance(context).unselect(MediaRouter.UNSELECT_REASON_DISCONNECTED);
    }
}
