// Stand-in for Firebase Crashlytics' BreadcrumbSource.
package breadcrumbsource;

import breadcrumbs.BreadcrumbRecorder;

public interface BreadcrumbSource {
    void registerRecorder(BreadcrumbRecorder recorder);
}
