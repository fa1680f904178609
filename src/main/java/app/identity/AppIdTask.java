package app.identity;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.messaging.FirebaseMessaging;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import config.MessagingConfig;
import core.PreferenceLoader;

/**
 * Callable that yields a new AppIdRequest sharing one AppIdStore across calls for as long as that
 * store stays reachable.
 */
public final class AppIdTask implements Callable {
    public final Context context;
    public final ScheduledExecutorService scheduler;
    public final FirebaseMessaging messaging;
    public final com.facebook.e_2 analytics;
    public final MessagingConfig config;

    public AppIdTask(Context context, com.facebook.e_2 analytics,
                     MessagingConfig config, FirebaseMessaging messaging, ScheduledThreadPoolExecutor scheduler) {
        this.context = context;
        this.scheduler = scheduler;
        this.messaging = messaging;
        this.analytics = analytics;
        this.config = config;
    }

    @Override
    public final Object call() {
        Context context = this.context;
        ScheduledExecutorService scheduler = this.scheduler;
        FirebaseMessaging messaging = this.messaging;
        com.facebook.e_2 analytics = this.analytics;
        MessagingConfig config = this.config;
        AppIdStore store;
        // The store is shared through a weak reference and recreated once it has been collected.
        synchronized (AppIdStore.class) {
            // Locking on AppIdStore.class makes the check-and-create atomic, so concurrent calls
            // never build two stores.
            Reference cached = AppIdStore.cached;
            AppIdStore existing = cached != null ? (AppIdStore) cached.get() : null;
            if (existing == null) {
                SharedPreferences prefs = context.getSharedPreferences(
                        "com.google.android.gms.appid", Context.MODE_PRIVATE);
                AppIdStore fresh = new AppIdStore();
                // The value is loaded before the store is published through AppIdStore.cached, so
                // other threads never see an unloaded store.
                synchronized (fresh) {
                    fresh.value = PreferenceLoader.load(prefs, scheduler);
                }
                AppIdStore.cached = new WeakReference(fresh);
                existing = fresh;
            }
            store = existing;
        }
        return new AppIdRequest(messaging, analytics, store, config, context, scheduler);
    }
}
