// Stand-in for Firebase Cloud Messaging (firebase-messaging): the client type, which no live code calls.
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private FirebaseMessaging() {
    }

    // its sync task queue (a SyncTask after the given delay)
    public static void b(Object syncTask, long delaySeconds) {
        throw new UnsupportedOperationException("stand-in");
    }
}
