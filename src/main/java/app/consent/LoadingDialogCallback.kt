/*
 * Function object that shows the LoadingDialog when it receives true and dismisses it when it
 * receives false.
 */
package app.consent

import androidx.fragment.app.FragmentActivity
import kotlin.jvm.functions.Function1 as Func1
import com.dalvevan.cast.universal.ui.view.LoadingDialog

class LoadingDialogCallback(
    private val loadingDialog: LoadingDialog,
    private val fragmentActivity: FragmentActivity) : (Any?) -> Unit {
    override fun invoke(value: Any?){
        // A null or non-Boolean value makes this cast throw.
        val onLoading = value as Boolean
        if (onLoading) {
            val fragmentManager = fragmentActivity.supportFragmentManager
            loadingDialog.showIfAbsent(fragmentManager)
        } else {
            loadingDialog.dismiss()
        }
    }
}
