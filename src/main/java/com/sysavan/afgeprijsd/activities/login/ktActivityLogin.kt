/*
 * Keeps the user on a loading screen until the device has a backend account and a position, then
 * opens the home screen. When a login type is stored, it goes straight to the location check.
 * Otherwise it looks up a user client by a username built from the device id. A hit saves that
 * client and logs in; a miss registers the user, creates the client node and looks it up again, so
 * lookup, login and creation call one another until a found client has logged in. The location
 * check runs through settings, permissions, the last known fix, live fixes or a typed place name,
 * and any position reaches loadVenues, whose supermarket task ends the screen through
 * processFinish. The generated credentials, the cached CurrentUser and login_type are shared by
 * all these steps, and registrationRequired must run first because it sets the last two.
 */
package com.sysavan.afgeprijsd.activities.login

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Geocoder
import android.location.Location
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Window
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.app.ActivityCompat

import com.sysavan.afgeprijsd.R
import com.sysavan.afgeprijsd.activities.ActivityHome
import com.sysavan.afgeprijsd.async.AsyncResponse
import com.sysavan.afgeprijsd.async.GetSupermarketTask
import com.sysavan.afgeprijsd.database.CurrentUser
import com.sysavan.afgeprijsd.database.OverstockCP
import com.sysavan.afgeprijsd.entities.User
import com.sysavan.afgeprijsd.entities.backendmodels.UserClientObject
import com.sysavan.afgeprijsd.retrofit.api.NoFoodWastedApiManager
import com.sysavan.afgeprijsd.retrofit.enqueue
import com.sysavan.afgeprijsd.utils.AfgeprijsdUtils
import com.sysavan.afgeprijsd.utils.CustomList
import com.sysavan.afgeprijsd.utils.OverstockSP
import com.sysavan.afgeprijsd.utils.UI_Uutils
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date

import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements AsyncResponse so the background tasks started here report back through processFinish.
 */
