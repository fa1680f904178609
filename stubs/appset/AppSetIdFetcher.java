// Stand-in for play-services-appset's client wrapper: the AppSet ID client it retries with.
package appset;

import com.google.android.gms.tasks.Task;

public class AppSetIdFetcher {
    public Client client;

    public interface Client {
        Task getAppSetIdInfo();
    }
}
