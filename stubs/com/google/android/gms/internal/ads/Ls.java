// Stand-in for a Google Mobile Ads internal (task failure listener).
package com.google.android.gms.internal.ads;

import com.google.android.gms.tasks.OnFailureListener;

public class Ls implements OnFailureListener {
    public Ls(Object owner, int kind) {
    }

    @Override
    public void onFailure(Exception e) {
        throw new UnsupportedOperationException("stand-in");
    }
}
