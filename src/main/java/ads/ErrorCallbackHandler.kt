/*
 * Turns any error into a call of callback, ignoring the error text.
 */
package ads

class ErrorCallbackHandler(
    val callback: () -> Unit
) {
    fun onError(error: String) {
        callback.invoke()
    }
}
