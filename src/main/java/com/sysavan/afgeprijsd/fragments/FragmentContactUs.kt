/*
 * Shows a contact form, checks what the user typed and posts it with device and user details to
 * the backend. onCreateView inflates the form, fills name and email from shared preferences, and
 * wires the send button to sendMessage. sendMessage checks the input, shows a spinner dialog kept
 * in mDialog, builds nested JSON, saves the typed name and email back to preferences and queues an
 * asynchronous request. The callbacks close that dialog, and on success a thank-you alert appears.
 * Bad input instead marks the fields with errors and shows a snackbar.
 */
package com.sysavan.afgeprijsd.fragments

import android.app.ProgressDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.sysavan.afgeprijsd.R
import com.sysavan.afgeprijsd.application.NoFoodWastedApp
import com.sysavan.afgeprijsd.database.CurrentUser
import com.sysavan.afgeprijsd.entities.User
import com.sysavan.afgeprijsd.fragments.base.BaseFragment
import com.sysavan.afgeprijsd.retrofit.api.NoFoodWastedApiManager
import com.sysavan.afgeprijsd.utils.OverstockSP
import com.google.android.gms.analytics.HitBuilders
import com.google.android.material.snackbar.Snackbar
import com.rengwuxian.materialedittext.MaterialEditText
import nl.sysavan.gdprcompliance.GDPRHelper
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class FragmentContactUs : BaseFragment() {
    /**
     * Only one debug log in sendMessage uses this; every other log uses LOGTAG from the companion.
     */
    private val TAG = FragmentContactUs::class.java.simpleName
    private var etName: MaterialEditText? = null
    private var etMail: MaterialEditText? = null
    /**
     * Shared between sendMessage and the request callbacks. It stays null or keeps the previous
     * dialog when the activity was finishing at send time.
     */
    private var mDialog: ProgressDialog? = null
    private var etMessage: MaterialEditText? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val application = activity!!.application as NoFoodWastedApp
        // A screen view is sent only when the GDPR helper allows analytics for this activity.
        if (GDPRHelper.canUseAnalytics(activity)) {
            val tracker = application.defaultTracker
            tracker.setScreenName(LOGTAG)
            tracker.send(HitBuilders.ScreenViewBuilder().build())
        }

        val view = inflater.inflate(R.layout.fragment_contactus, null)
        etName = view.findViewById(R.id.contact_name)
        etMail = view.findViewById(R.id.contact_mail)
        etMessage = view.findViewById(R.id.contact_message)

        // These keys are written by sendMessage, so a name and email entered once are filled in
        // again on the next visit.
        val username = OverstockSP.retrieveSharedPreferences(activity).getString("list_username", null)
        val usermail = OverstockSP.retrieveSharedPreferences(activity).getString("list_usermail", null)

        // Null means nothing was saved yet, and the field keeps the layout's default.
        if (usermail != null) {
            etMail!!.setText(usermail)
        }

        if (username != null) {
            etName!!.setText(username)
        }

        val button = view.findViewById<Button>(R.id.contact_send)
        button.setOnClickListener { sendMessage() }
        button.isAllCaps = true
        return view
    }

    private fun sendMessage() {
        Log.d(LOGTAG, "sendMessage: Sending message!")
        activity!!.window.setBackgroundDrawableResource(R.drawable.light_new_background)
        val message: String = etMessage!!.editableText.toString()
        val name: String = etName!!.editableText.toString()
        val email: String = etMail!!.editableText.toString()

        var allValid = true

        // Length counts every character, spaces included. "Al" (2) fails, while "Ann" or "A B" (3)
        // passes.
        if (name.length < 3) {
            allValid = false
            etName!!.error = getString(R.string.enter_valid_name)
        }

        // Both checks always run, so the name and email errors can show at the same time. The
        // message text itself is never checked, and an empty message is sent.
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            allValid = false
            etMail!!.error = getString(R.string.enter_valid_email)
        }

        if (allValid) {
            // The progress dialog is only shown while the activity is alive, which is why
            // onResponse and onFailure dismiss it with a null-safe call.
            if (activity != null && !activity!!.isFinishing){
                mDialog = ProgressDialog.show(activity, "", "", true)
                // A dim amount of 0.2 only lightly darkens the screen behind the transparent
                // spinner dialog.
                mDialog!!.window!!.apply {
                    val lp = attributes
                    lp.dimAmount = 0.2f
                    attributes = lp
                }
                mDialog!!.setContentView(R.layout.transparentdialog)
                mDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                val loadingSpinner = mDialog!!.findViewById<ImageView>(R.id.loading_spinner)
                val intAnim = AnimationUtils.loadAnimation(activity,R.anim.rotator)
                loadingSpinner.startAnimation(intAnim)
            }


            // Any exception from here up to the enqueue call, including a missing user or
            // supermarket list, goes to the catch below. The request is then never sent and the
            // error is only logged.
            val user: User? = CurrentUser.getInstance().getUser(activity)
            try {
                // The payload has this shape: {"name", "email", "message", "data":
                // {"device_model": "Maker - Model", "favorite_supermarkets", "user_id",
                // "user_login_type"}}. datajson is the outer object and jsonToSend is the nested
                // "data".
                val jsonToSend = JSONObject()
                val datajson = JSONObject()

                datajson.put("name", name)
                datajson.put("email", email)
                datajson.put("message", message)

                val manufacturer = Build.MANUFACTURER
                val model = Build.MODEL

                // For example, a manufacturer "Acme" and model "X1" give "Acme - X1".
                jsonToSend.put("device_model", manufacturer + " - " + model)
                jsonToSend.put("favorite_supermarkets", user!!.supermarkets!!.list)
                jsonToSend.put("user_id", user.unique_id)
                jsonToSend.put("user_login_type", User.loginTypeResolver())

                // The name and email are stored before the request is made, so they are kept even
                // if sending later fails. commit writes to disk at once.
                OverstockSP.retrieveSharedEditor(activity)!!.putString("list_username", name).commit()
                OverstockSP.retrieveSharedEditor(activity)!!.putString("list_usermail", email).commit()
                datajson.put("data", jsonToSend)

                Log.d(TAG,"sendMessage: jsonToSend.toString()")
                // enqueue returns right away. Retrofit on Android calls onResponse or onFailure on
                // the main thread, which is why the dialog and alert can be touched there.
                NoFoodWastedApiManager.getInstance(activity).api.sendContactRequest(datajson.toString()).enqueue(object : Callback<String> {
                    override fun onFailure(call: Call<String>, t: Throwable) {
                        Log.d(LOGTAG, "onFailure: Error is " + t.message)
                        mDialog?.dismiss()
                    }

                    override fun onResponse(call: Call<String>, response: Response<String>) {
                        // An error status has no body and goes the way of a failure.
                        if (!response.isSuccessful) return onFailure(call, HttpException(response))
                        Log.d(LOGTAG, "onResponse: Response is " + response.body())
                        mDialog?.dismiss()
                        // No thanks once the fragment has left its activity, or that activity is finishing.
                        if (activity == null || activity!!.isFinishing) return

                        // The check just above ensures the activity was non-null at this point.
                        val dialog = AlertDialog.Builder(activity!!)
                                .setTitle(getString(R.string.thankyou))
                                .setMessage(R.string.contact_msg_success)
                                .setPositiveButton(getString(R.string.oke), null)
                                .create()

                        dialog.show()
                    }
                })
                // This runs right after enqueue, before any response comes back.
                Log.d(LOGTAG, "sendMessage: Custom data is " + jsonToSend.toString())
            } catch (exception: Exception) {

                Log.e(LOGTAG, "sendMessage: Error sending message ", exception)
            }

        } else {
            // The hosting activity must contain a view with the id coordinatorLayout for the
            // snackbar to attach.
            val snackbar = Snackbar.make(activity!!.findViewById<CoordinatorLayout>(R.id.coordinatorLayout), getString(R.string.something_went_wrong), Snackbar.LENGTH_LONG)

            val snackbarView = snackbar.view
            snackbarView.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.nfdwstd_dark_blue))
            snackbar.show()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is the same background that sendMessage sets again before each send.
        activity!!.window.setBackgroundDrawableResource(R.drawable.light_new_background)
    }

    companion object {
        private var LOGTAG = "FragmentContactUs"
        val tag = BaseFragment.Tag("fragment_contact", 10023)
    }

}
