package app.ui.dialog;

import ad.AdManager;

import com.dalvevan.cast.universal.ui.view.ConfigFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A Kotlin no-arg action. It redraws only the row at the stored position, then calls
 * AdManager.fetchConfig, and returns Unit.
 */
public final /* synthetic */ class ConfigItemRefreshAction implements Function0 {
    public final /* synthetic */ ConfigFragment f$0;
    public final /* synthetic */ int f$1;

    public ConfigItemRefreshAction(ConfigFragment configFragment, int position) {
        this.f$0 = configFragment;
        this.f$1 = position;
    }

    @Override
    public final Object invoke() {
        this.f$0.getAdapter().notifyItemChanged(this.f$1);
        AdManager.INSTANCE.fetchConfig();
        return Unit.INSTANCE;
    }
}
