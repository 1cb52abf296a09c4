package app.util

/**
 * Every helper throws, so the Nothing return type lets callers use it as an expression.
 */
object Checks {
    fun failState(message: String): Nothing = throw IllegalStateException(message)
    fun failStateVoid(message: String): Void = throw IllegalStateException(message)
    fun failArgument(message: String): Nothing = throw IllegalArgumentException(message)
}
