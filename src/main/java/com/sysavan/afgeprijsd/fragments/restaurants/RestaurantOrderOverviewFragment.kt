package com.sysavan.afgeprijsd.fragments.restaurants

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.provider.CalendarContract.Events
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.sysavan.afgeprijsd.R
import com.sysavan.afgeprijsd.application.NoFoodWastedApp
import com.sysavan.afgeprijsd.data.models.Venue
import com.sysavan.afgeprijsd.database.CurrentUser
import com.sysavan.afgeprijsd.databinding.NfwRestaurantActiveOrderBinding
import com.sysavan.afgeprijsd.dialogs.restaurant.RestaurantOrderPickupDialog
import com.sysavan.afgeprijsd.entities.restaurants.OrderHistory
import com.sysavan.afgeprijsd.fragments.base.BaseFragment
import com.sysavan.afgeprijsd.recycler.restaurants.OrderHistoryRecyclerViewAdapter
import com.sysavan.afgeprijsd.retrofit.api.NoFoodWastedApiManager
import com.sysavan.afgeprijsd.rework.extensions.toNoFoodWastedString
import com.sysavan.afgeprijsd.rework.venue_details.VenueDetailsViewModel
import com.google.android.gms.analytics.HitBuilders
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.net.SocketTimeoutException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import nl.sysavan.gdprcompliance.GDPRHelper

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class RestaurantOrderOverviewFragment : BaseFragment() {


    private var mRecyclerView: RecyclerView? = null
    private var activeContainer: LinearLayout? = null
    private var progress: ProgressDialog? = null

    private var venueDetailsViewModel: VenueDetailsViewModel? = null
    private var dmYParser: SimpleDateFormat? = null
    private var backendDateParser: SimpleDateFormat? = null
    private var pickupTimeFormatter: SimpleDateFormat? = null
    private var sameDayFormatter: SimpleDateFormat? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_restaurant_orders, null)
        mRecyclerView = view.findViewById(R.id.order_history_recycler)
        activeContainer = view.findViewById(R.id.order_history_active_orders_frame)
        // Hidden until an active order or the "nothing found" view is added to it.
        activeContainer!!.visibility = View.GONE
        // Keeps the list from handling nested scroll events itself.
        ViewCompat.setNestedScrollingEnabled(mRecyclerView!!, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // activity!! throws if the fragment is not attached.
        val mApplication = activity!!.application as NoFoodWastedApp

        //Check if the answer to GDPR has been given
        if (GDPRHelper.canUseAnalytics(activity)) {
            val mTracker = mApplication.defaultTracker
            mTracker.setScreenName(LOGTAG)
            mTracker.send(HitBuilders.ScreenViewBuilder().build())
        }

        venueDetailsViewModel = ViewModelProviders.of(this).get(VenueDetailsViewModel::class.java)

        // Not cancelable, so the user cannot dismiss it while orders load.
        progress = ProgressDialog(activity)
        progress!!.setCancelable(false)
        progress!!.setMessage(getString(R.string.get_orders))
        progress!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)

        // These formatters use the default locale and time zone.
        dmYParser = SimpleDateFormat("dd-MM-yyyy")
        // "kk" reads hours 1-24, while addCalenderItem reads the same fields with "HH" (0-23).
        backendDateParser = SimpleDateFormat("yyyy-MM-dd kk:mm:ss")
        pickupTimeFormatter = SimpleDateFormat("HH:mm")

        retrieveOrderHistory()
    }


    override fun onResume() {
        super.onResume()
        activityHome.changeTitle(getString(R.string.orders))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The one instance outlives its activity, so the dialog and the views, which hold that
        // activity, are let go with the view.
        progress?.dismiss()
        progress = null
        mRecyclerView = null
        activeContainer = null
    }

    private fun retrieveOrderHistory() {

        // Stays up until onResponse, a failure other than a timeout, or onDestroyView dismisses it.
        progress!!.show()

        val user = CurrentUser.getInstance().getUser(activity)

        val manager = NoFoodWastedApiManager.getInstance(activity)
        val api = manager.api
        api.retrieveRestaurantOrderHistory(user!!.unique_id)
                .enqueue(object : Callback<String> {
                    override fun onResponse(call: Call<String>, response: Response<String>) {

                        // An error status has no body and goes the way of a failure.
                        if (!response.isSuccessful) return onFailure(call, HttpException(response))
                        Log.d(LOGTAG, "onResponse: Data from backend is " + response.body()!!)
                        // A reply that comes after the fragment has left its activity, or after its
                        // view (and with it its dialog) is gone, is dropped.
                        if (activity == null || progress == null) return

                        progress!!.dismiss()

                        //Create a gson instance.
                        val gson = Gson()


                        //Create a type to cast the response to.
                        val historyType = object : TypeToken<OrderHistory>() {

                        }.type

                        //Cast the response to the type
                        if (response.body()!!.length > 20 && !response.body()!!.startsWith("<")) {
                            // Reached only when the body is over 20 characters and does not start
                            // with "<", so short or markup replies fall to the "no active orders"
                            // view instead of reaching Gson.
                            val history = gson.fromJson<OrderHistory>(response.body(), historyType)
                            //Check for null references.
                            if (history != null && history.activeOrders != null && history.activeOrders!!.size > 0) {
                                //Display all the orders found.
                                for (model in history.activeOrders!!) {
                                    addActiveOrder(model!!)
                                }

                                Log.d(LOGTAG, "onResponse: History contains ${history.activeOrders!!.size} active orders")

                            } else {
                                val inflater = activity!!.layoutInflater
                                val item = inflater.inflate(R.layout.nothing_found_view, null)
                                val nothingFoundTextView = item.findViewById<TextView>(R.id.nothing_found_textview)
                                nothingFoundTextView.text = getString(R.string.no_active_orders_txt)
                                // Shown in place of active orders when there are none or the reply
                                // could not be read.
                                activeContainer!!.addView(item)
                                activeContainer!!.visibility = View.VISIBLE
                            }

                            //Check for null references.
                            if (history != null && history.previousOrders != null && history.previousOrders!!.size > 0) {

                                //Display list
                                Log.d(LOGTAG, "onResponse: History contains ${history.previousOrders!!.size} previous orders")

                                setUpHistoryView(history.previousOrders!!.filterNotNull())
                            }
                        } else {
                            val inflater = activity!!.layoutInflater
                            val item = inflater.inflate(R.layout.nothing_found_view, null)
                            val nothingFoundTextView = item.findViewById<TextView>(R.id.nothing_found_textview)
                            nothingFoundTextView.text = getString(R.string.no_active_orders_txt)
                            activeContainer!!.addView(item)
                            activeContainer!!.visibility = View.VISIBLE
                        }


                    }

                    override fun onFailure(call: Call<String>, t: Throwable) {
                        Log.d(LOGTAG, "onFailure: Failed loading history")
                        t.printStackTrace()
                        if (activity == null || progress == null) return
                        // A timeout is retried at once and with no limit. Each retry calls show()
                        // on the same dialog again. Any other failure dismisses it.
                        if (t is SocketTimeoutException) {
                            retrieveOrderHistory()

                            Toast.makeText(activity,
                                    R.string.long_loading_message, Toast.LENGTH_SHORT).show()
                        } else {
                            progress!!.dismiss()
                            Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
                        }
                    }
                })
    }

    /**
     * Check if two dates are on the same day.
     *
     * @param pickupStart The start moment of the pickup time.
     * @param pickupEnd The end moment of the pickup time.
     *
     * @return The boolean indicating if the start and end are the same date.
     */
    private fun isSameDay(pickupStart: Date, pickupEnd: Date): Boolean {

        //Creating Calendar instance
        val startCalendar = Calendar.getInstance()
        val endCalendar = Calendar.getInstance()

        startCalendar.time = pickupStart
        endCalendar.time = pickupEnd

        return startCalendar.get(Calendar.DAY_OF_YEAR) == endCalendar.get(Calendar.DAY_OF_YEAR) && startCalendar.get(Calendar.YEAR) == endCalendar.get(Calendar.YEAR)
    }

    private fun addActiveOrder(orderModel: OrderHistory.OrderHistoryContainer.OrderModel) {
        // Shown as soon as any active order is added.
        activeContainer!!.visibility = View.VISIBLE
        val orderLayout = DataBindingUtil.inflate<NfwRestaurantActiveOrderBinding>(layoutInflater, R.layout.nfw_restaurant_active_order, null, false)

        //Set the data according to the model
        val item = orderLayout.root

        // sellerStore must hold a plain integer id. A null value or non-numeric text throws here,
        // before anything is added for this order.
        val venueId = Integer.parseInt(orderModel.sellerStore!!)
        val venue = venueDetailsViewModel!!.getVenueObjectForId(venueId)

        orderLayout.venueModel = venue

        //Get the pickup date
        try {
            // A parse failure jumps to the catch below. The order is still added with its logo and
            // listeners, but its date, time and detail rows stay unset.
            val pickupStart = backendDateParser!!.parse(orderModel.order_pickup_start)
            val pickupEnd = backendDateParser!!.parse(orderModel.order_pickup_end)

            Log.d(TAG, "addActiveOrder: Start pickup date is $pickupStart")
            Log.d(TAG, "addActiveOrder: End pickup date is $pickupEnd")

            //Format the date as DD-MM-YYYY
            val pickupDate = orderLayout.discountPickupDate
            pickupDate.text = dmYParser!!.format(pickupStart)

            //Add the pickup time
            val pickupTime = orderLayout.discountPickupTime
            // Both ends use HH:mm, giving text like "17:30 - 18:00".
            pickupTime.text = "${pickupTimeFormatter!!.format(pickupStart)} - ${pickupTimeFormatter!!.format(pickupEnd)}"

            //Load the content of the order.
            val detailsContainer = orderLayout.voucherContent

            // Cleared first so the detail rows hold only this order's details.
            detailsContainer.removeAllViews()
            // details must be non-null; the catch below absorbs the exception if it is not.
            for (detail in orderModel.details!!.filterNotNull()) {

                val orderDetailLayout = layoutInflater.inflate(R.layout.order_discount_view, null, false)
                orderDetailLayout.findViewById<TextView>(R.id.order_title).text = detail.title
                orderDetailLayout.findViewById<TextView>(R.id.order_description).text = detail.description
                orderDetailLayout.findViewById<TextView>(R.id.order_quantity).text = "${detail.buyammount}x"


                //Check for null references.
                if (detailsContainer != null) {
                    detailsContainer.addView(orderDetailLayout)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // thumbnail(0.1f) shows a 10%-size load first. logo must be non-null or this throws.
        Glide.with(this)
                .load(venue.logo!!.toNoFoodWastedString())
                .thumbnail(0.1f)
                .apply(RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .fitCenter())
                .into(orderLayout.activeOrderRestaurantLogo)

        //Get the route button.
        val routeButton = orderLayout.orderRoute
        // Safe calls, so a layout without these buttons simply gets no listener.
        routeButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                startNavigation(orderModel)
            }
        })

        val reminderButton = orderLayout.orderReminder
        reminderButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                addCalenderItem(orderModel)
            }
        })

        item.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // The venue looked up above is passed along so the dialog gets the same object.
                handleOrderClick(orderModel, venue)

            }
        })

        activeContainer!!.addView(item)
    }

    private fun handleOrderClick(orderModel: OrderHistory.OrderHistoryContainer.OrderModel, venue: Venue) {
        //Check if this order can already be picked up.
        val canEnableDate = backendDateParser!!.parse(orderModel.order_pickup_start)


        //Check if the pickup start has already passed.
        if (canEnableDate.before(Date())) {
            //Open the pickup dialog.

            val fm = activity!!.supportFragmentManager
            // Reached only once the pickup start lies before the current time. Before that, a
            // toast gives the start hour instead of opening the dialog.
            val dialog = RestaurantOrderPickupDialog.getInstance(orderModel.id, orderModel.tcode, venue)
            dialog.setOrder(orderModel)
            dialog.show(fm, "menu_item_dialog")

        } else {

            //Give the hour from which the order can be picked up.
            // The hour comes from pickupTimeFormatter, so the toast shows a value like "17:30".
            val message = "Deze bestelling kan vanaf " + pickupTimeFormatter!!.format(canEnableDate) + " worden afgehaald."

            //Show the message to the user.
            Toast.makeText(activity!!, message, Toast.LENGTH_SHORT).show()
        }
    }

    private fun startNavigation(model: OrderHistory.OrderHistoryContainer.OrderModel) {
        //Get the venue of the order
        val venue = venueDetailsViewModel!!.getVenueObjectForId(Integer.parseInt(model.sellerStore!!))

        //Get the address query.
        val address = venue.address + " " + venue.zipcode + " " + venue.city

        //Build the intent.
        val navigationString = "geo:0,0?q=$address"
        // geo:0,0 with a q parameter asks a map app to search for the address text rather than to
        // go to fixed coordinates. startActivity throws ActivityNotFoundException if no app
        // handles the intent.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(navigationString))
        startActivity(intent)
    }

    private fun addCalenderItem(model: OrderHistory.OrderHistoryContainer.OrderModel) {
        Log.d(LOGTAG, "addCalenderItem: Model data is $model")

        val venue = venueDetailsViewModel!!.getVenueObjectForId(Integer.parseInt(model.sellerStore!!))

        //Get the calender location of the venue
        val location = venue.address + " " + venue.zipcode + " " + venue.city

        val whenStart = model.order_pickup_start
        val whenEnd = model.order_pickup_end

        // This parser is separate from backendDateParser. Only a ParseException is caught, so
        // other failures still propagate.
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        try {
            //Parse the dates
            val pickupStart = dateFormatter.parse(whenStart)
            val pickupEnd = dateFormatter.parse(whenEnd)

            // Begin and end are passed as milliseconds since the epoch, as parsed in the default
            // time zone.
            val intent = Intent(Intent.ACTION_INSERT)
                    .setData(Events.CONTENT_URI)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, pickupStart.time)
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, pickupEnd.time)
                    .putExtra(Events.TITLE, "Bestelling ophalen bij "+ venue.title)
                    .putExtra(Events.EVENT_LOCATION, location)
            startActivity(intent)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

    }

    private fun setUpHistoryView(orders: List<OrderHistory.OrderHistoryContainer.OrderModel>?) {


        // Specify an adapter
        val mAdapter = OrderHistoryRecyclerViewAdapter(ArrayList(orders!!), null)
        mRecyclerView!!.adapter = mAdapter
        mRecyclerView!!.layoutManager = LinearLayoutManager(activity)
    }

    private fun setUpRecyclerView() {


    }

    companion object {

        private var LOGTAG = "RestaurantOrderOve"

        /**
         * Holds the one instance handed out by instance.
         */
        var historyFragment: RestaurantOrderOverviewFragment? = null
        val tag = BaseFragment.Tag("fragment_restaurant_history", 41000)
        /**
         * Returns the same fragment on every call after the first, so its fields (parsers) live on
         * between uses. Its views and dialog are let go in onDestroyView.
         */
        val instance: RestaurantOrderOverviewFragment
            get() {

                if (historyFragment == null) {
                    historyFragment = RestaurantOrderOverviewFragment()
                }
                return historyFragment!!
            }

        private var TAG = "RestaurantHistoryFragme"
    }
}
