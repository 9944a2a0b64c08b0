/*
 * Creates the mesh service's low-importance notification channel and builds or re-posts its
 * ongoing status notification. On Android 8.0 and later, createChannel must run before either
 * notification is shown, since both builders use CHANNEL_ID. update posts under NOTIFICATION_ID,
 * so it replaces any notification already shown with that id.
 */
package com.telviza.wallet.mesh

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.os.Build
import androidx.core.app.NotificationCompat
import com.telviza.wallet.R
import com.telviza.wallet.Strs

/**
 * Owns the service's foreground notification: channel creation, initial build, and
 * status updates.
 */
internal class MeshNotifier(private val service: Service) {

    companion object {
        /** Notification channel id used for all mesh service notifications. */
        private const val CHANNEL_ID = "mesh_service_channel"
        /**
         * Every notification from this class shares this id, so each update replaces the shown one
         * instead of stacking a new one.
         */
        const val NOTIFICATION_ID = 1
    }

    fun createChannel() {
        // Channels exist only from API 26; older versions ignore the channel id passed to the
        // builders.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                Strs.s(R.string.s_mesh_connection),
                NotificationManager.IMPORTANCE_LOW
            )
            channel.description = Strs.s(R.string.s_keeping_the_p_p_mesh)
            val nm = service.getSystemService(NotificationManager::class.java)
            // Calling this again with an existing id does not fail; Android only refreshes the
            // name and description.
            nm.createNotificationChannel(channel)
        }
    }

    fun buildInitial(): Notification {
        return NotificationCompat.Builder(service, CHANNEL_ID)
            .setContentTitle("PI Wallet")
            .setContentText("Starting mesh connection...")
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOngoing(true)
            .build()
    }

    fun update(title: String, text: String) {
        // setOngoing keeps the user from swiping the status notification away.
        val notification = NotificationCompat.Builder(service, CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(text)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOngoing(true)
            .build()
        val nm = service.getSystemService(NotificationManager::class.java)
        nm.notify(NOTIFICATION_ID, notification)
    }
}
