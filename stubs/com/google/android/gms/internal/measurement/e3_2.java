// Stand-in for play-services-measurement's protobuf MessageLite.
package com.google.android.gms.internal.measurement;

public interface e3_2 {
}
