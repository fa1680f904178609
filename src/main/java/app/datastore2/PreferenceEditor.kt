/*
 * Applies one key change to a MutablePreferences and passes the edited object to
 * PreferenceRepository.updatePreferences.
 */
package app.datastore2

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

class PreferenceEditor<T>(
    private val key: Preferences.Key<T>,
    private val repository: PreferenceRepository,
    private val value: T?
) {
    suspend fun edit(preferences: MutablePreferences) {
        when {
            // A null value removes the key instead of storing it; removing an absent key still
            // reaches the update.
            value != null -> preferences[key] = value
            else -> preferences.remove(key)
        }
        PreferenceRepository.updatePreferences(repository, preferences)
    }
}
