package app.ui.placeholder

import kotlin.jvm.internal.Lambda

public class FailingFunction(arity: Int) : Lambda<Nothing?>(arity), (Placeholder?) -> Nothing? {
    /**
     * Throws NullPointerException for any argument, null included.
     */
    override fun invoke(placeholder: Placeholder?): Nothing {
        throw NullPointerException()
    }

    companion object {
        @JvmField
        public val INSTANCE: FailingFunction = FailingFunction(1)
    }
}
