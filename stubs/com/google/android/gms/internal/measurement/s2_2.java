// Stand-in for play-services-measurement's protobuf ByteString.
package com.google.android.gms.internal.measurement;

public class s2_2 {
}
