// Stand-in for a protobuf output stream (Firebase transport's proto encoder); dispatcher is the
// field writer bound to it.
package proto;

import java.io.IOException;

/**
 * Every write method only throws here, where a protobuf output stream encodes the tag or value
 * into its buffer.
 */
public class PlayerState {
    public Object dispatcher;

    public void writeTag(int fieldNumber, int wireType) throws IOException {
        throw new UnsupportedOperationException("stand-in");
    }

    public void writeFixed32(int fieldNumber, int value) throws IOException {
        throw new UnsupportedOperationException("stand-in");
    }

    public void writeFixed64(int fieldNumber, long value) throws IOException {
        throw new UnsupportedOperationException("stand-in");
    }

    public void writeInt32(int fieldNumber, int value) throws IOException {
        throw new UnsupportedOperationException("stand-in");
    }

    public void writeUInt32(int fieldNumber, int value) throws IOException {
        throw new UnsupportedOperationException("stand-in");
    }

    public void writeUInt64(int fieldNumber, long value) throws IOException {
        throw new UnsupportedOperationException("stand-in");
    }

    public void writeBool(int fieldNumber, boolean value) throws IOException {
        throw new UnsupportedOperationException("stand-in");
    }

    public void writeBytes(int fieldNumber, ByteSequence value) throws IOException {
        throw new UnsupportedOperationException("stand-in");
    }

    public void writeMessage(int fieldNumber, ProtoMessage message, HandlerTask schema) throws IOException {
        throw new UnsupportedOperationException("stand-in");
    }
}
