/*
 * Declares setters for layer properties plus change hooks, on top of Density. Hooks with bodies
 * default to doing nothing. An implementer must still supply onClipChanged, onDetach,
 * onShapeChanged and every setter, including the rotation setters, which GraphicsLayerElement
 * never passes on.
 */
package graphics

import unit.Density

public interface GraphicsLayerScope : Density {

    public fun onAttach(): Unit = Unit

    public fun onClipChanged()

    public fun onColorChanged(color: kotlin.Long): Unit = Unit

    public fun onDetach()

    public fun onInvalidate(): Unit = Unit

    public fun onReset(): Unit = Unit

    public fun onScaleChanged(gravity: Int): Unit = Unit

    public fun onShapeChanged()

    public fun onTransformOriginChanged(transformOrigin: kotlin.Long): Unit = Unit

    public fun setAlpha(alpha: Float)

    public fun setCameraDistance(cameraDistance: Float)

    public fun setClip(clip: Boolean)

    public  fun setRotationX(rotationX: Float)

    public  fun setRotationY(rotationY: Float)

    public  fun setRotationZ(rotationZ: Float)

    public fun setScaleX(scaleX: Float)

    public fun setScaleY(scaleY: Float)

    public  fun setShape(shape: Shape)

    public  fun setTransformOrigin(transformOrigin: kotlin.Long)
}
