/*
 * Lazily builds one preferences DataStore per delegate instance on the first property read, then
 * hands back that same store on every later read. getValue first reads the volatile cache without
 * locking. Under the lock it checks the cache again, takes the application context, asks
 * produceMigrations for the migration list and calls createStore. createStore finds the file
 * through PreferencesStoreFactory kind 0, which reads this delegate's name, so name decides the
 * file name.
 */
package app.datastore

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import java.io.File
import kotlin.reflect.KProperty

class PreferencesStoreDelegate(
    val name: String,
    val corruptionHandler: ReplaceFileCorruptionHandler<Preferences>?,
    val produceMigrations: (Context) -> List<Any>,
    val scope: CoroutineScope
) {
    val lock = Any()

    @Volatile
    var cachedStore: DataStore<Preferences>? = null

    fun getValue(thisRef: Context, property: KProperty<*>): DataStore<Preferences> {
        val current = cachedStore
        if (current != null) {
            return current
        }
        // Double-checked so the store is only created once per delegate
        synchronized(lock) {
            if (cachedStore == null) {
                // The application context, not the caller's, goes to the migrations and the file
                // producer, so the cached store holds no reference to the first caller's context.
                val appCtx = thisRef.applicationContext
                val migrations = produceMigrations(appCtx)
                cachedStore = createStore(appCtx, migrations)
            }
            return cachedStore!!
        }
    }

    private fun createStore(context: Context, migrations: List<Any>): DataStore<Preferences> {
        val fileProducer = PreferencesStoreFactory(0, context, this)
        // When corruptionHandler is set it serves as the corruption policy; otherwise the default
        // policy applies.
        @Suppress("UNCHECKED_CAST")
        return PreferenceDataStoreFactory.create(
            corruptionHandler, migrations as List<DataMigration<Preferences>>, scope
        ) { fileProducer() as File }
    }
}
