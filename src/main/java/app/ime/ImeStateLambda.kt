/*
 * Function over ImeStateKey whose every invocation throws NullPointerException.
 */
package app.ime

class ImeStateLambda : (ImeStateKey) -> Unit {
    override operator fun invoke(key: ImeStateKey) {
        throw NullPointerException()
    }

    companion object {
        val instance = ImeStateLambda()
    }
}
