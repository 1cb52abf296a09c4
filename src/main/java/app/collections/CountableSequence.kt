/*
 * Gives a sequence a count, which re-enumerates items() on every read.
 */
package app.collections

interface CountableSequence<T>{
    fun items(): Sequence<T>

    val count: Int
        get() = items().count()
}
