/*
 * Does the blocking work of image, media and tracking requests on the thread it is run on, then
 * hands results on by posting notifier runnables to another handler. All input and output go
 * through the owner's public fields, such as url, logger, tag and the handlers of a MediaRequest
 * or the urls, event and handler of a TrackingRequest. A media download ends in
 * DownloadResultNotifier, an image load in DispatchRunnable 15 carrying the bitmap, and tracking
 * in TrackingResultNotifier, so listeners are called on the receiving handler's thread. The two
 * player actions work on the view directly and reschedule failed prepares through the player's
 * main handler.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.webkit.WebViewClient;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import app.dispatch2.DispatchRunnable;

import app.core.StringFormatter;

import app.utils.CoreUtilsKt;

import crash.log.TlsSetup;

import app.common.AdException;
import app.common.Logger;
import app.dispatch2.HttpRequest;

/**
 * Worker body shared by several requests; action picks the job and what owner must be: 0 image
 * load and 1 media download (MediaRequest), 2 tracking (TrackingRequest), 3 end card
 * (PlaybackRunnable), anything else prepare retry (VastVideoPlayerView). A wrong owner type throws
 * ClassCastException.
 */
public final class NetworkTask implements Runnable {
    public final int action;
    public final Object owner;

    public NetworkTask(Object owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    /**
     * Downloads mediaRequest.url into the disk cache and reports through a DownloadResultNotifier
     * posted on mediaRequest.handler: 0 over the 30 MiB cap, 1 over the cache size, 2 malformed
     * URL, 3 I/O failure, 4 close failure, 5 success.
     */
    private void downloadMedia() {
        // success gates both the disk write and the final result 5; every branch that posts a
        // failure clears it, so a failure post is never followed by result 5.
        boolean success = true;
        Object obj = this.owner;
        MediaRequest mediaRequest = (MediaRequest) obj;
        // The null check only logs; it does not return, so the connection code below still runs
        // with a null url.
        if (mediaRequest.url == null) {
            mediaRequest.logger.error(mediaRequest.tag, "doInBackground mUrl is NULL");
        }
        InputStream inputStream = null;
        try {
            // The url must use https: other schemes give a connection that fails this cast, and
            // ClassCastException is not among the types caught below.
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) new URL(mediaRequest.url).openConnection();
            // Only URLs starting with this prefix get TlsSetup.configure applied to their
            // connection.
            if (mediaRequest.url.startsWith("https://media.adserver.example")) {
                TlsSetup.configure(httpsURLConnection);
            }
            // Kept in a variable declared outside the try so the finally block can close it
            // whatever path is taken.
            inputStream = httpsURLConnection.getInputStream();
            // getContentLength is -1 when the server sends no length, and -1 passes both size
            // checks below, so such a file is downloaded with no size limit applied.
            int contentLength = httpsURLConnection.getContentLength();
            Integer size = Integer.valueOf(contentLength);
            mediaRequest.logger.log(4, mediaRequest.tag, String.format("videosize= (%d bytes).", size));
            // Videos over 30 MiB are not downloaded
            if (contentLength > 31457280) {
                mediaRequest.logger.error(mediaRequest.tag, String.format("MediaDownloader encountered video larger than maxVideoSize. (%d bytes / %d maximum).", size, 31457280));
                mediaRequest.handler.post(new DownloadResultNotifier(this, 0));
                success = false;
            } else {
                success = true;
            }
            // The cache check runs even when the 30 MiB check has already failed. Example: 40 MiB
            // of content with a 20 MiB cache posts result 0 and then result 1.
            long cacheSize = CoreUtilsKt.getMaxSize();
            mediaRequest.logger.log(4, mediaRequest.tag, String.format("cachesize= (%d bytes).", Long.valueOf(cacheSize)));
            if (contentLength > cacheSize) {
                mediaRequest.logger.error(mediaRequest.tag, String.format("MediaDownloader encountered video larger than cacheSize. (%d bytes / %d maximum).", size, Long.valueOf(cacheSize)));
                mediaRequest.handler.post(new DownloadResultNotifier(this, 1));
                success = false;
            }
            // A file over either limit is not downloaded.
            if (success) {
                // A false result from putToDiskCache is only logged; success stays true, so result
                // 5 is still posted after a failed write.
                boolean putResult = CoreUtilsKt.putToDiskCache(new BufferedInputStream(httpsURLConnection.getInputStream()), mediaRequest.url);
                mediaRequest.logger.log(4, mediaRequest.tag, "doInBackground diskPutResult=" + putResult);
            }
        } catch (MalformedURLException e) {
            // MalformedURLException extends IOException and is caught first, so a bad URL reports
            // 2 instead of the generic I/O code 3.
            logIoError(e);
            mediaRequest.handler.post(new DownloadResultNotifier(this, 2));
            success = false;
        } catch (IOException e) {
            logIoError(e);
            mediaRequest.handler.post(new DownloadResultNotifier(this, 3));
            success = false;
        } catch (NoSuchAlgorithmException e) {
            // These two only print the stack trace: no result is posted and success stays
            // unchanged, so the check after the finally block decides what is reported.
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } finally {
            // A close failure posts 4 on top of any earlier result; after a good download it takes
            // the place of result 5, since success is cleared before the final check.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    logIoError(e);
                    mediaRequest.handler.post(new DownloadResultNotifier(this, 4));
                    success = false;
                }
            }
        }
        if (success) {
            mediaRequest.logger.log(4, mediaRequest.tag, "downloadSuccess");
            mediaRequest.handler.post(new DownloadResultNotifier(this, 5));
        }
    }

    /**
     * Writes the cause, the message and then each stack frame as separate error lines under the
     * owner's tag; it casts owner to MediaRequest, so the owner must be one.
     */
    public final void logIoError(IOException iOException) {
        Throwable cause = iOException.getCause();
        Object obj = this.owner;
        if (cause != null) {
            MediaRequest mediaRequest = (MediaRequest) obj;
            mediaRequest.logger.error(mediaRequest.tag, "Error Causee: " + iOException.getCause());
        }
        if (iOException.getMessage() != null) {
            MediaRequest mediaRequest = (MediaRequest) obj;
            mediaRequest.logger.error(mediaRequest.tag, "Error Msg: " + iOException.getMessage());
        }
        for (StackTraceElement stackTraceElement : iOException.getStackTrace()) {
            MediaRequest mediaRequest = (MediaRequest) obj;
            mediaRequest.logger.error(mediaRequest.tag, stackTraceElement.toString());
        }
    }

    @Override
    public final void run() {
        int action = this.action;
        Object obj = this.owner;
        switch (action) {
            case 0: {
                MediaRequest mediaRequest = (MediaRequest) obj;
                String url = mediaRequest.url;
                Bitmap bitmap = null;
                // A null url is logged and falls through to post a null bitmap, the same result a
                // failed download gives.
                if (url == null) {
                    mediaRequest.logger.error(mediaRequest.tag, "doInBackground mUrl is NULL");
                } else {
                    HttpsURLConnection connection = null;
                    try {
                        connection = (HttpsURLConnection) new URL(url).openConnection();
                        if (url.startsWith("https://media.adserver.example")) {
                            TlsSetup.configure(connection);
                        }
                        // Only status 200 is decoded; any other code leaves bitmap null without a
                        // log line.
                        if (connection.getResponseCode() == 200) {
                            InputStream inputStream = connection.getInputStream();
                            if (inputStream != null) {
                                // BitmapFactory.decodeStream returns null for data it cannot
                                // decode, so bitmap can stay null here too.
                                Bitmap decoded = BitmapFactory.decodeStream(inputStream);
                                mediaRequest.logger.log(4, mediaRequest.tag, "BitmapFactory.decodeStream url=".concat(url));
                                bitmap = decoded;
                            }
                        }
                    } catch (Exception e) {
                        // Any exception, including a failed cast for a non-https url, is caught
                        // here and leaves bitmap null.
                        mediaRequest.logger.error(mediaRequest.tag, "URL_CONNECTION_ERROR " + e.toString());
                        if (connection != null) {
                            connection.disconnect();
                        }
                        mediaRequest.logger.warn(mediaRequest.tag, "Error downloading image from ".concat(url));
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
                // The bitmap, null on any failure, is posted with DispatchRunnable 15 to
                // mediaHandler; a null mediaHandler drops the result.
                Handler handler = mediaRequest.mediaHandler;
                if (handler != null) {
                    handler.post(new DispatchRunnable(15, this, bitmap));
                }
                return;
            }
            case 1:
                downloadMedia();
                return;
            case 2: {
                TrackingRequest trackingRequest = (TrackingRequest) obj;
                try {
                    trackingRequest.logger.log(4, "GNSTrackingRequest", "tracking-event [" + trackingRequest.event + "] UserAgent=" + trackingRequest.userAgent);
                    // URLs are sent in list order and each 200 posts its own success, so the
                    // listener hears once per URL. Example: for [a, b, c] where b answers 404, a
                    // posts 0, b throws 1011 and posts 1, and c is never sent. An empty list posts
                    // nothing.
                    for (String url : (ArrayList<String>) trackingRequest.urls) {
                        trackingRequest.logger.log(4, "GNSTrackingRequest", "tracking-event [" + trackingRequest.event + "] url=" + url);
                        HttpRequest httpRequest = new HttpRequest();
                        httpRequest.setUrl(url);
                        httpRequest.timeout = 2000;
                        httpRequest.retryCount = 5;
                        if (trackingRequest.userAgent != null) {
                            httpRequest.setUserAgent(trackingRequest.userAgent);
                        }
                        httpRequest.execute();
                        // statusCode is read right after execute on this same thread; any code but
                        // 200 counts as a failure.
                        if (httpRequest.statusCode != 200) {
                            trackingRequest.logger.error("GNSTrackingRequest", "tracking-event [" + trackingRequest.event + "] url=" + url + " status_code=" + httpRequest.statusCode);
                            throw new AdException(1011);
                        }
                        trackingRequest.logger.log(4, "GNSTrackingRequest", "tracking-event [" + trackingRequest.event + "] response ok url=" + url);
                        trackingRequest.handler.post(new TrackingResultNotifier(this, 0));
                    }
                } catch (AdException e) {
                    trackingRequest.logger.error("GNSTrackingRequest", "execUrl GNSException occurred. Err:" + e.code + " " + e.message);
                    trackingRequest.handler.post(new TrackingResultNotifier(this, 1));
                } catch (Exception e) {
                    // Any exception other than AdException posts result 2 and likewise skips the
                    // remaining URLs.
                    trackingRequest.logger.error("GNSTrackingRequest", "execUrl exception occurred. :" + e.getMessage());
                    trackingRequest.handler.post(new TrackingResultNotifier(this, 2));
                }
                return;
            }
            case 3: {
                // Here owner is a PlaybackRunnable wrapping the player, unlike the default case where
                // owner is the player itself.
                VastVideoPlayerView player = (VastVideoPlayerView) ((PlaybackRunnable) obj).target;
                // A plain WebViewClient is set before loading so that links load inside
                // endCardWebView instead of being handed to another app.
                player.endCardWebView.setWebViewClient(new WebViewClient());
                player.endCardWebView.loadUrl(player.vastAd.getEndCardUrl());
                player.endCardWebView.getSettings().setJavaScriptEnabled(true);
                String message = "requestEndCardHtml urlendcardResource=" + player.vastAd.getEndCardUrl();
                player.logger.log(4, "GNSVastVideoPlayerView", message);
                return;
            }
            default: {
                VastVideoPlayerView player = (VastVideoPlayerView) obj;
                try {
                    VastVideoPlayerView.runPreparedVideoPlayer(player);
                    // A successful prepare resets the counter, so each later run of failures gets
                    // the full retry budget.
                    player.prepareErrorCount = 0;
                } catch (IllegalStateException e) {
                    player.prepareErrorCount++;
                    String message = StringFormatter.concat(new StringBuilder("runPreparedVideoPlayerErrorCount = "), player.prepareErrorCount, "/30");
                    Logger logger = player.logger;
                    logger.log(4, "GNSVastVideoPlayerView", message);
                    // Retry every 100 ms, at most 30 times
                    if (player.prepareErrorCount <= 30) {
                        player.mainHandler.postDelayed(player.prepareRunnable, 100L);
                    } else {
                        logger.error("GNSVastVideoPlayerView", "run PreparedVideoPlayer error");
                        logger.error("GNSVastVideoPlayerView", e.getMessage());
                    }
                }
                return;
            }
        }
    }
}
