/*
 * Shows discounted supermarket products as rows with an image, name, old and new price, remaining
 * quantity, view count and a percentage sticker. The adapter holds the caller's own list, so add,
 * remove, removeAll and addItem change that same list and tell the RecyclerView about each change.
 * setContext must be called before any view is created, because inflating rows, looking up strings
 * and loading images with Glide all read the context from its weak reference. The mode field
 * drives the voucher checkbox: in mode 1 the checkbox is shown and mirrors each discount's
 * selected flag.
 */
package com.sysavan.afgeprijsd.recycler.supermarketproducts;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.entities.Discount;
import com.sysavan.afgeprijsd.utils.OnItemClickListener;
import com.sysavan.afgeprijsd.utils.OnItemLongClickListener;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

public class SupermarketProductAdapter extends RecyclerView.Adapter<SupermarketProductAdapter.ViewHolder> {

    private static final String TAG = "SupermarketProductAdapt";
    private ArrayList<Discount> discounts;
    private WeakReference<Context> context;
    private DecimalFormat decimalFormat;
    private DecimalFormatSymbols formatSymbols = new DecimalFormatSymbols();
    private OnItemLongClickListener.OnItemLongClickCallback onItemLongClickListener;
    private OnItemClickListener.OnItemClickCallback onItemClickCallback;
    /**
     * Format strings read from resources in onCreateViewHolder; they are null until the first view
     * is created, and binding formats the quantity and hit counts with them.
     */
    private String quantity_str, hits_str;

	/**
	 * 0 by default; only the value 1 changes the checkbox during binding.
	 */
	private int mode = 0;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mProductTitle, mPricing, mPricingNew, mQuantity, mHits, mPercentage;
        ImageView mProductImage;
        LinearLayout mMainLayout;
        RelativeLayout mDiscountSticker, mMainLayoutContainer;
        private AppCompatCheckBox mAddToVoucher;

