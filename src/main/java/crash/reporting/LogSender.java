/*
 * Does one of two jobs, chosen by code. One job posts a single HttpRequest body as JSON over HTTPS
 * and records the status code. The other drains the CrashLogStore by resending stored reports
 * through the manager. Each post ends with the request's CrashLogPostCallback, which can read the
 * recorded status from the request.
 */
package crash.reporting;

import app.callback.CrashLogPostCallback;
import app.dispatch2.HttpRequest;
import crash.log.TlsSetup;

import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

public final class LogSender
  implements Runnable
{
  // 0 posts an HttpRequest, any other value drains the stored crash logs
  public final int code;
  public final Object owner;
  
  public LogSender(Object owner, int code)
  {
    this.code = code;
    this.owner = owner;
  }
  
  @Override
  public final void run()
  {
    switch (this.code)
    {
    case 0: 
    {
      HttpRequest request = (HttpRequest)this.owner;
      // -1 stays as the result if connecting or writing fails before a response code is read.
      request.statusCode = -1;
      // An empty URL or body skips both the post and the callback.
      if ((!request.url.equals("")) && (!request.body.equals("")))
      {
        HttpsURLConnection connection = null;
        try
        {
          // The cast needs an https URL; an http URL throws ClassCastException, which is caught
          // below.
          connection = (HttpsURLConnection)new URL(request.url).openConnection();
          // Only URLs with this prefix get the extra TLS configuration.
          if (request.url.startsWith("https://other.example")) {
            TlsSetup.configure(connection);
          }
          connection.setDoOutput(true);
          connection.setRequestMethod("POST");
          connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
          connection.setConnectTimeout(5000);
          OutputStream outputStream = connection.getOutputStream();
          PrintStream stream = new PrintStream(outputStream);
          stream.print(request.body);
          // Closing the stream completes the body before getResponseCode sends the request and
          // waits for the reply.
          stream.close();
          request.statusCode = connection.getResponseCode();
        }
        catch (Exception exception)
        {
          exception.printStackTrace();
        }
        finally
        {
          if (connection != null) {
            connection.disconnect();
          }
        }
        // Runs after a failed exchange too, so the callback sees -1 and keeps the report.
        ((CrashLogPostCallback)request.callback).onComplete();
      }
      return;
    }
    default: 
    {
      CrashLogManager manager = (CrashLogManager)this.owner;
      manager.sending = false;
      // Stops when the store is empty, when retryCount reaches 5, or once sending turns true.
      while ((manager.store.logs.size() > 0) && (manager.retryCount < 5) && (!manager.sending))
      {
        try
        {
          // Each resend waits 5 seconds first; an interrupt only cuts the wait short.
          TimeUnit.MILLISECONDS.sleep(5000L);
        }
        catch (InterruptedException interrupted) {}
        CrashLogStore store = manager.store;
        ArrayList logs = store.logs;
        String log;
        // The log is removed and the store saved before sending, so the persisted list no longer
        // holds it while the post runs.
        if (logs.isEmpty()) {
          log = null;
        } else {
          log = (String)logs.get(0);
          logs.remove(0);
          store.save();
        }
        // sendReport posts on a new thread and returns at once, so the loop does not wait for one
        // post to finish before the next.
        manager.sendReport(log);
      }
      return;
    }
    }
  }
}
