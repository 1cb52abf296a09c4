/*
 * Describes one graphics layer setup as fixed values. create builds a GraphicsLayerNode from them
 * and gives it a GraphicsLayerNodeLayer bound to that node. update copies the same values onto an
 * existing node and, while it is attached, pushes the node's layer to the wrapped coordinator.
 * equals, hashCode and toString cover the same value set, with translation, elevation, rotation
 * and the effect slots held at zero or null.
 */
package graphics

import node.ModifierNodeElement
import node.NodeUtils

internal class GraphicsLayerElement(
    public val scaleX: kotlin.Float,
    public val scaleY: kotlin.Float,
    public val alpha: kotlin.Float,
    public val transformOrigin: kotlin.Long,
    public val shape: Shape,
    public val clip: kotlin.Boolean,
    public val ambientShadowColor: kotlin.Long,
    public val spotShadowColor: kotlin.Long,
) : ModifierNodeElement<GraphicsLayerNode>() {

    /**
     * These are not constructor parameters: every element has camera distance 8 and blend mode 3,
     * so neither ever makes two elements unequal.
     */
    public val cameraDistance: Float = 8.0f
    public val blendMode: Int = 3

    public override fun create(): GraphicsLayerNode {
        return GraphicsLayerNode().also {
            it.scaleX = this@GraphicsLayerElement.scaleX
            it.scaleY = this@GraphicsLayerElement.scaleY
            it.alpha = this@GraphicsLayerElement.alpha
            it.cameraDistance = this@GraphicsLayerElement.cameraDistance
            it.transformOrigin = this@GraphicsLayerElement.transformOrigin
            it.shape = this@GraphicsLayerElement.shape
            it.clip = this@GraphicsLayerElement.clip
            it.ambientShadowColor = this@GraphicsLayerElement.ambientShadowColor
            it.spotShadowColor = this@GraphicsLayerElement.spotShadowColor
            it.blendMode = this@GraphicsLayerElement.blendMode
            val node = it
            // The layer is built once here; update reuses node.layer instead of making a new one.
            node.layer = GraphicsLayerNodeLayer(node)
        }
    }

    public override fun update(node: GraphicsLayerNode) {
        node.scaleX = this.scaleX
        node.scaleY = this.scaleY
        node.alpha = this.alpha
        node.cameraDistance = this.cameraDistance
        node.transformOrigin = this.transformOrigin
        node.shape = this.shape
        node.clip = this.clip
        node.ambientShadowColor = this.ambientShadowColor
        node.spotShadowColor = this.spotShadowColor
        node.blendMode = this.blendMode
        val layer: GraphicsLayerNodeLayer = node.layer
        // A detached node only takes the new values. A null wrapped coordinator ends the update
        // without refreshing the layer block.
        if (node.node.isAttached) {
            (NodeUtils.requireCoordinator(node, 2).wrapped ?: return).updateLayerBlock(layer, true)
        }
    }

    public override fun equals(`object`: Any?): Boolean {
        if (this === `object`) return true
        if (`object` !is GraphicsLayerElement) return false
        val other: GraphicsLayerElement = `object`
        // Float compareTo counts NaN as equal to NaN and 0.0f as different from -0.0f, which
        // matches Float.hashCode below.
        if (this.scaleX.compareTo(other.scaleX) != 0) return false
        if (this.scaleY.compareTo(other.scaleY) != 0) return false
        if (this.alpha.compareTo(other.alpha) != 0) return false
        // These compare the literal 0.0f with itself, so they never return false; translation,
        // elevation and rotation are not fields of this element.
        if (0.0f.compareTo(0.0f) != 0) return false
        if (0.0f.compareTo(0.0f) != 0) return false
        if (0.0f.compareTo(0.0f) != 0) return false
        if (0.0f.compareTo(0.0f) != 0) return false
        if (0.0f.compareTo(0.0f) != 0) return false
        if (0.0f.compareTo(0.0f) != 0) return false
        if (this.cameraDistance.compareTo(other.cameraDistance) != 0) return false
        if (this.transformOrigin != other.transformOrigin) return false
        if (this.shape != other.shape) return false
        if (this.clip != other.clip) return false
        // Shadow colors are compared through ColorUtils.isEqual rather than by raw Long equality.
        if (!ColorUtils.isEqual(this.ambientShadowColor, other.ambientShadowColor)) return false
        if (!ColorUtils.isEqual(this.spotShadowColor, other.spotShadowColor)) return false
        if (this.blendMode != other.blendMode) return false
        return true
    }

    public override fun hashCode(): Int {
        var result: Int = this.scaleX.hashCode()
        result = 31 * result + this.scaleY.hashCode()
        result = 31 * result + this.alpha.hashCode()
        // Each zero slot still multiplies the running result by 31, which keeps every later value
        // at a fixed place in the chain.
        result = 31 * result + if (0.0f != 0.0f) 0.0f.hashCode() else 0
        result = 31 * result + if (0.0f != 0.0f) 0.0f.hashCode() else 0
        result = 31 * result + if (0.0f != 0.0f) 0.0f.hashCode() else 0
        result = 31 * result + if (0.0f != 0.0f) 0.0f.hashCode() else 0
        result = 31 * result + if (0.0f != 0.0f) 0.0f.hashCode() else 0
        result = 31 * result + if (0.0f != 0.0f) 0.0f.hashCode() else 0
        // With cameraDistance always 8.0f, this branch always adds its hash.
        result = 31 * result + if (this.cameraDistance != 0.0f) this.cameraDistance.hashCode() else 0
        result = 31 * result + this.transformOrigin.hashCode()
        result = 31 * result + this.shape.hashCode()
        result = 31 * result + this.clip.hashCode()
        // render effect (always null)
        result = 31 * result + 0
        result = 31 * result + this.ambientShadowColor.hashCode()
        result = 31 * result + this.spotShadowColor.hashCode()
        // compositing strategy (always 0)
        result = 31 * result + 0
        result = 31 * result + this.blendMode.hashCode()
        // color filter (always null)
        result = 31 * result + 0
        return result
    }

    /**
     * Fixed values are printed as literals, while colors and blend mode go through
     * ColorUtils.format and BlendModeUtils.format.
     */
    public override fun toString(): kotlin.String {
        return "GraphicsLayerElement(scaleX=${this.scaleX}, scaleY=${this.scaleY}, " +
                "alpha=${this.alpha}, translationX=0.0, translationY=0.0, " +
                "shadowElevation=0.0, rotationX=0.0, rotationY=0.0, rotationZ=0.0, " +
                "cameraDistance=${this.cameraDistance}, " +
                "transformOrigin=TransformOrigin(packedValue=${this.transformOrigin}), " +
                "shape=${this.shape}, clip=${this.clip}, renderEffect=null, " +
                "ambientShadowColor=${ColorUtils.format(this.ambientShadowColor)}, " +
                "spotShadowColor=${ColorUtils.format(this.spotShadowColor)}, " +
                "compositingStrategy=CompositingStrategy(value=0), " +
                "blendMode=${BlendModeUtils.format(this.blendMode)}, " +
                "colorFilter=null)"
    }
}
