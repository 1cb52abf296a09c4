/*
 * Supplier that returns SupplierFactory.createFallback() for kind 0 and the static cb.A_2.a value
 * for any other kind.
 */
package app.media.cast;

public final class FallbackSupplier implements qb.a_2 {
    public final int kind;

    public FallbackSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: return SupplierFactory.createFallback();
            default: return cb.A_2.a;
        }
    }
}
