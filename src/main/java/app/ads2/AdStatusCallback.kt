package app.ads2

/**
 * Click listener with an empty default body, so implementers may skip it.
 */
interface AdStatusCallback {
    fun onClicked() {}
}
