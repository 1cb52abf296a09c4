/*
 * Holds an ad unit id string and a nested sealed AdUnitConfig type.
 */
package app.ads

class AdUnitId(val id: String) {

    sealed class AdUnitConfig
}
