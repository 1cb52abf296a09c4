/*
 * Declares a callable with no parameters that returns a value of type R.
 */
package app.function

import cb.f_2

public interface Func0<R> : f_2<R> {
    public operator fun invoke(): R
}
