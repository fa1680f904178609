package app.datastore

import android.content.Context
import concurrency.WorkScope
import app.data.ProducerAdapter
import policy.DefaultCorruptionPolicy
import preferences.PreferenceSerializer
import preferences.PreferenceStore
import preferences.StoreFileProducer
import store.CorruptionPolicy
import store.MigrationInitializer
import store.SingleProcessStore
import kotlin.reflect.KProperty

class PreferencesStoreDelegate(
    val name: String,
    val migrationSource: ProducerAdapter?,
    val produceMigrations: (Context) -> List<Any>,
    val scope: WorkScope
) {
    /**
     * This guards only the first creation of the store; later reads go through the volatile field.
     */
    val lock = Any()

    @Volatile
    var cachedStore: PreferenceStore? = null

    /**
     * The Context of the first caller builds the store. Later calls with any other context get the
     * same cached instance, and property is not used.
     */
    fun getValue(thisRef: Context, property: KProperty<*>): PreferenceStore {
        val current = cachedStore
        if (current != null) {
            return current
        }
        // Double-checked so the store is only created once per delegate
        synchronized(lock) {
            if (cachedStore == null) {
                // The store and its migrations are built against the application context, not the
                // caller's.
                val appCtx = thisRef.applicationContext
                val migrations = produceMigrations(appCtx)
                cachedStore = createStore(appCtx, migrations)
            }
            return cachedStore!!
        }
    }

    private fun createStore(context: Context, migrations: List<Any>): PreferenceStore {
        // Passing this lets kind 0 read the name and build the file from it.
        val fileProducer = PreferencesStoreFactory(0, context, this)
        val serializer = PreferenceSerializer
        val producer = StoreFileProducer(fileProducer, 0)
        // When migrationSource is set it serves as the corruption policy; otherwise the default
        // policy applies.
        val corruptionPolicy: CorruptionPolicy = migrationSource ?: DefaultCorruptionPolicy()
        val initializers = listOf(MigrationInitializer(migrations, null))
        val store = SingleProcessStore(producer, serializer, initializers, corruptionPolicy, scope)
        return PreferenceStore(store)
    }
}
