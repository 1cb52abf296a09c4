/*
 * Describes a node by its config, params, callbacks and shape, either creating a NodeImpl from
 * those values or pushing them onto an existing one. updateNode works out whether the size changed
 * from the shape and then the params attributes. It passes that flag, the node's relayout check,
 * the rebuilt params and the callback to the node in one applyUpdate call. equals and hashCode
 * cover the same nine fields.
 */
package app.ui2

import codec.Config
import codec.Options
import codec.Params
import graphics.Shape
import hashing.HashSteps
import listeners.Callbacks.Listener
import mixing.HashMixer
import node.BaseElement

class NodeElement(
    val config: Config,
    val params: Params,
    val listener: Listener,
    val onChange: ((Options) -> Unit)?,
    val count: Int,
    val enabled: Boolean,
    val weight: Int,
    val flags: Int,
    val shape: Shape?
) : BaseElement<NodeImpl>() {

    override fun createNode(): NodeImpl {
        return NodeImpl(
            config, 
            params, 
            listener, 
            onChange, 
            count, 
            enabled, 
            weight, 
            flags, 
            null,
            shape = shape
        )
    }

    override fun updateNode(node: NodeImpl) {
        // This comparison must come before the next line, which overwrites node.shape with the new
        // value.
        val shapeSame = shape == node.shape
        node.shape = shape
        // A new shape always counts as a size change. With the same shape, only params that are a
        // different object and whose attributes don't match count as one.
        val sizeChanged = if (shapeSame) {
            val old = node.params
            !(params === old || params.attributes.matches(old.attributes))
        } else {
            true
        }
        node.applyUpdate(sizeChanged, node.needsRelayout(config), node.buildParams(params, flags, weight, enabled, listener, count), node.buildCallback(onChange, null))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NodeElement) return false
        // onChange is compared by identity, so two separate lambdas with the same body make the
        // elements unequal.
        return shape == other.shape &&
            config == other.config &&
            params == other.params &&
            listener == other.listener &&
            onChange === other.onChange &&
            count == other.count &&
            enabled == other.enabled &&
            weight == other.weight &&
            flags == other.flags
    }

    override fun hashCode(): Int {
        var result = config.hashCode() * 31
        result = (params.hashCode() + result) * 31
        result = (listener.hashCode() + result) * 31
        result = (result + (onChange?.hashCode() ?: 0)) * 31
        // 923521 == 31^4
        result = ((HashMixer.addBoolean(HashSteps.addInt(count, result, 31), 31, enabled) + weight) * 31 + flags) * 923521
        return (result + (shape?.hashCode() ?: 0)) * 31
    }
}
