package app.gesture

/** The quick-tap state that CameraTouchListener's other kind keeps; the app builds none. */
abstract class TapHandler {
    var lastTapTime = 0L
    var isQuickTap = false

    abstract fun onTap()
}
