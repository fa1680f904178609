/*
 * Resolves one of four qualified Executor bindings from a ComponentLookup and wraps it as a
 * coroutine dispatcher. The companion instances fix kind at 0 to 3. createExecutor maps each kind
 * to its qualifier: 0 is background, 1 is IO, 2 is lightweight, and 3 or any other value is
 * blocking. The lookup container uses create as the InstanceFactory entry point.
 */
package app.executors

import component.InstanceFactory
import component.QualifiedKey
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import lookup.ComponentLookup
import qualifier.BackgroundExecutorQualifier
import qualifier.BlockingExecutorQualifier
import qualifier.IoExecutorQualifier
import qualifier.LightweightExecutorQualifier
import java.util.concurrent.Executor

class ExecutorFactory(val kind: Int) : InstanceFactory {

    companion object {
        val BACKGROUND = ExecutorFactory(0)
        val IO = ExecutorFactory(1)
        val LIGHTWEIGHT = ExecutorFactory(2)
        val BLOCKING = ExecutorFactory(3)
    }

    fun createExecutor(container: ComponentLookup): CoroutineDispatcher {
        return when (kind) {
            0 -> {
                val qualifier = QualifiedKey(BackgroundExecutorQualifier::class.java, Executor::class.java)
                // The lookup result is cast to Executor, so a binding of another type throws
                // ClassCastException here rather than when work is dispatched.
                val executor = container.get(qualifier) as Executor
                // asCoroutineDispatcher creates a new dispatcher object on each call, so repeated
                // creates share the executor but not the dispatcher.
                executor.asCoroutineDispatcher()
            }
            1 -> {
                val qualifier = QualifiedKey(IoExecutorQualifier::class.java, Executor::class.java)
                val executor = container.get(qualifier) as Executor
                executor.asCoroutineDispatcher()
            }
            2 -> {
                val qualifier = QualifiedKey(LightweightExecutorQualifier::class.java, Executor::class.java)
                val executor = container.get(qualifier) as Executor
                executor.asCoroutineDispatcher()
            }
            else -> {
                val qualifier = QualifiedKey(BlockingExecutorQualifier::class.java, Executor::class.java)
                val executor = container.get(qualifier) as Executor
                executor.asCoroutineDispatcher()
            }
        }
    }

    /**
     * This only delegates to createExecutor, so the returned object is a dispatcher over the
     * resolved executor.
     */
    override fun create(container: ComponentLookup): Any {
        return createExecutor(container)
    }
}
