/*
 * The three difficulty levels that each Template carries.
 */
package app.model2

enum class Difficulty { BEGINNER, INTERMEDIATE, ADVANCED }
