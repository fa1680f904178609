package app.datastore2

import android.app.Application
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferenceEditorTest {
    @get:Rule val tmp = TemporaryFolder()

    @Test
    fun editsAndCopiesThePreferencesIntoTheRepository() = runBlocking {
        val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        val store = PreferenceDataStoreFactory.create(scope = scope) { tmp.newFile("app.preferences_pb").also { it.delete() } }
        val repository = PreferenceRepository(store)
        val name = stringPreferencesKey("name")
        val count = intPreferencesKey("count")

        store.edit { PreferenceEditor(name, repository, "sketch").edit(it) }
        store.edit { PreferenceEditor(count, repository, 3).edit(it) }
        assertEquals("sketch", store.data.first()[name])
        assertEquals(3, repository.preferences!![count])

        store.edit { PreferenceEditor(name, repository, null).edit(it) }
        assertNull(store.data.first()[name])

        PreferenceCopier(repository).copy()
        assertEquals(store.data.first(), repository.preferences)
        assertNull(repository.preferences!![name])
        scope.cancel()
    }
}
