/*
 * Delivers a push message to AppMessagingService as an intent with the messaging library's extras,
 * then checks what follows. After sign-up and a saved device token, the server holds a small PNG
 * under the image key, and the service is created and started with the intent. The test waits
 * until a notification is posted and a delivery event reaches the account. It then checks the
 * title, the reported event and the intent the notification opens.
 */
package ru.lanrafen.android.utils.services

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.data.Repository
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppBackend
import testing.idleUntil

@RunWith(RobolectricTestRunner::class)
class AppMessagingServiceTest {

    @get:Rule
    val backend = AppBackend()

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun aPushIsShownWithItsPictureAndItsDeliveryReported() {
        backend.signUp()
        GlobalContext.get().get<Repository>().saveToken("device-token")
        // An 8×8 RGB image encoded as PNG, so the picture download for the notification gets a
        // real image.
        backend.server.content.images["push"] =
            ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
        val push = Intent(context, AppMessagingService::class.java)
            .putExtra("gcm.notification.title", "A new lecture")
            .putExtra("gcm.notification.body", "Loops are out")
            .putExtra("gcm.notification.image", backend.server.url + "api/1.0/rest/images/push")
            .putExtra("click_url", "https://academy.example/quests/lectures")
            .putExtra("google.message_id", "m-1")
            .putExtra("type", "backend_notification")
        // create and then startCommand, as the system would hand the message intent to a running
        // service.
        Robolectric.buildService(AppMessagingService::class.java, push).create().startCommand(0, 1)

        val manager = shadowOf(context.getSystemService(NotificationManager::class.java))
        val account = backend.server.content.accounts.single()
        // Both happen asynchronously, so one wait covers the notification and the server event
        // together.
        idleUntil { manager.allNotifications.isNotEmpty() && account.fcmEvents.isNotEmpty() }
        val shown = manager.allNotifications.single()
        assertEquals("A new lecture", shown.extras.getString(Notification.EXTRA_TITLE))
        // The event carries the message id taken from google.message_id.
        assertEquals(listOf("delivered_time m-1"), account.fcmEvents)
        // A tap opens the main screen on the link, naming the message.
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals("ru.lanrafen.android.ui.main.MainActivity", tap.component!!.className)
        assertEquals("https://academy.example/quests/lectures", tap.dataString)
        // The message id from the push is passed on to the main screen under this extra.
        assertEquals("m-1", tap.getStringExtra("extra.EXTRA_NOTIFICATION_FCM_ID"))
    }
}
