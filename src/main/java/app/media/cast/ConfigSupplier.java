/*
 * Supplier that returns SupplierFactory.createConfig() for kind 0 and a newly created
 * ConfigFragment for any other kind, so each call outside kind 0 yields a separate fragment.
 */
package app.media.cast;

import com.dalvevan.cast.universal.ui.view.ConfigFragment;

/** Suppliers for configuration values, selected by kind. */
public final class ConfigSupplier implements qb.a_2 {
    public final int kind;

    public ConfigSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: return SupplierFactory.createConfig();
            default: return new ConfigFragment();
        }
    }
}
