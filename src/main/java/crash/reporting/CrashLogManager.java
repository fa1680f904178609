/*
 * Uploads crash reports as JSON POSTs, each on its own thread, and owns the retry state shared
 * with LogSender. On construction it loads the shared CrashLogStore. If logs are stored and
 * logging is enabled, it also starts a LogSender thread that resends them one at a time.
 */
package crash.reporting;

import android.content.Context;

import app.ad.EnvConfig;
import app.callback.CrashLogPostCallback;
import app.dispatch2.HttpRequest;
import app.common.Logger;
import app.format.SdkCodeNames;

public final class CrashLogManager
{
  /**
   * Singleton slot, filled lazily under the class lock by CrashReporter.
   */
  public static CrashLogManager instance;
  /**
   * LogSender stops draining stored logs once this reaches 5.
   */
  public int retryCount = 0;
  /**
   * LogSender resets this to false when it starts and stops its loop once it becomes true.
   */
  public boolean sending = false;
  public final EnvConfig settings;
  public final Logger logger;
  public final CrashLogStore store;
  
  public CrashLogManager(Context context)
  {
    // Code 1 selects LogSender's drain branch, which resends the stored logs.
    Runnable sender = new LogSender(this, 1);
    this.settings = EnvConfig.getInstance();
    this.settings.readManifestMetaData(context);
    this.logger = Logger.getInstance();
    CrashLogStore logStore;
    // Uses the same lazy singleton pattern as the manager, guarded by the CrashLogStore class
    // lock.
    synchronized (CrashLogStore.class)
    {
      if (CrashLogStore.instance == null) {
        CrashLogStore.instance = new CrashLogStore(context);
      }
      logStore = CrashLogStore.instance;
    }
    this.store = logStore;
    this.logger.log(3, "GNSConnectionManager", "StoredLogs=" + this.store.logs.size());
    this.logger.log(3, "GNSConnectionManager", "GnsEnv=" + this.settings.logEnabled);
    // Resend logs stored by earlier crashes
    if ((this.store.logs.size() > 0) && (this.settings.logEnabled))
    {
      this.logger.log(3, "GNSConnectionManager", "thread start");
      new Thread(sender).start();
    }
  }
  
  public final void sendReport(String report)
  {
    try
    {
      HttpRequest request = new HttpRequest();
      request.body = report;
      // Test mode sends posts to the configured test URL instead of the fixed endpoint.
      if (this.settings.logTestMode) {
        request.url = this.settings.logTestUrl;
      } else {
        request.url = "https://crashlog.example/androidCrashReport";
      }
      // The callback gets this manager, the request and the report text for use after the post
      // completes.
      request.callback = new CrashLogPostCallback(24, this, request, report);
      // The HttpRequest runs on its own thread, so this method returns before the upload ends.
      new Thread(request).start();
    }
    catch (Exception exception)
    {
      // Failures while setting up the post are logged and dropped; this method does not store the
      // report.
      String message = SdkCodeNames.format(exception, new StringBuilder("ignore="));
      this.logger.error("GNSConnectionManager", message);
    }
  }
}
