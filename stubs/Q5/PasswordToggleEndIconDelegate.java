package Q5;

import android.widget.EditText;

/** Stand-in for Material's password toggle end icon delegate. */
public class PasswordToggleEndIconDelegate {
  public EditText editText;

  public void refreshIconState() {
    throw new UnsupportedOperationException("stand-in");
  }
}
