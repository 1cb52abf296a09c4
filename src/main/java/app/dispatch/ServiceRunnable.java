package app.dispatch;

import L4.b_2;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.ResultReceiver;

import androidx.media3.session.legacy.MediaSessionCompat;
import androidx.media3.session.r_2;

import app.cast.control.PlayEvent;
import com.applovin.sdk.AppLovinBidTokenCollectionListener;
import com.dalvevan.cast.universal.ui.view.MiniPlayerView;
import com.inmobi.media.ob_2;
import com.inmobi.media.ub_2;
import com.inmobi.media.v6_2;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import m3.W0_2;

import u9.a_2;
import u9.p_2;

/**
 * kind selects one of ten specific calls. Any other kind forwards an error.
 */
public final class ServiceRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final Object argument;

    public ServiceRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                com.inmobi.media.j1_2.a((Context) this.target, (com.inmobi.media.j1_2) this.argument);
                return;
            case 1:
                ob_2.a((qb.l_2) this.target, (ub_2) this.argument);
                return;
            case 2:
                v6_2.a((v6_2) this.target, (String) this.argument);
                return;
            case 3: {
                E2.s_2 source = (E2.s_2) this.target;
                o2.A_2 impl = source.b.this$0;
                // The value is stored on impl before event 25 is sent, so handlers reading impl.c0
                // see the new value.
                g2.K_2 value = impl.c0 = (g2.K_2) this.argument;
                b_2 event = new b_2(value, 7);
                impl.l.e(25, event);
                return;
            }
            case 4:
                com.applovin.impl.sdk.k_2.b((com.applovin.impl.sdk.k_2) this.target, (String) this.argument);
                return;
            case 5:
                com.applovin.impl.sdk.l_2.b((com.applovin.impl.sdk.l_2) this.target, (AppLovinBidTokenCollectionListener) this.argument);
                return;
            case 6: {
                // The dependent is cancelled only when source.a is an a_2.b_2. cancel(false) does
                // not interrupt a task already running.
                a_2 source = (u9.t_2) this.target;
                Future dependent = (p_2) this.argument;
                if (source.a instanceof a_2.b_2) {
                    dependent.cancel(false);
                }
                return;
            }
            case 7: {
                PlayEvent playEvent = (PlayEvent) this.target;
                // USER_STOPPED hides the view. Every other event type refreshes it with the
                // payload.
                PlayEvent.EventType eventType = playEvent.type;
                MiniPlayerView view = (MiniPlayerView) this.argument;
                if (eventType == PlayEvent.EventType.USER_STOPPED) {
                    view.updateVisibility(false);
                } else {
                    view.update(playEvent.payload);
                }
                return;
            }
            case 8: {
                r_2 impl = (r_2) this.target;
                androidx.media3.session.s_2 session = impl.h;
                m3.Q0_2 player = (m3.Q0_2) this.argument;
                // The player and its listener are stored before the session is told. The listener
                // is kept in t so it can be found later.
                impl.s = player;
                r_2.e_2 listener = new r_2.e_2(impl, player);
                player.h(listener);
                impl.t = listener;
                try {
                    session.i.j(0, player);
                } catch (RemoteException e) {
                    j2.o_2.e("MediaSessionImpl", "Exception in using media1 API", e);
                }
                MediaSessionCompat mediaSessionCompat = session.k;
                mediaSessionCompat.a.a.setActive(true);
                // Callbacks are notified only after the session is set active.
                for (MediaSessionCompat.g_2 callback : mediaSessionCompat.c) {
                    callback.a();
                }
                impl.r = player.v();
                impl.e(player.B());
                return;
            }
            case 9: {
                u9.m_2 future = (u9.m_2) this.target;
                W0_2 legacyResult;
                try {
                    // Keeps the checked-exception handlers valid; the result is read directly.
                    if (false) {
                        throw (ExecutionException) null;
                    }
                    if (false) {
                        throw (InterruptedException) null;
                    }
                    // The result is read straight from future.a. A null value fails the d check.
                    legacyResult = (W0_2) future.a;
                    j2.a_2.d(legacyResult, "SessionResult must not be null");
                } catch (CancellationException e) {
                    j2.o_2.h("MediaSessionLegacyStub", "Custom command cancelled", e);
                    // Cancellation maps to result code 1. Execution or interruption failures map
                    // to -1.
                    legacyResult = new W0_2(1);
                } catch (ExecutionException | InterruptedException e) {
                    j2.o_2.h("MediaSessionLegacyStub", "Custom command failed", e);
                    legacyResult = new W0_2(-1);
                }
                Bundle extras = legacyResult.b;
                ((ResultReceiver) this.argument).send(legacyResult.a, extras);
                return;
            }
            default: {
                androidx.media3.exoplayer.audio.a_2 dispatcher = (androidx.media3.exoplayer.audio.a_2) this.target;
                o2.A_2.b_2 listener = dispatcher.b;
                Exception error = (Exception) this.argument;
                // The default kind expects an Exception in argument and passes it to
                // listener.this$0.r.b0.
                listener.this$0.r.b0(error);
                return;
            }
        }
    }
}
