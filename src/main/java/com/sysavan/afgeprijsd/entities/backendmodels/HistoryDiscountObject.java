/*
 * Holds one discount record for the history list: product and supermarket references, prices kept
 * as text, dates, quantities and image URL, with the fields Gson reads marked @Expose. Getters and
 * setters work on these fields directly, with three exceptions. The Date overloads of the date
 * setters turn a Date into text using the locale from the attached Context. The price getters
 * parse the stored text, after turning a decimal comma into a dot. The id setters wrap the raw id
 * in a "[nid:…]" marker.
 */
package com.sysavan.afgeprijsd.entities.backendmodels;

import android.content.Context;

import com.google.gson.annotations.Expose;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HistoryDiscountObject {

	@Expose
	private int nid;
	@Expose
	private String node_title;//discount name
	@Expose
	private String updatedAt;
	@Expose
	private String createdAt;
	@Expose
	private String extra;
	@Expose
	private String startDate;
	@Expose
	private String endDate;
	@Expose
	private double percentage;
	@Expose
	private String newPrice;
	@Expose
	private String oldPrice;
	/**
	 * Defaults to the euro sign, but the price-formatting getters below never read it and add
	 * their own fixed "€ " prefix instead.
	 */
	@Expose
	private String currency = "€";
	@Expose
	private int quantityCurrent;//remaining
	@Expose
	private int quantityTot;
	@Expose
	private String imageurl_discount;
	@Expose
	private String views;
	@Expose
	private String ean;

	@Expose
	private String productId;
	@Expose
	private String supermarketID;
	@Expose
	private String fresh_or_frozen;
	@Expose
	private String product_eanCode;
	@Expose
	private String product_supermarketChainID;
	
	@Expose
	private String product_description;

	private Context context;

	public HistoryDiscountObject() {
	}

	/**
	 * Use this constructor, or call setContext, before any Date-taking setter; the no-argument
	 * constructor leaves context null.
	 */
	public HistoryDiscountObject(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * getImageurl, getDiscount_imageurl and getImageurl_discount all read the same
	 * imageurl_discount field, and their setters all write it, so any of these names can be used
	 * interchangeably.
	 */
	public String getImageurl() {
		return getDiscount_imageurl();
	}

	public void setImageurl(String imageurl) {
		setDiscount_imageurl(imageurl);
	}

	public String getTitle() {
		return node_title;
	}

	public void setTitle(String title) {
		node_title = title;
	}

	public int getNid() {
		return nid;
	}

	public void setNid(int id) {
		nid = id;
	}

	public String getCurrency() {
		return currency;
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

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}
	
	/**
	 * Formats as month/day/year, a literal dash, then 24-hour time, in the locale of the Context's
	 * current configuration. The three other Date setters below use the same pattern.
	 */
	public void setCreatedAt(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy '-' HH:mm",
				context.getResources().getConfiguration().locale);

		this.createdAt = sdf.format(date);
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy '-' HH:mm",
				context.getResources().getConfiguration().locale);

		this.updatedAt = sdf.format(date);
	}
	
	public void setUpdatedAt(String text) {
		this.updatedAt = text;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	
	public void setStartDate(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy '-' HH:mm",
				context.getResources().getConfiguration().locale);

		this.startDate = sdf.format(date);
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	
	public void setEndDate(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy '-' HH:mm",
				context.getResources().getConfiguration().locale);

		this.endDate = sdf.format(date);
	}

	public String getProductId() {
		return productId;
	}

	/**
	 * The stored value is the wrapped form, so "42" becomes "[nid:42]" and a null id becomes
	 * "[nid:null]". Passing getProductId's result back in wraps it a second time.
	 */
	public void setProductId(String productId) {
		this.productId = "[nid:" + productId + "]";
	}

	public String getSupermarketId() {
		return supermarketID;
	}

	public void setSupermarketId(String supermarketId) {
		this.supermarketID = "[nid:" + supermarketId + "]";
	}

	/**
	 * Writes the dot-separated text back into newPrice before parsing, so later reads see the
	 * converted form. For example, "1,99" is stored as "1.99" and returns 1.99. newPrice must
	 * already be set; text that is not a number makes parseDouble throw.
	 */
	public double getNewPrice() {
		newPrice = newPrice.replace(",", ".");
		return Double.parseDouble(newPrice);
	}

	public double getOldPrice() {
		oldPrice = oldPrice.replace(",", ".");
		return Double.parseDouble(oldPrice);
	}
	
	/**
	 * Converts the text the same way as getNewPrice, then formats it with the default locale's
	 * currency pattern. The flag decides whether "€ " is put in front.
	 */
	public String getNewPrice(boolean currency) {
		newPrice = newPrice.replace(",", ".");
		NumberFormat nf = NumberFormat.getCurrencyInstance();
        DecimalFormat formatter = (DecimalFormat) nf;
        
        DecimalFormatSymbols symbol = formatter.getDecimalFormatSymbols();
        // Blanking the currency symbol keeps the locale's separators and fraction digits but drops
        // its own symbol, so at most the one fixed "€ " prefix appears.
        symbol.setCurrencySymbol("");
        formatter.setDecimalFormatSymbols(symbol);
        return currency ? "€ " + nf.format(Double.parseDouble(newPrice)) : nf.format(Double.parseDouble(newPrice));
	}

	public void setNewPrice(String newPrice) {
		this.newPrice = newPrice;
	}

	/**
	 * Follows the same steps as getNewPrice(boolean), but reads and rewrites oldPrice.
	 */
	public String getOldPrice(boolean currency) {
		oldPrice = oldPrice.replace(",", ".");
		NumberFormat nf = NumberFormat.getCurrencyInstance();
        DecimalFormat formatter = (DecimalFormat) nf;
        
        DecimalFormatSymbols symbol = formatter.getDecimalFormatSymbols();
        symbol.setCurrencySymbol("");
        formatter.setDecimalFormatSymbols(symbol);
		return currency ? "€ " + nf.format(Double.parseDouble(oldPrice)) : nf.format(Double.parseDouble(oldPrice));
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	/**
	 * These accessor names differ from their field names: getQuantityRemaining reads
	 * quantityCurrent and getQuantityStart reads quantityTot.
	 */
	public int getQuantityRemaining() {
		return quantityCurrent;
	}

	public void setQuantityCurrent(int quantityCurrent) {
		this.quantityCurrent = quantityCurrent;
	}

	public int getQuantityStart() {
		return quantityTot;
	}

	public void setQuantityTot(int quantityTot) {
		this.quantityTot = quantityTot;
	}

	public String getEan() {
		return ean;
	}

	public void setEan(String ean) {
		this.ean = ean;
	}

	public String getViews() {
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

	public String getProduct_eanCode() {
		return product_eanCode;
	}

	public void setProduct_eanCode(String product_eanCode) {
		this.product_eanCode = product_eanCode;
	}

	public String getProduct_supermarketChainID() {
		return product_supermarketChainID;
	}

	public void setProduct_supermarketChainID(String product_supermarketChainID) {
		this.product_supermarketChainID = product_supermarketChainID;
	}

	public String getProduct_description() {
		return product_description;
	}

	public void setProduct_description(String product_description) {
		this.product_description = product_description;
	}

	public String getDiscount_imageurl() {
		return imageurl_discount;
	}

	public void setDiscount_imageurl(String discount_imageurl) {
		this.imageurl_discount = discount_imageurl;
	}

	public String getImageurl_discount() {
		return imageurl_discount;
	}

	public void setImageurl_discount(String imageurl_discount) {
		this.imageurl_discount = imageurl_discount;
	}


	
}
