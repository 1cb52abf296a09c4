/*
 * Types a five-argument function by its parameters P1 to P5 and result R.
 */
package app.function

import cb.f_2

public interface Func5<P1, P2, P3, P4, P5, R> : f_2<R>
