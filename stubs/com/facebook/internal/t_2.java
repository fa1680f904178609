// Stand-in for the Facebook SDK's FeatureManager: its lock and its feature-to-class-prefix map.
package com.facebook.internal;

import java.util.HashMap;
import java.util.Map;

public final class t_2 {
    public static final Object a = new Object();
    public static final Map<r_2, String[]> b = new HashMap<>();
}
