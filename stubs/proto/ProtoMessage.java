// Stand-in for a protobuf MessageLite.
package proto;

public interface ProtoMessage {
}
