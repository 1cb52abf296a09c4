// Stand-in for the Google Cast framework (play-services-cast-framework), which needs Google Play
// services on the device: the life of a session as SessionManager reports it, on the main thread.
// Error and reason codes are CastStatusCodes (0 when the session ended as asked).
package com.google.android.gms.cast.framework;

public interface SessionManagerListener<T> {
    void onSessionStarting(T session);

    void onSessionStarted(T session, String sessionId);

    void onSessionStartFailed(T session, int error);

    void onSessionEnding(T session);

    void onSessionEnded(T session, int error);

    void onSessionResuming(T session, String sessionId);

    void onSessionResumed(T session, boolean wasSuspended);

    void onSessionResumeFailed(T session, int error);

    void onSessionSuspended(T session, int reason);
}
