/*
 * Function that accepts a nullable list and ignores it.
 */
package app.ime

class UnitListLambda : (List<*>?) -> Unit {
    override operator fun invoke(input: List<*>?) {}

    companion object {
        val instance = UnitListLambda()
    }
}
