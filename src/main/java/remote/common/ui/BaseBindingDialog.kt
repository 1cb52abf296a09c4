package remote.common.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

/**
 * Base for dialogs built on a view binding: the binding named as type argument is inflated in
 * onCreateView; the window is sized in onStart from widthPercent (share of the screen width, 0 =
 * use width), width, height (0 = wrap content) and gravity. A subclass picks its style by
 * overriding getTheme().
 */
abstract class BaseBindingDialog<VB : ViewBinding> : DialogFragment() {

    @JvmField
    var binding: VB? = null

    open val widthPercent: Int = 0
    open val width: Int = ViewGroup.LayoutParams.MATCH_PARENT
    open val height: Int = 0
    open val gravity: Int = Gravity.CENTER

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val vb: VB = inflateBinding(this, inflater, container)
        binding = vb
        return vb.root
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val params = window.attributes
        params.width = if (widthPercent > 0) {
            resources.displayMetrics.widthPixels * widthPercent / 100
        } else {
            width
        }
        params.height = if (height != 0) height else ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = gravity
        window.attributes = params
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
