package Z1;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

/** Stand-in for media3-ui's settings row holder. */
public class SettingViewHolder extends RecyclerView.ViewHolder {
  public PlayerControlView controlView;

  public SettingViewHolder(View itemView) {
    super(itemView);
  }
}
