package app.flow

import Nb.b_2
import Rb.J0_2
import Rb.W_2
import Rb.n0_2

fun <T> b_2<T>.wrapWithContext() = W_2(J0_2.a, this@wrapWithContext)

// Returns this serializer when it already accepts null, else wraps it.
public fun <T> b_2<T>.ensureCompatible(): b_2<T> {
    return if (descriptor.b()) this else n0_2(this)
}
