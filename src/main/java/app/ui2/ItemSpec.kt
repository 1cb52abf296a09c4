/*
 * ItemSpec holds the inputs of a CameraService node as plain values: r() creates a new node from
 * them, and s() copies them onto an existing node and refreshes only what changed. equals and
 * hashCode cover all eight properties, so specs with equal values match. In s(), a rename or any
 * structural difference pushes every value into the node's cast manager and refreshes it. When the
 * node's n flag is set, s() then calls B0 hooks chosen by which kind of change happened.
 */
package app.ui2

import B0.Y_2
import L0.k0_2
import O0.o_2
import graphics.s_2

class ItemSpec(
    val name: String,
    val source: k0_2,
    val mediaType: o_2.a_2,
    val position: Int,
    val expanded: Boolean,
    val columns: Int,
    val rows: Int,
    val payload: s_2?,
) : Y_2<CameraService>() {
    /**
     * This is the usual multiply-by-31 fold; a null payload adds 0.
     */
    override fun hashCode(): Int {
        var h = name.hashCode()
        h = 31 * h + source.hashCode()
        h = 31 * h + mediaType.hashCode()
        h = 31 * h + position
        h = 31 * h + expanded.hashCode()
        h = 31 * h + columns
        h = 31 * h + rows
        h = 31 * h + (payload?.hashCode() ?: 0)
        return h
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ItemSpec) return false
        return name == other.name &&
            source == other.source &&
            mediaType == other.mediaType &&
            position == other.position &&
            expanded == other.expanded &&
            columns == other.columns &&
            rows == other.rows &&
            payload == other.payload
    }

    /**
     * The new node gets every property directly, with none of the change tracking that s() does.
     */
    override fun r(): CameraService {
        val node = CameraService()
        node.name = name
        node.source = source
        node.mediaType = mediaType
        node.position = position
        node.expanded = expanded
        node.columns = columns
        node.rows = rows
        node.payload = payload
        return node
    }

    override fun s(node: CameraService) {
        // The payload comparison must come before the assignment on the next line, or the change
        // would never be seen.
        val payloadChanged = node.payload != payload
        node.payload = payload
        // Drawing must be redone when the payload changed or the source differs in its drawn attributes
        val sourceChanged =
            payloadChanged || (source !== node.source && !source.a.b(node.source.a))
        val newSource = source
        var nameChanged = false
        if (node.name != name) {
            node.name = name
            node.alternate = null
            nameChanged = true
        }
        // structuralChanged starts as the negation of node.source.c(newSource), taken while
        // node.source still holds the old value.
        var structuralChanged = !node.source.c(newSource)
        node.source = newSource
        if (node.rows != rows) {
            node.rows = rows
            structuralChanged = true
        }
        if (node.columns != columns) {
            node.columns = columns
            structuralChanged = true
        }
        if (node.expanded != expanded) {
            node.expanded = expanded
            structuralChanged = true
        }
        if (node.mediaType != mediaType) {
            node.mediaType = mediaType
            structuralChanged = true
        }
        if (node.position != position) {
            node.position = position
            structuralChanged = true
        }
        if (nameChanged || structuralChanged) {
            // The manager gets all seven values, not only the changed ones, so it never mixes old
            // and new state.
            val builder = node.castManager()
            builder.name =
                node.name
            builder.source =
                node.source
            builder.mediaType =
                node.mediaType
            builder.position =
                node.position
            builder.expanded =
                node.expanded
            builder.columns =
                node.columns
            builder.rows =
                node.rows
            // This shifts stateBits left by two and sets bit 1, so 0b1 becomes 0b110.
            builder.stateBits =
                (builder.stateBits shl 2) or 2L
            builder.refresh()
        }
        // The hooks run only while n is set; otherwise only the node's fields and the manager are
        // updated.
        if (node.n) {
            // N() runs on any rename, but after a source or payload change only when cachedInfo is
            // non-null.
            if (nameChanged || (sourceChanged && node.cachedInfo != null)) {
                B0.k_2.f(node).N()
            }
            if (nameChanged || structuralChanged) {
                B0.k_2.f(node).M()
                B0.s_2.a(node)
            }
            // B0.s_2.a(node) can run twice when both structural and source changes happen.
            if (sourceChanged) {
                B0.s_2.a(node)
            }
        }
    }
}
