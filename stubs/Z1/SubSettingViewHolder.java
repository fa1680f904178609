package Z1;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

/** Stand-in for media3-ui's sub-settings row holder: its text and check views. */
public class SubSettingViewHolder extends RecyclerView.ViewHolder {
  public TextView textView;
  public View checkView;

  public SubSettingViewHolder(View itemView) {
    super(itemView);
  }
}
