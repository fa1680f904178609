// Stand-in for Firebase Crashlytics' breadcrumb handler.
package breadcrumbs;

public class BreadcrumbRecorder {
    public PermissionRequestTask core;
}
