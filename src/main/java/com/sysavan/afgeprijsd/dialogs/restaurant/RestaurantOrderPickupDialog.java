/*
 * Shows the pickup code and the contents of an order and lets the user confirm the pickup.
 * getInstance sets the transaction id, the code and the venue on one shared instance. The order is
 * set separately through setOrder, and getInstance does not change it. Confirming sends
 * pickupTransaction(transID) through Retrofit. A success closes this dialog and shows an alert
 * whose OK pops the activity's back stack; a failure or error status shows a toast. ButterKnife
 * binds the views in onCreateView and releases them in onDestroyView.
 */
package com.sysavan.afgeprijsd.dialogs.restaurant;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.activities.ActivityHome;
import com.sysavan.afgeprijsd.data.models.Venue;
import com.sysavan.afgeprijsd.entities.Discount;
import com.sysavan.afgeprijsd.entities.restaurants.DetailsItem;
import com.sysavan.afgeprijsd.entities.restaurants.OrderHistory;
import com.sysavan.afgeprijsd.retrofit.api.NoFoodWastedApiManager;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RestaurantOrderPickupDialog extends AppCompatDialogFragment {

    /**
     * LOGTAG is used in the network callbacks, and TAG in the other log calls.
     */
    private static final String LOGTAG = "RestaurantMenuCheckOrde";
    private static final String TAG = "RestaurantOrderPickupDi";
    private DecimalFormat mDecimalFormat;
    private Venue mSupermarket;
    private LayoutInflater inflater;
    private ArrayList<Discount> discounts;
    private HashMap<Integer, Integer> shoppingCart;
    private double totalPrice;
    private String buyList = "";
    private String transID = "";
    private String tCode = "";
    /**
     * Supplies the detail lines shown in the overview. A null value makes the dialog close as soon
     * as its view is built.
     */
    private OrderHistory.OrderHistoryContainer.OrderModel order;

    public Venue getmSupermarket() {
        return mSupermarket;
    }


    /**
     * Reused across calls to getInstance, so values set for one order stay until they are
     * overwritten.
     */
    private static RestaurantOrderPickupDialog mFragment;

    /**
     * These fields are filled by ButterKnife.bind in onCreateView and reset to null by unbind.
     */
    @BindView(R.id.restaurant_pickup_title) TextView restaurantPickupTitle;

    @BindView(R.id.pickup_confirm_button) AppCompatButton pickupConfirmButton;
    @BindView(R.id.pickup_cancel_button) AppCompatButton pickupCancelButton;

    @BindView(R.id.restaurant_pickup_code) TextView restaurantPickupCode;
    @BindView(R.id.order_overview_text) TextView orderOverviewText;


    Unbinder unbinder;

    /**
     * Sets the transaction id, the code and the venue for this show. setOrder must also be called,
     * or the order from an earlier show stays in place.
     */
    public static RestaurantOrderPickupDialog getInstance(String transID, String tCode, Venue venue){
        if(mFragment == null){
            mFragment = new RestaurantOrderPickupDialog();
        }
        mFragment.setSupermarket(venue);
        mFragment.setTransactionID(transID);
        mFragment.settCode(tCode);

        return mFragment;
    }

    private void setShoppingCart(HashMap<Integer, Integer> shoppingCart){
        this.shoppingCart = shoppingCart;
    }

    private void setDiscounts(ArrayList<Discount> discounts){
        this.discounts = discounts;
    }

    private void setSupermarket(Venue supermarket){ this.mSupermarket =  supermarket;}

    private void setTransactionID(String transID){
        this.transID = transID;
    }

    private void settCode(String tCode){
        this.tCode = tCode;
    }

    /**
     * Must be called before the dialog is shown, since onCreateView reads the order while it
     * builds the view.
     */
    public void setOrder(OrderHistory.OrderHistoryContainer.OrderModel order){
        this.order = order;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        if(dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.dialog_restaurant_order_confirm_pickup, null);

        // Binding runs before the early return, so onDestroyView always has a binder to release.
        unbinder = ButterKnife.bind(this, view);

        // A dialog the system recreated (after a rotation) has no order: it closes, and the order
        // is tapped again.
        if(order == null){
            dismissAllowingStateLoss();
            return view;
        }

        restaurantPickupCode.setText(tCode);
        // Html.fromHtml lets the string resource carry markup such as bold text.
        restaurantPickupTitle.setText(Html.fromHtml(getString(R.string.order_pickup_description)));

        StringBuilder orderText = new StringBuilder(getString(R.string.your_order));

        // One line per item is added after the your_order text, e.g. "2x Soup\n1x Bread\n".
        for(DetailsItem item : order.getDetails()){
            orderText.append(item.getBuyammount()).append("x ").append(item.getTitle()).append("\n");
        }

        orderOverviewText.setText(orderText.toString());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only writes a log entry and changes no state.
        if(getActivity() instanceof ActivityHome){
            Log.e(TAG, "onViewCreated: Found that activity is Activity Home");
        }
    }

    @OnClick(R.id.pickup_confirm_button)
    public void confirmPickup(){
        // The call runs asynchronously, and its callbacks run after the reply or the failure,
        // possibly once the dialog is already closed.
        NoFoodWastedApiManager.getInstance(getActivity()).getApi().pickupTransaction(transID).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // An error status means the server did not record the pickup: it fails like no
                // reply.
                if(!response.isSuccessful()){
                    // A 500 reply, for example, reaches onFailure as "HTTP 500".
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                Log.d(LOGTAG, "onResponse: Pickup has been set");
                finishPickup();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e(LOGTAG, "onFailure: Pickup failed D: ");
                // The dialog may have been closed before the reply came.
                if(getActivity() != null){
                    Toast.makeText(getActivity(), getString(R.string.failed_confirmation), Toast.LENGTH_SHORT).show();
                }
                t.printStackTrace();
            }
        });
    }


    @OnClick(R.id.pickup_cancel_button)
    public void closePopup(){
        // Closes the dialog without sending anything to the server.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind clears the bound fields and the click listeners. A second unbind on the same
        // binder throws.
        unbinder.unbind();
    }

    /**
     * Closes this dialog first, then shows a confirmation only while an activity is still
     * attached. setCancelable(false) means only OK closes the alert, so the back-stack pop runs
     * only from that button.
     */
    public void finishPickup(){
        dismissAllowingStateLoss();
        if(getActivity() != null){
            // Kept here: by the time OK is tapped this dismissed dialog no longer has an activity.
            final FragmentActivity activity = getActivity();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.order_pickup_confirmed_text)
                    .setCancelable(false)
                    .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            Log.d(TAG, "closePopup: Clicked close");
                            if(activity != null){
                                activity.getSupportFragmentManager().popBackStack();
                            }
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

}
