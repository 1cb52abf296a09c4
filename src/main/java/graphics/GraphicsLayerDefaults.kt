/*
 * Holds the default graphics layer color, taken from ColorUtils.DEFAULT.
 */
package graphics

public object GraphicsLayerDefaults {
    val DefaultColor: Long = ColorUtils.DEFAULT
}
