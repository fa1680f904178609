package Q5;

import android.widget.EditText;

/** Stand-in for Material's clear-text end icon delegate. */
public class ClearTextEndIconDelegate {
  public EditText editText;

  public void refreshIconState() {
    throw new UnsupportedOperationException("stand-in");
  }
}
