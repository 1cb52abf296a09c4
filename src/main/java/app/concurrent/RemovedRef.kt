/*
 * Wraps a reference to mark it as removed; toString prints it as Removed[...] with the wrapped
 * value inside.
 */
package app.concurrent

class RemovedRef constructor(@JvmField val ref: Hb.o_2) {
    override fun toString(): String {
        return "Removed[$ref]"
    }
}
