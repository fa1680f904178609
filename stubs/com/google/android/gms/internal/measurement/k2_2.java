// Stand-in for play-services-measurement's protobuf AbstractMessageLite (serialized size a).
package com.google.android.gms.internal.measurement;

public abstract class k2_2 implements e3_2 {
    public abstract int a(p3_2 schema);
}
