/*
 * Supplier that returns SupplierFactory.createOptional() for kind 0. Every other kind reads
 * AppState.handle and returns null, so callers must accept a null result.
 */
package app.media.cast;

import app.runtime.StateHandle;
import app.state.AppState;

public final class OptionalSupplier implements qb.a_2 {
    public final int kind;

    public OptionalSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: return SupplierFactory.createOptional();
            default: {
                StateHandle handle = AppState.handle;
                return null;
            }
        }
    }
}
