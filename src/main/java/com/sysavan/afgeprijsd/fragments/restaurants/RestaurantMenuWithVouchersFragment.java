/*
 * Shows one restaurant's active discounts as a list, lets the user tick discounts for a voucher,
 * and asks the backend to create that voucher. onViewCreated reads the "restaurant" argument and
 * fills the header. It then calls getDiscounts, unless the restaurant limits discounts to nearby
 * users and this user is too far away. The downloaded JSON is kept in restaurantDiscountsJson and
 * handed to NewProcessActiveDiscountsTask, whose completion reaches processFinish and then
 * setUpRecyclerView, which rebuilds the list from the content provider. Ticked discounts are
 * stored by list position, the order button opens VoucherCheckSelectionDialog, and that dialog
 * calls back generateVouchers. Each resume also refreshes the stored wallet balance.
 */
package com.sysavan.afgeprijsd.fragments.restaurants;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.application.NoFoodWastedApp;
import com.sysavan.afgeprijsd.async.AsyncResponse;
import com.sysavan.afgeprijsd.async.NewProcessActiveDiscountsTask;
import com.sysavan.afgeprijsd.database.CurrentUser;
import com.sysavan.afgeprijsd.database.OverstockCP;
import com.sysavan.afgeprijsd.dialogs.restaurant.RestaurantMenuCheckOrderDialog;
import com.sysavan.afgeprijsd.dialogs.vouchers.VoucherCheckSelectionDialog;
import com.sysavan.afgeprijsd.entities.Discount;
import com.sysavan.afgeprijsd.entities.Supermarket;
import com.sysavan.afgeprijsd.entities.User;
import com.sysavan.afgeprijsd.entities.backendmodels.DiscountObject;
import com.sysavan.afgeprijsd.fragments.base.BaseFragment;
import com.sysavan.afgeprijsd.interfaces.VoucherSelectionCallBackInterface;
import com.sysavan.afgeprijsd.recycler.restaurants.RestaurantMenuAdapter;
import com.sysavan.afgeprijsd.recycler.supermarketproducts.SupermarketProductAdapter;
import com.sysavan.afgeprijsd.retrofit.api.NoFoodWastedApiManager;
import com.sysavan.afgeprijsd.utils.AfgeprijsdUtils;
import com.sysavan.afgeprijsd.utils.Constants;
import com.sysavan.afgeprijsd.utils.OnItemClickListener;
import com.sysavan.afgeprijsd.utils.OverstockSP;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import nl.sysavan.gdprcompliance.GDPRHelper;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class RestaurantMenuWithVouchersFragment extends BaseFragment implements AsyncResponse,
        AddItemToCartFromMenuInterface, VoucherSelectionCallBackInterface {

    private RecyclerView mRecyclerView;
    private Button orderButton;
    /**
     * Built in onCreateView with a comma as decimal separator and a dot for grouping, so 1234.5
     * prints as "1.234,50".
     */
    private DecimalFormat mDecimalFormat;
    /**
     * Rebuilt from zero by calculatePrice on every cart change, never updated incrementally.
     */
    private double totalPrice;
    private Supermarket mSupermarket;
    private static final String TAG = "RestaurantMenuFragment";
    private static final String LOGTAG = "RestaurantMenuFragment";
    /**
     * Maps a list position in discounts to the number of units of that discount in the cart. It is
     * created fresh in onViewCreated, so each new view starts with an empty cart.
     */
    private HashMap<Integer, Integer> shoppingCart;
    public final static Tag tag = new Tag("fragment_voucher_menu", 44400);
    private TextView restaurantDescription;
    /**
     * Replaced by setUpRecyclerView on every reload, in the provider's sort order; an index into
     * this list is the key used by shoppingCart and selectedDiscountsForVoucher.
     */
    private ArrayList<Discount> discounts;
    private TextView restaurantAddress;
    private ProgressBar loadingSpinner;
    private SwipeRefreshLayout discountSwipe;
    private TextView restaurantNoDiscounts;
    /**
     * Counts failed discount requests in a row; reset to 0 in onResume and onViewCreated, and
     * getDiscounts stops requesting once it reaches 3.
     */
    private int failed = 0;
    /**
     * Raw body of the last successful discounts response, stored before the async task runs so
     * getDiscountObjectFromJsonById can read pickup times from it.
     */
    private String restaurantDiscountsJson;
    /**
     * Cache of the parsed discounts JSON, filled on the first lookup while it is still empty and
     * then reused by later lookups.
     */
    private ArrayList<DiscountObject> parsedDiscounts = new ArrayList<>();
    private ImageView restaurant_top_image;

    /**
     * Discounts ticked for the voucher, keyed by list position. A position is removed when it is
     * unticked, and the map is passed to the selection dialog and read by generateVouchers.
     */
    private HashMap<Integer, Discount> selectedDiscountsForVoucher = new HashMap<>();


    /**
     * Returns the one shared static instance, creating it on the first call; later calls return
     * the same object and its state.
     */
    public static RestaurantMenuWithVouchersFragment getInstance() {
        if (menuFragment == null) {
            menuFragment = new RestaurantMenuWithVouchersFragment();
        }
        return menuFragment;

    }

    public static RestaurantMenuWithVouchersFragment menuFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout and caches view references; all data loading starts later in
        // onViewCreated and onResume.
        View view = inflater.inflate(R.layout.fragment_restaurant_menuscreen, null);
        mRecyclerView = view.findViewById(R.id.menu_recyclerview);
        orderButton = view.findViewById(R.id.menu_order);
        // Fixed separators keep prices in the "1.234,50" style whatever the device locale is.
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        otherSymbols.setDecimalSeparator(',');
        otherSymbols.setGroupingSeparator('.');
        mDecimalFormat = new DecimalFormat("#,##0.00", otherSymbols);


        loadingSpinner = view.findViewById(R.id.menu_load_progress);
        restaurantAddress = view.findViewById(R.id.restaurant_address);
        restaurantDescription = view.findViewById(R.id.restaurant_description);
        restaurantNoDiscounts = view.findViewById(R.id.no_menu_restaurant);
        discountSwipe = view.findViewById(R.id.restaurant_discount_swipe);
        restaurant_top_image = view.findViewById(R.id.restaurant_top_image);
        return view;
    }

    /**
     * Runs on every return to the fragment: it clears the retry count and asks again for the
     * wallet balance.
     */
    @Override
    public void onResume() {
        super.onResume();
        failed = 0;
        retrieveWalletData();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A screen view is sent to the analytics tracker only when the GDPR helper allows
        // analytics for this activity.
        NoFoodWastedApp application = (NoFoodWastedApp) getActivity().getApplication();
        if (GDPRHelper.canUseAnalytics(getActivity())) {
            Tracker mTracker = application.getDefaultTracker();
            mTracker.setScreenName(LOGTAG);
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        shoppingCart = new HashMap<Integer, Integer>();
        failed = 0;
        Bundle args = this.getArguments();
        if (args != null) {
            if (args.containsKey("restaurant")) {
                mSupermarket = args.getParcelable("restaurant");
                // The location rule applies only when the radius and the flag are both present and
                // the flag equals "1". The distance is multiplied by 1000 and compared with the
                // radius parsed as an integer. For example, 0.4 becomes 400, which is within a
                // radius of "500", so discounts load; 0.6 becomes 600, which is outside it.
                if (mSupermarket.getDiscount_visibility_radius() != null && mSupermarket.getDiscounts_on_location_only() != null && mSupermarket.getDiscounts_on_location_only().equalsIgnoreCase("1")) {
                    Log.d(TAG, "onViewCreated: Discount visibility radius is " + mSupermarket.getDiscount_visibility_radius());
                    if ((mSupermarket.getDistance_from_user() * 1000f) <= Integer.parseInt(mSupermarket.getDiscount_visibility_radius())) {
                        getDiscounts();
                    } else {
                        // Out of range: the list is hidden and emptied, a message explains that
                        // discounts show only nearby, and ordering is turned off. No request is
                        // made, so the spinner and the refresh indicator are stopped here by hand.
                        restaurantNoDiscounts.setText(getString(R.string.only_visible_surroundings));
                        restaurantNoDiscounts.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        if (mRecyclerView.getAdapter() != null) {
                            ((SupermarketProductAdapter) mRecyclerView.getAdapter()).removeAll();
                        }
                        orderButton.setEnabled(false);
                        discountSwipe.setRefreshing(false);
                        loadingSpinner.setVisibility(View.GONE);
                    }
                } else {
                    getDiscounts();
                }
                if (mSupermarket.getAllows_wallet() != null) {
                    Log.d(TAG, "onViewCreated: Discount get Allow Wallet is  " + mSupermarket.getAllows_wallet());
                }
                // A details image path longer than one character is used before the logo. A path
                // containing the marker text is loaded as it stands, and any other path is put
                // after the url_base string. Without such an image the logo is loaded, with all
                // disk caching on.
                if (mSupermarket.getStore_details_image() != null && mSupermarket.getStore_details_image().length() > 1) {
                    if (mSupermarket.getStore_details_image().contains("afgeprijsd2")) {

                        Glide.with(this)
                                .load(mSupermarket.getStore_details_image())
                                .thumbnail(0.2f)
                                .into(restaurant_top_image);
                    } else {
                        Glide.with(this)
                                .load(getString(R.string.url_base) + mSupermarket.getStore_details_image())
                                .thumbnail(0.2f)
                                .into(restaurant_top_image);
                    }

                } else {
                    Glide.with(this)
                            .load(mSupermarket.getLogo())
                            .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                            .thumbnail(0.2f)
                            .into(restaurant_top_image);
                }
                String title = mSupermarket.getName();
                getActivityHome().changeTitle(title);
                // Disabled until setUpRecyclerView finds at least one discount, which happens
                // after the asynchronous load.
                orderButton.setEnabled(false);
                // Street address on the first line, then postcode and city separated by two
                // spaces.
                restaurantAddress.setText(mSupermarket.getAddress() + "\n" + mSupermarket.getZipCode() + "  " + mSupermarket.getCity());
                if (mSupermarket.getStoreMessage() != null && mSupermarket.getStoreMessage().length() > 0) {
                    restaurantDescription.setText(mSupermarket.getStoreMessage());
                }
            }
        }


        discountSwipe.setColorSchemeResources(R.color.nfdwstd_dark_blue, R.color.nfdwstd_red);
        // A pull to refresh hides both the list and the empty message, then downloads again. The
        // list is shown again by setUpRecyclerView.
        discountSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                restaurantNoDiscounts.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                getDiscounts();
            }
        });
        // Labelled for making a voucher. A tap reads the last voucher time stored under the
        // restaurant's id, the same key saveVoucherLocally writes, logs each selected discount and
        // opens the selection dialog.
        orderButton.setText(getString(R.string.make_voucher));
        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPrefs = OverstockSP.retrieveSharedPreferences(getActivity());
                Long voucherCreatedTimeStamp = sharedPrefs.getLong(Constants.VOUCHER_LAST_TIME + mSupermarket.getUnique_id(), 0);
                for (Iterator<Map.Entry<Integer, Discount>> it = selectedDiscountsForVoucher.entrySet().iterator(); it.hasNext();
                ) {
                    Map.Entry<Integer, Discount> entry = it.next();
                    int keyIndex = entry.getKey();
                    Log.d(TAG, "onClick: " + keyIndex + " " +
                            selectedDiscountsForVoucher.get(keyIndex).getName());
                }
                showVoucherSelectionDialog();
            }
        });

    }

    private VoucherCheckSelectionDialog voucherCheckSelectionDialog;

    /**
     * Passes the current selection, the restaurant and this fragment as the callback. The dialog
     * is shown only if the instance returned is not already added or visible, so repeated taps do
     * not stack dialogs.
     */
    private void showVoucherSelectionDialog() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        voucherCheckSelectionDialog = VoucherCheckSelectionDialog.getInstance(selectedDiscountsForVoucher, mSupermarket, this);
        if (!voucherCheckSelectionDialog.isAdded() && !voucherCheckSelectionDialog.isVisible()) {
            voucherCheckSelectionDialog.show(fm, null);
        }
    }

    /**
     * Adds one unit at a position and takes one off the discount's remaining stock. With 2
     * remaining and an empty cart, the first call gives {position: 1} with 1 remaining. The second
     * gives {position: 2} with 0 remaining and disables the row view. A row that already has 0
     * remaining is disabled and the cart is left as it was.
     */
    private void addItemToCartFromPosition(int position, View itemView) {

        Log.d(TAG, "onItemClicked: Clicked item buy at position " + position);
        if (discounts.get(position).getQuantityRemaining() == 0) {
            itemView.setEnabled(false);
            return;
        }
        int amount = 0;
        if (shoppingCart.containsKey(position)) {
            amount = shoppingCart.get(position);
        }
        amount++;
        shoppingCart.put(position, amount);
        discounts.get(position).setQuantityRemaining(discounts.get(position).getQuantityRemaining() - 1);
        mRecyclerView.getAdapter().notifyDataSetChanged();
        calculatePrice();
        if (shoppingCart.size() > 0) {
            if (!orderButton.isEnabled()) {
                orderButton.setEnabled(true);
            }
        } else {
            orderButton.setEnabled(false);
        }

        if (discounts.get(position).getQuantityRemaining() == 0) {
            itemView.setEnabled(false);
        }
    }

    /**
     * Undoes one add: the count drops by one and one unit goes back to remaining stock. An entry
     * that reaches 0 stays in the map, so calculatePrice counts it as zero units. Once stock is
     * above 0 again, the row's buy button is enabled.
     */
    private void removeItemToCartFromPosition(int position, View itemView) {

        Log.d(TAG, "onItemClicked: Clicked item sell at position " + position);


        int amount = 0;

        if (shoppingCart.containsKey(position)) {
            amount = shoppingCart.get(position);
        }
        amount--;
        shoppingCart.put(position, amount);
        discounts.get(position).setQuantityRemaining(discounts.get(position).getQuantityRemaining() + 1);
        mRecyclerView.getAdapter().notifyDataSetChanged();
        calculatePrice();
        if (shoppingCart.size() > 0) {
            if (!orderButton.isEnabled()) {
                orderButton.setEnabled(true);
            }
        } else {
            orderButton.setEnabled(false);
        }
        if (discounts.get(position).getQuantityRemaining() > 0) {
            Log.d(TAG, "removeItemToCartFromPosition: Called for position  " + position);
            itemView.findViewById(R.id.menu_item_buy).setEnabled(true);
        }

    }

    /**
     * Rebuilds the list from the local discount table rather than from the response. It stops both
     * progress indicators first, then queries, fills a new adapter and reapplies the cart.
     */
    private void setUpRecyclerView() {
        discountSwipe.setRefreshing(false);
        loadingSpinner.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // Matches rows whose locations text contains this restaurant's unique id, whose end date
        // is later than now, and whose beacon_check is neither '-1' nor '1'.
        String selection = "locations LIKE '%" + mSupermarket.getUnique_id() + "%'" + " AND endDate > " + System.currentTimeMillis()
                + " AND endDate > " + System.currentTimeMillis() + " AND beacon_check NOT IN ('-1','1') ";
        SupermarketProductAdapter recyclerAdapter = new SupermarketProductAdapter(null, clickCallBack);
        recyclerAdapter.setContext(getActivity());
        recyclerAdapter.setMode(1);
        if (getActivity() != null && getActivity().getContentResolver() != null) {
            // Sorted newest start date first, ties by objectId descending. This order fixes the
            // positions that shoppingCart and selectedDiscountsForVoucher use as keys.
            Cursor cursor = getActivity().getContentResolver().query(OverstockCP.URI_TABLE_DISCOUNT, null, selection, null, "startDate DESC, objectId DESC");
            discounts = new ArrayList<Discount>();
            if (cursor != null) {
                // Each row becomes a Discount. Pickup start and end are copied from the matching
                // entry in the downloaded JSON when one exists, and the discount goes into both
                // the adapter and the discounts list in the same order.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Discount obtainedDiscount = Discount.createFromCursor(cursor);
                    DiscountObject discountObject = getDiscountObjectFromJsonById(Integer.parseInt(obtainedDiscount.getUnique_id()));
                    if (discountObject != null) {
                        obtainedDiscount.setPickup_start(discountObject.getPickup_start() + "");
                        obtainedDiscount.setPickup_end(discountObject.getPickup_end() + "");
                    }
                    recyclerAdapter.addItem(obtainedDiscount);
                    discounts.add(obtainedDiscount);
                    cursor.moveToNext();
                }
                // No matching rows: the empty message shows in place of the list. Otherwise
                // ordering is allowed.
                if (discounts.size() == 0) {
                    restaurantNoDiscounts.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                    if (mRecyclerView.getAdapter() != null) {
                        ((SupermarketProductAdapter) mRecyclerView.getAdapter()).removeAll();
                    }
                } else {
                    orderButton.setEnabled(true);
                }
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            // A list that already has an adapter gets the new one through swapAdapter with
            // existing views removed and recycled. A first load just sets it.
            if (mRecyclerView.getAdapter() != null) {
                mRecyclerView.swapAdapter(recyclerAdapter, true);
            } else {
                mRecyclerView.setAdapter(recyclerAdapter);
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(layoutManager);
        }
        // Runs after the list is rebuilt, so positions kept in shoppingCart are matched against the
        // new list in the same order.
        handleCartRefresh();
    }

    /**
     * Handles taps on the row and on its checkbox, keeping both the Discount's selected flag and
     * selectedDiscountsForVoucher by position. A row tap finds the checkbox through the row's
     * parent and flips it by hand. A checkbox tap reads the state the checkbox has already
     * switched to.
     */
    private OnItemClickListener.OnItemClickCallback clickCallBack = new OnItemClickListener.OnItemClickCallback() {
        @Override
        public void onItemClicked(View view, int position) {
            final int viewId = view.getId();
            switch (viewId) {

                case R.id.supermarket_product_layout:
                    Discount discount = discounts.get(position);
                    AppCompatCheckBox checkBox = ((View) view.getParent()).findViewById(R.id.checkbox_add_to_voucher);
                    if (checkBox != null) {
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                    if (discount != null) {
                        discounts.get(position).setSelected(checkBox.isChecked());
                        Log.d(TAG, "Selected discount " + discount.getName());
                        if (checkBox.isChecked()) {
                            selectedDiscountsForVoucher.put(position, discount);
                        } else {
                            selectedDiscountsForVoucher.remove(position);
                        }
                    }
                    break;
                case R.id.checkbox_add_to_voucher:
                    Discount selectedDiscount = discounts.get(position);
                    if (selectedDiscount != null) {
                        discounts.get(position).setSelected(((AppCompatCheckBox) view).isChecked());
                        Log.d(TAG, "Selected discount " + selectedDiscount.getName());
                        if (((AppCompatCheckBox) view).isChecked()) {
                            selectedDiscountsForVoucher.put(position, selectedDiscount);
                        } else {
                            selectedDiscountsForVoucher.remove(position);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Requests the restaurant's active discounts with a Basic authorization header. Each failure,
     * including an error status, raises failed and calls this method again. Starting from 0,
     * requests go out while failed is 0, 1 and 2, so after the third failure in a row an alert is
     * shown and nothing more is requested.
     */
    private void getDiscounts() {
        if (failed < 3) {
            NoFoodWastedApiManager.getInstance(getActivity()).getApi().getActiveDiscountsRestaurant("Basic " + AfgeprijsdUtils.getEncodedUserAndPass(getActivity()), mSupermarket.getUnique_id()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, final Response<String> response) {
                    // A reply that comes after the fragment has left its activity is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    // An error status has no body and counts as a failed request.
                    if (!response.isSuccessful()) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    Log.e(TAG, "onResponse: Response for discounts restaurant was " + response.body());
                    String objects = response.body();
                    restaurantDiscountsJson = objects;
                    // Identifier 333 comes back in processFinish, which matches it to start
                    // setUpRecyclerView.
                    new NewProcessActiveDiscountsTask(getActivity(), RestaurantMenuWithVouchersFragment.this, 333, mSupermarket).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, objects);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Log.e(TAG, "onFailure: Failed to retrieve discounts, error " + t.getMessage());
                    t.printStackTrace();
                    // Once the fragment is detached no retry is made, and the counter is left
                    // unchanged.
                    if (getActivity() == null) {
                        return;
                    }
                    failed++;
                    getDiscounts();
                }
            });
        } else {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.loading_failed))
                    .setMessage(getString(R.string.loading_failed_long))
                    .setPositiveButton(getString(R.string.oke), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }

    }

    /**
     * Sums count times new price over every cart entry. For example, 2 units at 3.50 and 1 at 1.25
     * give 8.25, which shows on the button as "€ 8,25 )" after the order label.
     */
    private void calculatePrice() {
        totalPrice = 0;
        Iterator<Map.Entry<Integer, Integer>> it = shoppingCart.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Integer> pair = it.next();
            double price = discounts.get(pair.getKey()).getPriceNew();
            totalPrice += pair.getValue() * price;
        }
        Log.d(TAG, "calculatePrice: Total totalPrice now = " + totalPrice);
        orderButton.setText(getString(R.string.order) + "€ " + mDecimalFormat.format(totalPrice) + " )");
    }

    /**
     * Only identifier 333, the finished discounts task, is handled; any other identifier is
     * ignored.
     */
    @Override
    public void processFinish(String message, int identifier) {
        switch (identifier) {
            case 333:
                Log.d(TAG, "processFinish: Handled discounts, start recycler");
                setUpRecyclerView();
                break;
        }
    }

    /**
     * Gives the check-order dialog the cart, the full discount list and the restaurant. The cart's
     * positions are read against that list, so both must come from the same load.
     */
    private void showPurchasePopup() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        RestaurantMenuCheckOrderDialog restaurantMenuCheckOrderDialog = RestaurantMenuCheckOrderDialog.getInstance(shoppingCart, discounts, mSupermarket);
        printHashmap(shoppingCart);
        restaurantMenuCheckOrderDialog.show(fm, "menu_item_dialog");
    }

    /**
     * Writes each cart position and its count to standard output.
     */
    private void printHashmap(HashMap<Integer, Integer> shoppingCart) {
        for (Map.Entry<Integer, Integer> entry : shoppingCart.entrySet()) {
            String key = entry.getKey() + "";
            Integer value = entry.getValue();
            System.out.println("key, " + key + " value " + value);
        }
    }


    /**
     * Finds the downloaded discount whose nid equals discountId, doing a linear search of the
     * parsed list. Parsing runs only when the stored body is longer than 10 characters and nothing
     * has been parsed yet. When the body is too short, the list stays empty and every lookup
     * returns null.
     */
    private DiscountObject getDiscountObjectFromJsonById(int discountId) {
        if (restaurantDiscountsJson.length() > 10 && parsedDiscounts.size() == 0) {
            Type listType = new TypeToken<ArrayList<DiscountObject>>() {
            }.getType();
            Gson gson = new Gson();
            // Empty arrays in the response are turned into empty strings before parsing
            if (restaurantDiscountsJson.length() > 2) {
                // Every "[]" in the text is replaced, nested ones included, and the new text is
                // written back into restaurantDiscountsJson.
                restaurantDiscountsJson = restaurantDiscountsJson.replace("[]", "\"\"");
            }
            parsedDiscounts = gson.fromJson(restaurantDiscountsJson, listType);
        }
        Log.e(TAG, "getDiscountObjectFromJsonById: Looking for discount " + discountId);
        for (DiscountObject discountObject : parsedDiscounts) {
            Log.e(TAG, "getDiscountObjectFromJsonById: Found discount " + discountObject.toString());
            if (discountObject.getNid() == discountId) {
                return discountObject;
            }
        }
        return null;
    }

    /**
     * Takes each cart count off the freshly loaded remaining stock, so after a refresh the list
     * shows stock net of what is already in the cart. For example, 5 remaining with 2 in the cart
     * shows 3.
     */
    private void handleCartRefresh() {
        for (Map.Entry<Integer, Integer> entry : shoppingCart.entrySet()) {
            String key = entry.getKey() + "";
            Integer value = entry.getValue();
            System.out.println("key, " + key + " value " + value);
            discounts.get(entry.getKey()).setQuantityRemaining(discounts.get(entry.getKey()).getQuantityRemaining() - value);
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Callback for adding. It passes as the row view the RecyclerView child whose index equals the
     * position.
     */
    @Override
    public void addItemToCart(int position) {
        addItemToCartFromPosition(position, mRecyclerView.getChildAt(position));
    }

    /**
     * Callback for removing; it looks up the row view by position in the same way as
     * addItemToCart.
     */
    @Override
    public void removeItemFromCart(int position) {
        removeItemToCartFromPosition(position, mRecyclerView.getChildAt(position));
    }

    /**
     * Fetches the current user's wallet and stores its "balance" as a float under "wallet_balance"
     * in shared preferences. A missing or malformed body ends in the catch block, and the stored
     * value stays as it was. A timeout or protocol error starts the whole request again; other
     * failures are only logged.
     */
    public void retrieveWalletData() {
        User user = CurrentUser.getInstance().getUser(getActivity());
        NoFoodWastedApiManager.getInstance(getActivity()).getApi().getWalletForUser(user.getUnique_id()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d(TAG, "onResponse() called with: call = [" + call + "], response = [" + response + "]");
                try {
                    JSONObject walletData = new JSONObject(response.body());
                    double data = walletData.getDouble("balance");
                    OverstockSP.retrieveSharedEditor(getActivity()).putFloat("wallet_balance", (float) data).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d(TAG, "onFailure() called with: call = [" + call + "], t = [" + t + "]");
                if (t instanceof SocketTimeoutException) {
                    retrieveWalletData();
                }
                if (t instanceof ProtocolException) {
                    retrieveWalletData();
                }
            }
        });
    }

    /**
     * Called back by the selection dialog. Each selected discount adds its unique id followed by
     * "/1,", and the last comma is then cut off, so ids 12 and 34 give "12/1,34/1" in the map's
     * iteration order. The string and the user id are put into the create_voucher_json template,
     * which is sent as a new node.
     */
    @Override
    public void generateVouchers() {
        Log.d(TAG, "generateVouchers: Should generate voucher now");
        final StringBuilder selectedItems = new StringBuilder();
        for (HashMap.Entry<Integer, Discount> entry : selectedDiscountsForVoucher.entrySet()) {
            Discount disc = entry.getValue();
            selectedItems.append(disc.getUnique_id());
            selectedItems.append("/1,");
        }
        selectedItems.setLength(selectedItems.length() - 1);
        String request = String.format(getString(R.string.create_voucher_json), selectedItems.toString(),
                CurrentUser.getInstance().getUser(getActivity()).getUnique_id());
        NoFoodWastedApiManager.getInstance(getActivity()).getApi().createNewNode(request).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d(TAG, "onResponse: Response is " + response.body());
                // A reply that comes after the fragment has left its activity is dropped.
                if (getActivity() == null) {
                    return;
                }
                // A voucher the backend refused (an error status) goes the way of a failure.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The selection string sent and the restaurant id are saved together with the
                // response body.
                saveVoucherLocally(selectedItems.toString(), mSupermarket.getUnique_id(), response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                t.printStackTrace();
                // A timeout runs generateVouchers again from the start, rebuilding the request
                // from the selection as it is at that moment. Every other failure is only printed.
                if (t instanceof SocketTimeoutException) {
                    Log.d(TAG, "onFailure: Timeout detected");
                    generateVouchers();
                    return;
                }
            }
        });

    }

    /**
     * Stores the selection string and the current time, each under a key that ends in the
     * restaurant id, then shows a dialog that can only be closed with its button.
     */
    private void saveVoucherLocally(String vouchers, String supermarketId, String voucherId) {
        OverstockSP.retrieveSharedEditor(getActivity()).putString(Constants.VOUCHER_SELECTION_STRING + supermarketId, vouchers).apply();
        OverstockSP.retrieveSharedEditor(getActivityHome()).putLong(Constants.VOUCHER_LAST_TIME + supermarketId, System.currentTimeMillis()).apply();
        new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setTitle(getString(R.string.voucher_made))
                .setMessage(getString(R.string.voucher_just_made) + mSupermarket.getName())
                .setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
}
