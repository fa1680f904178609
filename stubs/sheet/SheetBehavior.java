// Stand-in for the package-private parts of Material's BottomSheetBehavior that its settling
// tracker uses: the drag helper (M), the state (L) and setStateInternal (C).
package sheet;

import drag.DragHelper;

public class SheetBehavior {
    public DragHelper M;
    public int L;

    public void C(int state) {
        throw new UnsupportedOperationException("stand-in");
    }
}
