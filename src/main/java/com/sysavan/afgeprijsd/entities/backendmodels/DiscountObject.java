/*
 * Holds one discount offer with product and store ids, old and new prices, quantities, dates and
 * product descriptions, read and written through getters and setters. Prices stay text and are
 * converted on each read. They become either a double, with 0 as fallback, or a locale-formatted
 * string without a currency symbol. The Date overloads of the date setters format with the locale
 * of an attached Context, so that Context must first be given through the one-argument constructor
 * or setContext. The product and store id setters wrap their input in brackets.
 */
package com.sysavan.afgeprijsd.entities.backendmodels;

import android.content.Context;

import com.google.gson.annotations.Expose;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DiscountObject {
    @Expose
    private int nid;
    /**
     * Defaults to the euro sign; getCurrency also turns a stored "eu", in any letter case, into
     * the sign.
     */
    @Expose
    private String currency = "€";
    @Expose
    private double percentage;
    @Expose
    private String createdAt;
    @Expose
    private String updatedAt;
    @Expose
    private String startDate;
    @Expose
    private String endDate;
    @Expose
    private String productId;
    @Expose
    private String supermarketID;
    /**
     * Prices are kept as text with either a comma or a dot as the decimal mark; each price getter
     * rewrites commas to dots in this field before parsing.
     */
    @Expose
    private String newPrice;
    @Expose
    private String oldPrice;
    /**
     * Read through both getQuantityRemaining and getQuantityCurrent.
     */
    @Expose
    private int quantityCurrent;
    /**
     * Read through both getQuantityStart and getQuantityTot.
     */
    @Expose
    private int quantityTot;
    /**
     * Also read and written through getTitle and setTitle.
     */
    @Expose
    private String node_title;
    @Expose
    private String imageurl;
    @Expose
    private String ean;
    @Expose
    private String views;
    @Expose
    private String extra;
    @Expose
    private String fresh_or_frozen;
    @Expose
    private String beaconcheck_new;
    @Expose
    private String prod_ean;
    @Expose
    private String prod_description;
    @Expose
    private String prod_chainid;
    @Expose
    private String disc_description;
    @Expose
    private String pickup_start;
    @Expose
    private String pickup_end;
    private Context context;



    /**
     * Leaves context null, so any Date setter called afterwards throws NullPointerException until
     * setContext is called.
     */
    public DiscountObject() {}

    public DiscountObject(Context parContext) {
        this.context = parContext;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getTitle() {
        return node_title;
    }

    public void setTitle(String title) {
        this.node_title = title;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    /**
     * A currency set to null makes this throw NullPointerException.
     */
    public String getCurrency() {
        if(currency.equalsIgnoreCase("eu"))
            return "€";
        else return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getPercentage() {
        return percentage;
    }

    public void setPercentage(double percentage) {
        this.percentage = percentage;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Stores the text as given, without the reformatting the Date overload applies.
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
    /**
     * Formats with the locale of the Context's configuration as month/day/four-digit year, then a
     * literal dash and 24-hour time, so 9:05 in the evening ends as "- 21:05".
     */
    public void setCreatedAt(Date parCreatedAt) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy '-' HH:mm", context.getResources().getConfiguration().locale);
        this.createdAt = sdf.format(parCreatedAt);
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Same format and Context requirement as setCreatedAt(Date).
     */
    public void setUpdatedAt(Date parUpdatedAt) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy '-' HH:mm", context.getResources().getConfiguration().locale);
        this.updatedAt = sdf.format(parUpdatedAt);
    }
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
    /**
     * Same format and Context requirement as setCreatedAt(Date).
     */
    public void setStartDate(Date parStartDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy '-' HH:mm", context.getResources().getConfiguration().locale);
        this.startDate = sdf.format(parStartDate);
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Same format as the other Date setters; the String overload above stores its input unchanged.
     */
    public void setEndDate(Date endDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy '-' HH:mm", context.getResources().getConfiguration().locale);
        this.endDate = sdf.format(endDate);
    }

    public String getProductId() {
        return productId;
    }

    /**
     * Wraps the id, so "42" is stored and later returned as "[nid:42]"; passing the getter's
     * result back in wraps it twice.
     */
    public void setProductId(String productId) {
        this.productId = "[nid:" + productId + "]";
    }

    public String getSupermarketId() {
        return supermarketID;
    }

    /**
     * Writes the same field as setSupermarketID below but wraps the value as setProductId does, so
     * the two setters store different forms of the same id.
     */
    public void setSupermarketId(String supermarketId) {
        this.supermarketID = "[nid:" + supermarketId + "]";
    }

    /**
     * Stores the comma-to-dot result back into newPrice, then parses it, so "12,50" gives 12.5.
     * Any exception prints a stack trace and returns 0. This covers a null price and "1.234,50",
     * which becomes "1.234.50".
     */
    public double getNewPrice() {
        try {
            newPrice = newPrice.replace(",", ".");
            return Double.parseDouble(newPrice);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Same conversion and 0 fallback as getNewPrice(), applied to oldPrice.
     */
    public double getOldPrice() {
        try {
            oldPrice = oldPrice.replace(",",".");
            return Double.parseDouble(oldPrice);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
    /**
     * Formats with the default locale's currency format but an empty currency symbol, so digits
     * and grouping follow that locale. In a US locale "12,5" gives "12.50", or "€ 12.50" with the
     * prefix. Unlike the double getter it catches nothing, so a null or unparsable price throws.
     */
    public String getNewPrice(boolean withPrefix) {
        newPrice = newPrice.replace(",",".");
        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        DecimalFormatSymbols symbols = ((DecimalFormat) formatter).getDecimalFormatSymbols();
        symbols.setCurrencySymbol("");
        ((DecimalFormat) formatter).setDecimalFormatSymbols(symbols);

        if (withPrefix)
            return "€ " + formatter.format(Double.parseDouble(newPrice));
        else
            return formatter.format(Double.parseDouble(newPrice));
    }

    public void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
    }

    /**
     * Same formatting and exceptions as getNewPrice(boolean), applied to oldPrice.
     */
    public String getOldPrice(boolean withPrefix) {
        oldPrice = oldPrice.replace(",",".");
        NumberFormat formatter = NumberFormat.getCurrencyInstance();
        DecimalFormatSymbols symbols = ((DecimalFormat) formatter).getDecimalFormatSymbols();
        symbols.setCurrencySymbol("");
        ((DecimalFormat) formatter).setDecimalFormatSymbols(symbols);

        if (withPrefix)
            return "€ " + formatter.format(Double.parseDouble(oldPrice));
        else
            return formatter.format(Double.parseDouble(oldPrice));
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public int getQuantityRemaining () {
        return quantityCurrent;
    }

    public void setQuantityCurrent (int quantityCurrent) {
        this.quantityCurrent = quantityCurrent;
    }

    public int getQuantityStart() {
        return quantityTot;
    }

    public void setQuantityTot (int quantityTot) {
        this.quantityTot = quantityTot;
    }

    public String getEan () {
        return ean;
    }

    public void setEan (String ean) {
        this.ean = ean;
    }

    public String getViews () {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getFresh_or_frozen() {
        return fresh_or_frozen;
    }

    public void setFresh_or_frozen(String fresh_or_frozen) {
        this.fresh_or_frozen = fresh_or_frozen;
    }

    public String getBeaconcheck_new() {
        return beaconcheck_new;
    }

    public void setBeaconcheck_new(String beaconcheck_new) {
        this.beaconcheck_new = beaconcheck_new;
    }

    public String getProd_ean() {
        return prod_ean;
    }

    public void setProd_ean(String prod_ean) {
        this.prod_ean = prod_ean;
    }

    public String getProd_description() {
        return prod_description;
    }

    public void setProd_description(String prod_description) {
        this.prod_description = prod_description;
    }

    public String getProd_chainid() {
        return prod_chainid;
    }

    public void setProd_chainid(String prod_chainid) {
        this.prod_chainid = prod_chainid;
    }

    /**
     * Returns the same field as getSupermarketId.
     */
    public String getSupermarketID() {
        return supermarketID;
    }

    /**
     * Stores the id unwrapped, unlike setSupermarketId.
     */
    public void setSupermarketID(String supermarketID) {
        this.supermarketID = supermarketID;
    }

    public int getQuantityCurrent() {
        return quantityCurrent;
    }

    public int getQuantityTot() {
        return quantityTot;
    }

    public String getNode_title() {
        return node_title;
    }

    public void setNode_title(String node_title) {
        this.node_title = node_title;
    }

    public String getDisc_description() {
        return disc_description;
    }

    public void setDisc_description(String disc_description) {
        this.disc_description = disc_description;
    }

    public String getPickup_start() {
        return pickup_start;
    }

    public void setPickup_start(String pickup_start) {
        this.pickup_start = pickup_start;
    }

    public String getPickup_end() {
        return pickup_end;
    }

    public void setPickup_end(String pickup_end) {
        this.pickup_end = pickup_end;
    }

    /**
     * Includes the attached Context through its own toString.
     */
    @Override
    public String toString() {
        return "DiscountObject{" +
                "nid=" + nid +
                ", currency='" + currency + '\'' +
                ", percentage=" + percentage +
                ", createdAt='" + createdAt + '\'' +
                ", updatedAt='" + updatedAt + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", productId='" + productId + '\'' +
                ", supermarketID='" + supermarketID + '\'' +
                ", newPrice='" + newPrice + '\'' +
                ", oldPrice='" + oldPrice + '\'' +
                ", quantityCurrent=" + quantityCurrent +
                ", quantityTot=" + quantityTot +
                ", node_title='" + node_title + '\'' +
                ", imageurl='" + imageurl + '\'' +
                ", ean='" + ean + '\'' +
                ", views='" + views + '\'' +
                ", extra='" + extra + '\'' +
                ", fresh_or_frozen='" + fresh_or_frozen + '\'' +
                ", beaconcheck_new='" + beaconcheck_new + '\'' +
                ", prod_ean='" + prod_ean + '\'' +
                ", prod_description='" + prod_description + '\'' +
                ", prod_chainid='" + prod_chainid + '\'' +
                ", disc_description='" + disc_description + '\'' +
                ", pickup_start='" + pickup_start + '\'' +
                ", pickup_end='" + pickup_end + '\'' +
                ", context=" + context +
                '}';
    }
}
