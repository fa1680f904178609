// Stand-in for an obfuscated class that several merged callbacks name: CameraX's LiveDataObservable
// (its LiveData c) and a media3 analytics holder (d, L, the events constructor).
package com.google.android.gms.internal.measurement;

public class T1_2 {
    public Object c;
    public Object d;

    public T1_2() {
    }

    public T1_2(media.EventFlags flags, Object eventTimes) {
    }

    public void L(Object value) {
        throw new UnsupportedOperationException("stand-in");
    }
}
