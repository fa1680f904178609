// Stand-in for play-services-measurement's protobuf Internal (its UTF-8 charset a).
package com.google.android.gms.internal.measurement;

import java.nio.charset.Charset;

public final class G2_2 {
    public static final Charset a = Charset.forName("UTF-8");
}
