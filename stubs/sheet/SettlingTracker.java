// Stand-in for Material's BottomSheetBehavior.StateSettlingTracker.
package sheet;

public class SettlingTracker {
    public boolean posted;
    public SheetBehavior behavior;
    public int targetState;

    /**
     * Always throws, while Material's tracker posts a settling runnable.
     */
    public void settleTo(int state) {
        throw new UnsupportedOperationException("stand-in");
    }
}
