package com.sysavan.afgeprijsd.rework.fcm

import android.util.Log

import com.sysavan.afgeprijsd.utils.OverstockSP
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class FirebaseMessageService : FirebaseMessagingService() {

    private val TAG = FirebaseMessageService::class.java.simpleName

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        Log.d(TAG, "From: " + remoteMessage.from)

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data payload: " + remoteMessage.data)
        }

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            Log.d(TAG, "Message Notification Body: " + it.body)
        }
    }

    /**
     * Stores each refreshed token under "pushtoken" in the shared preferences. apply() writes in
     * the background, so a read straight after may still see the old token.
     */
    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        val storedSP = OverstockSP.retrieveSharedEditor(applicationContext)
        storedSP.putString("pushtoken", newToken).apply()
    }
}
