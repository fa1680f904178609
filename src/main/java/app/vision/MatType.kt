package app.vision

import org.opencv.core.CvType

/**
 * Pixel types of the contour task's matrices: the bitmap's RGBA, its gray copy, and the RGBA output.
 */
object MatType {
    @JvmField val BITMAP_TYPE = CvType.CV_8UC4
    @JvmField val CONVERTED_TYPE = CvType.CV_8UC1
    @JvmField val OUTPUT_TYPE = CvType.CV_8UC4
}
