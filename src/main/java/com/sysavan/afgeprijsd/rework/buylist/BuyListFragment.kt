/*
 * Shows the savings list for one venue as a card holding the chosen discounts, keeps the price
 * totals and the wallet button in step with that list, and starts payment either by iDeal through
 * the Adyen checkout or by wallet through a webview activity. Both view models come from the host
 * activity, so the buy list, the last removed discount and the selected venue are shared with
 * other screens of that activity. The card is built once, when the venue first arrives, and
 * setUpVenueItem then wires the undo snackbar, the totals observer and the discount views, all of
 * which need venueItemBinding. Either pay button first makes sure a valid order email is cached in
 * shared preferences, asking for one with a dialog if needed. An iDeal payment runs checkout
 * setup, then a backend call that returns a session and a transaction, then the Adyen payment
 * method screen, and a failure on that path re-enables the pay button with a toast.
 */
package com.sysavan.afgeprijsd.rework.buylist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.adyen.checkout.core.CheckoutException
import com.adyen.checkout.core.PaymentMethodHandler
import com.adyen.checkout.core.StartPaymentParameters
import com.adyen.checkout.core.handler.StartPaymentParametersHandler
import com.adyen.checkout.ui.CheckoutController
import com.adyen.checkout.ui.CheckoutSetupParameters
import com.adyen.checkout.ui.CheckoutSetupParametersHandler
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.sysavan.afgeprijsd.R
import com.sysavan.afgeprijsd.activities.ActivityHome
import com.sysavan.afgeprijsd.activities.restaurants.ActivityWalletPaymentWebview
import com.sysavan.afgeprijsd.data.models.Venue
import com.sysavan.afgeprijsd.database.CurrentUser
import com.sysavan.afgeprijsd.databinding.HomeVenueItemBinding
import com.sysavan.afgeprijsd.databinding.NfwBuylistFragmentBinding
import com.sysavan.afgeprijsd.retrofit.api.NoFoodWastedApiManager
import com.sysavan.afgeprijsd.retrofit.enqueue
import com.sysavan.afgeprijsd.rework.base.BaseFragment
import com.sysavan.afgeprijsd.rework.dialogs.SetOrderEmailDialog
import com.sysavan.afgeprijsd.rework.extensions.isValidEmail
import com.sysavan.afgeprijsd.rework.extensions.toNoFoodWastedString
import com.sysavan.afgeprijsd.rework.venue_details.VenueDetailsViewModel
import com.sysavan.afgeprijsd.rework.views.BuylistDiscountView
import com.sysavan.afgeprijsd.utils.OverstockSP
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BuyListFragment : BaseFragment<NfwBuylistFragmentBinding>() {

    private val layoutRes: Int = R.layout.nfw_buylist_fragment
    override val layout: Int get() {
        return layoutRes
    }

    /**
     * Scoped to the host activity rather than to this fragment, so the list is shared with
     * whatever else in that activity edits it. It is lazy because requireActivity throws before
     * the fragment is attached.
     */
    internal val buyListViewModel: BuyListViewModel by lazy { ViewModelProviders.of(requireActivity()).get(BuyListViewModel::class.java) }
    private val venueViewModel: VenueDetailsViewModel by lazy { ViewModelProviders.of(requireActivity()).get(VenueDetailsViewModel::class.java) }
    /**
     * Assigned only in setUpVenueItem. setUpDiscounts and the undo action read it, so they must
     * not run before the venue has arrived, or the lateinit access throws.
     */
    private lateinit var venueItemBinding: HomeVenueItemBinding

    /**
     * Clears any removal recorded while this screen was away, so the snackbar observer does not
     * announce it again on return. The pay button is re-enabled here because each payment attempt
     * disables it.
     */
    override fun onResume() {
        super.onResume()
        buyListViewModel.lastRemovedDiscount.postValue(null)
        binding.payButton.isEnabled = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.payButton.setOnClickListener { checkEmailiDeal() }
        binding.walletButton.setOnClickListener { checkEmailWallet() }
        // Without a selected venue id nothing is loaded, so no card, discounts or totals appear
        // and only the title is set.
        if (buyListViewModel.latestVenueSelected.value != null) {
            venueViewModel.getVenueDataForId(buyListViewModel.latestVenueSelected.value!!)
            venueViewModel.venue.observe(viewLifecycleOwner, Observer {
                if (it != null) {
                    // Set up once: a later emission of the shared venue would add a second card and
                    // second observers.
                    venueViewModel.venue.removeObservers(viewLifecycleOwner)
                    setUpVenueItem(it)
                    // allowsWallet must be exactly true, so a null config or a null flag hides the
                    // wallet button. A balance of 0.01 or less, including the default 0.00 when
                    // none is stored, disables it here, and the buy list observer in
                    // setUpVenueItem rewrites that state whenever the list emits.
                    if (it.config?.allowsWallet != true) {
                        binding.walletButton.visibility = View.GONE
                    } else {
                        var balance = OverstockSP.retrieveSharedPreferences(activity).getFloat("wallet_balance", 0.00f)
                        if (balance <= 0.01f) binding.walletButton.isEnabled = false
                    }

                }
            })
        }
        setMainTitle(getString(R.string.savingslist))

    }

    private fun setUpVenueItem(venue: Venue) {
        // Inflated with no parent and attached later with addView, so each call adds another card.
        // The once-only observer above keeps this to a single card.
        venueItemBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.home_venue_item, null, false)
        venueItemBinding.venueModel = venue
        if (venue.isFavorite) {
            val wrappedDrawable = venueItemBinding.venueFavoriteIcon.drawable;
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(venueItemBinding.venueFavoriteIcon.context, R.color.nfdwstd_red))
        } else {
            val wrappedDrawable = venueItemBinding.venueFavoriteIcon.drawable;
            DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(venueItemBinding.venueFavoriteIcon.context, R.color.nfdwstd_gray))
        }

        // A spinning circle in the primary colour is shown while Glide loads, and a failed load
        // shows the round app logo instead.
        val placeholder = CircularProgressDrawable(venueItemBinding.venueLogo.context).apply {
            strokeWidth = 10f
            centerRadius = 30f
            setColorSchemeColors(ContextCompat.getColor(venueItemBinding.venueLogo.context, R.color.colorPrimary))
            start()
        }
        val options = RequestOptions()
                .placeholder(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .fitCenter()
                .error(R.drawable.nfdwstd_logo_round)

        // venue.logo must be non-null, or the !! throws. The 0.25 thumbnail loads a quarter-size
        // version first.
        Glide
                .with(venueItemBinding.venueLogo)
                .load(venue.logo!!.toNoFoodWastedString())
                .apply(options)
                .thumbnail(0.25f)
                .into(venueItemBinding.venueLogo)

        // Set icon depending on type
        if (venue.type?.type.equals("supermarket", true)) venueItemBinding.venueTypeIcon.setImageResource(R.drawable.icon_supermarkets)
        else if (venue.type?.type.equals("restaurant", true)) venueItemBinding.venueTypeIcon.setImageResource(R.drawable.icon_restaurants)
        else if (venue.type?.type.equals("farmer", true)) venueItemBinding.venueTypeIcon.setImageResource(R.drawable.icon_type_farmer)
        else venueItemBinding.venueTypeIcon.setImageResource(R.drawable.icon_supermarkets)
        binding.buylistContainer.addView(venueItemBinding.root)
        venueItemBinding.discountsCounter.visibility = View.GONE
        ViewCompat.setElevation(venueItemBinding.venueFullContainer, 4f)
        // Must follow the assignment of venueItemBinding above, because it fills that card's
        // discount holder.
        setUpDiscounts()

        // lastRemovedDiscount works as a one-shot event. The observer shows a snackbar for the
        // removed discount and then posts null, so a later emission or re-subscription does not
        // show the same removal twice.
        buyListViewModel.lastRemovedDiscount.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            if (it != null) {
                val snackbar = Snackbar
                        .make(binding.buylistCoordinator, "${it.title}" + getString(R.string.has_been_deleted), Snackbar.LENGTH_LONG)
                        .setAction(getString(R.string.undo)) { _ ->
                            buyListViewModel.putDiscount(it)
                            // Putting the discount back does not redraw the card by itself, so the
                            // discount views are rebuilt from the list.
                            setUpDiscounts()
                        }

                val sbView = snackbar.view
                sbView.setBackgroundColor(sbView.resources.getColor(R.color.colorPrimaryDarker))
                val textView = sbView.findViewById(R.id.snackbar_text) as TextView
                val actionView = sbView.findViewById(R.id.snackbar_action) as TextView
                textView.setTextColor(sbView.resources.getColor(R.color.white))
                actionView.setTextColor(sbView.resources.getColor(R.color.white))

                snackbar.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                        super.onDismissed(transientBottomBar, event)
                        // Runs on every dismissal, including timeout, swipe and after Undo. It
                        // closes the screen only when the list is empty at that moment, and
                        // buyList.value must be non-null, or the !! throws.
                        if (buyListViewModel.buyList.value!!.size == 0) {
                            closeBuyList()
                        }
                    }
                })
                snackbar.show()
                buyListViewModel.lastRemovedDiscount.postValue(null)
            }
        })

        buyListViewModel.buyList.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // The saving is the old total minus the discounted total, so 12.50 - 7.25 shows "€
                // 5.25". The %,.2f pattern takes its grouping and decimal signs from the device
                // locale.
                binding.buylistTotalDiscount.text = String.format("€ %,.2f", (buyListViewModel.buyListTotalOldPrice - buyListViewModel.buyListTotalDiscountedPrice))
                binding.buylistTotalPrice.text = String.format("€ %,.2f", buyListViewModel.buyListTotalDiscountedPrice)
                var balance = OverstockSP.retrieveSharedPreferences(activity).getFloat("wallet_balance", 0.00f)
                // Wallet payment needs a balance at least equal to the discounted total. A balance
                // of 10.00 against a total of 12.40 disables the button and shows the
                // not-enough-credit text, while 12.40 against 12.40 enables it.
                if (balance < buyListViewModel.buyListTotalDiscountedPrice) {
                    binding.walletButton.isEnabled = false
                    binding.walletButton.text = getString(R.string.not_enough_credit)
                } else {
                    binding.walletButton.isEnabled = true
                    binding.walletButton.text = getString(R.string.pay_wallet)
                }
                Log.d(TAG, "setUpVenueItem: buylist string:  ${buyListViewModel.getFormattedBuyListString()}")
            }
        })

        // Update email on backend, if we have it
        val api = NoFoodWastedApiManager.getInstance(context)
        val user = CurrentUser.getInstance().getUser(context)
        val email = OverstockSP.retrieveSharedPreferences(context).getString("buylist_email", null)
        // Only a cached email that passes isValidEmail is sent, and user must then be non-null, or
        // the !! throws. A failed request is ignored.
        if (email != null && email.isValidEmail()) {
            val json = JSONObject()
            json.put("nid", user!!.unique_id.toInt())
            json.put("email", email)
            api.noFoodWastedApi.updateEmail(json.toString()).enqueue(object : Callback<String> {
                override fun onFailure(call: Call<String>, t: Throwable) {
                }

                override fun onResponse(call: Call<String>, response: Response<String>) {
                    Log.i(TAG, "onResponse: Response for update is ${response.body()}")
                }
            })
        }
    }

    internal fun closeBuyList() {
        // Pops the top back stack entry at once. The safe calls make this do nothing when the
        // fragment is detached.
        activity?.supportFragmentManager?.popBackStackImmediate()

    }

    internal fun setUpDiscounts() {
        // The holder is cleared first so that repeated calls, such as after an undo, do not
        // duplicate views. Only the first component of each entry, the discount, is used.
        venueItemBinding.discountHolder.removeAllViews()
        for ((discount, _) in buyListViewModel.buyList.value!!) {
            // context!! throws if this runs while the fragment is detached.
            val view = BuylistDiscountView(context!!)
            view.setDiscount(discount)
            view.setBuyListViewModel(buyListViewModel)
            venueItemBinding.discountHolder.addView(view)
        }
    }

    private fun checkEmailiDeal() {
        val memberPrefs = OverstockSP.retrieveSharedPreferences(context)
        var email = memberPrefs.getString("buylist_email", null)
        if (email != null && email.isValidEmail()) {
            startIDealPayment()
            // Disabling the button stops a second tap while the payment starts. paymentNotStarted
            // or onResume turn it back on.
            binding.payButton.isEnabled = false
        } else {
            val fragManager = activity?.supportFragmentManager!!
            val emailDialog = SetOrderEmailDialog()
            emailDialog.show(fragManager, "email_dialog")
            // Runs the show transaction now so that the dialog object exists. Otherwise
            // emailDialog.dialog could still be null and the dismiss listener would never be set.
            fragManager.executePendingTransactions()
            emailDialog.dialog?.setOnDismissListener {
                // The preference is read again after the dialog closes. Closing it without a valid
                // email starts nothing.
                var email = OverstockSP.retrieveSharedPreferences(context).getString("buylist_email", null)
                if (email != null && email.isValidEmail()) {
                    startIDealPayment()
                    binding.payButton.isEnabled = false
                }
            }
        }
    }

    private fun checkEmailWallet() {
        // Check if we have the email cached, else ask for it
        // We need this for the wallet stuff
        val memberPrefs = OverstockSP.retrieveSharedPreferences(context)
        val email = memberPrefs.getString("buylist_email", null)
        if (email != null && email.isValidEmail()) {
            startWalletPayment()
            binding.payButton.isEnabled = false
        } else {
            val fragManager = activity?.supportFragmentManager!!
            val emailDialog = SetOrderEmailDialog()
            emailDialog.show(fragManager, "email_dialog")
            fragManager.executePendingTransactions()
            emailDialog.dialog?.setOnDismissListener {
                val email = OverstockSP.retrieveSharedPreferences(context).getString("buylist_email", null)
                if (email != null && email.isValidEmail()) {
                    startWalletPayment()
                    binding.payButton.isEnabled = false
                    emailDialog.dismissAllowingStateLoss()
                }
            }
        }
    }

    private fun startWalletPayment() {
        val balance = OverstockSP.retrieveSharedPreferences(activity).getFloat("wallet_balance", 0.00f)
        val intent = Intent(activity, ActivityWalletPaymentWebview::class.java).apply {
            // The amount is the list total in cents from the view model. Because of the string
            // concatenation, sellerstore becomes the text "null" when no venue is loaded.
            putExtra("amount", buyListViewModel.totalPriceInCents)
            putExtra("sellerstore", "" + venueViewModel.venue.value?.id)
            putExtra("buylist", "${buyListViewModel.getFormattedBuyListString()}")
        }
        // Started from the activity, so the START_PAYMENT result is delivered to the activity's
        // onActivityResult, not to this fragment's.
        requireActivity().startActivityForResult(intent, ActivityHome.START_PAYMENT)
        // The venue id is recorded on the current user as soon as the payment screen is launched,
        // before any result. A null user from getUser throws here.
        CurrentUser.getInstance().getUser(context)
                .addSupermarketToListAndReturn("" + venueViewModel.venue.value?.id)

    }

    /**
     * This is where we start the payment session
     */
    private fun startIDealPayment() {
        // Checkout setup comes first. The SDK passes back the return URL and SDK token through
        // onRequestPaymentSession, and the backend needs both to create a session. A setup error
        // re-enables the pay button.
        CheckoutController.startPayment(requireActivity(),
                object : CheckoutSetupParametersHandler {
                    override fun onError(checkoutException: CheckoutException) {
                        paymentNotStarted()
                    }

                    override fun onRequestPaymentSession(checkoutSetupParameters: CheckoutSetupParameters) {
                        Log.d(TAG, "onRequestPaymentSession: Session details $checkoutSetupParameters")

                        // Now, request the payment session
                        requestPaymentSession(checkoutSetupParameters)

                    }
                })
    }

    private fun requestPaymentSession(parameters: CheckoutSetupParameters) {
        val memberPrefs = OverstockSP.retrieveSharedPreferences(context)
        val email = memberPrefs.getString("buylist_email", null)
        // BEGIN_CHECKOUT is logged before the email check, so it is counted even when no request
        // follows.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, null)

        // Without a valid cached email, no session request is sent.
        if (email != null && email.isValidEmail()) {
            try {
                val json = JSONObject()
                // A null user makes the !! throw. That, and any JSONException while building the
                // body, goes to the outer catch, which only prints the trace.
                val user = CurrentUser.getInstance().getUser(context)!!
                json.put("userclient", user.unique_id)
                json.put("platform", "Android")
                json.put("amount", buyListViewModel.totalPriceInCents)
                json.put("venue", venueViewModel.venue.value?.id)
                json.put("email", email)
                json.put("return_url", parameters.returnUrl)
                json.put("token", parameters.sdkToken)
                json.put("buylist", buyListViewModel.getFormattedBuyListString())
                json.put("type", "order")
                // The venue id is added to the user's supermarket list before the session request
                // is made.
                CurrentUser.getInstance().getUser(context)
                        .addSupermarketToListAndReturn("" + venueViewModel.venue.value?.id)

                Log.d(TAG, "requestPaymentSession: token is ${parameters.sdkToken}")

                val api = NoFoodWastedApiManager.getInstance(context)
                val call = api.api.generatePaymentSession(json.toString())

                call.enqueue {
                    onResponse = { response ->
                        Log.d(TAG, "onResponse: Response is ${response.body()}")
                        try {
                            // A body that is not a JSON object throws here and ends in the catch
                            // below, which reports it as a failed start, just like a missing key.
                            val jsonObject = JSONObject(response.body())
                            // Check if we got a payment session
                            if (jsonObject.has("paymentSession") && jsonObject.has("transaction")) {
                                // Save transaction
                                buyListViewModel.lastTransactionValue.postValue(jsonObject.getString("transaction"))
                                // Both keys must be present. The transaction id is posted to the
                                // shared view model, which applies it asynchronously, and the
                                // session string goes on to the SDK.
                                val encodedPaymentSession = jsonObject.getString("paymentSession")
                                // Start the payment with the session
                                startPaymentWithSession(encodedPaymentSession)
                            } else {
                                paymentNotStarted()
                            }
                        } catch (ex: Exception) {
                            Log.e(TAG, "onResponse: Failed to parse")
                            ex.printStackTrace()
                            paymentNotStarted()
                        }
                    }
                    // On a network failure the cause is logged and the pay button comes back
                    // through paymentNotStarted.
                    onFailure = { t ->
                        Log.e(TAG, "onFailure: Failed to get response: ${t!!.cause}")
                        paymentNotStarted()
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }


    /**
     * No payment session came (an error status, an answer without one, or no answer): says so and lets the
     * user tap pay again.
     */
    private fun paymentNotStarted() {
        binding.payButton.isEnabled = true
        // The toast needs an attached activity, so a detached fragment shows none.
        activity?.let { Toast.makeText(it, R.string.something_went_wrong, Toast.LENGTH_LONG).show() }
    }

    /**
     * The request code handed to the payment method handler and matched in onActivityResult to
     * pick out checkout results.
     */
    private val REQUEST_CODE_CHECKOUT = 344

    /**
     * Start the payment with the payment session we got earlier
     */
    internal fun startPaymentWithSession(encodedPaymentSession: String) {

        // Decodes the backend's session. On success the handler opens the payment method screen
        // under REQUEST_CODE_CHECKOUT, and the purchase is logged with the discounted total in EUR
        // at that moment, not when the payment completes.
        CheckoutController.handlePaymentSessionResponse(requireActivity(), encodedPaymentSession, object : StartPaymentParametersHandler {
            override fun onPaymentInitialized(startPaymentParameters: StartPaymentParameters) {
                val paymentHandler = CheckoutController.getCheckoutHandler(startPaymentParameters)
                paymentHandler.handlePaymentMethodDetails(requireActivity(), REQUEST_CODE_CHECKOUT)
                val bundle = Bundle().apply {
                    this.putDouble(FirebaseAnalytics.Param.VALUE, buyListViewModel.buyListTotalDiscountedPrice.toDouble())
                    this.putString(FirebaseAnalytics.Param.CURRENCY, "EUR")
                }
                mFirebaseAnalytics.logEvent("ecommerce_purchase", bundle)
            }

            override fun onError(checkoutException: CheckoutException) {
                // A session decoding error re-enables the pay button and shows the toast.
                Log.e(TAG, "onError: Ran into error: ${checkoutException.payload!!}")
                paymentNotStarted()
            }

        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Only checkout results are handled here, and any other code, such as START_PAYMENT, goes
        // straight to super. On RESULT_OK the payment result is read but only logged. Any other
        // result reads the checkout exception, and a code other than cancel needs that exception
        // and its payload to be non-null for the log line.
        if (requestCode == REQUEST_CODE_CHECKOUT) {
            if (resultCode == Activity.RESULT_OK) {
                PaymentMethodHandler.Util.getPaymentResult(data)
                Log.d(TAG, "onActivityResult: Got result")
            } else {
                val checkoutException = PaymentMethodHandler.Util.getCheckoutException(data)
                if (resultCode == Activity.RESULT_CANCELED) {
                    Log.d(TAG, "onActivityResult: Got cancellation")
                } else {
                    Log.d(TAG, "onActivityResult: Got exception ${checkoutException!!.payload!!}")
                }
            }
        }
        // Called for every request code, after the checkout branch, so the base class still
        // receives all results.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The tag for every log line in this class, taken from the class's simple name.
     */
    internal val TAG = BuyListFragment::class.java.simpleName

}
