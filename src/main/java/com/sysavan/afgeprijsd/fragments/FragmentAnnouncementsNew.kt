/*
 * Lists the announcements fetched by getUnreadAnnouncements with argument "0" in a RecyclerView
 * backed by FastAdapter. onCreateView inflates the layout, finds the list and reports the screen
 * view when GDPRHelper allows analytics. onViewCreated then starts the load, so the list view
 * exists before any reply arrives. Gson parses a successful reply into KTAnnouncement items. When
 * any items arrive, the first one's nid is saved as the last seen announcement and ActivityHome
 * recounts the unread ones, and then the list is filled.
 */
package com.sysavan.afgeprijsd.fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sysavan.afgeprijsd.R
import com.sysavan.afgeprijsd.activities.ActivityHome
import com.sysavan.afgeprijsd.application.NoFoodWastedApp
import com.sysavan.afgeprijsd.entities.backendmodels.KTAnnouncement
import com.sysavan.afgeprijsd.fragments.base.BaseFragment
import com.sysavan.afgeprijsd.retrofit.api.NoFoodWastedApiManager
import com.sysavan.afgeprijsd.utils.OverstockSP
import com.google.android.gms.analytics.HitBuilders
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter

import java.net.ProtocolException
import java.net.SocketTimeoutException

import nl.sysavan.gdprcompliance.GDPRHelper

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class FragmentAnnouncementsNew : BaseFragment() {


    /**
     * Set in onCreateView; showAnnouncements dereferences it with !!, so it must be set before a
     * reply is shown.
     */
    private var listAnnouncements: RecyclerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_announcements, container, false)
        val application = activity!!.application as NoFoodWastedApp
        if (GDPRHelper.canUseAnalytics(getActivity() as Context)) {
            val mTracker = application.defaultTracker
            mTracker!!.setScreenName(LOGTAG)
            mTracker.send(HitBuilders.ScreenViewBuilder().build())
        }
        listAnnouncements = view.findViewById(R.id.list_announcements)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadAnnouncements()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun loadAnnouncements() {

        val noFoodWastedApiManager = NoFoodWastedApiManager.getInstance(getActivity() as Context)
        // Each call to loadAnnouncements builds a new Call, and that is what lets the failure path
        // retry, because a Retrofit call object can be executed only once.
        val call: Call<String> = noFoodWastedApiManager.api.getUnreadAnnouncements("0")

        call.enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                // An error status has no body and goes the way of a failure. A reply that comes
                // after the fragment has left its activity is dropped.
                if (!response.isSuccessful) return onFailure(call, HttpException(response))
                if (getActivity() != null) {
                    showAnnouncements(response.body())
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                Log.e(TAG, "onFailure: Ran into issue: ")
                t.printStackTrace()
                // Only timeouts and protocol errors are retried, straight away, as a fresh call,
                // and only while the fragment is in its activity. Any other failure leaves the
                // list empty.
                if (getActivity() != null && (t is SocketTimeoutException || t is ProtocolException)) {
                    loadAnnouncements()
                }
            }
        })
    }

    private fun showAnnouncements(json: String?) {
        // The anonymous TypeToken subclass keeps the generic element type at run time, so Gson
        // builds KTAnnouncement objects rather than untyped maps.
        val listType = object : TypeToken<ArrayList<KTAnnouncement>>() {}.type
        val announcements = Gson().fromJson(json, listType) as ArrayList<KTAnnouncement>

        if (announcements.isNotEmpty()) {
            // The nid is stored as an int, so it must be a decimal string that fits in an int, or
            // parseInt throws NumberFormatException. An empty list leaves the stored value
            // unchanged.
            OverstockSP.retrieveSharedEditor(context).putInt("last_ssen_announcement", Integer.parseInt(announcements[0].nid!!)).apply()
            // Recount from the new last seen id, so the count asked for on opening cannot bring the badge back.
            (getActivity() as ActivityHome).getUnreadAnnouncements()
        }

        // A fresh adapter pair is made on every call and set on the list, so earlier items are
        // replaced, not added to.
        val itemAdapter = ItemAdapter<KTAnnouncement>()
        val fastAdapter = FastAdapter.with<KTAnnouncement, ItemAdapter<KTAnnouncement>>(itemAdapter)

        // A RecyclerView lays out nothing without a layout manager; this one stacks the items
        // vertically.
        listAnnouncements!!.layoutManager = LinearLayoutManager(getActivity() as Context)
        listAnnouncements!!.itemAnimator = DefaultItemAnimator()
        listAnnouncements!!.adapter = fastAdapter

        itemAdapter.add(announcements)
    }

    companion object {
        private var LOGTAG = "FragmentAnnouncements"
        private var TAG = "FragmentAnnouncementsNe"

        val tag = BaseFragment.Tag("fragment_announcement", 10099)
    }
}
