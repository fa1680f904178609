package app.fragment

import androidx.fragment.app.Fragment

// kind 1: getting the target fragment; otherwise: getting the target request code
class TargetFragmentException(fragment: Fragment, kind: Int) :
    FragmentStateException(
        1, fragment,
        if (kind != 1) "Attempting to get target request code from fragment " + fragment
        else "Attempting to get target fragment from fragment " + fragment
    )
