package app.ui.placeholder

import kotlin.jvm.internal.Lambda

public class UnimplementedFunction(arity: Int) : Lambda<Nothing?>(arity),
    (Placeholder?) -> Nothing? {
    /**
     * Every call throws NullPointerException, whatever the argument.
     */
    override fun invoke(placeholder: Placeholder?): Nothing {
        throw NullPointerException()
    }

    companion object {
        @JvmField
        public val INSTANCE: UnimplementedFunction = UnimplementedFunction(1)
    }
}
