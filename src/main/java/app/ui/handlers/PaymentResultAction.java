package app.ui.handlers;

import app.cast.viewmodel.DropBoxViewModel;
import app.drive.FetchResult;

import com.dalvevan.cast.universal.subscribe.SubscribeManager;
import com.dalvevan.cast.universal.ui.activity.SmallPaymentActivity;
import com.dalvevan.cast.universal.ui.view.LoadingDialog;

/**
 * Kind 0 expects a SmallPaymentActivity target. Any other kind expects a DropBoxViewModel target
 * and a FetchResult value.
 */
public final class PaymentResultAction implements qb.l_2 {

    private final int kind;
    private final Object target;

    public PaymentResultAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object invoke(Object value) {
        Object t = target;
        switch (this.kind) {
            case 0: {
                // The loading dialog is dismissed and the screen finished only once a purchase
                // exists. Without one, nothing changes.
                if (SubscribeManager.hasAnyPurchase()) {
                    SmallPaymentActivity activity = (SmallPaymentActivity) t;
                    ((LoadingDialog) activity.loadingDialog.getValue()).dismiss();
                    activity.finish();
                }
                return cb.A_2.a;
            }

            default: {
                FetchResult result = (FetchResult) value;
                DropBoxViewModel model = (DropBoxViewModel) t;
                // The result is forwarded unchanged, null included.
                model.fetchResult.postValue(result);
                return cb.A_2.a;
            }
        }
    }
}
