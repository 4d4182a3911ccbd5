package com.sysavan.afgeprijsd.dialogs.vouchers;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatButton;

import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.entities.Discount;
import com.sysavan.afgeprijsd.entities.Supermarket;
import com.sysavan.afgeprijsd.interfaces.VoucherSelectionCallBackInterface;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Confirmation dialog that lists each selected discount as one row and runs the callback's
 * generateVouchers when the button is pressed.
 */
public class VoucherCheckSelectionDialog extends AppCompatDialogFragment {

    /******************************************************
     * CONSTANTS
     ******************************************************/
    private static final String LOGTAG = "RestaurantMenuCheckOrde";


    /**
     * One instance is shared. Each getInstance call reuses it and overwrites its selection,
     * callback and supermarket.
     */
    private static VoucherCheckSelectionDialog mFragment= null;

    /******************************************************
     * VARIABLES
     ******************************************************/
    private LayoutInflater inflater;
    private HashMap<Integer, Discount> selection;
    private DecimalFormat mDecimalFormat;
    private double totalPrice;
    private String buyList = "";
    private Supermarket mSupermarket;
    VoucherSelectionCallBackInterface callback;

    /****************************
     * Create an instance(singleton patern)
     *    @param selection the selected discounts
     * @return the shared instance of the fragment
     ****************************/
    public static VoucherCheckSelectionDialog getInstance(HashMap<Integer, Discount> selection, Supermarket supermarket, VoucherSelectionCallBackInterface callback) {

        // Only the first call creates the fragment. Later calls replace the fields, so the most
        // recent caller's data and callback are what the dialog uses.
        if (mFragment == null) {
            mFragment = new VoucherCheckSelectionDialog();
        }
        mFragment.setSelection(selection);
        mFragment.setCallback(callback);
        mFragment.setSupermarket(supermarket);
        return mFragment;

    }

    private void setSelection(HashMap<Integer, Discount> selection) {
        this.selection = selection;
    }
    private void setCallback(VoucherSelectionCallBackInterface cb) {
        this.callback = cb;
    }

    private void setSupermarket(Supermarket supermarket) {
        this.mSupermarket = supermarket;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // set the dialog size
        Dialog dialog = getDialog();
        if (dialog!= null) {
            // Width fills the screen and height wraps the rows. The window only exists once the
            // dialog is created, hence the null check.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so onViewCreated can inflate one row per selected discount.
        this.inflater = inflater;
        return inflater.inflate(R.layout.dialog_restaurant_order_overview, null);
    }


    @Override
    public void onViewCreated(View inflatedView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(inflatedView, savedInstanceState);
        // A dialog the system recreated (after a rotation) has no selection, supermarket or
        // callback: it closes, and the voucher is made again from the menu.
        if (mSupermarket == null) {
            dismissAllowingStateLoss();
            return;
        }
        // set the header with the supermarket name
        TextView header = inflatedView.findViewById(R.id.restaurant_order_header);
        header.setText(Html.fromHtml(getString(R.string.voucher_next_discount)+" <b>"+mSupermarket.getName()+"</b>?"));
        // create the order confirmation
        LinearLayout orderContainer = inflatedView.findViewById(R.id.restaurant_order_ordercontainer);
        // decimal formatter
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
        // Separators are fixed regardless of device locale, so 1234.5 is shown as "1.234,50".
        otherSymbols.setDecimalSeparator(',');
        otherSymbols.setGroupingSeparator('.');
        this.mDecimalFormat = new DecimalFormat("#,##0.00", otherSymbols);
        // create the order in view
        Iterator it = selection.entrySet().iterator();
        // Reset on every view build, so showing the shared instance again does not append to the
        // previous selection.
        this.totalPrice = 0;
        buyList = "";
        while (it.hasNext()) {
            // HashMap iteration order decides the row order; the keys are not used.
            Map.Entry pair = (Map.Entry)it.next();
            // add orderRow to dialog view
            Discount selectedDiscount = (Discount) pair.getValue();
            LinearLayout orderRow = (LinearLayout) inflater.inflate(R.layout.dialog_restaurant_order_overview_row, null);
            TextView tvTitle = orderRow.findViewById(R.id.order_row_title);
            TextView tvPrice = orderRow.findViewById(R.id.order_row_price);
            // Every discount is listed with a quantity of 1.
            tvTitle.setText("1x " + selectedDiscount.getName());
            tvPrice.setText("€ "+this.mDecimalFormat.format(selectedDiscount.getPriceNew()));
            orderContainer.addView(orderRow);
            // build the item list
            buyList = buyList + selectedDiscount.getUnique_id() + "/" + "1" +",";
        }
        // hide the total price
        TextView totalPriceTv = inflatedView.findViewById(R.id.restaurant_order_totalprice);
        totalPriceTv.setVisibility(View.GONE);
        Html.fromHtml(getString(R.string.total)+" <b>€ " +this.mDecimalFormat.format(this.totalPrice)+"</b>");
        // set the buy button listener
        AppCompatButton proceedBuy = inflatedView.findViewById(R.id.restaurant_place_order);
        proceedBuy.setText(getString(R.string.make_voucher));
        proceedBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPayment();
            }
        });
    }


    /**
     * Strips one trailing comma, e.g. "12/1,34/1," becomes "12/1,34/1". An empty string throws
     * StringIndexOutOfBoundsException because substring gets -1.
     */
    private String removeComma(String s) {
        String lastChar = s.substring(s.length()-1);
        if (lastChar.equalsIgnoreCase(",")) {
            return s.substring(0, s.length()-1);
        } else {
            return s;
        }
    }

    /**
     * Fires the callback, drops the reference so the shared instance no longer holds the caller,
     * then dismisses. dismissAllowingStateLoss still works after the host state has been saved. A
     * second tap before the dismiss finds no callback and makes no second voucher.
     */
    private void startPayment() {
        if (callback != null) {
            callback.generateVouchers();
        }
        callback = null;
        dismissAllowingStateLoss();
    }

}
