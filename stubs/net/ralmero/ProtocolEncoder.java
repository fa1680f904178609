// Stand-in for OkHttp's Platform.alpnProtocolNames: protocol names for ALPN, without http/1.0.
package net.ralmero;

import java.util.ArrayList;
import java.util.List;

public final class ProtocolEncoder {
    public static List<String> encode(List protocols) {
        List<String> names = new ArrayList<>();
        for (Object protocol : protocols) {
            String name = protocol.toString();
            if (!name.equals("http/1.0")) {
                names.add(name);
            }
        }
        return names;
    }
}
