/*
 * One-argument callback with two uses chosen by kind. Kind 0 ignores its value and closes the
 * small payment screen once a purchase exists. Any other kind forwards a folder fetch result into
 * the Dropbox view model.
 */
package app.ui.handlers;

import app.cast.viewmodel.DropBoxViewModel;
import app.drive.FetchResult;

import com.dalvevan.cast.universal.subscribe.SubscribeManager;
import com.dalvevan.cast.universal.ui.activity.SmallPaymentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PaymentResultAction implements Function1<Object, Unit> {

    private final int kind;
    private final Object target;

    public PaymentResultAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Unit invoke(Object value) {
        Object t = target;
        switch (this.kind) {
            case 0: {
                // The screen is finished only once a purchase exists. Without one, nothing changes.
                if (SubscribeManager.INSTANCE.hasAnyPurchase()) {
                    SmallPaymentActivity activity = (SmallPaymentActivity) t;
                    activity.finish();
                }
                return Unit.INSTANCE;
            }

            default: {
                FetchResult result = (FetchResult) value;
                DropBoxViewModel model = (DropBoxViewModel) t;
                // postValue hands the result to the main thread, so this may be called from a
                // background thread. If several results arrive before that runs, observers see
                // only the last one.
                model.getFolderList().postValue(result);
                return Unit.INSTANCE;
            }
        }
    }
}
