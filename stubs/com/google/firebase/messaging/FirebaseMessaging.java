// Stand-in for Firebase Cloud Messaging (firebase-messaging): the client type, which no live code calls.
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private FirebaseMessaging() {
    }
}
