/*
 * Models one voucher record read from JSON through the Gson field names and shows it as a
 * FastAdapter list row. The item supplies the row layout and a type id. FastAdapter asks
 * getViewHolder for a holder per row view, then calls bindView with a voucher. bindView puts its
 * selected items in the description, looks up the store by the selected venue for its name and
 * logo, and reformats the expiration date. unbindView clears only the description.
 */
package com.sysavan.afgeprijsd.entities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.database.DataBaseUtils;
import com.google.gson.annotations.SerializedName;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class VouchersItem  extends AbstractItem<VouchersItem, VouchersItem.ViewHolder> {
    @SerializedName("selected_items")
    private String selectedItems;

    @SerializedName("created")
    private String created;

    @SerializedName("owner_userid")
    private String ownerUserid;

    @SerializedName("accepted")
    private String accepted;

    @SerializedName("id")
    private String id;

    /**
     * Must be in the "yyyy-MM-dd kk:mm:ss" form for the row to show a validity date; bindView
     * reads it through getExpirationDate.
     */
    @SerializedName("expiration_date")
    private String expirationDate;

    @SerializedName("unique_code")
    private String uniqueCode;

    /**
     * Key passed to DataBaseUtils.getSupermarket in bindView to find the store name and logo shown
     * in the row.
     */
    @SerializedName("selected_venue")
    private String selectedVenue;


    public void setSelectedItems(String selectedItems){
        this.selectedItems = selectedItems;
    }

    public String getSelectedItems(){
        return selectedItems;
    }

    public void setCreated(String created){
        this.created = created;
    }

    public String getCreated(){
        return created;
    }

    public void setOwnerUserid(String ownerUserid){
        this.ownerUserid = ownerUserid;
    }

    public String getOwnerUserid(){
        return ownerUserid;
    }

    public void setAccepted(String accepted){
        this.accepted = accepted;
    }

    public String getAccepted(){
        return accepted;
    }

    public void setId(String id){
        this.id = id;
    }

    public String getId(){
        return id;
    }

    public void setExpirationDate(String expirationDate){
        this.expirationDate = expirationDate;
    }

    public String getExpirationDate(){
        return expirationDate;
    }

    public void setUniqueCode(String uniqueCode){
        this.uniqueCode = uniqueCode;
    }

    public String getUniqueCode(){
        return uniqueCode;
    }

    /**
     * Leaves out selected_venue.
     */
    @Override
    public String toString(){
        return
                "VouchersItem{" +
                        "selected_items = '" + selectedItems + '\'' +
                        ",created = '" + created + '\'' +
                        ",owner_userid = '" + ownerUserid + '\'' +
                        ",accepted = '" + accepted + '\'' +
                        ",id = '" + id + '\'' +
                        ",expiration_date = '" + expirationDate + '\'' +
                        ",unique_code = '" + uniqueCode + '\'' +
                        "}";
    }

    @Override
    @NonNull
    public ViewHolder getViewHolder(View v) {
        return new VouchersItem.ViewHolder(v);
    }

    public String getSelectedVenue() {
        return selectedVenue;
    }

    public void setSelectedVenue(String selectedVenue) {
        this.selectedVenue = selectedVenue;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.row_voucher;
    }

    @Override
    public int getType() {
        // Returns a layout child id as the item's view type, which FastAdapter uses to tell item
        // kinds apart and to reuse matching holders.
        return R.id.row_voucher_items;
    }

    protected static class ViewHolder extends FastAdapter.ViewHolder<VouchersItem> {
        private SimpleDateFormat dmYParser;
        private SimpleDateFormat backendDateParser;
        private SimpleDateFormat pickupTimeFormatter;
        /**
         * Obtained once per holder from the row view's context in the constructor and reused on
         * every bind.
         */
        private DataBaseUtils dataBaseUtils;

        @BindView(R.id.row_voucher_items)
        TextView description;
        @BindView(R.id.voucher_store_title)
        TextView storeName;
        @BindView(R.id.voucher_pickup_time)
        TextView expiration_time;
        @BindView(R.id.voucher_logo)
        ImageView logo;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // "HH" writes hours from 0 to 23, so a time of 00:30 is written as 00:30. Both
            // patterns use the device's default locale.
            dmYParser = new SimpleDateFormat("dd-MM-yyyy HH:mm");
            // "kk" reads hours 1 to 24, so a backend time of 24:00:00 is read as 00:00 of the same
            // day.
            backendDateParser = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");

            dataBaseUtils = DataBaseUtils.getInstance(view.getContext());
        }

        @Override
        public void bindView(VouchersItem parVoucher, List<Object> payloads) {
            // selectedItems is shown as is after the Dutch prefix and a blank line; a null value
            // prints as the word null.
            description.setText("Deze voucher is geldig voor: " + "\n\n" + parVoucher.selectedItems);

            // The store is looked up again on every bind, so the logo and name follow the current
            // database content.
            Supermarket store = dataBaseUtils.getSupermarket(parVoucher.getSelectedVenue());

            // Glide first shows a thumbnail at a quarter of the size, then the full image fitted
            // inside the view; if loading fails, the round fallback drawable is shown instead.
            Glide.with(logo)
                    .load(store.getLogo())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).fitCenter()
                    .error(R.drawable.nfdwstd_logo_round)).thumbnail(0.25f)
                    .into(logo);

            storeName.setText(store.getName());

            // The backend form "yyyy-MM-dd kk:mm:ss" is rewritten as "dd-MM-yyyy HH:mm", which
            // drops the seconds. If parsing fails, the label is not touched.
            try {
                // When parsing fails, a recycled row keeps the expiration text of the voucher
                // bound before, since unbindView does not clear it.
                expiration_time.setText("Geldig tot: " + dmYParser.format(backendDateParser.parse(parVoucher.getExpirationDate())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void unbindView(VouchersItem item) {
            // Only the description is cleared; the store name, logo and expiration label keep
            // their old values until the next bindView overwrites them.
            description.setText(null);
        }
    }
}
