/*
 * Shows a cart check before payment. getInstance stores the cart, the discount list and the venue
 * on one shared instance, and these must be set before the dialog is shown. onViewCreated then
 * builds one row per cart entry, adds up the total and builds the buy list. It offers card payment
 * and, when the venue allows a wallet and the stored balance covers the total, wallet payment.
 * Both payment paths send the amount in cents, the trimmed buy list and the venue id to a web view
 * activity, then close the dialog.
 */
package com.sysavan.afgeprijsd.dialogs.restaurant;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatButton;

import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.activities.ActivityHome;
import com.sysavan.afgeprijsd.activities.restaurants.ActivityPaymentWebview;
import com.sysavan.afgeprijsd.activities.restaurants.ActivityWalletPaymentWebview;
import com.sysavan.afgeprijsd.entities.Discount;
import com.sysavan.afgeprijsd.entities.Supermarket;
import com.sysavan.afgeprijsd.utils.OverstockSP;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RestaurantMenuCheckOrderDialog extends AppCompatDialogFragment {

    private static final String LOGTAG = "RestaurantMenuCheckOrde";
    private DecimalFormat mDecimalFormat;
    private Supermarket mSupermarket;
    private LayoutInflater inflater;
    private ArrayList<Discount> discounts;
    /**
     * Keys are indexes into discounts, read with discounts.get(key), and values are quantities, so
     * each key must be a valid position in that list.
     */
    private HashMap<Integer, Integer> shoppingCart;
    private double totalPrice;
    /**
     * Grows by "uniqueId/quantity," per cart entry, e.g. "a/3,b/1,". The trailing comma is cut off
     * before the list is sent.
     */
    private String buyList = "";
    boolean hasWallet = false;


    /**
     * After the first call, getInstance returns this same object every time, and each call
     * overwrites the cart, the discounts and the venue of the previous show.
     */
    private static RestaurantMenuCheckOrderDialog mFragment;

    /**
     * The values are kept only in fields, not in an arguments bundle. This is why a recreated
     * dialog finds mSupermarket null in onViewCreated.
     */
    public static RestaurantMenuCheckOrderDialog getInstance(HashMap<Integer, Integer> shoppingCart, ArrayList<Discount> discounts, Supermarket supermarket){
        if(mFragment == null){
            mFragment = new RestaurantMenuCheckOrderDialog();
        }
        mFragment.setShoppingCart(shoppingCart);
        mFragment.setDiscounts(discounts);
        mFragment.setSupermarket(supermarket);
        return mFragment;
    }

    private void setShoppingCart(HashMap<Integer, Integer> shoppingCart){
        this.shoppingCart = shoppingCart;
    }

    private void setDiscounts(ArrayList<Discount> discounts){
        this.discounts = discounts;
    }

    private void setSupermarket(Supermarket supermarket){
        this.mSupermarket =  supermarket;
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
            // Runs after the dialog window exists: the width fills the screen and the height
            // follows the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        // The inflater is kept so onViewCreated can inflate one row layout per cart entry.
        return inflater.inflate(R.layout.dialog_restaurant_order_overview, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A dialog the system recreated (after a rotation) has no cart or venue: it closes, and
        // the order is checked again.
        if(mSupermarket == null){
            dismissAllowingStateLoss();
            return;
        }

        TextView header = view.findViewById(R.id.restaurant_order_header);

        header.setText(Html.fromHtml(getString(R.string.check_order) + " <b>" + mSupermarket.getName() + "</b>"));

        LinearLayout ordercontainer = view.findViewById(R.id.restaurant_order_ordercontainer);

        // The separators are fixed whatever the device locale, so 1234.5 is shown as "1.234,50".
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator(',');
        dfs.setGroupingSeparator('.');
        mDecimalFormat = new DecimalFormat("#,##0.00", dfs);

        // Only the string "1" enables the wallet. Any other value turns it off, also for the reused
        // instance that showed a wallet venue before.
        hasWallet = mSupermarket.getAllows_wallet().equalsIgnoreCase("1");

        // The instance is reused, so without this reset a second show would add its rows to the
        // previous total and buy list.
        totalPrice = 0.00;
        buyList = "";

        // HashMap iteration order is not defined, so rows need not appear in the order the items
        // were added.
        for (Map.Entry<Integer, Integer> entry : shoppingCart.entrySet()) {
            Discount d = discounts.get(entry.getKey());
            // Quantity times the new price, e.g. 3 × 2.50 gives 7.50.
            double rowPrice = entry.getValue() * d.getPriceNew();
            LinearLayout newRow = (LinearLayout) inflater.inflate(R.layout.dialog_restaurant_order_overview_row, null);

            TextView title = newRow.findViewById(R.id.order_row_title);
            TextView price = newRow.findViewById(R.id.order_row_price);

            title.setText(entry.getValue() + "x " + d.getName());
            price.setText("€ " + mDecimalFormat.format(rowPrice));

            ordercontainer.addView(newRow);
            totalPrice += rowPrice;
            buyList += d.getUnique_id() + "/" + entry.getValue() + ",";
        }

        TextView totalPriceText = view.findViewById(R.id.restaurant_order_totalprice);

        totalPriceText.setText(Html.fromHtml(getString(R.string.total) + " <b>€ " + mDecimalFormat.format(totalPrice) + "</b>"));

        AppCompatButton reserveButton = view.findViewById(R.id.restaurant_place_order);
        reserveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPayment();
            }
        });


        SharedPreferences settings = OverstockSP.retrieveSharedPreferences(getActivity());
        // The balance stored under "wallet_balance", or 0 when the key is absent.
        float balance = settings.getFloat("wallet_balance", 0.0f);

        AppCompatButton payByWallet = view.findViewById(R.id.restaurant_place_order_wallet);

        TextView lessFundsTextView = view.findViewById(R.id.wallet_insufficient_funds_warning);

        if(hasWallet){
            payByWallet.setVisibility(View.VISIBLE);

            // A balance exactly equal to the total counts as enough.
            if(balance >= totalPrice){
                payByWallet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startWalletPayment();
                    }
                });
            } else {
                // With too little balance the button stays visible but disabled, and the warning
                // explains why.
                lessFundsTextView.setVisibility(View.VISIBLE);
                payByWallet.setEnabled(false);
            }
        }

    }

    /**
     * Strips one trailing comma: "a/3,b/1," becomes "a/3,b/1". It reads the last character, so it
     * expects a non-empty string.
     */
    private String removeComma(String buyList){
        if(buyList.substring(buyList.length() - 1).equalsIgnoreCase(",")){
            return buyList.substring(0, buyList.length() - 1);
        }
        return buyList;
    }

    private void startPayment(){
        Log.d(LOGTAG, "startPayment:  total price before * 100 is " + totalPrice);
        // Converts to cents, rounded to the nearest cent, e.g. 12.50 gives 1250 and 0.29 gives 29.
        int price = (int) Math.round(totalPrice * 100);
        Log.d(LOGTAG, "startPayment: Total price is " + price);

        String whatToBuy = removeComma(buyList);

        Intent intent = new Intent(getActivity(), ActivityPaymentWebview.class);
        intent.putExtra("buylist", whatToBuy);
        // The amount is passed in whole cents as an int, not as the double total.
        intent.putExtra("amount", price);
        intent.putExtra("sellerstore", mSupermarket.getUnique_id());
        
        // The request is started through the activity, so the result arrives at the hosting
        // activity under START_PAYMENT and not at this fragment, which closes right away.
        getActivity().startActivityForResult(intent, ActivityHome.START_PAYMENT);
        dismissAllowingStateLoss();
    }

    private void startWalletPayment(){
        Log.d(LOGTAG, "startPayment:  total price before * 100 is " + totalPrice);
        int price = (int) Math.round(totalPrice * 100);
        Log.d(LOGTAG, "startPayment: Total price is " + price);

        String whatToBuy = removeComma(buyList);

        // Differs from startPayment only in the activity it opens. The amount, the buy list and
        // the venue id are sent under the same keys.
        Intent intent = new Intent(getActivity(), ActivityWalletPaymentWebview.class);
        intent.putExtra("buylist", whatToBuy);
        intent.putExtra("amount", price);
        intent.putExtra("sellerstore", mSupermarket.getUnique_id());

        getActivity().startActivityForResult(intent, ActivityHome.START_PAYMENT);
        dismissAllowingStateLoss();
    }
}
