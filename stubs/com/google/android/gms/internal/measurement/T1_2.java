package com.google.android.gms.internal.measurement;

/** Stand-in for an obfuscated media3/measurement class: the members named. */
public class T1_2 {
  public T1_2() {
  }
  public T1_2(media.EventFlags flags, Object eventTimes) {
  }
  public Object d;
  public void L(Object value) {
    throw new UnsupportedOperationException("stand-in");
  }
}
