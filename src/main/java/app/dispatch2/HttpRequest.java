/*
 * Holds the settings and results of one HTTP exchange in public fields that callers fill before
 * use. execute() opens a fresh HttpURLConnection per attempt, applies the timeouts and the
 * optional User-Agent and appid headers, and stores the status and decoded body. Any HTTP status
 * counts as success; only I/O errors are retried.
 */
package app.dispatch2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.common.AdException;
import crash.reporting.LogSender;

/**
 * One HTTP exchange. execute() sends a GET and fills statusCode and body; run() posts body to url
 * through LogSender and then calls callback.
 */
public final class HttpRequest implements Runnable {
    /**
     * Both start as "" so a request that never succeeds still has non-null text.
     */
    public String url = "";
    public String body = "";
    public Object callback;
    public int statusCode;
    /**
     * Milliseconds, as HttpURLConnection takes them; 0 falls back to timeout, and a timeout of 0
     * means no limit.
     */
    public int connectTimeout;
    public int readTimeout;
    // used for both timeouts when they are not set
    public int timeout;
    /**
     * Extra tries after the first, so 2 gives up to 3 attempts.
     */
    public int retryCount;
    public String userAgent;
    public String appId;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Retries I/O failures retryCount times, then throws AdException 1001.
     */
    public void execute() throws AdException {
        IOException failure = null;
        for (int attempt = 0; attempt <= retryCount; attempt++) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // For example connectTimeout 0 with timeout 5000 waits 5000 ms to connect.
                connection.setConnectTimeout(connectTimeout > 0 ? connectTimeout : timeout);
                connection.setReadTimeout(readTimeout > 0 ? readTimeout : timeout);
                if (userAgent != null) {
                    connection.setRequestProperty("User-Agent", userAgent);
                }
                if (appId != null) {
                    connection.setRequestProperty("appid", appId);
                }
                // getResponseCode sends the request and blocks until headers arrive or a timeout
                // throws IOException.
                statusCode = connection.getResponseCode();
                // Statuses of 400 and above are read from the error stream, which can be null,
                // giving an empty body.
                InputStream in = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
                body = in == null ? "" : read(in);
                // A 404 or 500 also returns here normally; callers must check statusCode
                // themselves.
                return;
            } catch (IOException e) {
                failure = e;
            } finally {
                // Each attempt closes its own connection, so a retry always starts on a new one.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        // The message is the last IOException's text; a negative retryCount skips the loop and
        // yields "null".
        throw new AdException("", 1001, String.valueOf(failure));
    }

    // execute() already closes its connection
    public void disconnect() {
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in 8 KiB chunks until end of stream.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Always decoded as UTF-8, whatever charset the response declares.
        return out.toString("UTF-8");
    }

    @Override
    public void run() {
        new LogSender(this, 0).run();
    }
}
