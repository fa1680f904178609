/*
 * Exception that pairs a fragment with the container it was being added to. Kind 1 selects the
 * not-a-FragmentContainerView message, and any other kind selects the <fragment> tag message.
 */
package app.fragment

import android.view.ViewGroup
import androidx.fragment.app.Fragment

class FragmentContainerException : FragmentException {
    @JvmField
    public var container: ViewGroup? = null

    // kind 1: container is not a FragmentContainerView; otherwise: <fragment> tag usage
    constructor(fragment: Fragment, container: ViewGroup?, kind: Int) : super(
        fragment,
        if (kind != 1) "Attempting to use <fragment> tag to add fragment " + fragment + " to container " + container
        else "Attempting to add fragment " + fragment + " to container " + container + " which is not a FragmentContainerView"
    ) {
        this.container = container
    }

    /**
     * This constructor leaves container null.
     */
    constructor(fragment: Fragment, message: String) : super(fragment, message)
}