        public ViewHolder(View itemView) {
            super(itemView);
            mProductTitle = itemView.findViewById(R.id.discount_element_title);
            mPricing = itemView.findViewById(R.id.sd_t1_price);
            mPricingNew = itemView.findViewById(R.id.sd_t1_price_new);
            mQuantity = itemView.findViewById(R.id.sd_t1_quantity);
            mHits = itemView.findViewById(R.id.sd_t1_hits);
            mProductImage = itemView.findViewById(R.id.sd_t1_image);
            mMainLayout = itemView.findViewById(R.id.supermarket_product_layout);
            mMainLayoutContainer = itemView.findViewById(R.id.supermarket_product_layout_container);
            mPercentage = itemView.findViewById(R.id.tv_discount_percentage);
            mDiscountSticker = itemView.findViewById(R.id.discount_sticker);
            // Tilts the percentage sticker 8 degrees counter-clockwise.
            mDiscountSticker.setRotation(-8f);
            mAddToVoucher = itemView.findViewById(R.id.checkbox_add_to_voucher);
        }
    }

    /**
     * Keeps a reference to the given list, not a copy, and formats prices with a fixed
     * comma-decimal pattern, so 2.5 becomes "2,50". Stable ids are backed by getItemId.
     */
    public SupermarketProductAdapter(ArrayList<Discount> discounts, OnItemClickListener.OnItemClickCallback onItemClickCallback) {
        this.discounts = discounts;
        this.formatSymbols.setDecimalSeparator(',');
        this.formatSymbols.setGroupingSeparator('.');
        this.decimalFormat = new DecimalFormat("#,##0.00", formatSymbols);
        this.onItemClickCallback = onItemClickCallback;
        this.setHasStableIds(true);
    }

    public SupermarketProductAdapter(ArrayList<Discount> discounts, OnItemClickListener.OnItemClickCallback onItemClickCallback, boolean doNothing) {
        this.discounts = discounts;
        this.formatSymbols.setDecimalSeparator(',');
        this.formatSymbols.setGroupingSeparator('.');
        this.decimalFormat = new DecimalFormat("#,##0.00", formatSymbols);
        this.onItemClickCallback = onItemClickCallback;
        this.setHasStableIds(true);
    }


	public int getMode() { return mode; }
	public void setMode(int mode) { this.mode = mode; }
	/**
	 * Must be called before the adapter creates or binds any row, since both read this reference.
	 */
	public void setContext(Context context) { this.context = new WeakReference<>(context); }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each call here refreshes the two format strings and rebuilds the price format from the
        // shared symbols.
        View view = LayoutInflater.from(context.get()).inflate(R.layout.row_listview_discount, parent, false);
        quantity_str = context.get().getString(R.string.supermarket_details_quantity);
        hits_str = context.get().getString(R.string.no_of_hits);

        formatSymbols.setDecimalSeparator(',');
        formatSymbols.setGroupingSeparator('.');
        decimalFormat = new DecimalFormat("#,##0.00", formatSymbols);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.mProductTitle.setText(discounts.get(position).getName());
        // Loading Glide
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context.get());
        // Spinner used as the placeholder while the image loads: stroke width 10 and centre radius
        // 30, tinted with the primary colour, and started so it animates.
        circularProgressDrawable.setStrokeWidth(10f);
        circularProgressDrawable.setCenterRadius(30f);
        circularProgressDrawable.setColorSchemeColors(ContextCompat.getColor(context.get(), R.color.colorPrimary));
        circularProgressDrawable.start();
        // DATA caches only the downloaded source; if loading fails, the round logo drawable is
        // shown instead.
        Glide.with(context.get()).load(discounts.get(position).getFullImageUrl(context.get())).apply(new RequestOptions()
                .placeholder(circularProgressDrawable)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .fitCenter()
                .error(R.drawable.nfdwstd_logo_round))
                .into(viewHolder.mProductImage);
        // Both prices use the fixed format, so 12.9 shows as "€12,90".
        String oldPrice = decimalFormat.format(discounts.get(position).getPriceOld());
        String newPrice = decimalFormat.format(discounts.get(position).getPriceNew());
        viewHolder.mPricing.setText("\u20AC" + oldPrice);
        viewHolder.mPricingNew.setText("\u20AC" + newPrice);
        // A formatting failure with quantity_str is printed, and the quantity text is left
        // unchanged.
        try {
            viewHolder.mQuantity.setText(String.format(quantity_str, discounts.get(position).getQuantityRemaining()));
        } catch (Exception e) {e.printStackTrace();}
        viewHolder.mHits.setText(String.format(hits_str,discounts.get(position).getViews()));

        // The container, inner layout and checkbox all report the same position to one callback,
        // so the position alone does not say which view was tapped.
        viewHolder.mMainLayoutContainer.setOnClickListener(new OnItemClickListener(position, onItemClickCallback));
        viewHolder.mMainLayout.setOnClickListener(new OnItemClickListener(position, onItemClickCallback));
        viewHolder.mMainLayout.setOnLongClickListener(new OnItemLongClickListener(position, onItemLongClickListener));
        viewHolder.mAddToVoucher.setOnClickListener(new OnItemClickListener(position, onItemClickCallback));

        // Only mode 1 touches the checkbox; in other modes its visibility and checked state are
        // left as they were.
        if (mode == 1) {
            viewHolder.mAddToVoucher.setVisibility(View.VISIBLE);
            viewHolder.mAddToVoucher.setChecked(discounts.get(position).isSelected());
        }

        // The int cast truncates, so 33.7 shows as "-33%"; the "%%" in the pattern prints a
        // literal percent sign.
        viewHolder.mPercentage.setText(String.format("-%d%%", (int) discounts.get(position).getPercentage()));
    }

    @Override
    public int getItemCount() {
        return discounts == null ? 0 : discounts.size();
    }

    /**
     * Unlike addItem, this expects the list to exist already.
     */
    public void add(Discount discount) {
        discounts.add(discount);
        notifyItemInserted(discounts.size()-1);
        Log.d(TAG, "add: Adding discount " + discount.getName());
    }

    /**
     * position must be a valid index into discounts.
     */
    public void remove(int position) {
        discounts.remove(position);
        notifyItemRemoved(position);
        // The rows below moved up one; rebinding them gives their click listeners the new position.
        notifyItemRangeChanged(position, discounts.size() - position);
    }

    public void removeAll() {
        // Removes from the front one row at a time, announcing each removal at index 0, until the
        // list is empty.
        while(discounts.size() > 0) {
            discounts.remove(0);
            notifyItemRemoved(0);
        }
    }

    @Override
    public long getItemId(int position) {
        // Stable id taken from the unique id string's hash, so the same discount keeps its id
        // across binds and list changes.
        return discounts.get(position).getUnique_id().hashCode();
    }

    /**
     * Creates the list on first use, then appends and announces the single insertion at the last
     * index.
     */
    public void addItem(Discount discount) {
        if (discounts == null) {
            this.discounts = new ArrayList<>();
        }
        discounts.add(discount);
        notifyItemInserted(discounts.size()-1);
    }
}
