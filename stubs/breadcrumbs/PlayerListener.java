// Stand-in for Firebase Crashlytics' controller (its background worker).
package breadcrumbs;

import java.util.concurrent.ExecutorService;

public class PlayerListener {
    public ExecutorService worker;
}
