/*
 * A full-screen dialog with two pages held in a ViewPager2, logs first and config second, switched
 * only by tapping tvLog or tvConfig. A filter field sends its text to whichever page is current.
 * The two fragments are kept as lazy fields so the filter calls reach the same instances the
 * adapter shows.
 */
package com.dalvevan.cast.universal.ui.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.dalvevan.cast.universal.databinding.DialogAppInfoBinding
import fragments.FragmentListAdapter
import remote.common.ui.BaseBindingDialog

class AppInfoDialog : BaseBindingDialog<DialogAppInfoBinding>() {
    override val gravity = Gravity.CENTER
    override val height = WindowManager.LayoutParams.MATCH_PARENT

    val logFragment by lazy { LogFragment() }
    val configFragment by lazy { ConfigFragment() }
    override val widthPercent = 100

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.setCanceledOnTouchOutside(true)
        // Swiping is turned off, so pages change only through the two tabs, which jump without a
        // smooth scroll.
        binding?.vpFragments?.setUserInputEnabled(false)
        // The order of this list fixes the page indexes: 0 is the log page and 1 the config page,
        // as afterTextChanged expects.
        binding?.vpFragments?.adapter = FragmentListAdapter(
            listOf(
                logFragment,
                configFragment
            ), requireActivity()
        )
        binding?.tvLog?.setOnClickListener {
            binding?.vpFragments?.setCurrentItem(0, false)
        }
        binding?.tvConfig?.setOnClickListener {
            binding?.vpFragments?.setCurrentItem(1, false)
        }

        // Filtering runs only when the text changes, so switching pages does not apply the current
        // text to the newly shown page.
        binding?.etFiltr?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                if (editable == null) return
                // Any other value, including a null binding, leaves both pages unfiltered.
                when (binding?.vpFragments?.currentItem) {
                    0 -> logFragment.filterLogs(editable.toString())
                    1 -> configFragment.filterConfigs(editable.toString())
                }
            }
        })
    }
}
