package com.dalvevan.cast.universal.ui.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import app.cast.util.cancelAnimation
import app.cast.util.spinView
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.DialogMirrorLoadingBinding
import remote.common.ui.BaseBindingDialog

/**
 * Spinner shown while a direct-mirror session starts, with the seconds waited so far. The
 * direct-mirror screen dismisses it when the session streams, stops or times out.
 */
class MirrorLoadingDialog : BaseBindingDialog<DialogMirrorLoadingBinding>() {
    private val dialogTag = "MirrorLoadingDialog"

    fun showIn(manager: FragmentManager) {
        if (manager.findFragmentByTag(dialogTag) == null) {
            manager.commit(true) {
                add(this@MirrorLoadingDialog, dialogTag)
            }
        }
    }

    /** Shows how long the start has taken, from the session's elapsed-time updates. */
    fun setProgress(elapsedMs: Long) {
        binding?.tvContent?.text = getString(R.string.mirror_loading_progress, elapsedMs / 1000)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isCancelable = false
        binding?.ivLoading?.spinView(1000)
    }

    override fun onDestroyView() {
        binding?.ivLoading?.cancelAnimation()
        super.onDestroyView()
    }
}
