package base

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * A list adapter that is handed a whole new list at a time and reports a row tap with the row's
 * item (the guide's device list, the debug panel's log and config lists).
 */
abstract class BaseListAdapter<T, VH : BaseViewHolder>(layoutResId: Int = 0, data: List<T>? = null) :
    BaseQuickAdapter<T, VH>(layoutResId, data?.toMutableList()) {

    /** Runs with the tapped row's item. */
    var listener: ((T) -> Unit)? = null

    /** The rows shown now. */
    val items: List<T> get() = data

    init {
        setOnItemClickListener { _, _, position -> listener?.invoke(getItem(position)) }
    }

    /** Shows this list in place of the current one. */
    fun submitList(list: Collection<T>?) = setList(list)

    fun setItems(list: Collection<T>?) = setList(list)
}
