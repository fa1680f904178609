/*
 * Presents an enum's constant array as a read-only List whose lookups use each constant's ordinal
 * instead of scanning. Serialization swaps in EnumEntriesSerialized, which carries only the enum
 * class and rebuilds a list when read.
 */
package app.enums

import java.io.Serializable

class EnumEntriesList<E : Enum<E>>(val entries: Array<E>) : AbstractList<E>(), Serializable {

    /**
     * The stream gets only the element class, not the constants themselves.
     */
    private fun writeReplace(): Any = EnumEntriesSerialized(entries)

    override val size: Int get() = entries.size

    override fun contains(element: E): Boolean {
        // Looks only at the slot at the element's ordinal and compares identity, so an ordinal
        // past the end gives false rather than throwing; this relies on entries being in ordinal
        // order.
        return entries.getOrNull(element.ordinal) === element
    }

    override fun get(index: Int): E {
        val length = entries.size
        // A three-entry list asked for index 5 throws with the message index: 5, size: 3.
        if (index < 0 || index >= length) {
            throw IndexOutOfBoundsException("index: $index, size: $length")
        }
        return entries[index]
    }

    override fun indexOf(element: E): Int {
        val ordinal = element.ordinal
        // Returns the ordinal itself when that slot holds this exact constant, else -1.
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    override fun lastIndexOf(element: E): Int {
        // Same lookup as indexOf, since only the ordinal slot is ever inspected.
        return indexOf(element)
    }
}
