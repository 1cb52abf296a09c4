/*
 * Reaches Throwable's addSuppressed and getSuppressed through reflection, looking both up once in
 * SuppressedMethods. When a method isn't found, adding does nothing and reading returns an empty
 * list.
 */
package app.util2

import java.lang.reflect.Method

open class SuppressedExceptions {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun getSuppressedList(exception: Throwable): List<Throwable> {
        // The result is also an empty list when the invoke returns null.
        val o = SuppressedMethods.getSuppressedMethod?.invoke(exception) ?: return emptyList()
        @Suppress("UNCHECKED_CAST")
        return (o as Array<Throwable>).asList()
    }

    object SuppressedMethods {
        val addSuppressedMethod: Method?
        val getSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods

            // Matched by name and a single Throwable parameter; getSuppressed below is matched by
            // name only.
            addSuppressedMethod = methods.find { method ->
                method.name == "addSuppressed" &&
                        method.parameterTypes.let { it.size == 1 && it[0] == Throwable::class.java }
            }

            getSuppressedMethod = methods.find { method ->
                method.name == "getSuppressed"
            }
        }
    }
}
