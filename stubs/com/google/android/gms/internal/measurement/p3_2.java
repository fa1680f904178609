// Stand-in for play-services-measurement's protobuf Schema (writeTo d).
package com.google.android.gms.internal.measurement;

public interface p3_2 {
    void d(Object message, Object writer);
}
