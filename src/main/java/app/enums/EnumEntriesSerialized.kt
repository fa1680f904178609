/*
 * Serial form of EnumEntriesList that keeps only the enum class and turns back into a list of that
 * enum's constants when read.
 */
package app.enums

import java.io.Serializable

class EnumEntriesSerialized<E : Enum<E>>(entries: Array<E>) : Serializable {
    /**
     * The array's component type is the enum class, so an Array<Color> gives Color's class.
     */
    val enumType: Class<E> = entries.javaClass.componentType as Class<E>

    /**
     * The list is rebuilt from the constants of the class as loaded, not as they were when
     * written.
     */
    private fun readResolve(): Any =
        EnumEntriesList(enumType.enumConstants)

    companion object {
        // A fixed value, so Java serialization does not compute one from the class shape.
        private const val serialVersionUID: Long = 0
    }
}
