/*
 * Adds a graphicsLayer extension that appends a GraphicsLayerElement to a Modifier chain through
 * then, passing every argument on unchanged.
 */
package graphics

import text.spans.Modifier

public object GraphicsLayerModifiers {

    public var sharedFactory: ListHandler? = null

    /**
     * Camera distance and blend mode cannot be set here; the element supplies its own fixed
     * values.
     */
    public fun Modifier.graphicsLayer(
        scaleX: Float,
        scaleY: Float,
        alpha: Float,
        transformOrigin: Long,
        shape: Shape,
        clip: Boolean,
        ambientShadowColor: Long,
        spotShadowColor: Long
    ): Modifier = this.then(
        GraphicsLayerElement(
            scaleX = scaleX,
            scaleY = scaleY,
            alpha = alpha,
            transformOrigin = transformOrigin,
            shape = shape,
            clip = clip,
            ambientShadowColor = ambientShadowColor,
            spotShadowColor = spotShadowColor
        )
    )
}
