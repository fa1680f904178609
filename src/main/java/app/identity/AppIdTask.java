package app.identity;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import config.GmsRpc;
import core.PreferenceLoader;

/**
 * Callable that yields a new TopicsSubscriber sharing one TopicsStore across calls for as long as
 * that store stays reachable.
 */
public final class AppIdTask implements Callable {
    public final Context context;
    public final ScheduledExecutorService scheduler;
    public final FirebaseMessaging messaging;
    public final com.facebook.Metadata metadata;
    public final GmsRpc rpc;

    public AppIdTask(Context context, com.facebook.Metadata metadata,
                     GmsRpc rpc, FirebaseMessaging messaging, ScheduledThreadPoolExecutor scheduler) {
        this.context = context;
        this.scheduler = scheduler;
        this.messaging = messaging;
        this.metadata = metadata;
        this.rpc = rpc;
    }

    @Override
    public final Object call() {
        Context context = this.context;
        ScheduledExecutorService scheduler = this.scheduler;
        FirebaseMessaging messaging = this.messaging;
        com.facebook.Metadata metadata = this.metadata;
        GmsRpc rpc = this.rpc;
        TopicsStore store;
        // The store is shared through a weak reference and recreated once it has been collected.
        synchronized (TopicsStore.class) {
            // Locking on TopicsStore.class makes the check-and-create atomic, so concurrent calls
            // never build two stores.
            Reference cached = TopicsStore.cached;
            TopicsStore existing = cached != null ? (TopicsStore) cached.get() : null;
            if (existing == null) {
                SharedPreferences prefs = context.getSharedPreferences(
                        "com.google.android.gms.appid", Context.MODE_PRIVATE);
                TopicsStore fresh = new TopicsStore();
                // The value is loaded before the store is published through TopicsStore.cached, so
                // other threads never see an unloaded store.
                synchronized (fresh) {
                    fresh.value = PreferenceLoader.load(prefs, scheduler);
                }
                TopicsStore.cached = new WeakReference(fresh);
                existing = fresh;
            }
            store = existing;
        }
        return new TopicsSubscriber(messaging, metadata, store, rpc, context, scheduler);
    }
}
