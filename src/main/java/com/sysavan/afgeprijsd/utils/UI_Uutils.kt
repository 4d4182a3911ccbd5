/*
 * Shows messages to the user as two dialogs that block until dismissed and a status-bar
 * notification that reopens the home screen. Both dialog helpers build an AlertDialog from the
 * given context and show it at once; the no-internet one needs that context to be a live Activity.
 * showNotification puts the scenario, proximity and beacon values into an intent for ActivityHome
 * and wraps it in a PendingIntent. It passes that to createNotification, which sets the sound,
 * vibration, lights and text style before the notification is posted.
 */
package com.sysavan.afgeprijsd.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.provider.Settings
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder

import com.sysavan.afgeprijsd.R
import com.sysavan.afgeprijsd.activities.ActivityHome

object UI_Uutils {

    /**
     * Back presses and taps outside cannot close this dialog. The OK button, placed in the
     * negative slot, is the only way to dismiss it.
     */
    fun showAlertDialog(ctx: Context, title: String, msg: String) {
        AlertDialog.Builder(ctx).apply {
            setCancelable(false)
            setTitle(title)
            setMessage(msg)
            setNegativeButton(android.R.string.ok) { di, _ -> di.dismiss() }
        }.show()
    }

    // Shows a dialog whose positive button opens the Wi-Fi settings
    fun showNoInternetNotification(ctx: Context?, title: String, message: String) {
        // ctx must be a non-null Activity: the !! throws on null, and the cast below throws for
        // any other kind of context.
        AlertDialog.Builder(ctx)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton("Sluiten") { di, _ -> di.dismiss() }
                .setPositiveButton(ctx!!.getString(R.string.open_network_settings)) { _, _ ->
                    try {
                        // If starting the settings screen throws, the exception is caught and
                        // printed, so the app keeps running.
                        ctx.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                .apply {
                    // The dialog is not shown while the Activity is finishing, so nothing is
                    // attached to a closing window.
                    if (!(ctx as Activity).isFinishing) {
                        show()
                    }
                }
    }


    @SuppressLint("InlinedApi")
    fun showNotification(ctx: Context, scen_id: Int, title: String, message: String, prox: Int, beaconID: String) {

        val notificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val notificationIntent = Intent(ctx, ActivityHome::class.java)
        // NEW_TASK allows the launch from a non-Activity context, and CLEAR_TASK makes
        // ActivityHome start on a fresh task.
        notificationIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        notificationIntent.putExtra("scen_id", scen_id)
        notificationIntent.putExtra("scen_prox", prox)
        // The value 111 matches the fixed notification id passed to notify below.
        notificationIntent.putExtra("not_id", 111)
        notificationIntent.putExtra("beacon_id", beaconID)

        val stackBuilder = TaskStackBuilder.create(ctx.applicationContext)
        stackBuilder.addNextIntent(notificationIntent)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each call
        // overwrites its extras with the newest values.
        val npi = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT) ?: throw NullPointerException()

        // A fixed id of 111 makes each new notification replace the previous one instead of
        // stacking.
        notificationManager.notify(111, createNotification(ctx, npi, message))
        Log.d("NOTIFICATION", "showNotification: Creating notification with id " + "111" + " with beaconid " + beaconID)
    }

    private fun createNotification(ctx: Context, npi: PendingIntent, message: String): Notification {
        return NotificationCompat.Builder(ctx).apply {
            setLargeIcon(BitmapFactory.decodeResource(ctx.resources, R.drawable.ic_launcher))
            setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            // Waits 500 ms, vibrates 200 ms, pauses 200 ms, then vibrates 500 ms.
            setVibrate(longArrayOf(500, 200, 200, 500))
            // Opaque white, blinking 1000 ms on and 1000 ms off.
            setLights(Color.WHITE, 1000, 1000)

            setSmallIcon(R.drawable.ic_stat_afgp_notif)

            setContentTitle(ctx.getString(R.string.app_name))
            setContentText(message)
            // Tapping the notification launches npi and removes the notification.
            setAutoCancel(true)
            setContentIntent(npi)

            // The expanded view shows the whole message instead of one line.
            setStyle(NotificationCompat.BigTextStyle().bigText(message))
            setWhen(System.currentTimeMillis()+1)
        }.build()
    }

}
