/*
 * Observer that passes each changed value to its callback; equality and hash depend only on the
 * callback, so kind is ignored.
 */
package app.camera

import androidx.lifecycle.Observer

class CallbackObserver<T>(
    private val kind: Int,
    private val callback: (T) -> Unit,
) : Observer<T> {
    override fun onChanged(value: T) {
        callback(value)
    }

    override fun equals(other: Any?): Boolean {
        return other is CallbackObserver<*> && callback == other.callback
    }

    override fun hashCode(): Int {
        return callback.hashCode()
    }
}
