package Q5;

import android.widget.EditText;

/** Stand-in for Material's clear-text end icon delegate (obfuscated name). */
public class e_2 {
  public EditText i;

  public void q() {
    throw new UnsupportedOperationException("stand-in");
  }
}
