/*
 * Lists configuration keys from ConfigManager in a RecyclerView, showing each key beside its
 * current value. A tap on a row opens an EditConfigDialog for that key. filterConfigs narrows the
 * list to entries whose key or value contains the filter text, ignoring case; an empty filter
 * shows every entry.
 */
package com.dalvevan.cast.universal.ui.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.FragmentAppInfoBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import base.BaseListAdapter
import remote.common.ui.BaseBindingFragment
import remote.market.config.ConfigManager

class ConfigFragment : BaseBindingFragment<FragmentAppInfoBinding>() {

    val adapter by lazy {
        ConfigAdapter()
    }

    class ConfigAdapter :
        BaseListAdapter<String, BaseViewHolder>(R.layout.item_config, null) {

        /**
         * Visibility is set on every bind because recycled rows keep whatever visibility they had
         * before.
         */
        override fun convert(holder: BaseViewHolder, item: String) {
            holder.getView<View>(R.id.btnChooseDev).setVisibility(View.VISIBLE)
            holder.getView<View>(R.id.rvDevList).setVisibility(View.GONE)
            holder.setText(R.id.tvDevName,item)

            // The value is read again from ConfigManager at bind time, so a row shows the current
            // value, and a key that is no longer present shows an empty string.
            val configMap = ConfigManager.getAll()
            val value = configMap[item]
            holder.setText(R.id.tvAddress,value?:"")
        }

    }

    fun filterConfigs(filter: String) {
        val k_specified_configs = if (filter.isEmpty()) {
            ConfigManager.getAll()
        } else {
            val allConfigs = ConfigManager.getAll()
            // Example: the filter "ad" keeps key "ad_on" with any value and key "banner_id" with
            // value "AD-1", but drops "theme" = "dark".
            allConfigs.filter { (key, value) ->
                key.contains(filter, ignoreCase = true) || value.contains(filter, ignoreCase = true)
            }
        }
        // Only keys go to the adapter; values are looked up again when each row is bound.
        adapter.setItems(k_specified_configs.keys)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.btnStart?.visibility = View.GONE
        binding?.rvList?.let { rvList ->
            rvList.layoutManager = LinearLayoutManager(requireContext())
            rvList.adapter = adapter
        }
        // A row tap opens the editor for that key.
        adapter.listener = { EditConfigDialog(it).show(parentFragmentManager, "EditConfigDialog") }
    }
}
