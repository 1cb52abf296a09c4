/*
 * Runnable whose two constructors fix kind. Kind 0 forwards an ec_2, a flag, a v6_2 and a String
 * to v6_2.b. Kind 1 gives the target to the session's player through x_2.f, adjusts the player by
 * its playback state, plays it if flag is set, and then passes extra to q on the session's g
 * field.
 */
package app.dispatch;

import android.util.SparseBooleanArray;

import androidx.media3.session.s_2$a;

import com.inmobi.media.ec_2;
import com.inmobi.media.v6_2;

import j2.a_2;

public final class SessionRunnable2 implements Runnable {

    public final int kind;
    public final Object owner;
    public final Object target;
    public final boolean flag;
    public final Object extra;

    public SessionRunnable2(ec_2 owner, boolean flag, v6_2 target, String extra) {
        this.kind = 0;
        this.owner = owner;
        this.flag = flag;
        this.target = target;
        this.extra = extra;
    }

    public SessionRunnable2(s_2$a owner, androidx.media3.session.q_2.e_2 target, boolean flag,
            androidx.media3.session.q_2.d_2 extra) {
        this.kind = 1;
        this.owner = owner;
        this.target = target;
        this.flag = flag;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                v6_2.b((ec_2) this.owner, this.flag, (v6_2) this.target, (String) this.extra);
                return;
            default:
                // The session comes from the owner's val$c field, and its player is g.s.
                androidx.media3.session.s_2 session = ((s_2$a) this.owner).val$c;
                m3.Q0_2 player = session.g.s;
                androidx.media3.session.x_2.f(player, (androidx.media3.session.q_2.e_2) this.target);
                int state = player.getPlaybackState();
                // In state 1, c is called only if g(2) holds. In state 4, the player seeks to its
                // default position only if g(4) holds.
                if (state == 1) {
                    if (player.g(2)) {
                        player.c();
                    }
                } else if (state == 4 && player.g(4)) {
                    player.seekToDefaultPosition();
                }
                boolean playWhenReady = this.flag;
                // Playback starts only when flag is true and g(1) also holds.
                if (playWhenReady && player.g(1)) {
                    player.play();
                }
                // The array gets keys 31 and 2, plus 1 when flag is true, so it holds three
                // entries when flag is set and two otherwise.
                SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();
                for (int i : new int[]{31, 2}) {
                    a_2.f(!false);
                    sparseBooleanArray.append(i, true);
                }
                if (playWhenReady) {
                    a_2.f(!false);
                    sparseBooleanArray.append(1, true);
                }
                a_2.f(!false);
                androidx.media3.session.q_2.d_2 listener = (androidx.media3.session.q_2.d_2) this.extra;
                // q receives only the listener from extra.
                session.g.q(listener);
                return;
        }
    }
}
