package app.vision

import org.opencv.core.Point

/**
 * A point in matrix coordinates.
 */
class Point2(x: Double, y: Double) : Point(x, y)
