package app.fragment;

import static org.junit.Assert.*;

import android.app.Application;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FragmentExceptionsTest {
    @Test
    public void eachKindNamesItsViolation() {
        Fragment fragment = new Fragment();
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());

        FragmentContainerException notContainerView = new FragmentContainerException(fragment, container, 1);
        assertEquals("Attempting to add fragment " + fragment + " to container " + container
            + " which is not a FragmentContainerView", notContainerView.getMessage());
        assertSame(container, notContainerView.container);
        assertSame(fragment, notContainerView.fragment);
        assertEquals("Attempting to use <fragment> tag to add fragment " + fragment + " to container " + container,
            new FragmentContainerException(fragment, container, 0).getMessage());

        assertEquals("Attempting to set retain instance for fragment " + fragment,
            new RetainInstanceException(fragment, 1).getMessage());
        assertEquals("Attempting to get retain instance for fragment " + fragment,
            new RetainInstanceException(fragment, 0).getMessage());
        assertEquals("Attempting to get target fragment from fragment " + fragment,
            new TargetFragmentException(fragment, 1).getMessage());
        assertEquals("Attempting to get target request code from fragment " + fragment,
            new TargetFragmentException(fragment, 2).getMessage());
    }
}
