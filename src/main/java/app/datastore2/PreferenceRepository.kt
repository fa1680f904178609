package app.datastore2

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/** Holds the preferences store and the last preferences read from or written to it. */
class PreferenceRepository(val dataStore: DataStore<Preferences>) {
    @Volatile
    var preferences: Preferences? = null

    companion object {
        fun updatePreferences(repository: PreferenceRepository, preferences: Preferences) {
            repository.preferences = preferences
        }
    }
}
