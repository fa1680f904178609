// Stand-in for the ad SDK's DiskLruCache editor. Nothing in this app opens a cache, so it writes nothing.
package l1;

import java.io.OutputStream;

public final class E_2 {
    public boolean c;
    public Object d;
    public Object g;

    public OutputStream a() {
        throw new UnsupportedOperationException("no disk cache in this build");
    }

    public void b() {
    }
}
