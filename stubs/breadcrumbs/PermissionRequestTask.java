// Stand-in for Firebase Crashlytics' core (start time and controller).
package breadcrumbs;

public class PermissionRequestTask {
    public long startTime;
    public PlayerListener controller;
}
