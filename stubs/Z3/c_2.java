// Stand-in for the Facebook SDK's codeless event logger; this build sends no analytics, so it logs nothing.
package Z3;

import android.view.View;

public final class c_2 {
    public static void a(a4.c_2 mapping, View rootView, View hostView) {
    }
}
