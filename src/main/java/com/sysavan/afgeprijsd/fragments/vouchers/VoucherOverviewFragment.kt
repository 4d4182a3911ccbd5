/*
 * Shows the signed-in user's vouchers as a list of clickable views and keeps that list current.
 * Each resume, and each close of a voucher code dialog, calls retrieveVouchers, which shows a
 * blocking spinner and fetches the vouchers as a JSON string through the API manager. The callback
 * sends the request again on timeouts and otherwise passes the body to handleVoucherResponse. That
 * method rebuilds the container with one VoucherView per voucher, each linked to its venue from
 * the activity-scoped view model. Tapping a view opens a ShowVoucherCodeDialog that reports back
 * to this fragment through onDismiss.
 */
package com.sysavan.afgeprijsd.fragments.vouchers

import android.app.ProgressDialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import com.sysavan.afgeprijsd.R
import com.sysavan.afgeprijsd.application.NoFoodWastedApp
import com.sysavan.afgeprijsd.database.CurrentUser
import com.sysavan.afgeprijsd.dialogs.vouchers.ShowVoucherCodeDialog
import com.sysavan.afgeprijsd.entities.VouchersResponse
import com.sysavan.afgeprijsd.fragments.base.BaseFragment
import com.sysavan.afgeprijsd.retrofit.api.NoFoodWastedApiManager
import com.sysavan.afgeprijsd.rework.venue_details.VenueDetailsViewModel
import com.sysavan.afgeprijsd.rework.vouchers.VoucherView
import com.google.android.gms.analytics.HitBuilders
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.SocketTimeoutException
import java.text.SimpleDateFormat
import nl.sysavan.gdprcompliance.GDPRHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class VoucherOverviewFragment : BaseFragment(), DialogInterface.OnDismissListener {

    /**
     * Scoped to the activity, so the venue data is shared with the other screens of that activity;
     * the first read must happen while the fragment is attached, as requireActivity throws
     * otherwise.
     */
    private val venueViewModel: VenueDetailsViewModel by lazy { ViewModelProviders.of(requireActivity()).get(VenueDetailsViewModel::class.java) }

    private val TAG = VoucherOverviewFragment::class.java.simpleName
    private var dmYParser: SimpleDateFormat? = null
    private var backendDateParser: SimpleDateFormat? = null
    private var pickupTimeFormatter: SimpleDateFormat? = null
    private var activeContainer: LinearLayout? = null
    private var progress: ProgressDialog? = null
    /**
     * Holds the most recent code dialog opened by a tap, and each tap replaces it.
     */
    var voucherCodeDialog: ShowVoucherCodeDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_vouchers_overview, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val application = activity!!.application as NoFoodWastedApp
        // The container is set here, before onResume triggers the first fetch, so
        // handleVoucherResponse has somewhere to add views.
        activeContainer = view.findViewById(R.id.voucher_overview_container)
        if (GDPRHelper.canUseAnalytics(activity)) {
            val t = application.defaultTracker
            t.setScreenName(LOGTAG)
            t.send(HitBuilders.ScreenViewBuilder().build())
        }
        // progress is built here and used with !! in retrieveVouchers and its callback, so this
        // must run before the first fetch in onResume.
        progress = ProgressDialog(activity)
        // The spinner cannot be cancelled by the user, so only handleVoucherResponse or a failure
        // other than a timeout closes it.
        progress!!.setCancelable(false)
        progress!!.setMessage(getString(R.string.retrieving_vouchers))
        progress!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        // In these patterns "kk" is the hour from 1 to 24, so midnight reads as 24 rather than 00.
        dmYParser = SimpleDateFormat("dd-MM-yyyy kk:mm")
        backendDateParser = SimpleDateFormat("yyyy-MM-dd kk:mm:ss")
    }

    override fun onResume() {
        super.onResume()
        activityHome.changeTitle(getString(R.string.vouchers))
        // Fetching on every resume refreshes the list whenever the screen comes back to the
        // foreground.
        retrieveVouchers()
    }

    private fun retrieveVouchers() {
        val currentUser = CurrentUser.getInstance().getUser(activity)
        progress!!.show()
        val api = NoFoodWastedApiManager.getInstance(activity).api
        // Needs a signed-in user: a null user throws here before any request is sent.
        api.getVouchersForUser(currentUser!!.unique_id).enqueue(object : Callback<String?> {
            override fun onResponse(call: Call<String?>, response: Response<String?>) {
                // An error status has no body and goes the way of a failure. A reply that comes
                // after the fragment has left its activity is dropped.
                if (!response.isSuccessful) return onFailure(call, HttpException(response))
                if (activity == null) return
                handleVoucherResponse(response.body()!!)
            }

            override fun onFailure(call: Call<String?>, t: Throwable) {
                t.printStackTrace()
                if (activity == null) return
                // A timeout sends the same request again at once and leaves the spinner up, so
                // each timeout adds one more request and one more toast.
                if (t is SocketTimeoutException) {
                    retrieveVouchers()
                    Toast.makeText(activity, getString(R.string.long_loading_message), Toast.LENGTH_SHORT).show()
                } else {
                    progress!!.dismiss()
                    Toast.makeText(activity, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    private fun handleVoucherResponse(json_response: String) {
        val gson = Gson()
        val gsonVoucherCollectionType = object : TypeToken<VouchersResponse?>() {}.type
        // Bodies of two characters or fewer, such as "[]" or "{}", and bodies starting with "<",
        // such as an HTML page, are not parsed: the list is cleared and the spinner closed.
        if (json_response.length > 2 && !json_response.startsWith("<")) {
            progress!!.dismiss()
            // Turn escaped "\\n" sequences into "\n" before parsing
            val vouchersResponse: VouchersResponse = gson.fromJson(Regex("\\\\n").replace(json_response, "\\n"), gsonVoucherCollectionType)
            // Clearing first stops a reload from adding a second copy of each voucher.
            activeContainer?.removeAllViews()
            val vouchers = vouchersResponse.vouchers
            for (voucher in vouchers) {
                val voucherView = VoucherView(context!!)
                // selectedVenue must be a whole number in decimal form, since Integer.parseInt
                // throws on anything else, such as "12a".
                voucherView.setVenue(venueViewModel.getVenueObjectForId(Integer.parseInt(voucher.selectedVenue)))
                voucherView.setVoucher(voucher)
                voucherView.setOnClickListener {
                    val fragmentManager = activity!!.supportFragmentManager
                    // Each tap builds a dialog for this voucher's code and id, replacing the one
                    // stored in voucherCodeDialog.
                    voucherCodeDialog = ShowVoucherCodeDialog.getInstance(voucher.uniqueCode, voucher.id, this@VoucherOverviewFragment)
                    voucherCodeDialog!!.setVoucher(voucher)
                    voucherCodeDialog!!.setCancelable(false)
                    voucherCodeDialog!!.setOnDismissListener(this@VoucherOverviewFragment)
                    if (!voucherCodeDialog!!.isAdded) {
                        if (!voucherCodeDialog!!.isVisible) {
                            voucherCodeDialog!!.show(fragmentManager, null)
                        }
                    }
                }
                activeContainer?.addView(voucherView)
            }
        } else {
            activeContainer?.removeAllViews()
            progress!!.dismiss()
        }
    }

    companion object {
        val tag = BaseFragment.Tag("fragment_vouchers_overview", 42000)
        private var LOGTAG = "RestaurantOrderOve"
        var voucherOverviewFragment: VoucherOverviewFragment? = null

        /**
         * Kept in the companion, the instance outlives any one screen: the first call creates it
         * and every later call returns that same object.
         */
        fun getInstance(): VoucherOverviewFragment {
            if (voucherOverviewFragment == null) {
                voucherOverviewFragment = VoucherOverviewFragment()
            }
            return voucherOverviewFragment!!
        }
    }

    override fun onDismiss(dialogInterface: DialogInterface) {
        Log.d(TAG, "onDismiss: Should grab vouchers again")
        // Reloads the list each time a voucher code dialog closes, while the fragment is in its
        // activity (a turned device closes the dialog as it tears the screen down).
        if (activity != null) {
            retrieveVouchers()
        }
    }
}
