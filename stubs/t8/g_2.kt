// Stand-in for kotlinx.coroutines' foldCopies operation: copy or merge each copyable element of the parent context.
@file:OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class, kotlinx.coroutines.DelicateCoroutinesApi::class)

package t8

import kotlinx.coroutines.CopyableThreadContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/**
 * kind is stored but never read by invoke, and the library's fold lambda takes no such value.
 */
class g_2(
    val kind: Int,
    private val leftover: Ref.ObjectRef<CoroutineContext>,
    private val isNewCoroutine: Boolean,
) : (CoroutineContext, CoroutineContext.Element) -> CoroutineContext {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(result: CoroutineContext, element: CoroutineContext.Element): CoroutineContext {
        if (element !is CopyableThreadContextElement<*>) return result + element
        val newElement = leftover.element[element.key]
            ?: return result + if (isNewCoroutine) element.copyForChild() else element
        leftover.element = leftover.element.minusKey(element.key)
        return result + (element as CopyableThreadContextElement<Any?>).mergeForChild(newElement)
    }
}
