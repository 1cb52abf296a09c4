/*
 * Passes each result to the delegate's resumeWith after wrapping it with Cb.y_2.a. It reports the
 * delegate as its caller frame when the delegate implements jb.d_2.
 */
package app.concurrent

open class ResumeContinuation<in T> constructor(
    @JvmField val delegate: hb.d_2<T>,
    context: hb.g_2
): Cb.a_2<T>(context, true), jb.d_2 {
    override fun A(result: Any?) {
        delegate.resumeWith(Cb.y_2.a(result))
    }

    final override fun a0(): Boolean {
        return true
    }

    /**
     * Null when the delegate does not implement jb.d_2.
     */
    final override val callerFrame: jb.d_2?
        get() = delegate as? jb.d_2

    override fun l(state: Any?) {
        Hb.i_2.a(Fb.o_2.f(delegate), Cb.y_2.a(state))
    }
}
