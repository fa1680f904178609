// Stand-in for a Google Mobile Ads internal (background signal task).
package com.google.android.gms.internal.ads;

import java.util.concurrent.Callable;

public class Gy implements Callable<Object> {
    public Gy(Object owner, int kind) {
    }

    @Override
    public Object call() {
        throw new UnsupportedOperationException("stand-in");
    }
}
