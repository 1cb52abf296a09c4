/*
 * Declares a callable taking arguments of types P1 and P2 and returning R.
 */
package app.function

import cb.f_2

public interface Func2<P1, P2, R> : f_2<R> {
    public operator fun invoke(p1: P1, p2: P2): R
}
