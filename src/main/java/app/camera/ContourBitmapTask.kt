package app.camera

import android.graphics.Bitmap
import ar.telmelio.paint.sketch.activity.CameraActivity
import app.dispatch.DispatchTask
import app.vision.MatType
import org.opencv.android.Utils
import org.opencv.core.Mat
import org.opencv.core.MatOfPoint
import org.opencv.core.Point
import org.opencv.core.Scalar
import org.opencv.imgproc.Imgproc
import java.util.ArrayList

/**
 * Runs the bitmap through OpenCV, finds its contours, draws them in opaque black onto a new
 * bitmap and hands that bitmap to the activity on the UI thread.
 */
class ContourBitmapTask(
    private val activity: CameraActivity,
    private val bitmap: Bitmap,
) {
    /**
     * The output bitmap's size comes from edgeMat, and outputMat's size comes from that bitmap, so
     * the two always match.
     */
    fun run() {
        val bitmapMat = Mat(bitmap.height, bitmap.width, MatType.BITMAP_TYPE)
        Utils.bitmapToMat(bitmap, bitmapMat)
        val grayMat = Mat(bitmapMat.size(), MatType.CONVERTED_TYPE)
        Imgproc.cvtColor(bitmapMat, grayMat, Imgproc.COLOR_RGBA2GRAY)
        val edgeMat = Mat()
        Imgproc.Canny(grayMat, edgeMat, 80.0, 100.0)
        val contours = ArrayList<MatOfPoint>()
        val hierarchy = Mat()
        Imgproc.findContours(edgeMat, contours, hierarchy, Imgproc.RETR_TREE, Imgproc.CHAIN_APPROX_SIMPLE)
        val outputBitmap = Bitmap.createBitmap(edgeMat.cols(), edgeMat.rows(), Bitmap.Config.ARGB_8888)
        // Filled with zeros, so the background round the contours is transparent.
        val outputMat = Mat(outputBitmap.height, outputBitmap.width, MatType.OUTPUT_TYPE, Scalar(0.0))
        val size = contours.size
        // Contours are drawn one index at a time. With no contours nothing is drawn.
        for (i in 0 until size) {
            val scalar = Scalar(0.0)
            // The fourth value, 255, makes the black fully opaque.
            scalar.`val` = doubleArrayOf(0.0, 0.0, 0.0, 255.0)
            val point = Point(0.0, 0.0)
            Imgproc.drawContours(outputMat, contours, i, scalar, 2, Imgproc.LINE_8, hierarchy, 0, point)
        }
        Utils.matToBitmap(outputMat, outputBitmap)
        // Mats hold native memory, so they are released once the pixels are in outputBitmap.
        contours.forEach { it.release() }
        for (mat in listOf(bitmapMat, grayMat, edgeMat, hierarchy, outputMat)) mat.release()
        // Handed to the UI thread because views may only be changed there.
        activity.runOnUiThread(DispatchTask(11, activity, outputBitmap))
    }
}
