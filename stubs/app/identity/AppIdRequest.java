// Stand-in for Firebase Messaging's TopicsSubscriber: what it is built from (the metadata and rpc are not kept).
package app.identity;

import android.content.Context;

import com.facebook.e_2;
import com.google.firebase.messaging.FirebaseMessaging;

import config.MessagingConfig;

import java.util.concurrent.ScheduledExecutorService;

public final class AppIdRequest {
    public final FirebaseMessaging messaging;
    public final AppIdStore store;
    public final Context context;
    public final ScheduledExecutorService executor;

    public AppIdRequest(FirebaseMessaging messaging, e_2 metadata, AppIdStore store, MessagingConfig rpc,
                        Context context, ScheduledExecutorService executor) {
        this.messaging = messaging;
        this.store = store;
        this.context = context;
        this.executor = executor;
    }
}
