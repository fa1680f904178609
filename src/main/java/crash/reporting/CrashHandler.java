/*
 * Acts as the process-wide uncaught exception handler. For throwables whose stack trace names the
 * SDK package, it builds a JSON crash report and hands it to the CrashLogManager for upload. Each
 * return path then forwards the throwable to the handler that was the default when this one was
 * created. The handling flag makes any later crash skip reporting and go straight to that earlier
 * handler. Reporting is also skipped when logging is disabled in the reporter's settings.
 */
package crash.reporting;

import android.content.Context;
import android.os.Build;

import app.identity.AppInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class CrashHandler
  implements Thread.UncaughtExceptionHandler
{
  public final CrashReporter reporter;
  public final Thread.UncaughtExceptionHandler defaultHandler;
  /**
   * Set on the first crash and not cleared in this class, so every later crash bypasses reporting.
   */
  public boolean handling;
  
  public CrashHandler(CrashReporter reporter)
  {
    this.reporter = reporter;
    this.handling = false;
    // Captured at construction, before CrashReporter.install replaces the default, so it holds the
    // earlier handler rather than this one.
    this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
  }
  
  @Override
  public final void uncaughtException(Thread thread, Throwable throwable)
  {
    if (this.handling)
    {
      this.reporter.logger.log(3, "GNSCrashReporter", "crash caused by handler, ignoring");
      this.defaultHandler.uncaughtException(thread, throwable);
      return;
    }
    this.reporter.logger.log(3, "GNSCrashReporter", "crash detected.");
    // Set before any reporting work, so a crash raised while this report is being built takes the
    // first branch.
    this.handling = true;
    if (!this.reporter.settings.logEnabled)
    {
      this.defaultHandler.uncaughtException(thread, throwable);
      return;
    }
    StringWriter stringWriter = new StringWriter();
    throwable.printStackTrace(new PrintWriter(stringWriter));
    String stackTrace = stringWriter.toString();
    // Only crashes from the SDK itself, outside Unity, are reported
    if ((stackTrace.contains("jp.co.privonia")) && (!stackTrace.contains("Unity")) && (!stackTrace.contains("unity")))
    {
      StringWriter logWriter = new StringWriter();
      throwable.printStackTrace(new PrintWriter(logWriter));
      String log = logWriter.toString();
      Date date = new Date();
      // The format gives year-month-day, the time down to milliseconds, then a zone offset such as
      // +0900.
      String crashTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z").format(date);
      String report;
      try
      {
        Context context = (Context)this.reporter.contextRef.get();
        JSONObject object = new JSONObject();
        // crash_name holds the throwable's cause, or JSON null when it has none; api_ver and
        // sdk_ver are fixed strings.
        object.put("api_ver", "1.0.1").put("os", "Android").put("sdk_ver", "8.5.1")
            .put("crash_name", throwable.getCause() == null ? JSONObject.NULL : throwable.getCause())
            .put("crash_detail", throwable.getMessage()).put("log", log).put("app_name", AppInfo.getAppName(context))
            .put("package_name", context.getPackageName().toLowerCase()).put("user_agent", this.reporter.userAgent)
            .put("model", Build.DEVICE + " " + Build.MODEL).put("crash_time", crashTime);
        // The advertising id is added only after ReportInfoLoader has filled it with tracking
        // allowed; the empty default leaves the key out.
        if (!this.reporter.aaid.equals("")) {
          object.put("aaid", this.reporter.aaid);
        }
        report = object.toString();
        this.reporter.logger.log(3, "GNSCrashReporter", "Created crash log:\n" + object.toString(4));
      }
      catch (JSONException jsonException)
      {
        // A JSON failure becomes a null report, so the branch below still forwards the crash.
        report = null;
      }
      if (report == null)
      {
        this.reporter.logger.log(3, "GNSCrashReporter", "Error while generating log, calling default exception handler");
        this.defaultHandler.uncaughtException(thread, throwable);
        return;
      }
      // sendReport starts the upload on a new thread, so the default handler is called without
      // waiting for the post to finish.
      this.reporter.logManager.sendReport(report);
      this.reporter.logger.log(3, "GNSCrashReporter", "Calling default uncaught exception handler");
      this.defaultHandler.uncaughtException(thread, throwable);
      return;
    }
    this.reporter.logger.log(3, "GNSCrashReporter", "Crash suspected not to be caused by GNAdSDK, ignoring crash");
    this.defaultHandler.uncaughtException(thread, throwable);
  }
}
