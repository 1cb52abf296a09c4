/*
 * Converts both ways between a fraction and a value of type T.
 */
package app.cast.ui

interface ValueMapper<T> {
    fun valueAt(fraction: Float, exact: Boolean): T
    fun toFraction(value: T): Float
}
