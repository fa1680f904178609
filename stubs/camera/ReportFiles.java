// Stand-in for CameraX's CameraXExecutors.
package camera;

import java.util.concurrent.Executor;

/**
 * workerExecutor throws, unlike CameraXExecutors.
 */
public final class ReportFiles {
    public static Executor workerExecutor() {
        throw new UnsupportedOperationException("stand-in");
    }
}
