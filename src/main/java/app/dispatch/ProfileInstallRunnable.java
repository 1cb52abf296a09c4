/*
 * Defers one of two calls, and which one is fixed by the constructor. The M1_2 constructor sets
 * type 0 and the ProfileInstallReceiver.a_2 constructor sets type 1. Both store an owner, an int
 * code and a second object. run() casts the owner and the object back to the types that
 * constructor stored.
 */
package app.dispatch;

import android.content.pm.PackageManager;

import androidx.profileinstaller.ProfileInstallReceiver;

import com.inmobi.media.M1_2;
import com.inmobi.media.ec_2;

public final class ProfileInstallRunnable implements Runnable {
    /**
     * Holds the ec_2 payload for type 0 and the NameNotFoundException for type 1.
     */
    public final Object cause;

    /**
     * An int code passed unchanged to both delegated calls.
     */
    public final int target;

    public final int type;

    public final Object value;

    public ProfileInstallRunnable(M1_2 owner, ec_2 payload, int target) {
        this.type = 0;
        this.value = owner;
        this.cause = payload;
        this.target = target;
    }

    @Override
    public final void run() {
        int task = this.type;
        Object owner = this.value;
        int code = this.target;
        Object extra = this.cause;
        switch (task) {
            case 0:
                M1_2.a((M1_2) owner, (ec_2) extra, code);
                return;
            default:
                ((ProfileInstallReceiver.a_2) owner).a(code, (PackageManager.NameNotFoundException) extra);
                return;
        }
    }

    public ProfileInstallRunnable(ProfileInstallReceiver.a_2 receiver, int target, PackageManager.NameNotFoundException nameNotFoundException) {
        this.type = 1;
        this.value = receiver;
        this.target = target;
        this.cause = nameNotFoundException;
    }
}
