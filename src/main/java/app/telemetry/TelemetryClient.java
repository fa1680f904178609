/*
 * Client for the ClientTelemetry API. The constructor hands its arguments to BaseApiClient, and
 * the class holds one static Callback naming that API.
 */
package app.telemetry;

import api.Callback;
import apiclient.BaseApiClient;
import apiclient.ClientOptions;
import apiclient.ClientSettings;
import ads.SwitchableHandler;

import android.content.Context;

public final class TelemetryClient extends BaseApiClient {
	public static final Callback API;
	
	static {
		// Built once when the class loads, so every client shares this key and builder.
		SwitchableHandler clientKey = new SwitchableHandler();
		ClientBuilder builder = new ClientBuilder(0);
		API = new Callback("ClientTelemetry.API", builder, clientKey);
	}
	
	public TelemetryClient(Context context, Callback callback, ClientOptions options, ClientSettings settings) {
		super(context, callback, options, settings);
	}
}
