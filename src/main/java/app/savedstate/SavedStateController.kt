package app.savedstate

import android.os.Bundle
import androidx.lifecycle.p_2
import app.registry.SavedStateRegistry

class SavedStateController(val registry: SavedStateRegistry) {

    var recreator: AutoRecreation.Recreator? = null

    /**
     * Returns the restored state for [key] from the registry, or `null` if there is none.
     *
     * @param key The key identifying the state to retrieve.
     */
    fun consumeRestoredState(key: String): Bundle? {
        return registry.consumeRestoredState(key)
    }

    /**
     * Registers [provider] under [key] with the registry.
     *
     * @param key The key to associate with the provider.
     * @param provider The provider to register.
     */
    fun registerProvider(key: String?, provider: StateProvider) {
        registry.registerProvider(key, provider)
    }

    /**
     * Makes sure [p_2.a_2] has a default constructor and adds its class name to the
     * [AutoRecreation.Recreator], creating that one if needed.
     *
     * @throws IllegalStateException If the registry no longer allows saving.
     * @throws IllegalArgumentException If the class does not have a default constructor.
     */
    fun enableAutoRecreate() {
        // This check runs first, so a late call neither creates a recreator nor adds a class name.
        check(registry.isAllowingSave()) { "Can not perform this action after onSaveInstanceState" }

        // An existing recreator is reused, so repeated calls add to the same one.
        val recreator = recreator ?: AutoRecreation.Recreator(this)
        this.recreator = recreator
        try {
            // This only checks that a no-argument constructor exists; the returned constructor is
            // discarded.
            p_2.a_2::class.java.getDeclaredConstructor()
        } catch (e: NoSuchMethodException) {
            throw IllegalArgumentException(
                "Class ${p_2.a_2::class.java.simpleName} " +
                        "must have default constructor in order to be automatically recreated", e
            )
        }
        // The name is added only after the constructor check passes.
        recreator.add(p_2.a_2::class.java.name)
    }

    /**
     * An interface for a class that supplies state to be saved.
     */
    interface StateProvider {
        /**
         * @return The state to save.
         */
        fun saveState(): Bundle
    }


    /**
     * Callback that receives a [SavedStateRegistryOwner].
     */
    interface RecreatorListener {
        /**
         * @param owner The SavedStateRegistryOwner passed to this listener.
         */
        fun onRecreate(owner: SavedStateRegistryOwner)
    }
}
