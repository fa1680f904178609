/*
 * Reads one snapshot of the repository's preferences, copies it with toPreferences and hands the
 * copy to PreferenceRepository.updatePreferences.
 */
package app.datastore2

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

class PreferenceCopier(private val repository: PreferenceRepository) {
    suspend fun copy() {
        val flow: Flow<Preferences> = repository.dataStore.data
        // first() suspends until the data flow emits, then takes that single value and stops
        // collecting.
        val preferences = flow.first()

        // Create a frozen copy of the preferences
        val newPreferences = preferences.toPreferences()
        PreferenceRepository.updatePreferences(repository, newPreferences)
    }
}
