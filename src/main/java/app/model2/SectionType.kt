package app.model2

/**
 * The template sections; the declaration order is the order of the rows on the templates page, and
 * the name is what goes into the "TYPE_IMAGE" extra.
 */
enum class SectionType { TERRESTRIAL_ANIMALS, MARINE, ANIME, ROBOT, MONSTER }
