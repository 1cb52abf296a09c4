/*
 * Supplier bound to a SupplierFactory owner. It calls createUtil(owner) when kind is 0 and
 * createUtilFallback(owner) for any other kind, anew on each invoke.
 */
package app.media.cast;

public final class UtilSupplier implements qb.a_2 {
    public final int kind;
    public final SupplierFactory owner;

    public UtilSupplier(SupplierFactory owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: return SupplierFactory.createUtil(owner);
            default: return SupplierFactory.createUtilFallback(owner);
        }
    }
}
