/*
 * Posts app notifications on a single channel; tapping either kind opens MainActivity. The
 * constructor registers the channel on Android O and later. showSimpleNotification posts a
 * big-text notification and then wakes the screen, while showNotificationWithImage first loads the
 * image and posts from the load callback, carrying the link, push id and push type in the tap
 * intent. Both use the same notification id, so each new one replaces the previous one.
 */
package app.achievements.ui

import android.app.Notification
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
        this.notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must match the one both builders use; below O there are no channels
            // and NotificationCompat ignores the id.
            val channel = NotificationChannel("notification_channel", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            channel.enableVibration(false)
            channel.enableLights(false)
            channel.setShowBadge(false)
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Builds the tap intent: CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward
     * instead of stacking a new one, url becomes the intent data when given, and both extras are
     * attached even when null.
     */
    private fun buildPendingIntent(url: String?, fcmId: String?, pushType: String?): PendingIntent {
        var i: Int
        val intent = Intent(context, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        if (url != null) {
            intent.setData(Uri.parse(url))
        }
        intent.putExtra("extra.EXTRA_NOTIFICATION_FCM_ID", fcmId)
        intent.putExtra("extra.EXTRA_NOTIFICATION_PUSH_TYPE", pushType)
        // FLAG_IMMUTABLE exists only from API 23, hence the branch; UPDATE_CURRENT refreshes the
        // extras of a matching pending intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            i = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            i = PendingIntent.FLAG_UPDATE_CURRENT
        }
        // A request code taken from the current time keeps each pending intent distinct, so a
        // newer notification does not overwrite the extras of an earlier one.
        return PendingIntent.getActivity(context, System.currentTimeMillis().toInt(), intent, i)
    }

    private fun wakeScreen() {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // Acts only while the screen is off; both locks are acquired with a 10 s timeout and are
        // not released here, so they expire on their own.
        if (!powerManager.isInteractive) {
            powerManager.newWakeLock(
                PowerManager.FULL_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP or PowerManager.ON_AFTER_RELEASE, "JR:Lock"
            ).acquire(10000)
            powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "JR:Lock").acquire(10000)
        }
    }

    fun showSimpleNotification(desc: String?) {
        val builder = NotificationCompat.Builder(context, "notification_channel")
                .setSmallIcon(R.drawable.ic_notification)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setStyle(NotificationCompat.BigTextStyle().bigText(desc))
                .setColor(ContextCompat.getColor(context, R.color.orangeDark))
                .setOngoing(false)
                .setAutoCancel(true)
                .setContentIntent(buildPendingIntent(null, null, null))
        notificationManager.notify(412, builder.build())
        wakeScreen()
    }

    fun showNotificationWithImage(title: String, description: String, imageURL: String, url2: String?, pushId: String?, pushType: String?) {
        // Everything runs inside the callback, so nothing is posted until loadBitmap delivers a
        // bitmap, and this variant never wakes the screen.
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
