/*
 * Lists strings from LiveDataStore.pairedDevicesLiveData in a RecyclerView, filtered
 * case-insensitively. filterLogs stores the filter and hands the matching items to the adapter.
 * Each LiveData emission reapplies the stored filter, so new data stays filtered. A second
 * observer relabels the button from LiveDataStore.started whenever connectedLiveData emits.
 */
package com.dalvevan.cast.universal.ui.view

import base.BaseListAdapter as BaseAdapter
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.FragmentAppInfoBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.consent.LiveDataStore
import remote.common.ui.BaseBindingFragment

class LogFragment : BaseBindingFragment<FragmentAppInfoBinding>() {

    /**
     * An empty string means no filtering.
     */
    var currentFilter: String = ""

    /**
     * Created on first use and kept for the fragment's life, so a recreated view gets the same
     * adapter.
     */
    val adapter by lazy { LogAdapter() }

    class LogAdapter : BaseAdapter<String, BaseViewHolder> {
        constructor() : super(R.layout.item_log, null)
        constructor(layoutResId: Int, data: List<String>?) : super(layoutResId, data)

        override fun convert(holder: BaseViewHolder, item: String) {
            // Hides the item layout's icon view and shows only the text, set to the raw string.
            holder.getView<View>(R.id.rvAppIcon).visibility = View.GONE
            holder.getView<TextView>(R.id.tvAppName).apply {
                visibility = View.VISIBLE
                text = item
            }
        }
    }

    fun filterLogs(filter: String) {
        currentFilter = filter
        // A null value counts as an empty list. The filter "tv" keeps "Living Room TV" and drops
        // "Phone".
        var filteredLogs = LiveDataStore.pairedDevicesLiveData.value ?: emptyList<String>()
        if (filter.isNotEmpty()) {
            filteredLogs =
                filteredLogs.filter { it.contains(filter, ignoreCase = true) }
        }

        adapter.setList(filteredLogs)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LiveDataStore.connectedLiveData.observe(viewLifecycleOwner) {
            // Ignores the emitted value and reads LiveDataStore.started at the time of each
            // emission.
            binding?.btnStart?.text = if (LiveDataStore.started) "STOP" else "START"
        }
        binding?.btnStart?.setOnClickListener { }
        binding?.rvList?.layoutManager = LinearLayoutManager(requireContext())
        binding?.rvList?.adapter = adapter
        // Observed with the view lifecycle as owner, and each emission refilters with currentFilter.
        LiveDataStore.pairedDevicesLiveData.observe(viewLifecycleOwner) {
            filterLogs(currentFilter)
        }
    }

}
