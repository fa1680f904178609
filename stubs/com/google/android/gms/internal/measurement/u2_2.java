// Stand-in for play-services-measurement's protobuf CodedOutputStream: tag E, fixed32 B,
// varint64 C, fixed64 z, int32 D, uint32 F, bytes n, raw byte g; a is the writer bound to it.
package com.google.android.gms.internal.measurement;

public class u2_2 {
    public Object a;

    public void E(int fieldNumber, int wireType) {
        throw new UnsupportedOperationException("stand-in");
    }

    public void B(int value) {
        throw new UnsupportedOperationException("stand-in");
    }

    public void C(long value) {
        throw new UnsupportedOperationException("stand-in");
    }

    public void z(long value) {
        throw new UnsupportedOperationException("stand-in");
    }

    public void D(int value) {
        throw new UnsupportedOperationException("stand-in");
    }

    public void F(int value) {
        throw new UnsupportedOperationException("stand-in");
    }

    public void n(s2_2 bytes) {
        throw new UnsupportedOperationException("stand-in");
    }

    public void g(byte value) {
        throw new UnsupportedOperationException("stand-in");
    }
}
