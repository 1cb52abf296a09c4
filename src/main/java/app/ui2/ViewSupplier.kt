/*
 * Supplies either a ConnectViewModel or an inflated view, chosen by key, from owner cast to the
 * matching activity type.
 */
package app.ui2

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.ui.activity.ConnectActivity
import com.dalvevan.cast.universal.ui.activity.GooglePhotosActivity
import com.dalvevan.cast.universal.ui.viewmodel.ConnectViewModel

/** Computes one of several values, chosen by [key], from its [owner]. */
class ViewSupplier(val owner: Any?, val key: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (key) {
            // Key 3 builds a ViewModelProvider from the activity's own store, factory and creation
            // extras, so repeated calls return the view model already kept in that store.
            3 -> {
                val connectActivity = owner as ConnectActivity
                val viewModelStore = connectActivity.viewModelStore
                val defaultViewModelProviderFactory = connectActivity.defaultViewModelProviderFactory
                val defaultViewModelCreationExtras = connectActivity.defaultViewModelCreationExtras
                return ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)[ConnectViewModel::class.java]
            }
            else -> {
                // Every key other than 3 inflates the Google Photos layout with no parent, so the
                // caller must attach the returned view itself.
                return View.inflate(owner as GooglePhotosActivity, R.layout.activity_google_photos, null)
            }
        }
    }
}
