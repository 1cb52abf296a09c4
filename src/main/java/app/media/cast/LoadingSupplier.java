package app.media.cast;

import com.dalvevan.cast.universal.ui.activity.BaseStyleActivity;
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity;
import com.dalvevan.cast.universal.ui.view.LoadingDialog;
import com.dalvevan.cast.universal.ui.view.OpenAdLoadingDialog;

public final class LoadingSupplier implements qb.a_2 {
    public final int kind;

    public LoadingSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: return SupplierFactory.createLoading();
            case 1: return SupplierFactory.createLoadingFallback();
            case 2: {
                cb.p_2 instanceHolder = BaseStyleActivity.instanceHolder;
                // Kind 2 returns a new OpenAdLoadingDialog on each call.
                return new OpenAdLoadingDialog();
            }
            // Kinds above 2 and negative kinds get a new LoadingDialog. It is marked cancelable
            // before it is returned.
            default: {
                SubscribeActivity.Companion companion = SubscribeActivity.Companion;
                LoadingDialog dialog = new LoadingDialog();
                dialog.cancelable = true;
                return dialog;
            }
        }
    }
}
