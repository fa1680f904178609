// Stand-in for Firebase Crashlytics' breadcrumb write job.
package breadcrumbs;

public class BreadcrumbWriteTask implements Runnable {
    public BreadcrumbWriteTask(PlayerListener controller, long elapsedMillis, String message) {
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException("stand-in");
    }
}
