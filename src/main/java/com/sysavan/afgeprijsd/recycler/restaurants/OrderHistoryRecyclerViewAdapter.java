/*
 * Binds order rows to a RecyclerView. Each row shows the order id. When the seller store matches a
 * row in the content provider's supermarket table, the row also shows that store's name and logo
 * and a reformatted timestamp. onCreateViewHolder captures the parent's context in a weak
 * reference, and onBindViewHolder uses it for the cursor lookup in loadSupermarket and for Glide,
 * so binding relies on a view holder having been created first. Item ids come from the hash of the
 * order id.
 */
package com.sysavan.afgeprijsd.recycler.restaurants;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.database.OverstockCP;
import com.sysavan.afgeprijsd.entities.Supermarket;
import com.sysavan.afgeprijsd.entities.restaurants.OrderHistory;
import com.sysavan.afgeprijsd.utils.OnItemClickListener;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class OrderHistoryRecyclerViewAdapter extends RecyclerView.Adapter<OrderHistoryRecyclerViewAdapter.ViewHolder> {

    /**
     * Order rows to display; null until the list constructor sees at least one order, and
     * getItemCount treats null as zero rows.
     */
    private ArrayList<OrderHistory.OrderHistoryContainer.OrderModel> orders;
    private static final String LOGTAG = "OrderHistoryRecyclerVie";
    private OnItemClickListener.OnItemClickCallback onItemClickCallback;
    private HashMap<String, String> supermarketLogos;
    private WeakReference<Context> mContext;

    /**
     * Leaves orders null, so this adapter shows no rows; it turns on stable ids, which getItemId
     * backs with the order id hash.
     */
    public OrderHistoryRecyclerViewAdapter() {
        this.supermarketLogos = new HashMap<>();
        this.setHasStableIds(true);
    }

    /**
     * Copies each given order into a new list and logs it, so an empty input leaves orders null;
     * this constructor does not turn on stable ids.
     */
    public OrderHistoryRecyclerViewAdapter(ArrayList<OrderHistory.OrderHistoryContainer.OrderModel> orders, OnItemClickListener.OnItemClickCallback onItemClickCallback) {
        for (OrderHistory.OrderHistoryContainer.OrderModel order : orders) {
            if (this.orders == null) {
                this.orders = new ArrayList<>();
            }
            this.orders.add(order);
            Log.d(LOGTAG, "OrderHistoryRecyclerViewAdapter: Order data is " + order.toString());

        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_listview_restaurant_orders, parent, false);
        // Kept because loadSupermarket and the Glide call both read the context from this
        // reference during binding.
        mContext = new WeakReference<>(parent.getContext());
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The source pattern must match the order timestamp exactly; the output puts the day first
        // and drops the seconds.
        SimpleDateFormat oldFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat newFormatter = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        // One content provider query per bind; a null result means no supermarket row matched the
        // seller store.
        Supermarket supermarket = loadSupermarket(orders.get(position).getSellerStore());
        if (supermarket != null) {
            holder.name.setText(supermarket.getName());
            try {
                // A timestamp that fails to parse is printed as a stack trace, and the date text
                // is not set.
                holder.date.setText(newFormatter.format(oldFormatter.parse(orders.get(position).getTimestamp())));
            } catch (Exception e) { e.printStackTrace(); }
        } else {
            holder.name.setText(R.string.no_title);
        }

        // Set on every bind, whether or not the store was found.
        holder.order_id.setText("#" + orders.get(position).getId());
        if (supermarket != null) {
            // thumbnail(0.1f) shows a tenth-size version first, and DiskCacheStrategy.ALL caches
            // both the source and the resized image.
            Glide.with(mContext.get()).load(supermarket.getLogo())
                    .thumbnail(0.1f)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .fitCenter()).into(holder.logo);
        }
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }


    @Override
    public long getItemId(int position) {
        // Equal order id strings always give equal ids, so the same order keeps its id across
        // binds.
        return orders.get(position).getId().hashCode();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, address, order_id, date;
        ImageView logo;
        LinearLayout mainLayout;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.order_history_row_title);
            address = itemView.findViewById(R.id.order_history_address);
            logo = itemView.findViewById(R.id.active_order_restaurant_logo);
            order_id = itemView.findViewById(R.id.order_history_order_id);
            date = itemView.findViewById(R.id.order_history_order_date);
        }
    }

    private Supermarket loadSupermarket(String objectId) {
        // Filters by objectId through a bound argument, so the store id is never pasted into the
        // selection text.
        Cursor cursor = mContext.get().getContentResolver().query(OverstockCP.URI_TABLE_SUPERMARKET, new String[0], "objectId=?", new String[]{objectId}, null);
        Supermarket supermarket = null;
        // Only the first matching row is converted; any further matches are ignored.
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                supermarket = Supermarket.createFromCursor(cursor);
            }
        }
        // Closed whether or not a row was read.
        cursor.close();
        return supermarket;
    }
}
