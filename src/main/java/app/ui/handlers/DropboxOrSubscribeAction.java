/*
 * Close action for two screens, picked by kind. Kind 0 closes the Dropbox source and leaves the
 * Dropbox screen, and any other kind closes the subscribe screen. The target must be the activity
 * type its kind expects, or the cast throws ClassCastException.
 */
package app.ui.handlers;

import android.app.Activity;

import ad.RateManager;
import app.drive.CloudSource;

import com.dalvevan.cast.universal.subscribe.SubscribeManager;
import com.dalvevan.cast.universal.ui.activity.DropBoxActivity;
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DropboxOrSubscribeAction implements Function0<Unit> {

    private final int kind;
    private final Activity target;

    public DropboxOrSubscribeAction(Activity target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Unit invoke() {
        switch (kind) {
            case 0: {
                DropBoxActivity activity = (DropBoxActivity) target;
                // The Dropbox source is closed in the view model before onBackPressed, so it is
                // shut as the screen leaves.
                activity.getViewModel().closeSource(CloudSource.Dropbox);
                activity.onBackPressed();
                return Unit.INSTANCE;
            }

            default: {
                SubscribeActivity activity = (SubscribeActivity) target;
                if (SubscribeManager.INSTANCE.hasAnyPurchase()) {
                    // With a purchase, the screen ends at once with result code -1 and shows no
                    // ad.
                    activity.setResult(-1);
                    activity.finish();
                    return Unit.INSTANCE;
                } else {
                    // Without a purchase, closing shows the interstitial of the discount-close
                    // placement (at most one per 22 s), and the screen closes after it.
                    RateManager.INSTANCE.show(
                            RateManager.Placement.PRO_DISCOUNT_CLOSE,
                            () -> {
                                activity.finish();
                                return Unit.INSTANCE;
                            },
                            22
                    );
                    // This returns before the screen closes, because finish runs later from the
                    // callback.
                    return Unit.INSTANCE;
                }
            }
        }
    }
}
