// Stand-ins for kotlinx.coroutines' internal BufferedChannel (c_2) and ConflatedBufferedChannel (n_2), over the public Channel factory.
package x8

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel

@Suppress("UNCHECKED_CAST")
open class c_2<E> internal constructor(delegate: Channel<E>) : Channel<E> by delegate {
    constructor(capacity: Int, onUndeliveredElement: Any?) :
        this(Channel<E>(capacity, onUndeliveredElement = onUndeliveredElement as ((E) -> Unit)?))
}

@Suppress("UNCHECKED_CAST")
class n_2<E>(capacity: Int, onBufferOverflow: BufferOverflow, onUndeliveredElement: Any?) :
    c_2<E>(Channel<E>(capacity, onBufferOverflow, onUndeliveredElement as ((E) -> Unit)?))
