/*
 * Holds constants for coroutine stack-trace handling: two class names, each read by reflection
 * with a literal name as a fallback, and an artificial stack frame.
 */
package app.concurrent

object DebugConstants {
    public const val DEFAULT_VALUE: Int = 0
    private val COROUTINES_JVM_INTERNAL: String? = runCatching { jb.a_2::class.java.canonicalName }.getOrElse { "kotlin.coroutines.jvm.internal.BaseContinuationImpl" }
    /**
     * The fallback is used only if reading the name throws. canonicalName can itself return null,
     * which is why the type is nullable.
     */
    private val STACKTRACE_RECOVERY: String? = runCatching { DebugConstants::class.java.canonicalName }.getOrElse { "kotlinx.coroutines.internal.StackTraceRecoveryKt" }
    private val CLASS_NAME: String = a.a_2::class.java.simpleName
    /**
     * stackTrace[0] is the frame running this initializer. The artificial frame reuses its file
     * and line under the class "_COROUTINE." plus CLASS_NAME and the method "_".
     */
    private val ARTIFICIAL_FRAME: StackTraceElement = Exception().stackTrace[0].let {
        StackTraceElement("_COROUTINE.".plus(CLASS_NAME), "_", it.fileName, it.lineNumber)
    }
}
