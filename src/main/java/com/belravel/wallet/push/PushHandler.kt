/*
 * Turns wallet push data into notifications. A message is accepted only when its ycType is Wallet;
 * every registered handler then sees the data. If the data has a message entry, a notification is
 * built on a channel created on first use, given a tap intent from its action deeplink or the app
 * launcher, passed to the optional customizer and posted. The counter, channel, handler list and
 * customizer live in the companion and are shared by all calls, so handlers and the customizer
 * only take effect for messages that arrive after they are registered.
 */
package com.belravel.wallet.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.RemoteMessage
import com.belravel.wallet.ui.R
import com.belravel.wallet.ui.WalletSDKManager

import java.util.concurrent.atomic.AtomicInteger

class PushHandler {
    companion object {
        var CHANNEL_IDENTIFIER = "BELRAVEL_WALLET"
            private set
        /**
         * Supplies both the PendingIntent request code and the notification ID for a message, so
         * the first message uses 0 for both and the next uses 1; distinct request codes keep
         * FLAG_UPDATE_CURRENT from overwriting earlier notifications' tap intents.
         */
        val messageId = AtomicInteger(0)
        var channel: NotificationChannel? = null
        val messageHandlers = ArrayList<PushNotificationHandler>()
        var customizer: PushNotificationCustomizer? = null

        fun onMessageReceived(context: Context, remoteMessage: RemoteMessage): Boolean {
            return onMessageReceived(context, remoteMessage.data)
        }

        fun onMessageReceived(context: Context, data: Map<String, String>?): Boolean {
            if (!canReceiveMessage(context, data)) {
                return false
            }

            // Handlers run for every accepted message, data-only ones included, and their Boolean
            // results are not consulted.
            for (handler in messageHandlers) {
                handler.onMessageReceived(context, data)
            }

            // Without a message entry nothing is shown, yet true is still returned because the
            // message was accepted.
            if (data?.get("message") == null) {
                return true
            }

            initializeChannel(context)

            val builder = NotificationCompat.Builder(context, CHANNEL_IDENTIFIER)
            builder.setContentText(data["message"])
            builder.setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(data["message"])
            )
            builder.setAutoCancel(true)
            builder.setNumber(0)
            // A transparent default icon, replaced below by the icon the app declares under the
            // Firebase default notification icon meta-data key when that key is present.
            builder.setSmallIcon(android.R.color.transparent)
            builder.color = WalletSDKManager.getInstance().primaryColor
            val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            if (appInfo.metaData != null && appInfo.metaData.containsKey("com.google.firebase.messaging.default_notification_icon")) {
                builder.setSmallIcon(appInfo.metaData.getInt("com.google.firebase.messaging.default_notification_icon"))
            }
            builder.setDefaults(NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS)
            // The let block evaluates to Unit rather than null, so the launcher fallback below
            // runs only when the action key is absent; an action that resolves to no intent leaves
            // the notification without a tap target.
            data["action"]?.let {
                val intent = WalletSDKManager.getInstance().getIntent(context, Uri.parse(it))
                if (intent != null) {
                    // App intent
                    val pendingIntent = PendingIntent.getActivity(
                        context,
                        messageId.get(),
                        intent,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    builder.setContentIntent(pendingIntent);
                }
            } ?: {
                val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
                if (intent != null) {
                    // App intent
                    val pendingIntent = PendingIntent.getActivity(
                        context,
                        messageId.get(),
                        intent,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    builder.setContentIntent(pendingIntent);
                }
            }()

            // Runs after every default is set, so the customizer can override any of them.
            customizer?.customize(builder, data)

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            if (notificationManager != null) {
                // posting notification
                notificationManager.notify(messageId.andIncrement, builder.build())
            }

            return true
        }

        /**
         * Null data, or any ycType other than exactly Wallet, rejects the message.
         */
        fun canReceiveMessage(context: Context, data: Map<String, String>?): Boolean {
            return data?.let { "Wallet" == it["ycType"] } ?: false
        }

        fun initializeChannel(context: Context) {
            // The channel is cached in the companion; if the notification service is unavailable
            // it stays null and the next call tries again.
            if (channel != null) {
                // channel already initialized
                return
            }

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager

            if (notificationManager != null) {
                channel =
                    NotificationChannel(
                        CHANNEL_IDENTIFIER,
                        context.getString(R.string.wallet_notification_channel_name),
                        NotificationManager.IMPORTANCE_HIGH
                    )
                notificationManager.createNotificationChannel(channel!!)
            }
        }
    }

    interface PushNotificationHandler {
        fun onMessageReceived(context: Context, data: Map<String, String>?): Boolean
    }

    interface PushNotificationCustomizer {
        fun customize(builder: NotificationCompat.Builder, data: Map<String, String>)
    }
}
