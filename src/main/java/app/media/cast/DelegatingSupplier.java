package app.media.cast;

/** Supplies the value built by {@link SupplierFactory#createDelegate()}. */
public final class DelegatingSupplier implements qb.a_2 {
    /**
     * There is no kind here; every call goes straight to createDelegate.
     */
    @Override
    public Object invoke() {
        return SupplierFactory.createDelegate();
    }
}
