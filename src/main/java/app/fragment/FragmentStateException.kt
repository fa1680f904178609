/*
 * Abstract state-error layer that forwards only fragment and message to FragmentException.
 */
package app.fragment

import androidx.fragment.app.Fragment

abstract class FragmentStateException(
    kind: Int, fragment: Fragment,
    message: String,
) : FragmentException(fragment, message)
