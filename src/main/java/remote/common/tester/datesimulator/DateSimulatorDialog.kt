package remote.common.tester.datesimulator

import android.os.Bundle
import android.view.Gravity
import android.view.View
import app.ui.clicks.ActionClickListener
import com.dalvevan.cast.universal.databinding.DialogDateSimulatorBinding
import remote.common.ui.BaseBindingDialog
import simulator.DateSimulator

/**
 * Debug date simulator: edits the date kept under SP_KEY_DATE in DateSimulator's preferences;
 * OK stores it and closes (ActionClickListener kind 0).
 */
class DateSimulatorDialog : BaseBindingDialog<DialogDateSimulatorBinding>() {
    override val widthPercent = 80
    override val gravity = Gravity.CENTER

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.etDate?.setText(DateSimulator.spUtils.getString("SP_KEY_DATE", ""))
        binding?.tvOk?.setOnClickListener(ActionClickListener(this, 0))
    }
}
