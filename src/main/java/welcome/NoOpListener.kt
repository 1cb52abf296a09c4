package welcome

import Q.P_2

/** Callback that does nothing when invoked. */
class NoOpListener : P_2 {
    /**
     * The body is empty, so invoking this has no side effects.
     */
    override fun a() {
    }
}
