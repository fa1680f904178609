// Stand-in for Firebase Messaging's TopicsSubscriber: what it is built from (the metadata and rpc are not kept).
package app.identity;

import android.content.Context;

import com.facebook.Metadata;
import com.google.firebase.messaging.FirebaseMessaging;

import config.GmsRpc;

import java.util.concurrent.ScheduledExecutorService;

public final class TopicsSubscriber {
    public final FirebaseMessaging messaging;
    public final TopicsStore store;
    public final Context context;
    public final ScheduledExecutorService executor;

    public TopicsSubscriber(FirebaseMessaging messaging, Metadata metadata, TopicsStore store, GmsRpc rpc,
                            Context context, ScheduledExecutorService executor) {
        this.messaging = messaging;
        this.store = store;
        this.context = context;
        this.executor = executor;
    }
}
