package restore

import android.content.Context
import android.widget.Toast
import com.dalvevan.cast.universal.R

/**
 * Tells the user how a restore of purchases ended.
 */
object RestoreResultNotifier {
    fun show(context: Context, restored: Boolean) {
        val message = if (restored) R.string.restore_purchase_success else R.string.restore_purchase_none
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
