/*
 * Gives blocking access to a Preferences DataStore of the given name, which on first use migrates
 * a same-named SharedPreferences file. editSync waits for a change to be written and refuses to
 * start inside another editSync on the same thread; getAllSync waits for one snapshot of all
 * entries.
 */
package datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking

class JavaDataStorage(private val context: Context, private val name: String) {
    // True while an editSync() callback runs on this thread, so nested edits can be rejected
    private val editing: ThreadLocal<Boolean?> = ThreadLocal()

    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
        name = name,
        produceMigrations = { listOf(SharedPreferencesMigration(it, name)) },
        scope = CoroutineScope(Dispatchers.IO.plus(SupervisorJob()))
    )

    private val data: DataStore<Preferences> = context.dataStore

    fun editSync(transform: (MutablePreferences) -> Unit) {
        runBlocking {
            if (editing.get() == true) {
                throw IllegalStateException("Don't call JavaDataStorage.edit() from within an existing edit() callback.\nThis causes deadlocks, and is generally indicative of a code smell.\nInstead, either pass around the initial `MutablePreferences` instance, or don't do everything in a single callback. ")
            }
            // The flag is cleared in finally, so a transform that throws does not leave later
            // edits on this thread refused.
            editing.set(true)
            try {
                data.edit { transform.invoke(it) }
            } finally {
                editing.set(false)
            }
        }
    }

    fun getAllSync(): Map<Preferences.Key<*>, Any> =
        runBlocking {
            // Only the first emitted snapshot is taken; if the flow ends without one, an empty map
            // is returned.
            data.data.firstOrNull()?.asMap() ?: emptyMap()
        }
}
