package remote.common.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Base for fragments built on a view binding: the binding named as type argument is inflated in
 * onCreateView and dropped with the view.
 */
abstract class BaseBindingFragment<VB : ViewBinding> : Fragment() {

    var binding: VB? = null

    /** Whether the user may close the page this fragment shows. */
    open val closeable: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val vb: VB = inflateBinding(this, inflater, container)
        binding = vb
        return vb.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
