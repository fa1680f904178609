/*
 * Unchecked base for fragment misuse errors, holding the offending fragment and message.
 */
package app.fragment

import androidx.fragment.app.Fragment

abstract class FragmentException(
    @JvmField public val fragment: Fragment, message: String,
) : RuntimeException(message)
