package app.compose.lifecycle

import androidx.compose.runtime.e_2
import androidx.lifecycle.LifecycleOwner
import base.LocalMarker
import lambdas.DefaultValueLambda
import locals.StaticLocal

/**
 * Точка доступа к LocalLifecycleOwner.
 *
 * Ищет LocalLifecycleOwner из Compose UI через рефлексию,
 * иначе использует запасной StaticLocal.
 */
object LifecycleOwnerLocal {

    /**
     * Никогда не бросает исключение при отсутствии API.
     */
    @Suppress("UNCHECKED_CAST")
    val localLifecycleOwner: e_2<LifecycleOwner> =
        findLocal() ?: StaticLocal(DefaultValueLambda(3))

    /**
     * Пытаемся динамически найти LocalLifecycleOwner из Compose.
     * Возвращает null, если API отсутствует, недоступен или геттер помечен LocalMarker.
     */
    private fun findLocal(): e_2<LifecycleOwner>? = try {
        val classLoader = LifecycleOwner::class.java.classLoader
        // The class is looked up by name, so this object needs no compile-time reference to
        // Compose UI.
        val cls = classLoader.loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
        // getMethod sees only public methods. A missing getter throws and ends in the catch.
        val method = cls.getMethod("getLocalLifecycleOwner")
        // Геттер, помеченный LocalMarker, не используется
        if (method.annotations.none { it is LocalMarker }) {
            // as? checks only the raw type, so a non-matching object yields null. The type
            // argument stays unchecked.
            method.invoke(null) as? e_2<LifecycleOwner>
        } else null
    } catch (_: Throwable) {
        // Catching Throwable also covers linkage errors such as NoClassDefFoundError.
        null
    }

}
