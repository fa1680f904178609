// Stand-in for an accessibility view command (Material's swipe-dismiss action).
package viewcommand;

import android.view.View;

public interface ViewCommand {
    boolean perform(View view);
}
