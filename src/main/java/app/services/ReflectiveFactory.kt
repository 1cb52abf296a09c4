/*
 * The secondary constructor builds a chain of providers around a wrapped injector, each passed
 * through S8.b_2.a, and stores the last one in provider. construct then casts provider to a
 * Constructor and calls it with no arguments. It maps the reflective failures to runtime errors.
 */
package app.services

import R8.g_2
import R8.i_2
import R8.j_2
import R8.k_2
import R8.r_2
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import va.h_2

class ReflectiveFactory() : h_2 {
    var provider: Any? = null

    constructor(injector: i_2) : this() {
        val wrappedInjector = k_2(injector)
        // provider is set before handing the object on, because zza casts it with no null check.
        val contextFactory = ContextProvider().apply { provider = wrappedInjector }
        val contextProvider = S8.b_2.a(contextFactory)
        val retrievalProvider = S8.b_2.a(r_2(wrappedInjector, contextProvider))
        val providerProvider = S8.b_2.a(g_2(wrappedInjector))
        val composedProvider = S8.b_2.a(
            R8.h_2(
                retrievalProvider,
                providerProvider,
                wrappedInjector
            )
        )
        provider = S8.b_2.a(j_2(composedProvider))
    }

    override fun construct(): Any {
        // This throws if provider is null, as it is after the no-argument constructor, or if
        // provider is not a Constructor.
        val target = provider as Constructor<*>
        return try {
            target.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Failed to invoke $target with no args", e)
        } catch (e: InvocationTargetException) {
            // The cause is the exception thrown inside the constructor itself, not the reflective
            // wrapper.
            throw RuntimeException("Failed to invoke $target with no args", e.targetException)
        } catch (e: IllegalAccessException) {
            // An access failure becomes an AssertionError rather than a RuntimeException.
            throw AssertionError(e)
        }
    }
}
