// Stand-in for CameraX's LiveDataObservable (its LiveData c).
package com.google.android.gms.internal.measurement;

public class T1_2 {
    public Object c;
}
