/*
 * Shows restaurant menu items as rows, each with a name, a description, the remaining count, the
 * old price and a buy button carrying the new price. Items arrive one at a time through addItem,
 * which creates the list on first use, and clearDiscounts resets it to an empty list. Prices use a
 * fixed comma-decimal, dot-grouping pattern whatever the device locale. Both the row and the
 * button report the tapped position to the same click callback.
 */
package com.sysavan.afgeprijsd.recycler.restaurants;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.entities.Discount;
import com.sysavan.afgeprijsd.utils.OnItemClickListener;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

public class RestaurantMenuAdapter extends RecyclerView.Adapter<RestaurantMenuAdapter.ViewHolder> {
    private WeakReference<Context> mContext;
    /**
     * Null until the first addItem or clearDiscounts; getItemCount returns zero while it is null.
     */
    private ArrayList<Discount> mDiscounts;
    private OnItemClickListener.OnItemClickCallback onItemClickCallback;
    private DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols();
    private DecimalFormat mDecimalFormat;

    /**
     * Builds the price format once: with ',' as the decimal and '.' as the grouping separator,
     * "#,##0.00" turns 1234.5 into "1.234,50".
     */
    public RestaurantMenuAdapter(Context mContext, OnItemClickListener.OnItemClickCallback onItemClickCallback) {
        this.mContext = new WeakReference<>(mContext);
        this.formatSymbols.setDecimalSeparator(',');
        this.formatSymbols.setGroupingSeparator('.');
        this.mDecimalFormat = new DecimalFormat("#,##0.00", this.formatSymbols);
        this.onItemClickCallback = onItemClickCallback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the context stored by the constructor rather than the parent's, so that
        // context must still be reachable through the weak reference.
        View view = LayoutInflater.from(mContext.get()).inflate(R.layout.row_restaurant_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Discount discount = mDiscounts.get(position);
        holder.mMenuTitle.setText(discount.getName());
        // The button carries the new price, so 4.5 shows as "+ € 4,50".
        holder.mMenuButton.setText("+ \u20ac " + mDecimalFormat.format(discount.getPriceNew()));
        // Dutch text: a remaining quantity of 3 reads "Nog 3 over".
        holder.mMenuQuantity.setText("Nog " + discount.getQuantityRemaining() + " over");
        holder.mMenuOldPrice.setText("\u20ac " + mDecimalFormat.format(discount.getPriceOld()));
        holder.mMenuDescription.setText(discount.getDescription());
        // Listeners are recreated on every bind so they carry this row's current position; the
        // callback maps that position back into mDiscounts.
        holder.mMenuButton.setOnClickListener(new OnItemClickListener(position, onItemClickCallback));
        holder.mMainLayout.setOnClickListener(new OnItemClickListener(position, onItemClickCallback));
    }

    @Override
    public int getItemCount() {
        return mDiscounts != null ? mDiscounts.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public AppCompatButton mMenuButton;
        public TextView mMenuTitle;
        public TextView mMenuOldPrice;
        public TextView mMenuQuantity;
        public TextView mMenuDescription;
        public LinearLayout mMainLayout;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mMenuButton = itemView.findViewById(R.id.menu_item_buy);
            mMenuTitle = itemView.findViewById(R.id.row_menu_title);
            mMenuDescription = itemView.findViewById(R.id.row_menu_description);
            mMainLayout = itemView.findViewById(R.id.row_restaurant_menu_container);
            mMenuQuantity = itemView.findViewById(R.id.row_menu_amount);
            mMenuOldPrice = itemView.findViewById(R.id.menu_old_price);
        }
    }

    /**
     * Appends at the end and announces only that one insertion, so existing rows are not rebound.
     */
    public void addItem(Discount discount) {
        if (mDiscounts == null) {
            mDiscounts = new ArrayList<>();
        }
        mDiscounts.add(discount);
        notifyItemInserted(mDiscounts.size()-1);
    }

    /**
     * Swaps in an empty list and tells the view that all rows changed.
     */
    public void clearDiscounts() {
        mDiscounts = new ArrayList<>();
        notifyDataSetChanged();
    }
}
