package app.datastore

import android.app.Application
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PreferencesStoreDelegateTest {
    @Test
    fun buildsOneStoreInTheAppsDatastoreFolder() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
        val delegate = PreferencesStoreDelegate("settings", null, ContextListener, scope)
        val store = delegate.getValue(app, PreferencesStoreDelegateTest::store)
        assertSame(store, delegate.getValue(app.applicationContext, PreferencesStoreDelegateTest::store))
        store.edit { it[stringPreferencesKey("theme")] = "dark" }
        assertTrue(File(app.filesDir, "datastore/settings.preferences_pb").isFile)
        scope.cancel()
    }

    private val store = Unit
}
