// Stand-in for a protobuf ByteString.
package proto;

public class ByteSequence {
}
