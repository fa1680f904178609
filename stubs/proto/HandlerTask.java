// Stand-in for a protobuf Schema (writes a message through a field writer).
package proto;

import java.io.IOException;

public interface HandlerTask {
    void writeTo(ProtoMessage message, Object writer) throws IOException;
}
