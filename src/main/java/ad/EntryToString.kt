/*
 * Renders a map entry as "key=value"; any other argument fails the cast.
 */
package ad

internal class EntryToString : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        val e = arg as Map.Entry<*, *>
        val k = e.key
        val v = e.value
        return "$k=$v"
    }
}
