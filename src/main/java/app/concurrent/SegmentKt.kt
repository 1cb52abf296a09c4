/*
 * Compares values with the sentinel Hb.a_2.a by identity: isSentinel reports a match, and
 * requireSegment throws on a match and otherwise casts to Hb.x_2.
 */
package app.concurrent

fun Any?.requireSegment(): Hb.x_2<*> {
    if (this === Hb.a_2.a) {
        throw IllegalStateException("Does not contain segment")
    } else {
        // Any other value that is not an Hb.x_2 throws ClassCastException here.
        return this as Hb.x_2<*>
    }
}

fun Any?.isSentinel(): Boolean {
    return this === Hb.a_2.a
}
