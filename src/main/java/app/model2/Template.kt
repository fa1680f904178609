package app.model2

/**
 * One template picture of a section: [imageResId] is its drawable, which also makes its
 * android.resource uri.
 */
data class Template(
    val sectionType: SectionType,
    val imageResId: Int,
    val difficulty: Difficulty
)
