/*
 * Sets up crash reporting once per process. install creates the single CrashReporter, which builds
 * the CrashHandler, obtains the shared CrashLogManager and starts loading the advertising id and
 * user agent; install then registers the handler as the default uncaught exception handler. Those
 * two values start empty and are filled in asynchronously, so a crash soon after install may be
 * reported without them.
 */
package crash.reporting;

import android.content.Context;
import android.os.Handler;

import app.ad.EnvConfig;
import app.common.Logger;

import java.lang.ref.WeakReference;

public final class CrashReporter
{
  public static CrashReporter instance = null;
  public final CrashHandler crashHandler;
  public final CrashLogManager logManager;
  /**
   * Held weakly so the reporter does not keep the context alive.
   */
  public final WeakReference contextRef;
  public final EnvConfig settings;
  public final Logger logger;
  public String aaid = "";
  public String userAgent = "";
  
  public CrashReporter(Context context)
  {
    ReportInfoLoader advertisingIdLoader = new ReportInfoLoader(this, 0);
    this.contextRef = new WeakReference(context);
    this.logger = Logger.getInstance();
    this.logger.init(context);
    this.settings = EnvConfig.getInstance();
    this.settings.readManifestMetaData(context);
    // The handler is created before install changes the default, so it captures the previous
    // default handler.
    this.crashHandler = new CrashHandler(this);
    CrashLogManager manager;
    synchronized (CrashLogManager.class)
    {
      if (CrashLogManager.instance == null) {
        CrashLogManager.instance = new CrashLogManager(context);
      }
      manager = CrashLogManager.instance;
    }
    this.logManager = manager;
    // The advertising id lookup runs on a background thread.
    new Thread(advertisingIdLoader).start();
    // The user agent is loaded on the main thread
    new Handler(((Context)this.contextRef.get()).getMainLooper()).post(new ReportInfoLoader(this, 1));
  }
  
  public static void install(Context context)
  {
    CrashReporter reporter;
    synchronized (CrashReporter.class)
    {
      if (instance == null) {
        instance = new CrashReporter(context);
      }
      reporter = instance;
    }
    // Runs on every install call, although the reporter itself is created only once.
    Thread.setDefaultUncaughtExceptionHandler(reporter.crashHandler);
  }
}
