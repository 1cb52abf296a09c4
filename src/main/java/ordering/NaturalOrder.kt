/*
 * Orders values ascending by their own compareTo; reversed() returns ReverseOrder, which swaps the
 * operands.
 */
package ordering

import java.util.Comparator

object NaturalOrder : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return a.compareTo(b)
    }

    override fun reversed(): Comparator<Comparable<Any>> {
        return ReverseOrder
    }
}
