/*
 * Declares a contract for objects that supply an integer on request.
 */
package numeric

interface NumberProvider {
    fun getNumber(): Int

}
