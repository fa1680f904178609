package app.model2

/**
 * Immutable record of six fields; equality and hashCode use every one.
 */
data class Media(
    val id: Long,
    val dateAdded: Long,
    val name: String,
    val mimeType: String,
    val data: String,
    val uri: String
)
