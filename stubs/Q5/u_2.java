package Q5;

import android.widget.EditText;

/** Stand-in for Material's password toggle end icon delegate (obfuscated name). */
public class u_2 {
  public EditText f;

  public void q() {
    throw new UnsupportedOperationException("stand-in");
  }
}
