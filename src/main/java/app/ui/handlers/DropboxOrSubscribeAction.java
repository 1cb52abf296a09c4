package app.ui.handlers;

import app.action.ActivityAction;
import ad.RateManager;
import app.drive.CloudSource;

import com.dalvevan.cast.universal.subscribe.SubscribeManager;
import com.dalvevan.cast.universal.ui.activity.DropBoxActivity;
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity;

/**
 * Kind 0 expects a DropBoxActivity target. Any other kind expects a SubscribeActivity.
 */
public final class DropboxOrSubscribeAction implements qb.a_2 {

    private final int kind;
    private final k.c_2 target;

    public DropboxOrSubscribeAction(k.c_2 target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: {
                DropBoxActivity activity = (DropBoxActivity) target;
                // The Dropbox source is closed on the view model before the back navigation.
                activity.getViewModel().closeSource(CloudSource.Dropbox);
                activity.onBackPressed();
                return cb.A_2.a;
            }

            default: {
                SubscribeActivity activity = (SubscribeActivity) target;
                if (SubscribeManager.hasAnyPurchase()) {
                    // -1 is Activity.RESULT_OK, so the caller sees a successful result when a
                    // purchase exists.
                    activity.setResult(-1);
                    activity.finish();
                    return cb.A_2.a;
                } else {
                    // Without a purchase, closing shows the rate prompt for the discount-close
                    // scene and leaves the screen open.
                    RateManager.show(
                            RateManager.Scene.PRO_DISCOUNT_CLOSE,
                            new ActivityAction(activity, 5),
                            22
                    );
                    return cb.A_2.a;
                }
            }
        }
    }
}
