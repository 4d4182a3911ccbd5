/*
 * Shows the user's wallet balance and lets them pick one of six fixed top-up amounts, then pays
 * for it through the Adyen checkout UI. The six checkboxes share one listener that makes them act
 * like radio buttons while still allowing none to be selected. The chosen amount sets the top-up
 * button's label and whether it is enabled. The balance is fetched from the API when the view is
 * created, shown in euros with a decimal comma, and cached in shared preferences. Tapping the
 * button first needs a valid stored email, asking for one through a dialog if needed, then runs
 * startPayment, requestPaymentSession and startPaymentWithSession in that order.
 */
package com.sysavan.afgeprijsd.rework.wallet

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Toast
import com.adyen.checkout.core.CheckoutException
import com.adyen.checkout.core.StartPaymentParameters
import com.adyen.checkout.core.handler.StartPaymentParametersHandler
import com.adyen.checkout.ui.CheckoutController
import com.adyen.checkout.ui.CheckoutSetupParameters
import com.adyen.checkout.ui.CheckoutSetupParametersHandler
import com.sysavan.afgeprijsd.R
import com.sysavan.afgeprijsd.database.CurrentUser
import com.sysavan.afgeprijsd.databinding.NfwWalletOverviewBinding
import com.sysavan.afgeprijsd.retrofit.api.NoFoodWastedApiManager
import com.sysavan.afgeprijsd.retrofit.enqueue
import com.sysavan.afgeprijsd.rework.base.BaseFragment
import com.sysavan.afgeprijsd.rework.dialogs.SetOrderEmailDialog
import com.sysavan.afgeprijsd.rework.extensions.isValidEmail
import com.sysavan.afgeprijsd.utils.OverstockSP
import java.net.ProtocolException
import java.net.SocketTimeoutException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A fragment that shows the user's wallet page.
 */

class WalletFragment : BaseFragment<NfwWalletOverviewBinding>() {

    override val layout: Int
        get() = R.layout.nfw_wallet_overview
    internal val TAG = WalletFragment::class.java.simpleName
    /**
     * Chosen top-up in euros; 0.0 means nothing is selected, which disables the button. It is sent
     * to the server in cents.
     */
    private var selected_wallet_amount = 0.0
    /**
     * Last balance read from the server, or 0.0 when the server's answer is too short to hold one.
     */
    private var wallet_balance = 0.0
    /**
     * Request code handed to the checkout handler together with the host activity.
     */
    private val REQUEST_CODE_CHECKOUT = 344
    /**
     * Declared lateinit because the listener re-attaches itself to the sibling checkboxes; it is
     * assigned in onViewCreated before any checkbox receives it.
     */
    lateinit var checkChangedListener: CompoundButton.OnCheckedChangeListener



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hides the host activity's search button while the wallet is shown; activity!! throws if
        // the fragment is detached.
        activity!!.findViewById<ImageView>(R.id.activity_home_search_btn).visibility = View.INVISIBLE
        binding.walletDescription.text = getText(R.string.wallet_description_new)

        checkChangedListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            Log.d(TAG, "onViewCreated: Clicked button with $isChecked")
            // Only a newly checked box sets an amount; an id outside the six boxes leaves the
            // amount unchanged.
            if (isChecked) {
                when (buttonView.id) {
                    R.id.check_5 -> selected_wallet_amount = 5.0
                    R.id.check_10 -> selected_wallet_amount = 10.0
                    R.id.check_15 -> selected_wallet_amount = 15.0
                    R.id.check_20 -> selected_wallet_amount = 20.0
                    R.id.check_40 -> selected_wallet_amount = 40.0
                    R.id.check_50 -> selected_wallet_amount = 50.0
                    else -> {
                    }
                }
                setWalletButtonText()
                //Because of workaround to have an unselected CheckBox as opposed to a RadioButton, we must loop through all
                //children who are CheckBoxes, and deselect them
                val childCount = binding.walletContent.childCount
                // The range is inclusive, so the last index equals childCount; getChildAt returns
                // null there, which fails the CheckBox test and is skipped.
                for (i in 0..childCount) {
                    val child = binding.walletContent.getChildAt(i)
                    if (child is CheckBox && child != buttonView) {
                        // The listener is removed before unchecking, otherwise unchecking would
                        // run the else branch and reset the amount the user just chose to 0.0.
                        child.setOnCheckedChangeListener(null)
                        child.isChecked = false
                        Log.d(TAG, "onViewCreated: Clicked button")
                        child.setOnCheckedChangeListener(checkChangedListener)
                    }
                }
            } else {
                // Unchecking the selected box clears the choice, so setWalletButtonText disables
                // the button.
                selected_wallet_amount = 0.0
                setWalletButtonText()
            }
        }
        binding.check5.setOnCheckedChangeListener(checkChangedListener)
        binding.check10.setOnCheckedChangeListener(checkChangedListener)
        binding.check15.setOnCheckedChangeListener(checkChangedListener)
        binding.check20.setOnCheckedChangeListener(checkChangedListener)
        binding.check40.setOnCheckedChangeListener(checkChangedListener)
        binding.check50.setOnCheckedChangeListener(checkChangedListener)

        // Runs asynchronously; the balance text is filled in later by the callback.
        retrieveWalletData()

        // Checking an unchecked box fires the listener, which already sets 5.0. The next two lines
        // set the same state directly, so it also holds when no change event fires.
        binding.check5.setChecked(true)
        selected_wallet_amount = 5.0
        setWalletButtonText()
        binding.topWalletBtn.setOnClickListener( object : View.OnClickListener {
            override fun onClick(view: View) {
                checkEmail()
            }
        })
    }

    /**
     * Example: 15.0 becomes "15.00" through "%.2f", then "<increase_with> € 15.00", and replace
     * turns every dot into a comma, giving "€ 15,00".
     */
    private fun setWalletButtonText() {
        val continueBtn = binding.topWalletBtn
        if (selected_wallet_amount > 0) {
            continueBtn.text = String.format(getString(R.string.increase_with) + " € %s",
                    String.format("%.2f", selected_wallet_amount)).replace(".", ",")
            continueBtn.isEnabled = true
        } else {
            // Only disables the button; the label keeps the last amount shown.
            continueBtn.isEnabled = false
        }
    }

    fun retrieveWalletData() {
        val user = CurrentUser.getInstance().getUser(activity)
        val api = NoFoodWastedApiManager.getInstance(activity).api
        // user!! throws if no current user is stored.
        val walletCall = api.getWalletForUser(user!!.getUnique_id())
        walletCall.enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                Log.d(TAG, "onResponse() called with: call = [$call], response = [" + response.body() + "]")
                try {

                    // A null body throws here and lands in the catch, leaving the display
                    // unchanged. A body of two characters or fewer, such as "{}", is read as a
                    // zero balance.
                    if (response.body()!!.length > 2) {
                        val jsonObject = JSONObject(response.body())
                        wallet_balance = jsonObject.getDouble("balance")
                        // Example: a balance of 7.5 is shown as "€ 7,50".
                        binding.walletAmount.text  = String.format("\u20ac %s", String.format("%.2f", wallet_balance)).replace(".", ",")
                        // Cached as a Float under "wallet_balance", so the stored value can lose
                        // precision compared with the Double.
                        OverstockSP.retrieveSharedEditor(activity)!!.putFloat("wallet_balance", wallet_balance.toFloat()).apply()

                    } else {
                        wallet_balance = 0.0
                        binding.walletAmount.text = String.format("\u20ac %s", String.format("%.2f", wallet_balance)).replace(".", ",")
                        OverstockSP.retrieveSharedEditor(activity)!!.putFloat("wallet_balance", wallet_balance.toFloat()).apply()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                Log.d(TAG, "onFailure() called with: call = [$call], t = [$t]")
                // Timeouts and protocol errors retry by calling this method again; any other
                // failure is only logged.
                if (t is SocketTimeoutException) {
                    retrieveWalletData()
                }
                if (t is ProtocolException) {
                    retrieveWalletData()
                }
            }
        })
    }

    private fun startPayment() {
        // The setup handler's callback continues the flow in requestPaymentSession; a setup error
        // re-enables the button instead.
        CheckoutController.startPayment(activity!!, object : CheckoutSetupParametersHandler {
            override fun onRequestPaymentSession(checkoutSetupParameters: CheckoutSetupParameters) {
                //Once the CheckoutController finishes baseline setup, we request a payment session from the server
                Log.d(TAG, "onRequestPaymentSession: Session details $checkoutSetupParameters")
                requestPaymentSession(checkoutSetupParameters)
            }

            override fun onError(checkoutException: CheckoutException) {
                topUpNotStarted()
            }
        })
    }

    /**
     * No payment session came (an error status, an answer without one, or no answer): says so and
     * lets the user tap the top-up button again.
     */
    private fun topUpNotStarted() {
        // Re-enables the button only when an amount above zero is still selected.
        setWalletButtonText()
        activity?.let { Toast.makeText(it, R.string.something_went_wrong, Toast.LENGTH_LONG).show() }
    }

    private fun requestPaymentSession(parameters: CheckoutSetupParameters) {

        val emailString = OverstockSP.retrieveSharedPreferences(context).getString("buylist_email", null)

        // Logged before the email check, so the event is recorded even when the method returns
        // early.
        mFirebaseAnalytics.logEvent("begin_checkout", null)
        // Returning here leaves the top-up button disabled, since checkEmail disabled it before
        // startPayment.
        if (emailString == null || !isValidEmail(emailString)) {
            return
        }
        try {
            val jsonObject = JSONObject()
            val user = CurrentUser.getInstance().getUser(context)
            jsonObject.put("userclient", user!!.getUnique_id())
            jsonObject.put("platform", "Android")
            // Converted to cents: 15.0 becomes 1500. toInt truncates any fraction.
            jsonObject.put("amount", (selected_wallet_amount * 100).toInt())
            jsonObject.put("email", emailString)
            jsonObject.put("return_url", parameters.returnUrl)
            jsonObject.put("token", parameters.sdkToken)
            // Marks the session as a wallet top-up and not an order payment.
            jsonObject.put("type", "wallet")
            Log.d(TAG, "requestPaymentSession: token received")

            val api = NoFoodWastedApiManager.getInstance(context).api
            val callBegin = api.generatePaymentSession(jsonObject.toString())

            // Both callbacks end by either starting the checkout or calling topUpNotStarted, so
            // the button becomes usable again whenever no session starts.
            callBegin.enqueue {
                onResponse = { response ->
                    Log.d(TAG, "onResponse: Response is " + response.body())
                    try {
                        val jsonResponse = JSONObject(response.body())
                        // Both keys must be present; otherwise no checkout starts and the button is
                        // enabled again.
                        if (jsonResponse.has("paymentSession") && jsonResponse.has("transaction")) {
                            val encodedPaymentSession = jsonResponse.getString("paymentSession")
                            startPaymentWithSession(encodedPaymentSession)
                        } else {
                            topUpNotStarted()
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "onResponse: Failed to parse")
                        e.printStackTrace()
                        topUpNotStarted()
                    }
                }
                // throwable!! throws if the failure arrives without a throwable, and then
                // topUpNotStarted is not reached.
                onFailure = { throwable ->
                    Log.e(TAG, "onFailure: Failed to get response: " + throwable!!.cause)
                    topUpNotStarted()
                }
            }

        } catch (e: Exception) {
            // Errors while building the request, such as a missing user, are only printed; the
            // button stays disabled.
            e.printStackTrace()
        }

    }

    /**
     * Turns the server's encoded session into payment parameters, then hands the payment method
     * details step to the checkout handler.
     */
    internal fun startPaymentWithSession(encodedPaymentSession: String) {
        //Here we begin the payment process after requesting a payment session from the server
        CheckoutController.handlePaymentSessionResponse(activity!!, encodedPaymentSession, object : StartPaymentParametersHandler {
            override fun onPaymentInitialized(startPaymentParameters: StartPaymentParameters) {


                //Once we receive the payment parameters, we can go ahead and have the CheckoutController handle the payment flow
                val paymentHandler = CheckoutController.getCheckoutHandler(startPaymentParameters)
                paymentHandler.handlePaymentMethodDetails(activity!!, REQUEST_CODE_CHECKOUT)
            }

            override fun onError(checkoutException: CheckoutException) {
                // payload!! throws if the exception has no payload, and then topUpNotStarted is
                // not reached.
                Log.e(TAG, "onError: Ran into error: " + checkoutException.payload!!)
                topUpNotStarted()
            }
        })
    }

    private fun checkEmail() {
        val emailString = OverstockSP.retrieveSharedPreferences(context).getString("buylist_email", null)
        if (emailString != null && isValidEmail(emailString)) {
            startPayment()
            // Disabled to block repeated taps while the session is requested; topUpNotStarted
            // enables it again if the flow stops.
            binding.topWalletBtn.isEnabled = false
        } else {
            val fragmentManager = if (this.activity != null) this.activity!!.supportFragmentManager else null
            val newFragment = SetOrderEmailDialog()
            // fragmentManager!! throws when the fragment is no longer attached to an activity.
            newFragment.show(fragmentManager!!, "email_dialog")
            // Runs the show transaction now so that newFragment.dialog exists below;
            // read before this, it can be null and no dismiss listener would be attached.
            fragmentManager.executePendingTransactions()

            // On dismissal the email is read again, because the dialog may have stored one. If it
            // is still missing or invalid, nothing starts and the button stays enabled.
            newFragment.dialog?.setOnDismissListener { dialog ->  run {
                val emailString = OverstockSP.retrieveSharedPreferences(context).getString("buylist_email", null)
                if (emailString != null && isValidEmail(emailString)) {
                    startPayment()
                    binding.topWalletBtn.isEnabled = false
                    dialog.dismiss()
                }
            }}
        }
    }
}
