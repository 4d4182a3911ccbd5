/*
 * Runs the app's main screen: a left sliding menu, one fragment container, a header title and
 * search, location and menu buttons. Each menu handler registers a one-shot closed listener and
 * then closes the menu, so the fragment switch runs once the slide has finished. The tag-based
 * switchFragment resolves a tag to a fragment and replaces the container. It also starts network
 * counts of active orders and unread announcements, which are stored in shared preferences and
 * drawn as badges by displayAnnouncements. Payment outcomes arrive either as a data URI on the
 * launching or new intent, or through onActivityResult, and end in an order-placed or order-failed
 * dialog.
 */
package com.sysavan.afgeprijsd.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.LayoutInflaterCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.adyen.checkout.core.CheckoutException;
import com.adyen.checkout.core.PaymentMethodHandler;
import com.crashlytics.android.Crashlytics;
import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.activities.restaurants.ActivityPaymentWebview;
import com.sysavan.afgeprijsd.application.NoFoodWastedApp;
import com.sysavan.afgeprijsd.async.GetSupermarketTask;
import com.sysavan.afgeprijsd.database.CurrentUser;
import com.sysavan.afgeprijsd.entities.AppConfig;
import com.sysavan.afgeprijsd.entities.User;
import com.sysavan.afgeprijsd.fragments.FragmentAbout;
import com.sysavan.afgeprijsd.fragments.FragmentAnnouncementsNew;
import com.sysavan.afgeprijsd.fragments.FragmentContactUs;
import com.sysavan.afgeprijsd.fragments.FragmentSettingsRedesign;
import com.sysavan.afgeprijsd.fragments.base.BaseFragment;
import com.sysavan.afgeprijsd.fragments.restaurants.RestaurantMenuWithVouchersFragment;
import com.sysavan.afgeprijsd.fragments.restaurants.RestaurantOrderOverviewFragment;
import com.sysavan.afgeprijsd.fragments.restaurants.RestaurantPickupOrderFragment;
import com.sysavan.afgeprijsd.fragments.vouchers.VoucherOverviewFragment;
import com.sysavan.afgeprijsd.fragments.wallet.WalletOverviewFragment;
import com.sysavan.afgeprijsd.retrofit.api.NoFoodWastedApiManager;
import com.sysavan.afgeprijsd.rework.buylist.BuyListViewModel;
import com.sysavan.afgeprijsd.rework.home.NewHomeFragment;
import com.sysavan.afgeprijsd.rework.wallet.WalletFragment;
import com.sysavan.afgeprijsd.utils.AfgeprijsdUtils;
import com.sysavan.afgeprijsd.utils.OverstockSP;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.context.IconicsContextWrapper;
import com.mikepenz.iconics.context.IconicsLayoutInflater2;

import io.fabric.sdk.android.Fabric;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.sysavan.gdprcompliance.GDPRHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main activity
 */
public class ActivityHome extends SlidingBaseActivity {

    /**
     * Used as the analytics screen name in onStart and for one payment log line; the other logs
     * use TAG.
     */
    private static final String LOGTAG = "ActivityHome";

    private static final int REQUEST_ENABLE_BT = 1;

