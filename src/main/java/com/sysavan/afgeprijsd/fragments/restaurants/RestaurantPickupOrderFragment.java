/*
 * Shows one placed pickup order: the store's name, logo and address from the local supermarket
 * table, the pickup window, the order id with its timestamp, a row per ordered item and their
 * total. The order comes from the "order" argument in onCreateView, and onViewCreated then reads
 * it for every part of the screen. A Handler reruns checkPickUpRunnable every five seconds,
 * enabling the pickup button only inside the pickup window and while the store's distance value
 * times 1000 is under 2000; onDestroyView removes the pending run. getInstance hands out one
 * instance kept in a static field.
 */
package com.sysavan.afgeprijsd.fragments.restaurants;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.database.OverstockCP;
import com.sysavan.afgeprijsd.entities.Supermarket;
import com.sysavan.afgeprijsd.entities.restaurants.DetailsItem;
import com.sysavan.afgeprijsd.entities.restaurants.OrderHistory.OrderHistoryContainer.OrderModel;
import com.sysavan.afgeprijsd.fragments.base.BaseFragment;
import com.sysavan.afgeprijsd.utils.OverstockSP;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RestaurantPickupOrderFragment extends BaseFragment {

    private static final String LOGTAG = "RestaurantPickupOrderFr";
    /**
     * Tag naming this fragment, with int id 41010.
     */
    public static final Tag tag = new Tag("fragment_restaurant_pickup", 41010);
    public static RestaurantPickupOrderFragment pickupFragment;
    private Unbinder unbinder;
    private OrderModel placedOrder;
    @BindView(R.id.pickup_details_time)          TextView pickupDetailsTime;
    @BindView(R.id.active_order_restaurant_logo) ImageView activeOrderRestaurantLogo;
    @BindView(R.id.order_history_row_title)      TextView orderHistoryRowTitle;
    @BindView(R.id.order_history_address)        TextView orderHistoryAddress;
    @BindView(R.id.active_order_pickup_time)     TextView orderHistoryRowOrderid;
    @BindView(R.id.pickup_order_title)           TextView pickupOrderTitle;
    @BindView(R.id.order_row_title)              TextView orderRowTitle;
    @BindView(R.id.order_row_price)              TextView orderRowPrice;
    @BindView(R.id.order_total_container)        LinearLayout orderTotalContainer;
    @BindView(R.id.restaurant_pickup_order_btn)  AppCompatButton btnPickupOrder;
    @BindView(R.id.restaurant_order_ordercontainer)
    LinearLayout orderContainer;

    private Supermarket supermarket;
    /**
     * Set only when loadSupermarket finds a row; this field, not supermarket, is the one
     * unlockButtonOnLocation reads, and while it is null the button stays disabled.
     */
    private Supermarket sm;

    private SimpleDateFormat backendDateParser;
    private SimpleDateFormat pickupTimeFormatter;
    private SimpleDateFormat hourOnlyFormatter;
    private SimpleDateFormat dmYParser;

    LayoutInflater inflater;
    private DecimalFormat mDecimalFormat;
    Runnable checkPickUpRunnable;
    Handler handler;
    /**
     * Milliseconds between pickup checks, as passed to postDelayed.
     */
    private static int STATUS_CHECK_DELAY = 5000;

    /**
     * The first call creates the instance and later calls return that same object, so its fields,
     * placedOrder included, carry over between uses.
     */
    public static RestaurantPickupOrderFragment getInstance(){
        if(pickupFragment == null){
            pickupFragment = new RestaurantPickupOrderFragment();
        }
        return pickupFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        View v = inflater.inflate(R.layout.fragment_restaurant_order_pickup, null);
        // Fills the @BindView fields from v; the Unbinder is kept so onDestroyView can clear them.
        unbinder = ButterKnife.bind(this, v);

        Bundle args = getArguments();
        if(args != null){
            // The order travels as a Serializable under "order" and is cast to OrderModel.
            OrderModel placedOrder = (OrderModel) args.getSerializable("order");
            Log.d(LOGTAG, "onCreateView: Found order with the following details: "+placedOrder.toString());

            setPlacedOrder(placedOrder);
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Removing the pending callback stops the five-second check from running once the view and
        // its bound button are gone.
        handler.removeCallbacks(checkPickUpRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivityHome().changeTitle(getString(R.string.get_orders2));
    }

    public OrderModel getPlacedOrder() {
        return placedOrder;
    }

    public void setPlacedOrder(OrderModel placedOrder) {
        this.placedOrder = placedOrder;
    }

    /**
     * Compares day of year and year in the default time zone: 10:00 and 22:00 on one day give
     * true, while 23:00 and 01:00 the next day give false.
     */
    private boolean isSameDay(Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTime(date1);
        calendar2.setTime(date2);
        return (calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR) &&
                calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpSupermarketDetails();

        // Backend strings use the yyyy-MM-dd HH:mm:ss form; these parsers must exist before
        // orderCanBePickedUp runs, which the log call below does at once.
        backendDateParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dmYParser = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        pickupTimeFormatter = new SimpleDateFormat("HH:mm dd-MM");
        hourOnlyFormatter = new SimpleDateFormat("HH:mm");

        handler = new Handler();
        // Inside the pickup window the button follows the distance to the store; outside it the
        // button is disabled. Either way the check runs again every STATUS_CHECK_DELAY, until
        // onDestroyView stops it.
        checkPickUpRunnable = new Runnable() {
            @Override
            public void run() {
                if(orderCanBePickedUp()){
                    unlockButtonOnLocation();
                }else{
                    btnPickupOrder.setEnabled(false);
                    handler.postDelayed(checkPickUpRunnable, STATUS_CHECK_DELAY);
                }
            }
        };
        // post queues the first check on the main thread, so it runs after onViewCreated returns
        // rather than inline.
        handler.post(checkPickUpRunnable);

        Log.d(LOGTAG, "onViewCreated: Order can be picked up now: "+orderCanBePickedUp());

        try {
            // With both ends on one day only the hours show, as the pickupstart text followed by
            // 12:00 en 14:00; across days each end also gets its dd-MM. If parsing fails, the text
            // stays as the layout set it.
            Date start = backendDateParser.parse(placedOrder.getOrder_pickup_start());
            Date end = backendDateParser.parse(placedOrder.getOrder_pickup_end());
            if(isSameDay(start, end)){
                pickupDetailsTime.setText(getString(R.string.pickupstart)+hourOnlyFormatter.format(start)+" en "+hourOnlyFormatter.format(end));
            }else{
                pickupDetailsTime.setText(getString(R.string.pickups)+pickupTimeFormatter.format(backendDateParser.parse(placedOrder.getOrder_pickup_start()))+" en "+pickupTimeFormatter.format(backendDateParser.parse(placedOrder.getOrder_pickup_end())));
            }
        } catch (ParseException e) {
            Log.e(LOGTAG, "onViewCreated: Failed to parse dates");
            e.printStackTrace();
        }

        String timestamp;
        try {
            // If the timestamp cannot be parsed, the raw backend string is shown after the id
            // instead.
            Date date = backendDateParser.parse(placedOrder.getTimestamp());
            timestamp = dmYParser.format(date);
        }catch (Exception e){
            e.printStackTrace();
            timestamp = placedOrder.getTimestamp();
        }
        orderHistoryRowOrderid.setText("#" + placedOrder.getId() + "  |  " + timestamp);
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        // Comma decimal and dot grouping: 1234.5 formats as 1.234,50 and 0 as 0,00. It is built
        // before handleDiscounts, which uses it.
        decimalFormatSymbols.setDecimalSeparator(',');
        decimalFormatSymbols.setGroupingSeparator('.');
        mDecimalFormat = new DecimalFormat("#,##0.00", decimalFormatSymbols);
        handleDiscounts();

        btnPickupOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(LOGTAG, "openPickupPopup: Open dialog");
                getActivity().getSupportFragmentManager();
            }
        });
    }

    /**
     * Adds one inflated row per detail item to orderContainer and writes the sum to orderRowPrice.
     * Each line is amount times new price, both parsed from strings: amount 3 at 2.50 gives 7.5,
     * shown as € 7,50. A non-numeric string makes valueOf throw NumberFormatException, and no
     * items gives € 0,00. Rows are appended without clearing the container.
     */
    private void handleDiscounts() {
        placedOrder.getBuyList().split(",");
        double totalPrice = 0;
        for(DetailsItem item : placedOrder.getDetails()){
            // Uses the inflater saved in onCreateView; each row is inflated without a parent and
            // then added to the container.
            View v = inflater.inflate(R.layout.restaurant_pickup_order_overview_row, null);
            TextView title = v.findViewById(R.id.order_row_title);
            TextView price = v.findViewById(R.id.order_row_price);
            title.setText(item.getBuyammount() + "x " + item.getTitle());
            double p = Integer.valueOf(item.getBuyammount()) * Double.valueOf(item.getNewp());
            price.setText("€ " + mDecimalFormat.format(p));
            totalPrice += p;
            orderContainer.addView(v);
        }
        orderRowPrice.setText("€ " + mDecimalFormat.format(totalPrice));
    }

    private void setUpSupermarketDetails(){
        supermarket = loadSupermarket(placedOrder.getSellerStore());
        // A store that is not in the local table leaves the store details empty.
        if(supermarket == null){
            return;
        }
        orderHistoryRowTitle.setText(supermarket.getName());
        Glide.with(this).load(supermarket.getLogo()).thumbnail(0.1f).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter()).into(activeOrderRestaurantLogo);
        orderHistoryAddress.setText(supermarket.getAddress() +", "+supermarket.getZipCode()+" "+supermarket.getCity());
    }

    private Supermarket loadSupermarket(String objectId){
        // Matches rows whose objectId equals the order's seller store; only the first row is
        // turned into a Supermarket.
        Cursor cr = getActivity().getContentResolver().query(OverstockCP.URI_TABLE_SUPERMARKET, new String[0], "objectId=?", new String[]{objectId}, null);
        if(cr.getCount() > 0){
            if(cr.moveToFirst()){
                sm = Supermarket.createFromCursor(cr);

                return sm;
            }
        }
        return null;
    }


    /**
     * True only strictly inside the window: for 12:00 to 14:00, 13:00 gives true, while exactly
     * 12:00 or 14:30 give false. Unparseable dates give false, which keeps the button disabled.
     */
    private boolean orderCanBePickedUp(){
        Date now = new Date();
        try {
            Date start = backendDateParser.parse(placedOrder.getOrder_pickup_start());
            Date end = backendDateParser.parse(placedOrder.getOrder_pickup_end());
            if(now.after(start) && now.before(end)){
                return true;
            }
        } catch (ParseException e) {
            Log.e(LOGTAG, "orderCanBePickedUp: Error parsing date. Dates are "+placedOrder.getOrder_pickup_start()+ " - "+placedOrder.getOrder_pickup_end());
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The distance comes from the Supermarket loaded when the view was created and is not reloaded
     * here. A value of 1.5 becomes 1500, below 2000, and enables the button; 2 becomes 2000 and
     * disables it.
     */
    private void unlockButtonOnLocation(){
        OverstockSP.retrieveSharedPreferences(getActivity());
        if(sm != null){
            float distance = sm.getDistance_from_user() * 1000;
            if(distance < 2000){
                btnPickupOrder.setEnabled(true);
            }else{
                btnPickupOrder.setEnabled(false);
            }
        }else{
            btnPickupOrder.setEnabled(false);
        }
        handler.postDelayed(checkPickUpRunnable, STATUS_CHECK_DELAY);
    }
}
