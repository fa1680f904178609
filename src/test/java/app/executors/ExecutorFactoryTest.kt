package app.executors

import component.QualifiedKey
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import lookup.ComponentLookup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import qualifier.BackgroundExecutorQualifier
import qualifier.BlockingExecutorQualifier
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class ExecutorFactoryTest {
    @Test
    fun eachKindRunsOnTheExecutorItsQualifierNames() {
        val background = Executors.newSingleThreadExecutor { Thread(it, "bg") }
        val blocking = Executors.newSingleThreadExecutor { Thread(it, "blocking") }
        val container = ComponentLookup { key ->
            mapOf(
                QualifiedKey(BackgroundExecutorQualifier::class.java, Executor::class.java) to background,
                QualifiedKey(BlockingExecutorQualifier::class.java, Executor::class.java) to blocking,
            )[key]
        }
        runBlocking {
            assertEquals("bg", withContext(ExecutorFactory.BACKGROUND.createExecutor(container)) { Thread.currentThread().name.substringBefore(" @") })
            assertEquals("blocking", withContext(ExecutorFactory(7).createExecutor(container)) { Thread.currentThread().name.substringBefore(" @") })
        }
        // nothing is registered under the lightweight qualifier
        assertThrows(NullPointerException::class.java) { ExecutorFactory.LIGHTWEIGHT.create(container) }
        background.shutdown()
        blocking.shutdown()
    }
}
