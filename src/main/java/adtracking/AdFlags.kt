package adtracking

/** Process-wide ad state: whether the splash's native ad preload has delivered an ad. */
object AdFlags {
    @JvmField
    var nativeAdLoaded = false
}
