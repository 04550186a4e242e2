package app.achievements.ui

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.android.ext.loadBitmap
import com.hitechrush.codegym.R
import ru.lanrafen.android.ui.main.MainActivity

class NotificationHelper(private val context: Context) {
    private var notificationManager: NotificationManager

    init {
        this.notificationManager = context.getSystemService("notification") as NotificationManager
        // Channels exist only from API 26, and re-creating an existing channel id does not
        // duplicate it.
        if (Build.VERSION.SDK_INT >= 26) {
            // Both builders below post to this same channel id.
            val channel = NotificationChannel("notification_channel", context.getString(R.string.app_name), 3)
            channel.lockscreenVisibility = 1
            channel.enableVibration(false)
            channel.enableLights(false)
            channel.setShowBadge(false)
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * The url becomes the intent data only when it is non-null. The extras are put even when null.
     */
    private fun buildPendingIntent(url: String?, fcmId: String?, pushType: String?): PendingIntent {
        var i: Int
        val intent = Intent(context, MainActivity::class.java)
        // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
        intent.flags = 603979776
        if (url != null) {
            intent.setData(Uri.parse(url))
        }
        intent.putExtra("extra.EXTRA_NOTIFICATION_FCM_ID", fcmId)
        intent.putExtra("extra.EXTRA_NOTIFICATION_PUSH_TYPE", pushType)
        if (Build.VERSION.SDK_INT >= 23) {
            i = 201326592
        } else {
            i = 134217728
        }
        // Time-based request codes keep intents that differ only in extras from resolving to the
        // same PendingIntent. toInt() keeps the low 32 bits, so the code may be negative.
        val activity = PendingIntent.getActivity(context, System.currentTimeMillis().toInt(), intent, i)
        return activity
    }

    /**
     * Acts only when the screen is not interactive. Both locks carry a 10000 ms timeout, so they
     * release themselves.
     */
    private fun wakeScreen() {
        val obj = context.getSystemService("power") as PowerManager
        val isInteractive = obj.isInteractive
        if (!isInteractive) {
            obj.newWakeLock(805306394, "JR:Lock").acquire(10000)
            obj.newWakeLock(1, "JR:Lock").acquire(10000)
        }
    }

    fun showSimpleNotification(desc: String?) {
        val builder = NotificationCompat.Builder(context, "notification_channel")
                .setSmallIcon(R.drawable.ic_notification)
                .setVisibility(1)
                .setStyle(NotificationCompat.BigTextStyle().bigText(desc))
                .setColor(ContextCompat.getColor(context, R.color.orangeDark))
                .setOngoing(false)
                .setAutoCancel(true)
                .setContentIntent(buildPendingIntent(null, null, null))
        // The fixed id 412 makes each notification from this helper replace the previous one.
        notificationManager.notify(412, builder.build())
        wakeScreen()
    }

    fun showNotificationWithImage(title: String, description: String, imageURL: String, url2: String?, pushId: String?, pushType: String?) {
        // Nothing is posted until loadBitmap calls back, and this path never wakes the screen.
        context.loadBitmap(imageURL) { bitmap ->
            val intent = buildPendingIntent(url2, pushId, pushType)
            val builder = NotificationCompat.Builder(context, "notification_channel")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(title)
                    .setContentText(description)
                    .setLargeIcon(bitmap)
                    .setStyle(NotificationCompat.BigPictureStyle().bigPicture(bitmap).bigLargeIcon(null))
                    .setColor(ContextCompat.getColor(context, R.color.orangeDark))
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setContentIntent(intent)
            notificationManager.notify(412, builder.build())
        }

    }

}
