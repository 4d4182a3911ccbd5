/*
 * Shows the about text and the disclaimer text, both taken from one JSON array that the backend
 * returns, and keeps the last reply in shared preferences under application_disclaimer. When the
 * view is created, a non-empty cached copy is drawn at once and then getAppInfoText is queued. A
 * reply overwrites the cache and is drawn; a failure draws from the cache again. Each draw goes
 * through loadUI, which parses the first array element into the disclaimer field and only then
 * fills the about text and the disclaimer text, in that order.
 */
package com.sysavan.afgeprijsd.fragments

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View

import com.sysavan.afgeprijsd.R
import com.sysavan.afgeprijsd.activities.ActivityHome
import com.sysavan.afgeprijsd.application.NoFoodWastedApp
import com.sysavan.afgeprijsd.async.AsyncResponse
import com.sysavan.afgeprijsd.databinding.NfwAboutdisclaimerFragmentBinding
import com.sysavan.afgeprijsd.entities.backendmodels.AppDisclaimer
import com.sysavan.afgeprijsd.fragments.base.BaseFragment.Tag as FragmentTag
import com.sysavan.afgeprijsd.retrofit.api.NoFoodWastedApiManager
import com.sysavan.afgeprijsd.rework.base.BaseFragment
import com.sysavan.afgeprijsd.utils.OverstockSP
import com.google.android.gms.analytics.HitBuilders
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import java.io.IOException
import java.util.Calendar

import nl.sysavan.gdprcompliance.GDPRHelper

import org.json.JSONArray
import org.json.JSONException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class FragmentAbout : BaseFragment<NfwAboutdisclaimerFragmentBinding>(),
        AsyncResponse {

    private var activity: ActivityHome? = null

    /**
     * Set by loadUI on each successful parse and kept through later failed ones, so a reply that
     * fails to parse lets the last good disclaimer be drawn again. It is read only after the
     * isInitialized check.
     */
    lateinit var disclaimer : AppDisclaimer

    override val layout: Int = R.layout.nfw_aboutdisclaimer_fragment
    val tab: Int = TAB_ABOUT.as_int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val application = getActivity()!!.application as NoFoodWastedApp
        val title = getString(R.string.menu_about)
        setMainTitle(title)
        if (GDPRHelper.canUseAnalytics(getActivity() as Context)) {
            val mTracker = application.defaultTracker
            mTracker!!.setScreenName(LOGTAG)
            mTracker.send(HitBuilders.ScreenViewBuilder().build())
        }
        // The empty-string default means no reply was ever stored, and then the early draw below
        // is skipped and the screen waits for the network.
        var savedDiscl = OverstockSP.retrieveSharedPreferences(getActivity() as Context).getString("application_disclaimer", "")
        if(savedDiscl!!.length > 0){
            loadUI(null)
        }
        val noFoodWastedApiManager = NoFoodWastedApiManager.getInstance(getActivity() as Context)
        val disclaimerCall = noFoodWastedApiManager.api.getAppInfoText()
        disclaimerCall.enqueue(object : Callback<String>{
            override fun onResponse(call: Call<String>, response: Response<String>) {
                // An error status has no body and goes the way of a failure.
                if (!response.isSuccessful) return onFailure(call, HttpException(response))
                Log.d(TAG, "onResponse disclaimerCall ${response.body()}")
                if(getActivity() != null) {
                    // Cached before drawing, so a later failed call or the next visit can show
                    // this reply.
                    OverstockSP.retrieveSharedEditor(getActivity() as Context)!!
                            .putString("application_disclaimer", response.body()).apply()
                    loadUI(response.body())
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                Log.e(TAG, "onFailure: Failed to get disclaimercall ${t.message}")
                // On failure the cached copy is shown, unless the fragment has left its activity.
                // If the cache is empty, parsing fails and both texts stay blank.
                if(getActivity() != null) {
                    loadUI(null)
                }
            }
        })
    }

    private fun setupDisclaimer(){
        // Both CRLF and LF line ends become HTML breaks, because Html.fromHtml folds plain line
        // ends into spaces. \r\n is tried first, so "a\r\nb" gives one break, not two.
        val newDisclaimer = disclaimer.disclaimer_message.replace(Regex("(\r\n|\n)"), "<br />")
        binding.disclaimerText.text = Html.fromHtml(newDisclaimer)
    }

    private fun setupAbout(){
        val line = "<br>\n" +
                "<b>Copyright:</b><br>\n" +
                getString(R.string.application_developer) +
                "<a href=\"http://www.studio.example\">Example Studio b.v.</a>" +
                "<br><br>\n" +
                "© Example Foods b.v. %s"
        val year = Calendar.getInstance()[Calendar.YEAR]
        val yearString = String.format(line, "" + year)
        // If the package lookup fails, the method returns here and the about text keeps what it
        // had, while loadUI still goes on to set the disclaimer.
        val appVersion: String = try {
            getActivity()!!.packageManager.getPackageInfo(getActivity()!!.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            return
        }
        val versionLine = "<br><br>$yearString<br><br>" +
                "<br>" +
                getString(R.string.app_name) + " " + getString(R.string.version) + appVersion +
                "<br><br>"
        val newDescription = disclaimer.over_message.replace(Regex("(\r\n|\n)"), "<br />")

        try {
            // FROM_HTML_MODE_LEGACY exists from API 24 (N); older devices use the one-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.aboutText.text = Html.fromHtml(newDescription + versionLine, Html.FROM_HTML_MODE_LEGACY)
            } else {
                binding.aboutText.text = Html.fromHtml(newDescription + versionLine)
            }
            binding.aboutText.movementMethod = LinkMovementMethod.getInstance()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun loadUI(jsonResp: String?) {

        var json = jsonResp
        // A null argument, passed by the early draw and by the failure path, makes this read the
        // cached reply instead.
        if(json == null){
            json = OverstockSP.retrieveSharedPreferences(getActivity() as Context)
                .getString("application_disclaimer", "")
        }
        try {
            // Only the first element of the array is used. An empty array throws JSONException
            // here, which is caught like a Gson syntax error and leaves the field as it was.
            val jsonObject = JSONArray(json).getJSONObject(0)
            val gson = Gson()
            disclaimer = gson.fromJson(jsonObject.toString(), AppDisclaimer::class.java)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Nothing to show when neither the response nor the cached copy could be parsed
        if (getActivity() != null && !getActivity()!!.isFinishing && ::disclaimer.isInitialized) {
            setupAbout()
            setupDisclaimer()
        }
    }

    override fun processFinish(output: String, provider: Int) {
    }

    companion object {
        private var LOGTAG = "FragmentAbout"
        val TAG = FragmentAbout::class.java.simpleName

        val tag = FragmentTag("fragment_about", 10002)
        val TAB_DISCLAIMER : FragmentTag = FragmentTag("tab_disclaimer", 0)
        val TAB_ABOUT : FragmentTag = FragmentTag("tab_about", 1)

        var WHAT_TAB = "what_tab"
            private set

    }
}
