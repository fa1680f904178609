// Stand-in for a Cronet internal: a source of a readable file channel.
package org.chromium.net;

import java.io.FileNotFoundException;
import java.nio.channels.FileChannel;

public interface FileChannelProvider {
    FileChannel getChannel() throws FileNotFoundException;
}
