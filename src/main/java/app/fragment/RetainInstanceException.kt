/*
 * Retain-instance misuse error: kind 1 builds the set message, and any other value builds the get
 * message.
 */
package app.fragment

import androidx.fragment.app.Fragment

class RetainInstanceException : FragmentStateException {
    // kind 1: setting retain instance; otherwise: getting it
    constructor(fragment: Fragment, kind: Int) : super(
        0, fragment,
        if (kind != 1) "Attempting to get retain instance for fragment " + fragment
        else "Attempting to set retain instance for fragment " + fragment
    )

    /**
     * Passes kind, fragment and message through unchanged.
     */
    constructor(kind: Int, fragment: Fragment, message: String) : super(kind, fragment, message)
}