    private SlidingMenu slidingMenu;
    private RelativeLayout layAnnouncements;
    private TextView tvAnnouncementsNo;
    private RelativeLayout layAnnouncements2;
    private TextView tvMenuAnnouncementCounter;
    private ImageView afgeprijsdSticker;
    /**
     * Set through setOnSearchBtnClickListener and called by the search button; while null, a
     * search click does nothing.
     */
    private OnSearchBtnClick onSearchBtnClick;
    /**
     * Filled lazily by either switchFragment overload the first time one runs.
     */
    private FragmentManager fm;
    /**
     * The fragment most recently put in the container by switchFragment or resolveFragment. Menu
     * handlers check its type to avoid reopening the screen already shown. The settings branch of
     * switchFragment does not update it.
     */
    private Fragment fragment;
    private Context context = ActivityHome.this;
    /**
     * The view whose content every switchFragment call replaces.
     */
    private int container = R.id.activity_home_fragment_container;
    private TextView header_title;
    private ImageButton btn_search;
    private ImageButton btn_location;
    private ImageButton btn_menu;
    /**
     * One-shot flags such as this, settings, fromAbout and fromAnn are set just before showing a
     * screen and cleared by the next onResume. This stops that resume from sending the user back
     * to home.
     */
    public boolean feedbackShown = false;
    public boolean fromAnn = false;
    public boolean fromAbout;
    public boolean settings;
    private boolean fromOrders;
    private GoogleApiClient mGoogleApiClient;
    public boolean fromSearch;
    /**
     * While true, switchFragment replaces the container without adding a back-stack entry.
     */
    public boolean firstStart = true;
    private static final String TAG = "TAG_ACTIVITY_HOME";
    private InputMethodManager imm;
    private Typeface typeface;
    private int amountOfFollowed = 0;
    /**
     * Request code that onActivityResult checks for the payment-success path.
     */
    public static final int START_PAYMENT = 1002;
    /**
     * Created when the field is initialised, with this activity as context; the menu button uses
     * it to log menu open and close events.
     */
    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    /**
     * Read and cleared by onResume; while true, that resume does not reset the container to home.
     */
    private boolean fromNotification = false;
    /**
     * Static, so it is shared by all instances; onPause clears it, so any code that posts to it
     * must handle null once the activity is paused.
     */
    public static Handler announcementsHandler;
    /**
     * Request code for the checkout result; onActivityResult reads that result through
     * PaymentMethodHandler.Util.
     */
    private int REQUEST_CODE_CHECKOUT = 344;
    /**
     * Fetched in onStart. onActivityResult uses it to clear the buy list after a successful
     * payment, or to cancel the last reservation after a cancelled checkout.
     */
    private BuyListViewModel buyListViewModel;


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(announcementsHandler != null){
            announcementsHandler = null;
        }
    }

    @SuppressLint("CommitTransaction")
    @Override
    protected void onResume() {
        super.onResume();
        // The user is read again on every resume; its id is logged and its followed supermarkets
        // are counted below.
        User user = CurrentUser.getInstance().getUser(this);
        Log.d(TAG, "onResume: user id is " + user.getUnique_id());

        // Crash reporting starts only when GDPRHelper allows it, and Fabric.isInitialized keeps it
        // from being set up twice in the same process.
        if(GDPRHelper.canUseFabric(this)){
            if(!Fabric.isInitialized()){
                Log.d(TAG, "onResume: Initializing Fabric");
                Fabric.with(this, new Crashlytics());
            }else{
                Log.d(TAG, "onResume: Fabric already initialized");
            }
        }

        // Starts an asynchronous config fetch on every resume; the result is handled in the
        // refreshConfig callback.
        refreshConfig();

        // The nested checks use up at most one flag per resume, in this order: feedbackShown,
        // settings, fromAbout, fromAnn, fromNotification. The screen returns to home (tag -100)
        // only when none was set. For example, onSettings sets settings, so the next resume clears
        // it and the settings screen stays.
        if (feedbackShown) {
            feedbackShown = false;
        } else {
            if (settings) {
                settings = false;
            } else {
                if (fromAbout) {
                    fromAbout = false;
                } else {
                    if (fromAnn) {
                        fromAnn = false;
                    } else {
                        if (!fromNotification) {
                            switchFragment(new BaseFragment.Tag("home", -100), null);
                        } else {
                            fromNotification = false;
                        }
                    }
                }
            }
        }

        // Only a non-empty list updates amountOfFollowed; with no followed supermarkets the
        // earlier value stays.
        if (user.getSupermarkets().size() > 0) {
            amountOfFollowed = user.getSupermarkets().size();
        }

        // The search and location buttons are hidden on every resume; showTutorialView makes the
        // search button visible again.
        hideIcons();
    }

    @Override
    protected void onStart() {
        // The screen-view hit is sent before super.onStart, and only when GDPRHelper allows
        // analytics.
        NoFoodWastedApp application = (NoFoodWastedApp) getApplication();

        if (GDPRHelper.canUseAnalytics(this)) {
            Tracker mTracker = application.getDefaultTracker();
            mTracker.setScreenName(LOGTAG);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        super.onStart();
        GDPRHelper.shouldShowGDPRActivity(ActivityHome.this);

        // Scoped to this activity, so each call with this activity returns the same
        // BuyListViewModel instance, and it survives configuration changes.
        buyListViewModel = ViewModelProviders.of(this).get(BuyListViewModel.class);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with IconicsContextWrapper lets views in this activity show
        // Iconics icon glyphs.
        super.attachBaseContext(IconicsContextWrapper.wrap(newBase));
    }

    @SuppressLint({"InflateParams", "CommitPrefEdits"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The factory has to be installed before super.onCreate, because a LayoutInflater accepts
        // only one factory and the AppCompat delegate would otherwise install its own.
        LayoutInflaterCompat.setFactory2(getLayoutInflater(), new IconicsLayoutInflater2(getDelegate()));

        super.onCreate(savedInstanceState);


        // The home layout is the front content, and rework_menu_left is the view the SlidingMenu
        // reveals behind it.
        setContentView(R.layout.activity_home);
        setBehindContentView(R.layout.rework_menu_left);

        Intent inputIntent = this.getIntent();
        // A launch that carries a data URI is treated as a payment return. The merchantReference,
        // pspReference and authResult query values are copied into JSON under "data", the key
        // createPaymentDialog reads. org.json drops a key whose value is null, so a URI without
        // authResult makes createPaymentDialog's getString throw, and no dialog appears.
        if (inputIntent != null) {
            if (inputIntent.getData() != null) {
                try {
                    String dataString = this.getIntent().getDataString();
                    Map<String, String> params = ActivityPaymentWebview.splitQuery(new URL(dataString));

                    JSONObject jsonResponse = new JSONObject();
                    jsonResponse.put("merchantReference", params.get("merchantReference"));
                    jsonResponse.put("pspReference", params.get("pspReference"));
                    jsonResponse.put("authResult", params.get("authResult"));

                    Bundle bundle = new Bundle();
                    bundle.putString("data", jsonResponse.toString());
                    createPaymentDialog(bundle);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        // customize the SlidingMenu
        slidingMenu = getSlidingMenu();
        // The menu opens from the left, and TOUCHMODE_MARGIN means only a drag from the screen
        // edge opens it.
        slidingMenu.setMode(SlidingMenu.LEFT);

        slidingMenu.setShadowWidthRes(R.dimen.sliding_menu_shadow_width);
        slidingMenu.setShadowDrawable(R.drawable.sliding_shadow);
        slidingMenu.setBehindOffsetRes(R.dimen.sliding_menu_offset);
        slidingMenu.setFadeDegree(0.35f);
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        slidingMenu.setSlidingEnabled(true);
        setSlidingActionBarEnabled(true);

        header_title = findViewById(R.id.activity_home_menu_header_title);
        btn_search = findViewById(R.id.activity_home_search_btn);
        btn_menu = findViewById(R.id.activity_home_menu_btn);
        // This badge inside the menu shows only new announcements. The header badge
        // (tvMenuAnnouncementCounter) shows announcements plus orders; see displayAnnouncements.
        tvAnnouncementsNo = getSlidingMenu().findViewById(R.id.tv_announces_no);
        layAnnouncements = getSlidingMenu().findViewById(R.id.lay_new_announcements);
        // SRC_ATOP tints only the drawn pixels of the badge background, so its shape stays while
        // the colour becomes red.
        layAnnouncements.getBackground().setColorFilter(getResources().getColor(R.color.nfdwstd_red), PorterDuff.Mode.SRC_ATOP);

        tvMenuAnnouncementCounter = findViewById(R.id.tv_announces_no2);
        layAnnouncements2 = findViewById(R.id.lay_new_announcements2);
        layAnnouncements2.getBackground().setColorFilter(getResources().getColor(R.color.nfdwstd_red), PorterDuff.Mode.SRC_ATOP);


        afgeprijsdSticker = findViewById(R.id.afgeprijsd_sticker);

        btn_location = findViewById(R.id.activity_home_location_btn);

        btn_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateYourLocation();
            }
        });

        // Both buttons share one listener, which tells them apart by view id.
        btn_search.setOnClickListener(onClick);
        btn_menu.setOnClickListener(onClick);


        // Used by the menu button to hide the soft keyboard before the menu opens.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Header typeface
        typeface = Typeface.createFromAsset(getAssets(), "fonts/brandon.otf");
        header_title.setTypeface(typeface);
        Log.i("setTitletoNoFoodWasted","now");
        // The same title that resolveFragment sets again whenever home is shown.
        header_title.setText(getString(R.string.my_nofoodwasted));


        ((TextView) findViewById(R.id.menu_left_title)).setTypeface(typeface);

        // Badges are first drawn from counts stored in preferences, before any network refresh has
        // answered.
        displayAnnouncements();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles a payment-return URI when the activity already exists, with the same parsing as
        // onCreate. The intent is not passed to setIntent, so getIntent still returns the one that
        // started the activity.
        super.onNewIntent(intent);

        if (intent != null) {
            if (intent.getData() != null) {
                try {
                    String dataString = intent.getDataString();
                    Map<String, String> params = ActivityPaymentWebview.splitQuery(new URL(dataString));

                    JSONObject jsonResponse = new JSONObject();
                    jsonResponse.put("merchantReference", params.get("merchantReference"));
                    jsonResponse.put("pspReference", params.get("pspReference"));
                    jsonResponse.put("authResult", params.get("authResult"));

                    Bundle extras = new Bundle();
                    extras.putString("data", jsonResponse.toString());

                    OverstockSP.retrieveSharedPreferences(this).getString("placing_order_at", null);
                    createPaymentDialog(extras);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The field is prefilled with the stored loc_name when it is longer than one character.
     * Otherwise the stored current coordinates are reverse-geocoded. Their default "0.0" is three
     * characters long, so the length checks below skip geocoding when no coordinates were saved.
     */
    private void updateYourLocation() {
        Log.e(TAG, "updateYourLocation: updateYourLocation Called");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogLayout = inflater.inflate(R.layout.dialog_change_location, null);
        builder.setView(dialogLayout);


        EditText etLocation = dialogLayout.findViewById(R.id.location_zip_input);

        // Prefilling needs the network; offline, the dialog still opens with an empty field.
        if (AfgeprijsdUtils.isNetworkAvailable(this)) {


            String pos_lat = OverstockSP.retrieveSharedPreferences(this).getString("current_latitude", "" + 0.0);
            String pos_lon = OverstockSP.retrieveSharedPreferences(this).getString("current_longitude", "" + 0.0);
            //get name of location from shared preferences
            String locName = OverstockSP.retrieveSharedPreferences(this).getString("loc_name", "");
            //if location name is known, set it
            if (locName.length() > 1) {
                etLocation.setText(locName);
            } else {
                // location is known, but name is not known, get location name from Geocoder if possible.
                if (pos_lat.length() > 3 && pos_lon.length() > 3) {
                    Geocoder geocoder = new Geocoder(this);
                    // The locality of the first address fills the field; any exception from the
                    // lookup or from parsing the coordinates leaves the field as it was.
                    if (Geocoder.isPresent()) {
                        Toast.makeText(context, R.string.location_to_place, Toast.LENGTH_SHORT).show();
                        try {
                            List<Address> addresses = geocoder.getFromLocation(Double.parseDouble(pos_lat), Double.parseDouble(pos_lon), 1);
                            if (addresses != null && !addresses.isEmpty()) {
                                Address address = addresses.get(0);
                                etLocation.setText(address.getLocality());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }

        // The dialog cannot be dismissed by tapping outside it, so only Ok or Close closes it.
        builder.setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        Toast.makeText(ActivityHome.this, "2131821774" + etLocation.getText().toString().trim() + "2131821842", Toast.LENGTH_LONG).show();

                        Geocoder geocoder = new Geocoder(ActivityHome.this);
                        if (Geocoder.isPresent()) {
                            try {
                                // The typed text is forward-geocoded, and only the first match is
                                // used. The match is saved under user_latitude, user_longitude and
                                // loc_name. These keys are separate from the current_latitude and
                                // current_longitude that the prefill reads.
                                List<Address> addresses = geocoder.getFromLocationName(etLocation.getText().toString(), 1);
                                if (addresses != null && !addresses.isEmpty()) {
                                    Address address = addresses.get(0);
                                    Log.e(TAG, "Coordinates of location after changing " + String.format("Latitude: %f, Longitude: %f", address.getLatitude(), address.getLongitude()));
                                    // commit() writes synchronously, so these values are stored
                                    // before GetSupermarketTask is created.
                                    OverstockSP.retrieveSharedEditor(ActivityHome.this).putString("user_latitude", address.getLatitude() + "").commit();
                                    OverstockSP.retrieveSharedEditor(ActivityHome.this).putString("user_longitude", address.getLongitude() + "").commit();
                                    OverstockSP.retrieveSharedEditor(ActivityHome.this).putString("loc_name", etLocation.getText().toString()).commit();
                                    OverstockSP.retrieveSharedEditor(ActivityHome.this).putString("loc_name", etLocation.getText().toString()).commit();
                                    Location location = new Location("");
                                    location.setLatitude(address.getLatitude());
                                    location.setLongitude(address.getLongitude());

                                    // last_supermarket_check2 is set to zero before the
                                    // supermarket task starts for the new location.
                                    OverstockSP.retrieveSharedEditor(ActivityHome.this).putLong("last_supermarket_check2", 0).commit();
                                    // THREAD_POOL_EXECUTOR runs the task in parallel with other
                                    // AsyncTasks instead of queueing it on the default serial
                                    // executor.
                                    new GetSupermarketTask(ActivityHome.this, null, 25, location, 2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } else {
                                    // With no match, a toast appears and a new dialog opens so the
                                    // user can type again; the current dialog is still dismissed
                                    // below.
                                    Toast.makeText(ActivityHome.this, R.string.location_not_found, Toast.LENGTH_LONG).show();
                                    updateYourLocation();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Runs on every path: a match, no match, an exception, or no Geocoder
                        // present.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        Dialog dialog = builder.create();
        // requestWindowFeature must be called before show, or the title feature can no longer be
        // removed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    /**
     * Draws the badges from counts that handleOrderCounter and getUnreadAnnouncements saved. The
     * header badge shows the sum, capped at 10. For example, 7 announcements and 6 orders show 10
     * in the header and 7 in the menu. With 0 announcements and 3 orders, the menu badge is hidden
     * and the header shows 3. INVISIBLE keeps the badge's layout space.
     */
    private void displayAnnouncements() {

        int newAnnouncements = OverstockSP.retrieveSharedPreferences(this).getInt("new_announcements", 0);
        int newOrders = OverstockSP.retrieveSharedPreferences(this).getInt("new_orders", 0);
        int counter = newAnnouncements + newOrders;
        if (counter > 0) {
            if (counter > 10) {
                counter = 10;
            }

            if (newAnnouncements > 0) {
                tvAnnouncementsNo.setText(String.valueOf(newAnnouncements));
                layAnnouncements.setVisibility(View.VISIBLE);
            } else {
                layAnnouncements.setVisibility(View.INVISIBLE);
            }
            tvMenuAnnouncementCounter.setText(String.valueOf(counter));
            layAnnouncements2.setVisibility(View.VISIBLE);
        } else {
            layAnnouncements.setVisibility(View.INVISIBLE);
            layAnnouncements2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each menu handler registers its closed listener first and then calls showContent, so the
     * switch happens after the menu has closed. This one goes home only when a fragment is set and
     * it is not already NewHomeFragment. It uses the Fragment overload, so the counts are not
     * refreshed and the title is not changed.
     */
    public void onDiscount(View v) {
        slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {

                if (fragment != null) {
                    if (!(fragment instanceof NewHomeFragment)) {
                        switchFragment(new NewHomeFragment());
                    }
                }
                slidingMenu.setOnClosedListener(null);
            }
        });
        getSlidingMenu().showContent();
    }

    /**
     * Unlike onDiscount, this also switches when no fragment has been set yet, and it changes the
     * title to the wallet string.
     */
    public void onWallet(View v) {
        slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {
                if (fragment != null) {
                    if (!(fragment instanceof WalletFragment)) {
                        switchFragment(new WalletFragment());
                        header_title.setText(R.string.wallet);
                    }
                } else {
                    switchFragment(new WalletFragment());
                    header_title.setText(R.string.wallet);
                }
                slidingMenu.setOnClosedListener(null);
            }
        });
        getSlidingMenu().showContent();
    }

    /**
     * The bundle is empty but not null, so switchFragment applies it and clears any arguments the
     * resolved fragment already holds.
     */
    public void onVouchers(View v) {
        slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {
                Bundle bundle = new Bundle();

                if (fragment != null) {
                    if (fragment instanceof VoucherOverviewFragment) {
                        return;
                    }
                }

                switchFragment(VoucherOverviewFragment.Companion.getTag(), bundle);
                slidingMenu.setOnClosedListener(null);
            }
        });
        getSlidingMenu().showContent();
    }

    /**
     * Sets settings so the next onResume does not go home. It switches even when settings is
     * already shown, and the settings branch of switchFragment leaves fragment unchanged.
     */
    public void onSettings(View v) {
        settings = true;
        slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @SuppressLint("CommitTransaction")
            @Override
            public void onClosed() {

                switchFragment(FragmentSettingsRedesign.tag, null);
                slidingMenu.setOnClosedListener(null);
            }
        });
        getSlidingMenu().showContent();


    }

    /**
     * Does nothing when FragmentAbout is already open on the disclaimer tab. Otherwise it opens
     * FragmentAbout with WHAT_TAB set to the disclaimer tab. It does nothing while fragment is
     * null.
     */
    public void onDisclaimer(View v) {
        fromAbout = true;

        slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {

                if (fragment != null) {
                    if (fragment instanceof FragmentAbout) {
                        if (((FragmentAbout) fragment).getTab() == FragmentAbout.Companion.getTAB_DISCLAIMER().as_int)
                            return;
                    }

                    Bundle b = new Bundle();
                    b.putInt(FragmentAbout.Companion.getWHAT_TAB(), FragmentAbout.Companion.getTAB_DISCLAIMER().as_int);
                    switchFragment(FragmentAbout.Companion.getTag(), b);
                    header_title.setText(getString(R.string.about_disclaimer_title));

                    slidingMenu.setOnClosedListener(null);
                }
            }
        });
        getSlidingMenu().showContent();

    }

    /**
     * Shares the FragmentAbout tag with onDisclaimer, and the tab number decides which tab opens.
     * That is why an open FragmentAbout still switches when it shows the other tab.
     */
    public void onAbout(View v) {
        fromAbout = true;

        slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {

                if (fragment != null) {
                    // check for already open AboutFragment; do nothing if it is.
                    if (fragment instanceof FragmentAbout) {
                        if (((FragmentAbout) fragment).getTab() == FragmentAbout.Companion.getTAB_ABOUT().as_int)
                            return;
                    }

                    Bundle b = new Bundle();
                    b.putInt(FragmentAbout.Companion.getWHAT_TAB(), FragmentAbout.Companion.getTAB_ABOUT().as_int);
                    switchFragment(FragmentAbout.Companion.getTag(), b);
                    header_title.setText(R.string.about);

                    slidingMenu.setOnClosedListener(null);
                }


            }
        });
        getSlidingMenu().showContent();

    }

    /**
     * fromOrders is set here, but onResume does not read it, so the next resume can still go home.
     */
    public void onOrders(View v) {
        fromOrders = true;

        slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {

                if (fragment != null) {
                    if (fragment instanceof RestaurantOrderOverviewFragment) {
                        return;
                    }

                    switchFragment(RestaurantOrderOverviewFragment.Companion.getTag(), null);
                    slidingMenu.setOnClosedListener(null);
                }
            }
        });
        getSlidingMenu().showContent();
    }

    /**
     * Sets feedbackShown so the next onResume keeps this screen. The menu is toggled before the
     * listener is registered, and showContent then closes it.
     */
    public void onFeedback(View v) {
        Log.d(TAG, "onFeedback: Clicking feedback");
        feedbackShown = true;

        slidingMenu.toggle(true);

        slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {


                if (fragment != null) {
                    Log.d(TAG, "onClosed: Fragment is not null");
                    if (fragment instanceof FragmentContactUs) {
                        return;
                    }
                    switchFragment(FragmentContactUs.Companion.getTag(), null);
                    header_title.setText(R.string.feedback);
                } else {
                    switchFragment(FragmentContactUs.Companion.getTag(), null);
                    header_title.setText(R.string.feedback);
                }
                slidingMenu.setOnClosedListener(null);

            }
        });
        getSlidingMenu().showContent();
    }


    public void setHeader_title(String title) {
        header_title.setText(title);
    }

    /**
     * Sets fromAnn so the next onResume keeps the announcements screen.
     */
    public void onAnnouncement(View v) {
        fromAnn = true;
        slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {

                if (fragment != null) {
                    if (fragment instanceof FragmentAnnouncementsNew) {
                        return;
                    }
                    switchFragment(FragmentAnnouncementsNew.Companion.getTag(), null);
                    header_title.setText(getString(R.string.menu_anouncements).toUpperCase());

                    // The badges are hidden at once. The switchFragment call above has also
                    // started getUnreadAnnouncements, and its response redraws them from the count
                    // it saves.
                    layAnnouncements.setVisibility(View.INVISIBLE);
                    layAnnouncements2.setVisibility(View.INVISIBLE);
                }
                slidingMenu.setOnClosedListener(null);
            }
        });
        getSlidingMenu().showContent();
    }


    /**
     * Records f as the current fragment and replaces the container without a tag. This overload
     * refreshes no counts and sets no title. commitAllowingStateLoss lets the commit run even
     * after state has been saved, for example from a late closed-listener callback; the change may
     * then be missing after a restore.
     */
    @SuppressLint("CommitTransaction")
    public void switchFragment(Fragment f) {
        // Let`s lazily init fm
        if (fm == null)
            fm = getSupportFragmentManager();

        fragment = f;

        // While firstStart is true, no back-stack entry is added, so Back does not return to the
        // screen that was replaced.
        if (firstStart) {
            fm.beginTransaction().replace(container, f).commitAllowingStateLoss();
        } else {
            fm.beginTransaction().replace(container, f).addToBackStack(null).commitAllowingStateLoss();
            firstStart = false;
        }
    }

    /**
     * Each call first starts the active-order and unread-announcement requests, so badges refresh
     * on every tag-based navigation; both answer asynchronously. The settings tag, matched by
     * as_int, always adds a back-stack entry. Any other tag goes through resolveFragment. An
     * unknown tag sets fragment to null and leaves the container unchanged.
     */
    @SuppressLint("CommitTransaction")
    public void switchFragment(BaseFragment.Tag who, Bundle bundle) {
        retrieveOrderCount();
        getUnreadAnnouncements();


        // Let`s lazily init fm
        if (fm == null)
            fm = getSupportFragmentManager();

        if (who.as_int == FragmentSettingsRedesign.tag.as_int) {
            header_title.setText(R.string.menu_settings);
            fm.beginTransaction().replace(container, FragmentSettingsRedesign.getInstance(), who.as_string).addToBackStack(null).commitAllowingStateLoss();
        } else {

            fragment = resolveFragment(who.as_int);

            if (fragment != null) {
                // A null bundle leaves the fragment's arguments as they are. Otherwise the new
                // bundle replaces them entirely, so keys it lacks are dropped. An existing
                // argument bundle is edited in place because setArguments fails once the
                // fragment's state has been saved.
                if (bundle != null) {
                    if (fragment.getArguments() == null) {
                        fragment.setArguments(bundle);
                    } else {
                        fragment.getArguments().clear();
                        fragment.getArguments().putAll(bundle);
                    }
                }

                if (firstStart) {
                    // who.as_string is set as the transaction tag, so findFragmentByTag can find
                    // the fragment later.
                    fm.beginTransaction().replace(container, fragment, who.as_string).commitAllowingStateLoss();
                } else {
                    fm.beginTransaction().replace(container, fragment, who.as_string).addToBackStack(null).commitAllowingStateLoss();
                    firstStart = false;
                }
            }
        }
    }


    /**
     * GONE also removes the buttons' layout space.
     */
    public void hideIcons() {
        btn_search.setVisibility(View.GONE);
        btn_location.setVisibility(View.GONE);
    }

    /**
     * Turns the search button into a 36dp white question-circle icon; a click still goes to
     * onSearchBtnClick.
     */
    public void showTutorialView() {
        btn_search.setVisibility(View.VISIBLE);

        IconicsDrawable open_questionCircle = new IconicsDrawable(this)
                .icon("faw-question-circle")
                .color(getResources().getColor(R.color.white))
                .sizeDp(36);

        btn_search.setImageDrawable(open_questionCircle);
        btn_search.setVisibility(View.VISIBLE);
        btn_search.invalidate();
    }

    /**
     * Maps a tag number to a fragment: a new instance for some screens, and the class's
     * getInstance for others. Only the home branch has side effects: it sets the fragment field
     * and resets the header title. An unmatched tag returns null.
     */
    private Fragment resolveFragment(int what_tag) {
        // -100 is the tag of the home screen
        if (what_tag == -100){
            fragment = new NewHomeFragment();
            setHeader_title(getString(R.string.my_nofoodwasted));
            return fragment;
        }
        else if (what_tag == FragmentAbout.Companion.getTag().as_int) {
            return new FragmentAbout();
        } else if (what_tag == FragmentAnnouncementsNew.Companion.getTag().as_int) {
            return new FragmentAnnouncementsNew();
        } else if (what_tag == FragmentContactUs.Companion.getTag().as_int) {
            return new FragmentContactUs();
        } else if (what_tag == RestaurantOrderOverviewFragment.Companion.getTag().as_int) {
            return RestaurantOrderOverviewFragment.Companion.getInstance();
        } else if (what_tag == RestaurantPickupOrderFragment.tag.as_int) {
            return RestaurantPickupOrderFragment.getInstance();
        } else if (what_tag == VoucherOverviewFragment.Companion.getTag().as_int) {
            return VoucherOverviewFragment.Companion.getInstance();
        }else if(what_tag == WalletOverviewFragment.tag.as_int){
            return WalletOverviewFragment.getInstance();
        } else if(what_tag == RestaurantMenuWithVouchersFragment.tag.as_int){
            return RestaurantMenuWithVouchersFragment.getInstance();
        }


        return null;
    }

    public void changeTitle(String title) {
        this.header_title.setText(title);

    }

    /**
     * Callback for the search button, registered by setOnSearchBtnClickListener.
     */
    public interface OnSearchBtnClick {
        void onSearchBtnClick();
    }

    public void setOnSearchBtnClickListener(OnSearchBtnClick listener) {
        this.onSearchBtnClick = listener;
    }

    /**
     * The menu button logs menu_close or menu_open from the state before the toggle, then toggles
     * with animation. The search button forwards the click to the registered callback, if there is
     * one.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.activity_home_menu_btn:
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if(slidingMenu.isMenuShowing()){
                        mFirebaseAnalytics.logEvent("menu_close",null);
                    }else {
                        mFirebaseAnalytics.logEvent("menu_open",null);
                    }
                    slidingMenu.toggle(true);
                    break;
                case R.id.activity_home_search_btn:
                    if (onSearchBtnClick != null) {
                        onSearchBtnClick.onSearchBtnClick();
                    }
                    break;
            }
        }
    };


    /**
     * START_PAYMENT with RESULT_OK shows a success dialog and clears the buy list. A START_PAYMENT
     * result with any other code falls through to the checkout check and then reaches super.
     * REQUEST_CODE_CHECKOUT has its own success, cancel and error paths. All other codes go to
     * super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(data != null){
            Log.e(TAG, "onActivityResult: Received result in Home, result is " + data.toString());

        }
        if(requestCode == START_PAYMENT && resultCode == Activity.RESULT_OK){
            Log.e(LOGTAG, "onActivityResult: USER MADE A SUCCESFULL PAYMENT");

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.order_placed_title)
                    .setMessage(R.string.order_placed_text)
                    .setCancelable(false)
                    .setPositiveButton(R.string.oke, (dialog, which) -> dialog.dismiss());
            AlertDialog dialog = builder.create();
            dialog.show();


            buyListViewModel.clearList();


        }else{
            if(requestCode == REQUEST_CODE_CHECKOUT){
                if(resultCode == Activity.RESULT_OK){
                    PaymentMethodHandler.Util.getPaymentResult(data);
                    Log.d(TAG, "onActivityResult: Got result");

                    // The dialog depends on the screen showing now. In the wallet, the wallet
                    // message appears and the buy list is kept. Anywhere else, the order-placed
                    // message appears and the list is cleared.
                    if(fragment instanceof WalletFragment){
                        Log.d(TAG, "onActivityResult: Currently in Wallet");
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(R.string.wallet_title)
                                .setMessage(R.string.wallet_message)
                                .setCancelable(false)
                                .setPositiveButton(R.string.oke, (dialog, which) -> dialog.dismiss());
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }else{
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(R.string.order_placed_title)
                                .setMessage(R.string.order_placed_text)
                                .setCancelable(false)
                                .setPositiveButton(R.string.oke, (dialog, which) -> dialog.dismiss());
                        AlertDialog dialog = builder.create();
                        dialog.show();

                        buyListViewModel.clearList();
                    }
                }else{
                    // The exception is read before the result code is checked. With
                    // RESULT_CANCELED the last reservation is cancelled and a failure dialog
                    // appears; any other code only logs the exception payload.
                    CheckoutException exception = PaymentMethodHandler.Util.getCheckoutException(data);
                    if(resultCode == Activity.RESULT_CANCELED){
                        Log.d(TAG, "onActivityResult: Got cancellation with transaction " + buyListViewModel.getLastTransactionValue().getValue());
                        buyListViewModel.cancelLastReservation();

                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle(R.string.order_failed_title)
                                .setMessage(R.string.order_failed_text)
                                .setCancelable(false)
                                .setPositiveButton(R.string.oke, new Dialog.OnClickListener(){

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }else{
                        Log.d(TAG, "onActivityResult: Got exception " + exception.getPayload());
                    }
                }

            }else{
                // Request codes not handled here go to the base activity and on to its fragments.
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Logs each bundle entry as "key value (class)", then reads authResult from the JSON in
     * "data". "AUTHORISED", in any case, shows order placed; any other value, such as "REFUSED",
     * shows order failed. Unlike onActivityResult, this does not clear the buy list.
     */
    private void createPaymentDialog(Bundle extras) {
        if (extras != null) {
            String logMessage = "";
            Set<String> keySet = extras.keySet();
            for (String key : keySet) {
                Object object = extras.get(key);
                logMessage += String.format("%s %s (%s)", key, object.toString(), object.getClass().getName());
            }
            Log.d(TAG, "createPaymentDialog: Bundle contents is " + logMessage);
        }
        // A missing "data" key gives "". Parsing that as JSON throws, and the catch below means no
        // dialog is shown.
        String data = extras.getString("data", "");
        try {
            JSONObject json = new JSONObject(data);
            String authResult = json.getString("authResult");
            if (authResult.equalsIgnoreCase("AUTHORISED")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.order_placed_title)
                        .setMessage(R.string.order_placed_text)
                        .setCancelable(false)
                        .setPositiveButton(R.string.oke, (dialog, which) -> dialog.dismiss());
                AlertDialog dialog = builder.create();
                dialog.show();
            }else{
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.order_failed_title)
                        .setMessage(R.string.order_failed_text)
                        .setCancelable(false)
                        .setPositiveButton(R.string.oke, new Dialog.OnClickListener(){

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetches the remote config asynchronously; Retrofit on Android delivers the callbacks on the
     * main thread. A socket timeout retries at once, with each timeout starting a new request.
     * Other failures are only printed, and the stored config stays.
     */
    private void refreshConfig(){
        Call<String> call = NoFoodWastedApiManager.getInstance(this)
                .getApi()
                .getConfiguration();

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d(TAG, "onResponse Config: Response is " + response.body());
                // An error status has no config: the cached one stays.
                if (!response.isSuccessful()) {
                    return;
                }

                // The body is appended to "", so a null body is stored as the text "null".
                // commit() writes synchronously before AppConfig.refresh runs.
                OverstockSP.retrieveSharedEditor(ActivityHome.this).putString("config", response.body() + "").commit();

                AppConfig.refresh(ActivityHome.this);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();

                if(t instanceof SocketTimeoutException){
                    refreshConfig();
                }
            }
        });
    }

    /**
     * Called by switchFragment to get the current amount of active orders.
     *
     * Calls handleOrderCounter with the amount of active orders.
     */
    private void retrieveOrderCount(){
        // The body is passed on even when the status is an error; a null body is ignored by
        // handleOrderCounter. A socket timeout retries with a new request.
        Call<String> call =  NoFoodWastedApiManager.getInstance(this)
                .getApi()
                .countActiveOrdersForUser(CurrentUser.getInstance().getUser(this).getUnique_id());

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                handleOrderCounter(response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if(t instanceof SocketTimeoutException){
                    retrieveOrderCount();
                }
            }
        });
    }

    /**
     * Called by retrieveOrderCount to store and show the amount of active orders.
     *
     * @param result The total amount of active orders
     */
    private void handleOrderCounter(String result){
        // For example, "3" shows lay_new_orders with the text "3" and stores 3, while "0" hides it
        // and stores 0. A null result changes nothing.
        if(result != null) {
            int amount = Integer.parseInt(result);

            if (amount > 0) {
                findViewById(R.id.lay_new_orders).setVisibility(View.VISIBLE);
                TextView orderCount = findViewById(R.id.tv_orders_no);
                orderCount.setText(result);
            } else {
                findViewById(R.id.lay_new_orders).setVisibility(View.INVISIBLE);
            }

            // apply() updates the in-memory preferences at once, so the displayAnnouncements call
            // that follows already sees the new order count.
            OverstockSP.retrieveSharedEditor(this).putInt("new_orders", amount).apply();

            displayAnnouncements();
        }
    }

    /**
     * Retrieves the id of the last seen announcement from OverstockSP as an int.
     * Then retrieves amount of new announcements for this user.
     */
    public void getUnreadAnnouncements() {
        // The stored id, 0 by default, is sent as a string. The answer is read as a JSON array
        // whose length is the unread count. A missing or unparsable body throws and is caught, so
        // the stored count stays.
        int lastAnnouncement = OverstockSP.retrieveSharedPreferences(this).getInt("last_ssen_announcement", 0);
        Call<String> call = NoFoodWastedApiManager.getInstance(this)
                .getApi()
                .countNewAnnouncements(lastAnnouncement + "");
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    JSONArray array = new JSONArray(response.body());
                    int numberOfAnnouncements = array.length();

                    Log.i(TAG, "No of unreaded announcements: " + String.valueOf(numberOfAnnouncements));

                    // The count is saved before the badges are redrawn; every branch below ends in
                    // displayAnnouncements.
                    OverstockSP.retrieveSharedEditor(ActivityHome.this).putInt("new_announcements", numberOfAnnouncements).apply();

                    if(numberOfAnnouncements > 0) {
                        if (numberOfAnnouncements > 0)
                            displayAnnouncements();
                    } else {
                        displayAnnouncements();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Only a socket timeout retries; other failures leave the stored count unchanged.
                if(t instanceof SocketTimeoutException){
                    getUnreadAnnouncements();
                }
            }
        });
    }
}
