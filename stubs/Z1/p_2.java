package Z1;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

/** Stand-in for media3-ui's settings row holder (obfuscated name). */
public class p_2 extends RecyclerView.ViewHolder {
  public v_2 e;

  public p_2(View itemView) {
    super(itemView);
  }
}
