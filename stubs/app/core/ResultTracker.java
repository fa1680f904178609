// Stand-in for CameraX's Camera2CameraControl capture-result listener.
package app.core;

import java.util.Set;

public class ResultTracker {
    public static final Object LIMIT = new Object();
    public Set<ResultMatcher> pending;
}
