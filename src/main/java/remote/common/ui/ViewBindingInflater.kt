/*
 * Finds, by reflection, the ViewBinding class a screen names as a generic type argument, and calls
 * its static inflate method, so each binding base class needs no per-screen factory.
 */
package remote.common.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Inflates the view binding that a screen names as its type argument, e.g. SettingsActivity :
 * BaseStyleActivity<ActivitySettingsBinding> inflates ActivitySettingsBinding through its static
 * inflate(LayoutInflater, ViewGroup, boolean).
 */
@Suppress("UNCHECKED_CAST")
internal fun <VB : ViewBinding> inflateBinding(owner: Any, inflater: LayoutInflater, parent: ViewGroup?): VB {
    // Climbs from the concrete class toward Object, so a binding named on any ancestor's
    // superclass declaration is found; the nearest one wins.
    var type: Class<*>? = owner.javaClass
    while (type != null) {
        val generic = type.genericSuperclass
        if (generic is ParameterizedType) {
            val bindingClass = generic.actualTypeArguments
                .firstOrNull { it is Class<*> && ViewBinding::class.java.isAssignableFrom(it) } as Class<*>?
            if (bindingClass != null) {
                val inflate = bindingClass.getMethod(
                    "inflate",
                    LayoutInflater::class.java,
                    ViewGroup::class.java,
                    Boolean::class.javaPrimitiveType
                )
                // inflate is static, so the receiver is null; false leaves attaching the root to
                // the fragment or dialog machinery.
                return inflate.invoke(null, inflater, parent, false) as VB
            }
        }
        type = type.superclass
    }
    // Reached only when no class in the chain has a ViewBinding type argument.
    throw IllegalStateException("${owner.javaClass.name} names no ViewBinding type")
}
