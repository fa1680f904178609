package app.callback;

import app.dispatch2.HttpRequest;
import crash.reporting.CrashLogManager;

/**
 * Completion of a crash-report post (kind 24, owner the CrashLogManager): a report the server did
 * not accept goes back into the store for a later resend.
 */
public final class CrashLogPostCallback {
    public final int kind;
    public final Object owner;
    public final HttpRequest request;
    public final String report;

    public CrashLogPostCallback(int kind, Object owner, HttpRequest request, String report) {
        this.kind = kind;
        this.owner = owner;
        this.request = request;
        this.report = report;
    }

    public void onComplete() {
        CrashLogManager manager = (CrashLogManager) owner;
        manager.logger.log(3, "GNSConnectionManager", "crash log post status=" + request.statusCode);
        if (request.statusCode == 200) {
            return;
        }
        manager.retryCount++;
        manager.store.logs.add(report);
        manager.store.save();
    }
}
