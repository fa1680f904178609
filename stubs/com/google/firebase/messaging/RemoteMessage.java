// Stand-in for Firebase Cloud Messaging (firebase-messaging): a message built from its data bundle ("gcm.n.*" notification keys).
package com.google.firebase.messaging;

import android.os.Bundle;

public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The notification part, or null for a data-only message (no "gcm.n.e" = "1"). */
    public Notification getNotification() {
        return "1".equals(param(bundle, "e")) ? new Notification(param(bundle, "title"), param(bundle, "body")) : null;
    }

    static String param(Bundle b, String key) {
        String value = b.getString("gcm.n." + key);
        return value != null ? value : b.getString("gcm.notification." + key);
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
