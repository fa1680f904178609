// Stand-in for the ad SDK's bundled DiskLruCache. Nothing in this app opens one, so every operation is unsupported.
package Q7;

import java.io.File;
import java.io.Writer;

import l1.E_2;

public final class c_2 {
    public File b;
    public Writer k;
    public long h;

    public E_2 b(String key) {
        throw new UnsupportedOperationException("no disk cache in this build");
    }

    public Object g(String key) {
        throw new UnsupportedOperationException("no disk cache in this build");
    }

    public boolean k(String key) {
        throw new UnsupportedOperationException("no disk cache in this build");
    }

    public void s() {
        throw new UnsupportedOperationException("no disk cache in this build");
    }

    public static void c(c_2 cache, E_2 editor, boolean success) {
        throw new UnsupportedOperationException("no disk cache in this build");
    }
}
