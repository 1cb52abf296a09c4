package app.ui2

import android.app.Activity
import android.view.View
import builders.ViewModelKeyBuilder
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.ui.activity.ConnectActivity
import com.dalvevan.cast.universal.ui.activity.GooglePhotosActivity
import com.dalvevan.cast.universal.ui.viewmodel.ConnectViewModel
import common.MethodChecks
import models.ViewModelFactories
import node.NodeOwner
import node.NodeUpdater
import reflection.ClassLoaderProvider

/** Computes one of several values, chosen by [key], from its [owner]. */
class ViewSupplier(val owner: Any?, val key: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (key) {
            0 -> {
                val nodeImpl = owner as NodeImpl
                // Pending is cleared before invalidating, so the update sees no leftover value.
                nodeImpl.pending = null
                NodeOwner.of(nodeImpl).invalidateLayout()
                NodeOwner.of(nodeImpl).invalidateDraw()
                // Layout and draw are both invalidated before the node is updated; always yields
                // true.
                NodeUpdater.update(nodeImpl)
                return true
            }
            1 -> return (owner as androidx.compose.runtime.b_2).P()
            2 -> {
                // getMethod throws NoSuchMethodException when the method is absent.
                val method = (owner as ClassLoaderProvider).getJavaClass().getMethod("isActivityEmbedded", Activity::class.java)
                // True only for a public method returning primitive boolean, not the boxed
                // Boolean.
                return MethodChecks.isPublic(method) && method.returnType == Boolean::class.javaPrimitiveType
            }
            3 -> {
                val connectActivity = owner as ConnectActivity
                val viewModelStore = connectActivity.viewModelStore
                val defaultViewModelProviderFactory = connectActivity.defaultViewModelProviderFactory
                val defaultViewModelCreationExtras = connectActivity.defaultViewModelCreationExtras
                // The view model is created from the activity's own store, default factory and
                // creation extras.
                return ViewModelFactories.create(ViewModelKeyBuilder.build(defaultViewModelCreationExtras, "defaultCreationExtras", viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras), ConnectViewModel::class) as ConnectViewModel
            }
            else -> {
                // A null root means the layout's root layout_ attributes are not applied.
                return View.inflate(owner as GooglePhotosActivity, R.layout.activity_google_photos, null)
            }
        }
    }
}
