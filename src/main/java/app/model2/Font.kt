package app.model2

/**
 * Immutable pair of an integer id and a name; equality compares both.
 */
data class Font(
    val id: Int,
    val name: String
)
