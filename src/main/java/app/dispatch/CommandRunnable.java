/*
 * Runs one of ten actions chosen by kind, with target and extra cast to whatever that action
 * needs, so one Runnable type can be posted for many unrelated jobs. Most kinds forward both
 * fields to a single static method, while kinds 3, 7 and 8 and the default do their work inline.
 * Any kind outside 0 to 8 falls to the default branch, so callers must pair each kind with objects
 * of the matching types or the casts throw ClassCastException.
 */
package app.dispatch;

import android.content.Context;
import android.net.Uri;

import app.audio.AudioTrackRenderer;
import app.audio.DecoderStats;
import app.callback.ResultConsumer;
import app.command.CommandArgs;
import app.playback.CountersReporter;
import app.playback.SwitchRunnable;
import app.session.ControllerHolder;
import app.session.HolderExecutor;
import app.util.PlatformUtil;

import com.applovin.impl.mediation.ads.MaxAdViewImpl;
import com.applovin.impl.y2_2;
import com.inmobi.media.Ma_2;
import com.inmobi.media.U3_2;
import com.inmobi.media.l9_2;
import com.inmobi.media.za;
import com.vungle.ads.internal.platform.b_2;

import java.util.LinkedHashMap;

public final class CommandRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object extra;

    public CommandRunnable(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Ma_2.a((Ma_2) this.target, (za) this.extra);
                return;
            case 1:
                U3_2.a((LinkedHashMap) this.target, (Context) this.extra);
                return;
            case 2:
                l9_2.a((l9_2) this.target, (Uri) this.extra);
                return;
            case 3:
                CountersReporter reporter = (CountersReporter) this.target;
                DecoderStats stats = (DecoderStats) this.extra;
                reporter.getClass();
                // Taking the lock makes the counters written on the decoder thread visible here.
                synchronized (stats) {
                }
                // The stats reach the event dispatcher through the reporter's sinkListener and its
                // outer object, read when run executes rather than when the Runnable was built.
                AudioTrackRenderer.SinkListener sinkListener = reporter.sinkListener;
                int sdkInt = PlatformUtil.sdkInt;
                sinkListener.outer.eventDispatcher.dispatchStats(stats);
                return;
            case 4:
                MaxAdViewImpl.m((MaxAdViewImpl) this.target, (y2_2) this.extra);
                return;
            case 5:
                com.applovin.impl.v1_2.d((com.applovin.impl.adview.g_2) this.target, (Runnable) this.extra);
                return;
            case 6:
                b_2.b((b_2) this.target, (ResultConsumer) this.extra);
                return;
            case 7:
                ControllerHolder holder = (ControllerHolder) this.target;
                androidx.media3.session.i_2 controller = (androidx.media3.session.i_2) this.extra;
                // The controller is stored first, and it is delivered right away only if the
                // holder is already ready.
                holder.controller = controller;
                if (holder.ready) {
                    holder.deliver(controller);
                }
                // Whether or not it was delivered, a SwitchRunnable of kind 3 for the same holder
                // and controller is registered, run through a HolderExecutor bound to this holder.
                holder.addListener(new SwitchRunnable(3, holder, controller), new HolderExecutor(holder));
                return;
            case 8:
                androidx.media3.session.r_2 session = (androidx.media3.session.r_2) this.target;
                androidx.media3.session.q_2.d_2 controllerInfo = (androidx.media3.session.q_2.d_2) this.extra;
                // Sends to session.g the controller info with Integer.MIN_VALUE, 9 and the Z0
                // wrapping of a CommandArgs built with the same 9.
                session.g.X0(controllerInfo, Integer.MIN_VALUE, 9, androidx.media3.session.w_2.Z0(new CommandArgs(9)));
                return;
            default:
                androidx.media3.exoplayer.drm.a_2.a_3 pending = (androidx.media3.exoplayer.drm.a_2.a_3) this.target;
                // The pending object's a and b fields become the two arguments of f0 on the object
                // held in extra.
                int code = pending.a;
                ((androidx.media3.exoplayer.drm.a_2) this.extra).f0(code, pending.b);
                return;
        }
    }
}
