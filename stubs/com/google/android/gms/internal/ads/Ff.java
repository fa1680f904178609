// Stand-in for Firebase Messaging's SyncTask as its connectivity receiver uses it (context a,
// network check b, messaging client f).
package com.google.android.gms.internal.ads;

import android.content.Context;

public class Ff {
    public Object f;

    public Context a() {
        throw new UnsupportedOperationException("stand-in");
    }

    public boolean b() {
        throw new UnsupportedOperationException("stand-in");
    }
}
