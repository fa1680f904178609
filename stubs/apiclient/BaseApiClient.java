// Stand-in for Play services' GoogleApi: a client of one Api; this build connects to no service.
package apiclient;

import android.content.Context;

import api.Callback;

public abstract class BaseApiClient {
    public final Context context;
    public final Callback api;
    public final ClientOptions options;
    public final ClientSettings settings;

    protected BaseApiClient(Context context, Callback api, ClientOptions options, ClientSettings settings) {
        this.context = context;
        this.api = api;
        this.options = options;
        this.settings = settings;
    }
}
