package app.revenue

/**
 * Ad networks report revenue in micros of the currency unit.
 */
object RevenueUtils {
    /** 1 500 000 micros is 1.5. */
    fun microsToAmount(micros: Long): Double = micros / 1_000_000.0
}
