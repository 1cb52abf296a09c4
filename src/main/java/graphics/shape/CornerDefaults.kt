package graphics.shape

/**
 * The range check in init runs once, on first access to the object.
 */
object CornerDefaults {
    @JvmField
    val zeroSize: Int = 0

    init {
        // Range check for the 50 percent corner size.
        val percent = 50f
        if (percent < 0f || percent > 100f) {
            D.a_2.a("The percent should be in the range of [0, 100]")
        }
    }
}