class ktActivityLogin : AppCompatActivity(), AsyncResponse {
    private val TAG = ktActivityLogin::class.java.simpleName
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Request code for the location-settings resolution; onActivityResult only acts on results
     * carrying it.
     */
    internal val REQUEST_CHECK_SETTINGS = 4
    /**
     * Set true only once a lookup has found a user client; logUserIn reads it to choose between
     * creating a client and moving on to location.
     */
    internal var hasAnAccount = false
    /**
     * Assigned in registrationRequired, which onCreate always calls, so later steps can read it
     * without an initialization error.
     */
    internal lateinit var currentUser: CurrentUser
    /**
     * Null until requestLocationUpdates builds it; processFinish only removes updates when it
     * exists.
     */
    private var locationCallback: LocationCallback? = null
    /**
     * Null means no stored login type and therefore registration; the registration steps set it to
     * "android_free_user".
     */
    internal var login_type: String? = null
    /**
     * Becomes true once live updates are requested and is not reset here; onPause uses it to
     * decide whether to remove them.
     */
    private var requestingUpdates = false
    /**
     * username, email and password are rebuilt in every onCreate rather than read from storage, so
     * a later launch only matches an earlier account if User.createUniqueId yields the same first
     * six characters again.
     */
    private lateinit var username: String
    private lateinit var email: String
    private lateinit var password: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loading_screen_new)
        spinLoader()

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        // For example, an id starting "a1b2c3" gives "android_a1b2c3"; substring throws if the id
        // is shorter than six characters.
        username = "android_" + User.createUniqueId(this).substring(0, 6)
        email = "$username@users.example"
        password = User.createUniqueId(this).substring(0, 6)

        val loading_text = findViewById<TextView>(R.id.loading_text)
        loading_text.text = getString(R.string.existing_account)

        // A stored login type skips every account step.
        if(registrationRequired()){
            handleRegistration()
        } else {
            checkLocationSettings()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops live fixes while the screen is not in front, so they no longer reach loadVenues.
        stopLocationUpdates()
    }

    private fun stopLocationUpdates() {
        // Guarded because without a request locationCallback would still be null here.
        if (requestingUpdates) {
            fusedLocationClient.removeLocationUpdates(locationCallback)
        }
    }

    private fun spinLoader() {

        val splashLoader: ImageView = findViewById(R.id.loading_spinner)
        splashLoader.startAnimation(
                AnimationUtils.loadAnimation(
                        applicationContext,
                        R.anim.rotator
                )
        )
    }

    /**
     * Has the side effect of loading the CurrentUser singleton and the stored login type into
     * fields that later steps read.
     */
    private fun registrationRequired(): Boolean {
        currentUser = CurrentUser.getInstance()
        login_type = currentUser.getLoginType(this)

        return login_type == null
    }

    private fun handleRegistration() {
        // Without a connection only the no-internet popup is shown, and the account steps do not
        // start from here.
        if (AfgeprijsdUtils.isNetworkAvailable(this)){
            checkIfUserClientExists()
        } else {
            showNoInternetPopup()
        }
    }

    internal fun checkIfUserClientExists() {
        val loading_text = findViewById<TextView>(R.id.loading_text)
        loading_text.text = getString(R.string.existing_account)

        // Runs on first launch and again after createUserClient succeeds; the query uses only the
        // generated username.
        NoFoodWastedApiManager.getInstance(this).api.getUserClientByName(this.username).enqueue {
            onResponse {
                // Bodies of 10 characters or fewer, such as an empty array "[]", are read as "no
                // client for this username" and lead to registration. Longer bodies must be a JSON
                // array whose first element is the client. An error status has no body and is
                // told like a failed request.
                if (!it.isSuccessful) {
                    showCouldntGetAccount()
                } else if (it.body()!!.length > 10) {
                    // Takes the first array element and turns it back into JSON text for Gson.
                    val body = JSONArray(it.body()!!).getJSONObject(0).toString()
                    // Every literal "[]" becomes an empty string, so a field sent as an empty
                    // array, e.g. "phone":[], reaches Gson as "phone":"" and can map onto a string
                    // field.
                    val result = body.replace("\\[\\]".toRegex(), "\"\"")

                    Log.d(TAG, "checkIfUserClientExists: Result for call is $result")
                    saveUserClientData(result)
                    // Set before logUserIn so its success handler goes on to the location check
                    // instead of creating another client.
                    hasAnAccount = true
                    logUserIn()
                }else{
                    // A short body means no client yet, so a new account is registered.
                    registerUser()
                }
            }
            onFailure {
                showCouldntGetAccount()
                Log.e(TAG, "checkIfUserClientExists: Ophalen mislukt", it)
            }
        }

    }

    /** The account could not be looked up, made or logged in to: a refused request or no connection. */
    private fun showCouldntGetAccount() {
        Toast.makeText(this, getString(R.string.couldnt_get_account), Toast.LENGTH_SHORT).show()
    }

    /**
     * Copies a client record from the lookup onto the stored user; only non-null fields overwrite
     * what the user already has.
     */
    internal fun saveUserClientData(response: String) {
        Log.d(TAG, "saveUserClientData: Data received is $response")
        // An empty reply, the text "leeg" or any reply containing "denied" leaves the stored user
        // untouched.
        if (response != "" && response != "leeg" && !response.contains("denied")) {
            val currentUser = CurrentUser.getInstance().getUser(this)

            val clientObject = Gson().fromJson(response, UserClientObject::class.java)

            if (clientObject.email != null) {
                currentUser!!.email = clientObject.email
            }
            if (clientObject.name != null) {
                currentUser!!.name = clientObject.name
            }
            if (clientObject.phone != null) {
                currentUser!!.phone = clientObject.phone
            }
            if (clientObject.facebookID != null) {
                currentUser!!.facebook = clientObject.facebookID
            }
            if (clientObject.twitterID != null) {
                currentUser!!.twitter = clientObject.twitterID
            }

            // can_use_wallet goes to shared preferences under "has_venues_with_wallet", not onto
            // the user.
            OverstockSP.retrieveSharedEditor(this)!!.putInt("has_venues_with_wallet", clientObject.can_use_wallet).apply()

            // The client's nid becomes the user's unique_id, which saveRegistrationData writes as
            // userId.
            currentUser!!.unique_id = clientObject.nid

            // Comma-separated supermarket list, trailing empty entries dropped
            val supermarketList = clientObject.supermarkets.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // For example, "12,34," splits into "12", "34" and an empty last entry, which is
            // dropped, giving two items; an empty supermarkets string gives an empty list.
            val supermarketArray = CustomList(
                    Arrays.asList(
                            *supermarketList
                    )
            )
            currentUser!!.supermarkets = supermarketArray

            // Persists the updated user under the current login_type.
            CurrentUser.getInstance().setUser(this, login_type, currentUser)
        }

    }

    /**
     * Registers an account with the generated credentials; only the 200 and 406 statuses are read,
     * and no further step follows any other status.
     */
    internal fun registerUser() {
        val loading_text = findViewById<TextView>(R.id.loading_text)
        loading_text.text = getString(R.string.new_account)

        // Create API
        val api = NoFoodWastedApiManager.getInstance(this).api

        // Create data to send to server
        val jsonTemplate = getString(R.string.user_register_new)
        // The template's placeholders are filled in order with username, email and password, so
        // their order in the string resource must match.
        val data = String.format(jsonTemplate, username, email, password)

        // Register new user in background
        api.registerNewUser(data).enqueue {
            onResponse {
                val result = it.body()
                // A 200 reply carries the result in the body; a 406 reply carries it in the error
                // body.
                if (it.code() == 200){
                    val resultAsString = result!!
                    // Both "uid" and "uri" mark a created account; a reply that has neither pair
                    // nor the taken text gets no further step.
                    if (resultAsString.contains("uid") && resultAsString.contains("uri")) {
                        // Runs before createUserClient sends its request with the stored
                        // credentials; it reads the "uid" key of the response.
                        saveRegistrationData(resultAsString)
                        // saveRegistrationData has already set the same login type.
                        login_type = "android_free_user"
                        createUserClient()
                    } else if (resultAsString.contains("is already taken.")) {
                        // The name exists already, so the same credentials log in; hasAnAccount is
                        // still false here, so login goes on to create a client.
                        logUserIn()
                    }

                } else if (it.code() == 406) {
                    // The error body is read as text once, since string() consumes it.
                    val resultAsString = it.errorBody()!!.string()
                    if (resultAsString.contains("uid") && resultAsString.contains("uri")) {
                        login_type = "android_free_user"
                        saveRegistrationData(resultAsString)
                        createUserClient()

                    } else if (resultAsString.contains("is already taken.")) {
                        // An already-taken name goes to login, with 406 as with 200.
                        logUserIn()
                    }
                }


            }
            onFailure {
                showCouldntGetAccount()
                Log.e(TAG, "registerUser: Error on registration", it)
            }
        }
    }


    /**
     * Logs in with the generated username and password and saves the returned id. It then creates
     * the client when no lookup has found one yet, or moves on to location.
     */
    internal fun logUserIn() {
        val loading_text = findViewById<TextView>(R.id.loading_text)
        loading_text.text = getString(R.string.automatic_login)

        // Sent as a JSON object string with only the username and password keys.
        val jsonObject = JSONObject()

        jsonObject.put("username", username)
        jsonObject.put("password", password)

        val api = NoFoodWastedApiManager.getInstance(this).api
        api.logUserIn(jsonObject.toString()).enqueue {
            onResponse {
                Log.d(TAG, "doInBackground: Response for login is " + it.body())
                if (!it.isSuccessful) {
                    showCouldntGetAccount()
                    return@onResponse
                }
                // The reply must hold a "user" object; JSONObject throws if the body is not such
                // JSON, and nothing here catches it.
                val loginDataObject = JSONObject(it.body()!!).getJSONObject("user")
                val user = currentUser.getUser(this@ktActivityLogin)

                // The cached user gets the generated email and the login's uid before
                // saveRegistrationData runs.
                user.email = email
                currentUser.getUser(this@ktActivityLogin).object_id = loginDataObject.getString("uid")

                // Passes the user object, whose "uid" key saveRegistrationData reads.
                saveRegistrationData(loginDataObject.toString())
                if(!hasAnAccount){
                    createUserClient()
                } else {
                    checkLocationSettings()
                }
            }
            onFailure {
                showCouldntGetAccount()
                Log.e(TAG, "logUserIn: Error loggin in", it)

            }

        }
    }

    /**
     * Takes any JSON text with a "uid" string and marks the user as a free Android user. It stores
     * the id in shared preferences, on the cached user and in the user table; a missing "uid"
     * makes getString throw JSONException.
     */
    internal fun saveRegistrationData(responseData : String) {
        login_type = "android_free_user"

        val dataObject = JSONObject(responseData)
        val object_id = dataObject.getString("uid")

        // One editor is reused; each apply writes the edits made so far asynchronously.
        val editor = OverstockSP.retrieveSharedEditor(this)!!
        editor.putString("user_uid", object_id).apply()
        // The generated username and password are stored alongside the uid.
        editor.putString("username", username).apply()
        editor.putString("password", password).apply()

        Log.i(TAG, "User saved to drupal backend $object_id")

        val currentUser = currentUser.getUser(this)
        currentUser.object_id = object_id
        currentUser.email = email

        // The user is saved under "android_free_user" before its fields are copied into the
        // content values.
        CurrentUser.getInstance().setUser(this, login_type, currentUser)

        val values = ContentValues()
        // objectId is the login or registration uid; userId is the unique_id that
        // saveUserClientData fills from the client's nid.
        values.put("objectId", currentUser.object_id)
        values.put("userId", currentUser.unique_id)
        if (currentUser.supermarkets != null) {
            values.put("supermarkets", User.convertToString(currentUser.supermarkets))
        } else {
            // Without a supermarket list the column gets the literal "sup_to_delete" instead.
            values.put("supermarkets", "sup_to_delete")
        }

        // insert runs on every pass through this method, both after registration and after login.
        contentResolver.insert(OverstockCP.URI_TABLE_USER, values)
    }

    /**
     * Builds the user client node from the cached user and sends it; on success the lookup runs
     * again to load it.
     */
    internal fun createUserClient() {
        val locale = resources.configuration.locale

        // The pattern is month/day/year, a literal dash, then 24-hour time in the device locale;
        // the same value fills both date placeholders.
        val df = SimpleDateFormat("MM/dd/yyyy '-' HH:mm", locale)
        val date = df.format(Date())

        // A missing package entry leaves the version name empty instead of stopping the request.
        var versionName: String = try {
            packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }

        val currentUser = currentUser.getUser(this)

        val jsonTemplate = getString(R.string.userclientfree_create_json)
        // Twelve values fill the template in a fixed order, with one empty string before the
        // version name; they must line up with the placeholders in userclientfree_create_json.
        var data = String.format(
                jsonTemplate,
                username,
                date,
                date,
                currentUser.object_id,
                currentUser.email,
                currentUser.facebook,
                currentUser.gender,
                currentUser.twitter,
                currentUser.name,
                currentUser.phone,
                "",
                versionName
        )

        // String.format writes a null argument as null, so a quoted placeholder for an unset field
        // becomes "null"; this turns it into an empty string, e.g. a missing phone sends ""
        // instead of "null".
        data = data.replace("\"null\"", "\"\"")
        val api = NoFoodWastedApiManager.getInstance(this).api
        api.createNewNode(data).enqueue {
            onResponse {
                if (!it.isSuccessful) {
                    showCouldntGetAccount()
                    return@onResponse
                }
                val result = it.body()!!

                // Only a reply containing both "nid" and "uri" continues to the lookup. Any other
                // reply stops the flow here; an error status or a failure shows a toast first.
                if (result.contains("nid") && result.contains("uri")) {
                    Log.d(TAG, "createUserClient: Userclient created")
                    checkIfUserClientExists()
                }
            }
            onFailure {
                showCouldntGetAccount()
            }
        }

    }

    /**
     * Asks the settings client whether the device's location settings meet a high-accuracy request
     * at 1 s intervals, 250 ms at the fastest.
     */
    internal fun checkLocationSettings() {
        val loading_text = findViewById<TextView>(R.id.loading_text)
        loading_text.text = getString(R.string.check_location_settings)
        val locationRequest = LocationRequest()
        locationRequest.interval = 1000
        locationRequest.fastestInterval = 250

        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY

        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)

        val settingsClient = LocationServices.getSettingsClient(this)
        val task = settingsClient.checkLocationSettings(builder.build())

        // Settings already suitable: go on to permissions and the last known fix.
        task.addOnSuccessListener {
            requestLastLocation()
        }

        // Only a resolvable failure gets a dialog; any other failure gets no further step.
        task.addOnFailureListener { e ->
            if (e is ResolvableApiException) {
                // The dialog can't be cancelled, so OK leads to the system settings prompt, whose
                // answer arrives in onActivityResult with REQUEST_CHECK_SETTINGS.
                AlertDialog.Builder(this@ktActivityLogin).setCancelable(false).setMessage(getString(R.string.turn_on_location_settings)).setPositiveButton(getString(R.string.oke)) { dialogInterface, i ->
                    try {
                        e.startResolutionForResult(
                                this,
                                REQUEST_CHECK_SETTINGS
                        )
                    } catch (sie: IntentSender.SendIntentException) {
                        Log.d(TAG, "requestLocationUpdates: Failed")
                    }
                }.show()


            }
        }
    }


    private fun requestLastLocation() {
        val loading_text = findViewById<TextView>(R.id.loading_text)
        loading_text.text = getString(R.string.check_location_settings)

        Log.d(TAG, "requestLastLocation: Should now continue with retrieving location data")
        // Proceeds when either location permission is held; only when both are missing does it
        // explain and ask for them.
        if (ActivityCompat.checkSelfPermission(
                        this@ktActivityLogin,
                        android.Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                        this@ktActivityLogin,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
        ) {


            // No dialog is shown on an activity that is finishing.
            if (!isFinishing) {
                AlertDialog.Builder(this@ktActivityLogin).setCancelable(false).setMessage(getString(R.string.turn_on_location)).setPositiveButton(getString(R.string.oke)) { dialogInterface, i ->
                    val perms = arrayOf(
                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION
                    )
                    // Request code 1 is the one onRequestPermissionsResult handles.
                    ActivityCompat.requestPermissions(
                            this@ktActivityLogin,
                            perms,
                            1
                    )
                }.show()
            }
        } else {
            fusedLocationClient.lastLocation
                    .addOnSuccessListener { location ->
                        Log.d(
                                TAG,
                                "requestLastLocation: Location we found is " + location.toString()
                        )


                        // The last known fix can be null, e.g. when the device has no cached
                        // position, so live updates are requested then.
                        if (location == null) {
                            requestLocationUpdates()

                        } else {
                            loadVenues(location)

                        }
                    }
        }

    }

    /**
     * The lint suppression rests on requestLastLocation, the only caller, having checked
     * permissions first.
     */
    @SuppressLint("MissingPermission")
    private fun requestLocationUpdates() {
        val loading_text = findViewById<TextView>(R.id.loading_text)
        loading_text.text = getString(R.string.current_location)

        //Actually request it
        val locationRequest = LocationRequest()
        locationRequest.interval = 1000
        locationRequest.fastestInterval = 250
        // At most ten fixes at balanced power accuracy, about one per second; each one reaches
        // loadVenues.
        locationRequest.numUpdates = 10
        locationRequest.priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY

        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                if (null == locationResult) {
                    return
                }
                // Only the first location in each batch is used.
                loadVenues(locationResult.locations[0])
            }

        }

        Log.d(TAG, "requestLocationUpdates: Succcess")

        fusedLocationClient.requestLocationUpdates(
                locationRequest,
                locationCallback, null
        )
        // Recorded after the request so onPause knows there is something to remove.
        requestingUpdates = true
    }




    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the settings resolution started in checkLocationSettings is handled; other request
        // codes fall through.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // Settings were turned on, so the permission and last-fix step is tried again.
                    requestLastLocation()
                }
                Activity.RESULT_CANCELED -> {
                    // Declined, so the user is asked for a place name instead.
                    showLocationInputDialog()
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1 -> {
                Log.d(
                        TAG,
                        "onRequestPermissionsResult: grantResults: " + grantResults.toString()
                )
                // Permissions and grantResults line up by index; an interrupted request gives
                // empty arrays, so no iteration runs and nothing follows.
                for (i in permissions.indices) {
                    val permission = permissions[i]
                    val grantResult = grantResults[i]
                    // Only the fine-location entry decides; the coarse one is checked through
                    // checkSelfPermission below.
                    if (permission == android.Manifest.permission.ACCESS_FINE_LOCATION) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            // Both permissions must now be held to continue; otherwise the
                            // place-name dialog is shown.
                            if (ActivityCompat.checkSelfPermission(
                                            this@ktActivityLogin,
                                            android.Manifest.permission.ACCESS_FINE_LOCATION
                                    ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                                            this@ktActivityLogin,
                                            android.Manifest.permission.ACCESS_COARSE_LOCATION
                                    ) == PackageManager.PERMISSION_GRANTED
                            ) {
                                requestLastLocation()
                            } else {
                                showLocationInputDialog()
                            }

                        } else {
                            showLocationInputDialog()
                            Log.d(TAG, "onRequestPermissionsResult: Denied permissions")

                        }
                    }
                }
            }
        }
    }

    /**
     * Gets a position without the device's location: a stored coordinate pair if there is one,
     * otherwise a place name typed by the user and geocoded.
     */
    internal fun showLocationInputDialog() {
        Log.d(TAG, "showLocationInputDialog: Show dialog now")
        Log.e(TAG, "onSlowLocation: location was still null")

        val alertDialogBuilder = AlertDialog.Builder(ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog))
        val inflater = LayoutInflater.from(this)
        val newLocDialog = inflater.inflate(R.layout.dialog_input_location, null)
        alertDialogBuilder.setView(newLocDialog) //Setup Alert dialog
        val etLocation: EditText = newLocDialog.findViewById(R.id.location_zip_input) //Zip location input

        val old_pos_lat = OverstockSP.retrieveSharedPreferences(this).getString("user_latitude", "0.0")
        val old_pos_lng = OverstockSP.retrieveSharedPreferences(this).getString("user_longitude", "0.0")

        //Load the markets if old position is preset
        if (old_pos_lat!!.length > 3 && old_pos_lng!!.length > 3) {
            val dialog_loc = Location("")
            dialog_loc.latitude = old_pos_lat.toDouble()
            dialog_loc.longitude = old_pos_lng.toDouble()
            loadVenues(dialog_loc)
            return
        }

        // The dialog can't be cancelled; the user has to confirm a name or close.
        alertDialogBuilder.setCancelable(false).setPositiveButton(getString(R.string.oke)) { di, _ ->
            val geocoder = Geocoder(this@ktActivityLogin)
            // Without a Geocoder backend the confirm button only dismisses the dialog.
            if (Geocoder.isPresent()) {
                try {
                    // Asks for at most one match for the typed text.
                    val location_list = geocoder.getFromLocationName(etLocation.text.toString(), 1)
                    if (location_list != null && !location_list.isEmpty()) {
                        val address = location_list[0]
                        val latLng = String.format("Latitude: %f, Longitude: %f", address.latitude, address.longitude)
                        Log.e(TAG, "DISTCALC: $latLng")

                        // These writes use commit, which saves synchronously before returning.
                        OverstockSP.retrieveSharedEditor(this@ktActivityLogin)!!.putString("user_latitude", address.latitude.toString() + "").commit()
                        OverstockSP.retrieveSharedEditor(this@ktActivityLogin)!!.putString("user_longitude", address.longitude.toString() + "").commit()
                        // The last venue check ("last_supermarket_check" plus the backend number,
                        // see GetSupermarketTask) is reset to 0 whenever a new manual location is stored.
                        OverstockSP.retrieveSharedEditor(this@ktActivityLogin)!!.putLong("last_supermarket_check2", 0).commit()
                        // The typed text is kept as the location name.
                        OverstockSP.retrieveSharedEditor(this@ktActivityLogin)!!.putString("loc_name", etLocation.text.toString()).commit()

                        val dummy_loc = Location("")
                        dummy_loc.latitude = address.latitude
                        dummy_loc.longitude = address.longitude

                        loadVenues(dummy_loc)
                    } else {
                        Toast.makeText(this@ktActivityLogin, this@ktActivityLogin.getString(R.string.location_not_found), Toast.LENGTH_LONG).show()
                        // Reopens the input so another name can be tried.
                        showLocationInputDialog()
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    // A failed lookup is told like an unknown name, and the input reopens.
                    Toast.makeText(this@ktActivityLogin, this@ktActivityLogin.getString(R.string.location_not_found), Toast.LENGTH_LONG).show()
                    showLocationInputDialog()
                }

            }

            di.dismiss()
        }.setNegativeButton(getString(R.string.close)) { di, _ ->
            if (ActivityCompat.checkSelfPermission(
                            this@ktActivityLogin,
                            android.Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                            this@ktActivityLogin,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
            ) {
                AlertDialog.Builder(this@ktActivityLogin).setCancelable(false).setMessage(getString(R.string.permission_location)).setPositiveButton(getString(R.string.close)) { _, _ ->
                    showLocationInputDialog()
                }.show()
            } else {
                checkLocationSettings()
            }
            di.dismiss()
        }

        // No dialog is shown while the activity is finishing.
        if (!isFinishing) {
            val inputDialog = alertDialogBuilder.create()
            // No title bar and a transparent background, so only the inflated layout is visible.
            inputDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            inputDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            inputDialog.show()
        }
    }

    /**
     * Stores the position as decimal strings and starts the supermarket task for it.
     */
    private fun loadVenues(location: Location) {
        val loading_text = findViewById<TextView>(R.id.loading_text)
        loading_text.text = getString(R.string.location_found)
        OverstockSP.retrieveSharedEditor(this)!!.putString("user_latitude", location.latitude.toString() + "").commit()
        OverstockSP.retrieveSharedEditor(this)!!.putString("user_longitude", location.longitude.toString() + "").commit()
        // The activity is passed both as context and as AsyncResponse receiver; 1001 is the
        // provider code that processFinish waits for.
        val gsTask = GetSupermarketTask(this, this, 1001, location, 2)
        // The thread pool lets tasks from several live fixes run at once instead of one after
        // another.
        gsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    override fun processFinish(output: String?, provider: Int) {
        // Only the supermarket task ends the screen, and only the first one to finish: each live
        // fix starts its own task. Updates are stopped first, and finish keeps login out of the
        // back stack.
        if(provider == 1001 && !isFinishing){
            if(locationCallback != null){
                fusedLocationClient.removeLocationUpdates(locationCallback)
            }
            startActivity(Intent(this,ActivityHome::class.java))
            finish()
        }
    }

    private fun showNoInternetPopup() {
        UI_Uutils.showNoInternetNotification(this, getString(R.string.not_connected_title), getString(R.string.not_connected_login))
    }

}
