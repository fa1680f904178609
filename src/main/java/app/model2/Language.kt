package app.model2

/**
 * Value holder with Int name and image and a String key; all three are compared for equality.
 */
data class Language(
    val name: Int,
    val key: String,
    val image: Int
)
