/*
 * Lets the user choose a circular area on a Google Map, with the centre taken from the camera
 * target and the radius from a seek bar, then sends it to the server with a PUT and caches it
 * locally. onCreate wires the views and asks for the map. onMapReady either restores saved values
 * through a delayed handleOldRadius or draws a 1000 m circle at the last known location or a fixed
 * fallback point. Camera listeners keep the circle centred and record userLocation and userRadius,
 * while seek bar callbacks resize the circle and refit the camera. saveRadius runs from the save
 * button and onPause, and only a successful reply writes the preferences that the restore path
 * reads on the next visit.
 */
package com.sysavan.afgeprijsd.activities.settings

import android.app.ProgressDialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.location.Criteria
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.LayoutInflaterCompat
import com.sysavan.afgeprijsd.R
import com.sysavan.afgeprijsd.application.NoFoodWastedApp
import com.sysavan.afgeprijsd.database.CurrentUser
import com.sysavan.afgeprijsd.retrofit.api.NoFoodWastedApiManager
import com.sysavan.afgeprijsd.utils.AfgeprijsdUtils
import com.sysavan.afgeprijsd.utils.OverstockSP
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.maps.android.SphericalUtil
import com.mikepenz.iconics.context.IconicsLayoutInflater
import com.mikepenz.iconics.view.IconicsImageView
import java.io.IOException
import nl.sysavan.gdprcompliance.GDPRHelper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class ActivityMapRadius : AppCompatActivity(), OnMapReadyCallback, SeekBar.OnSeekBarChangeListener {

    /**
     * Preference keys are shared by the save callback and the restore path in onMapReady and
     * handleOldRadius. The radius bounds are in metres, the unit the circle radius uses.
     */
    companion object {
        private val TAG = ActivityMapRadius::class.java.simpleName
        private var RADIUS_SET_BEFORE : String = "radius_set_before"
        private var RADIUS_SELECTED_RADIUS : String = "radius_set_selected_radius"
        private var RADIUS_SELECTED_LAT : String = "radius_set_selected_lat"
        private var RADIUS_SELECTED_LON : String = "radius_set_selected_lon"
        private var RADIUS_SELECTED_PROGRESS : String = "radius_set_selected_progress"
        /**
         * calculateRadius steps by (20000 - 200) / 100 = 198 m per seek bar unit, and the integer
         * division divides evenly here.
         */
        private var maxRadius : Int = 20000
        private var minRadius : Int = 200
    }

    internal lateinit var mapFragment : SupportMapFragment
    private var radiusMap: GoogleMap? = null
    private var radiusSeeker: SeekBar? = null
    private var radiusText: TextView? = null

    private var mapSave: IconicsImageView? = null

    /**
     * Set in onMapReady. A tenth of it is the pixel padding for every bounds-based camera update.
     */
    private var screenwidth : Int = 0

    private var centerMarkerOptions: MarkerOptions? = null
    private var centerMarker: Marker? = null

    private var circleOptions: CircleOptions? = null
    private var circleRadius: Circle? = null

    /**
     * True from onStartTrackingTouch to onStopTrackingTouch. While set, the camera listeners leave
     * the circle visible, so it stays on screen during seek-driven zoom animations.
     */
    internal var movingSeek : Boolean = false

    /**
     * Only the camera-idle listener writes these two fields, and saveRadius sends them. userRadius
     * copies the circle's radius, so a seek bar change reaches it only after the camera settles.
     */
    private var userLocation : LatLng? = null
    private var userRadius : Int = 0

    private var mDialog : ProgressDialog? = null

    internal lateinit var lat : String
    internal lateinit var lon : String

    private var LOGTAG: String = "ActivityMapRadius"

    override fun onCreate(savedInstanceState: Bundle?) {
        // The Iconics factory is installed before super.onCreate and before the layout is
        // inflated, so the icon views in the layout are created through it.
        LayoutInflaterCompat.setFactory(layoutInflater,IconicsLayoutInflater(delegate))
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_radius)

        mapSave = findViewById(R.id.map_radius_save)
        mapSave!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                saveRadius()
            }
        })

        val mapTitle: TextView = findViewById(R.id.tv_supermarket_title)
        mapTitle.typeface = Typeface.createFromAsset(assets, "fonts/neutradisp_titling.otf")

        mapFragment = supportFragmentManager.findFragmentById(R.id.map_radius) as SupportMapFragment
        // The map arrives later in onMapReady. Until then radiusMap and circleRadius are null, and
        // onProgressChanged checks for that.
        mapFragment.getMapAsync(this)

        radiusSeeker = findViewById(R.id.map_radius_seekbar)
        radiusSeeker!!.setOnSeekBarChangeListener(this)

        radiusText = findViewById(R.id.map_radius_current_radius)
    }

    /**
     * saveRadius saves nothing while userLocation is still null, which happens until the camera
     * has been idle once, or always after the early permission return in onMapReady. Any exception
     * it throws is swallowed here.
     */
    override fun onPause() {
        super.onPause()
        try{
            saveRadius()
        }catch (exception : Exception){
            //Ignore
        }
    }

    override fun onStart() {
        super.onStart()
        val app = application as NoFoodWastedApp
        // A screen view, named by LOGTAG, is sent only when the GDPR helper allows analytics.
        if (GDPRHelper.canUseAnalytics(this)) {
            val t = app.defaultTracker
            t.setScreenName(LOGTAG)
            t.send(HitBuilders.ScreenViewBuilder().build())
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {

        val display = windowManager.defaultDisplay
        val size = Point()
        display.getSize(size)
        // The screen width in pixels is cached here for the padding of later bounds animations.
        screenwidth = size.x

        radiusMap = googleMap

        // Without either location permission, the method returns before adding a circle or
        // registering camera listeners. Seek bar moves then have no effect.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }

        radiusMap!!.isMyLocationEnabled = true
        val locationManager = this.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val provider = locationManager.getBestProvider(Criteria(), true).toString()
        // Restore path: the seek bar and label are set at once, but the circle and camera wait 250
        // ms for handleOldRadius. With the defaults the label shows roundTo200(1000) = 1000, so
        // 1.0 km.
        if (OverstockSP.retrieveSharedPreferences(this).getBoolean(RADIUS_SET_BEFORE, false)) {
            val savedProgress = OverstockSP.retrieveSharedPreferences(this).getInt(RADIUS_SELECTED_PROGRESS, 5)
            radiusSeeker!!.progress = savedProgress
            val textRad = roundTo200(OverstockSP.retrieveSharedPreferences(this).getInt(RADIUS_SELECTED_RADIUS, 1000))
            radiusText!!.text = getString(R.string.radius_message) + (textRad.toDouble() / 1000.0) + getString(R.string.km)

            Handler().postDelayed({
                handleOldRadius()
            }, 250)
        } else {
            // First visit: a 1000 m circle is drawn at the last known location at zoom 13, and the
            // label uses the fixed radius1 string.
            val location = locationManager.getLastKnownLocation(provider)
            if (location != null) {
                Log.e("TAG", "GPS is on")
                val latitude = location.latitude
                val longitude = location.longitude
                val latLng = LatLng(latitude, longitude)
                radiusMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), 13f))
                centerMarkerOptions = MarkerOptions().position(latLng)
                circleOptions = CircleOptions().center(latLng).radius(1000.0)
                        .fillColor(ContextCompat.getColor(this, R.color.map_radius_overlay))
                        .strokeWidth(4f)

                circleRadius = radiusMap!!.addCircle(circleOptions)
                radiusText!!.text = getString(R.string.radius1)
            } else {

                // With no last known fix, the same 1000 m circle is centred on fixed fallback
                // coordinates.
                val latLng : LatLng = LatLng(51.7014128, 5.2707531)
                centerMarkerOptions = MarkerOptions()
                        .position(latLng)

                circleOptions = CircleOptions().center(latLng).radius(1000.0)
                        .fillColor(ContextCompat.getColor(this, R.color.map_radius_overlay))
                        .strokeWidth(4f)

                circleRadius = radiusMap!!.addCircle(circleOptions)

                radiusMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13f))

                radiusText!!.text = getString(R.string.radius1)
            }
        }

        // Each time the camera settles, its target becomes the chosen centre and the circle is
        // moved onto it. Panning therefore moves the selection, and the circle catches up only
        // when the map is idle.
        radiusMap!!.setOnCameraIdleListener(object : GoogleMap.OnCameraIdleListener {
            override fun onCameraIdle() {
                Log.e(TAG, "onCameraIdle: Map is idle")
                userLocation = radiusMap!!.cameraPosition.target
                if (circleRadius != null) {
                    userRadius = circleRadius!!.radius.toInt()
                    circleRadius!!.center = radiusMap!!.cameraPosition.target
                    if (!movingSeek) {
                        circleRadius!!.isVisible = true
                    }
                }
            }
        })

        // A pan or zoom hides the circle unless a seek drag is driving the move. The idle listener
        // shows it again at the new centre.
        radiusMap!!.setOnCameraMoveStartedListener(object : GoogleMap.OnCameraMoveStartedListener {
            override fun onCameraMoveStarted(reason: Int) {
                if (!movingSeek && circleRadius != null) {
                    circleRadius!!.isVisible = false
                }

            }


        })
    }

    /**
     * Rebuilds the saved selection. It parses the stored lat and lon strings, which saveRadius
     * wrote with a dot separator, draws the stored radius and fits the camera around it. The
     * defaults match the first-visit fallback point and 1000 m.
     */
    private fun handleOldRadius() {
        val latfromSP = OverstockSP.retrieveSharedPreferences(this).getString(RADIUS_SELECTED_LAT, "51.7014128")
        val lonfromSP = OverstockSP.retrieveSharedPreferences(this).getString(RADIUS_SELECTED_LON, "5.2707531")
        val radiusfromSP = OverstockSP.retrieveSharedPreferences(this).getInt(RADIUS_SELECTED_RADIUS, 1000)
        val latLng = LatLng(latfromSP!!.toDouble(),
                                    lonfromSP!!.toDouble())
        Log.d(TAG, "handleOldRadius: Retrieved latlong is " + latLng.toString())
        centerMarkerOptions = MarkerOptions().position(latLng)

        // Centring the camera on the stored point makes the next idle callback record it as
        // userLocation, so a later save keeps the same centre.
        radiusMap!!.moveCamera(CameraUpdateFactory.newLatLng(latLng))

        circleOptions = CircleOptions().center(latLng).radius(radiusfromSP.toDouble())
                .fillColor(ContextCompat.getColor(this, R.color.map_radius_overlay))
                .strokeWidth(4f)

        circleRadius = radiusMap!!.addCircle(circleOptions)
        val textRad = roundTo200(radiusfromSP)
        radiusText!!.text = getString(R.string.radius_message) + (textRad.toDouble() / 1000.0) + getString(R.string.km)

        // The label and the camera bounds use the radius rounded up to a multiple of 200. The
        // circle itself uses the stored value.
        val cu = CameraUpdateFactory.newLatLngBounds(toBounds(latLng, textRad.toDouble()), screenwidth / 10)
        radiusMap!!.animateCamera(cu)
    }

    /**
     * Only user drags count; the progress set while restoring is ignored. Example: progress 50
     * gives 200 + 198 * 50 = 10100, rounded to 10200, so the label reads 10.2 km. The circle is
     * resized at once, the camera animates to fit it, and the idle listener then copies 10200 into
     * userRadius.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Without a circle (map not ready, radius not yet restored, or no location permission)
        // there is nothing to resize.
        if (fromUser && circleRadius != null) {
            Log.d(TAG, "onProgressChanged: Percentage = " + progress.toString())
            Log.d(TAG, "onProgressChanged: Radius would be " + calculateRadius(progress).toString())
            val radius = roundTo200(calculateRadius(progress))
            Log.d(TAG, "onProgressChanged: Rounded would be " + radius.toString())
            circleRadius!!.radius = radius.toDouble()
            radiusText!!.text = getString(R.string.radius_message) + (radius.toDouble() / 1000.0) + getString(R.string.km)

            val cameraTarget = radiusMap!!.cameraPosition.target
            val cu = CameraUpdateFactory.newLatLngBounds(toBounds(cameraTarget, roundTo200(calculateRadius(progress)).toDouble()), screenwidth / 10)
            radiusMap!!.animateCamera(cu)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        movingSeek = true
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        Log.e(TAG, "onStopTrackingTouch: Stopped tracking")
        movingSeek = false
        // The safe call is used because the circle is absent without permission or before a
        // restore finishes.
        circleRadius?.isVisible = true
    }

    /**
     * Linear map from seek bar units to metres: 0 gives 200, 5 gives 1190 and 100 gives 20000.
     */
    private fun calculateRadius(absolute : Int): Int {
        return minRadius + ((maxRadius-minRadius) / 100) * absolute
    }

    /**
     * Rounds up to the next multiple of 200. For example 1190 has remainder 190 and becomes 1200,
     * and 10000 stays unchanged. A remainder of zero or below leaves the value as it is.
     */
    private fun roundTo200(radius: Int): Int {
        var radius = radius
        val diff = radius % 200
        if (diff > 0) {
            radius += 200 - diff
        }
        return radius
    }

    /**
     * The corners are radius times √2 away at bearings 225° and 45°. Each edge therefore lies
     * about one radius from the centre, and the box encloses the circle. For 1000 m the corners
     * are about 1414 m out.
     */
    fun toBounds(center: LatLng, radius: Double): LatLngBounds {
        val southwestCorner = SphericalUtil.computeOffset(center, radius * Math.sqrt(2.0), 225.0)
        val northeastCorner = SphericalUtil.computeOffset(center, radius * Math.sqrt(2.0), 45.0)
        return LatLngBounds(southwestCorner, northeastCorner)
    }

    private fun saveRadius() {
        // Nothing to save before the map has a centre.
        if (userLocation == null) return
        Log.d(TAG, "saveRadius: lat long is " + userLocation!!.toString() + " and radius is " + userRadius)

        // The spinner is skipped while finishing, for example when onPause runs during finish, and
        // mDialog then keeps any earlier value. onResponse checks mDialog for null for this
        // reason.
        if(!isFinishing){
            mDialog = ProgressDialog.show(this@ActivityMapRadius, "", "", true)
            val wmlp = mDialog!!.window!!.attributes
            wmlp.dimAmount = 0.2f
            mDialog!!.window!!.attributes = wmlp
            mDialog!!.setContentView(R.layout.transparentdialog)
            mDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val loadingSpinner: ImageView = mDialog!!.findViewById(R.id.loading_spinner)
            loadingSpinner.startAnimation(AnimationUtils.loadAnimation(this@ActivityMapRadius, R.anim.rotator))
        }

        //Make sure a dot is used as decimal separator
        lat = ""+userLocation!!.latitude
        lat = lat.replace(",",".")
        lon = ""+userLocation!!.longitude
        lon = lon.replace(",",".")

        // The JSON comes from a string resource template filled with lat, lon and userRadius in
        // that order.
        val json = String.format(resources.getString(R.string.client_update_annoucnements_location_json), lat, lon, userRadius)
        Log.d(TAG, "saveRadius: Json to send: $json")

        val context = this.applicationContext
        val currentUser = CurrentUser.getInstance().getUser(context)
        // The PUT goes to a per-user path built from the base URL, the node path and the current
        // user's unique_id, with Basic credentials from AfgeprijsdUtils.
        val url = context.getString(R.string.url_base) + context.getString(R.string.url_node) + "/" + currentUser!!.unique_id
        Log.d(TAG, "saveRadius: url to use $url")

        val mediaType = MediaType.parse("application/json; charset=utf-8")
        val body = RequestBody.create(mediaType, json)
        val request = Request.Builder()
                .url(url)
                .put(body)
                .addHeader("Authorization", "Basic " + AfgeprijsdUtils.getEncodedUserAndPass(context))
                .build()

        val client : OkHttpClient = NoFoodWastedApiManager.getHttpClient()
        // The call is queued through the Firebase Performance wrapper and answers after saveRadius
        // has returned. The callback reads the lat, lon, userRadius and seek bar fields as they
        // are at reply time, not as they were when the call was sent.
        FirebasePerfOkHttpClient.enqueue(client.newCall(request), object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A network failure dismisses the spinner and shows the saving_wrong snackbar
                // unless the activity is finishing.
                if(!isFinishing){
                    mDialog!!.dismiss()
                    val snackbar = Snackbar.make(findViewById<View>(R.id.coordinatorLayout), R.string.saving_wrong, Snackbar.LENGTH_LONG)
                    snackbar.view.setBackgroundColor(ContextCompat.getColor(context, R.color.nfdwstd_dark_blue))
                    snackbar.show()
                }
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                // A refused save is told like a failed one and stores nothing.
                if (!response.isSuccessful) {
                    onFailure(call, IOException("Saving failed with status " + response.code()))
                    return
                }
                if(!isFinishing && mDialog != null){
                    mDialog!!.dismiss()
                    // Reading the body here consumes it, and the result is used only for logging.
                    Log.d(TAG, "onResponse: Response for call is " + response.body()!!.string())
                    Log.d(TAG, "onResponse: Responsecode for call is " + response.code())
                    val snackbar = Snackbar.make(findViewById<View>(R.id.coordinatorLayout), R.string.saved_settings, Snackbar.LENGTH_LONG)
                    snackbar.view.setBackgroundColor(ContextCompat.getColor(context, R.color.nfdwstd_dark_blue))
                    snackbar.show()
                }
                // These values are written on any successful HTTP response, even while finishing,
                // but never on an error status or onFailure. The restore branch in onMapReady reads
                // them on the next visit.
                OverstockSP.retrieveSharedEditor(applicationContext)!!.putBoolean(RADIUS_SET_BEFORE, true).apply()
                OverstockSP.retrieveSharedEditor(applicationContext)!!.putString(RADIUS_SELECTED_LAT, lat).apply()
                OverstockSP.retrieveSharedEditor(applicationContext)!!.putString(RADIUS_SELECTED_LON, lon).apply()
                OverstockSP.retrieveSharedEditor(applicationContext)!!.putInt(RADIUS_SELECTED_RADIUS, userRadius).apply()
                // The seek bar position is stored alongside the radius, so the restore path can
                // put the thumb back without recomputing it from metres.
                OverstockSP.retrieveSharedEditor(applicationContext)!!.putInt(RADIUS_SELECTED_PROGRESS, radiusSeeker!!.progress).apply()
            }
        })
    }
}
