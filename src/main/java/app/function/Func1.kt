/*
 * Declares a callable taking one argument of type P1 and returning R.
 */
package app.function

import cb.f_2

public interface Func1<P1, R> : f_2<R> {
    public operator fun invoke(p1: P1): R
}
