/*
 * Turns incoming Firebase Cloud Messaging messages into local notifications that open MainActivity
 * when tapped. Only messages with a notification part are shown. Data-only messages pass through
 * and nothing is posted. The channel is created on each message before notifying. Every
 * notification uses id 0, so a new one replaces any that is still on screen.
 */
package ar.telmelio.paint.sketch

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import ar.telmelio.paint.sketch.activity.MainActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
class MessageService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        remoteMessage.notification?.let { notification ->
            val title = notification.title ?: ""
            val body = notification.body ?: ""

            val intent = Intent(this, MainActivity::class.java)
            // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later. Request code
            // 0 means every notification shares one PendingIntent.
            val pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_IMMUTABLE
            )

            val channelId = "default_channel_id"
            val builder = NotificationCompat.Builder(this, channelId)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.drawable.ic_stat_name)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)

            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(NotificationChannel(channelId, "Default Channel", NotificationManager.IMPORTANCE_DEFAULT))

            notificationManager.notify(0, builder.build())
        }
    }


}
