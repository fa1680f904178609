// Stand-in for Firebase Messaging's TopicsSubscriber: what it is built from.
package app.identity;

import android.content.Context;

import com.facebook.e_2;
import com.google.firebase.messaging.FirebaseMessaging;

import config.MessagingConfig;

import java.util.concurrent.ScheduledExecutorService;

public final class AppIdRequest {
    public final FirebaseMessaging messaging;
    public final e_2 metadata;
    public final AppIdStore store;
    public final MessagingConfig rpc;
    public final Context context;
    public final ScheduledExecutorService executor;

    public AppIdRequest(FirebaseMessaging messaging, e_2 metadata, AppIdStore store, MessagingConfig rpc,
                        Context context, ScheduledExecutorService executor) {
        this.messaging = messaging;
        this.metadata = metadata;
        this.store = store;
        this.rpc = rpc;
        this.context = context;
        this.executor = executor;
    }
}
