// Stand-in for SimpleRatingBar's PartialView: one star of the bar, its position in the view's tag.
package I7;

import android.content.Context;
import android.widget.RelativeLayout;

public class PartialView extends RelativeLayout {
    public PartialView(Context context) {
        super(context);
    }
}
