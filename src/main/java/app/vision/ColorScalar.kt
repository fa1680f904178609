package app.vision

import org.opencv.core.Scalar

/**
 * A colour as OpenCV's four channel values.
 */
class ColorScalar : Scalar(0.0) {
    var values: DoubleArray
        get() = `val`
        set(value) { `val` = value }
}
