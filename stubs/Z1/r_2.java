package Z1;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

/** Stand-in for media3-ui's sub-settings row holder (obfuscated name): its text and check views. */
public class r_2 extends RecyclerView.ViewHolder {
  public TextView b;
  public View c;

  public r_2(View itemView) {
    super(itemView);
  }
}
