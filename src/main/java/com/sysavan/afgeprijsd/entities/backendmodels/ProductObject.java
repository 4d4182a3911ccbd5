/*
 * Holds one product record with Gson-exposed fields, and builds the JSON text used to create a
 * product from a string resource template. Two things need an attached Context: createJsonString
 * and the Date overloads of the date setters. The Date setters store the date as formatted text.
 * setSupermarketChainID stores the id wrapped as "[nid:…]", and createJsonString writes that
 * wrapped form into the output unchanged.
 */
package com.sysavan.afgeprijsd.entities.backendmodels;

import android.content.Context;

import com.sysavan.afgeprijsd.R;
import com.google.gson.annotations.Expose;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ProductObject {

	@Expose
	private String node_title;
	@Expose
	private String category;
	@Expose
	private String nid;
	
	@Expose
	private String updatedAt;
	@Expose
	private String createdAt;

	@Expose
	private String eanCode;
	@Expose
	private String description;
	@Expose
	private String imageurl;
	@Expose
	private String supermarketChainID;//with []
	
	@Expose
	private String originalImageUrl;
	
	private Context context;
	
	
	public ProductObject() {
	}
	
	public ProductObject(Context context) {
		this.context = context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * Needs a Context first. The resource is a format string whose seven placeholders are filled
	 * in this order. supermarketChainID goes in already in its "[nid:…]" form. Each value is
	 * escaped as JSON string text, so quotes and backslashes in it stay part of the value.
	 */
	public String createJsonString() {
		return String.format(context.getString(R.string.product_create_json), jsonText(node_title), jsonText(createdAt), 
				jsonText(updatedAt), jsonText(description), jsonText(eanCode), jsonText(imageurl), jsonText(supermarketChainID));
	}

	/**
	 * The text as it goes between the template's quotes; null stays null, as before.
	 */
	private static String jsonText(String text) {
		if (text == null)
			return null;
		// JSONObject.quote surrounds the text with double quotes and escapes it. Cutting off the
		// first and last character removes those outer quotes. For example, a"b is quoted to
		// "a\"b" and returned as a\"b.
		String quoted = JSONObject.quote(text);
		return quoted.substring(1, quoted.length() - 1);
	}

	public String getNode_title() {
		return node_title;
	}

	public void setNode_title(String node_title) {
		this.node_title = node_title;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getNid() {
		return nid;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}
	
	/**
	 * Uses the same month/day/year, dash, 24-hour time pattern as setUpdatedAt(Date), in the
	 * locale of the Context's configuration, so context must be set first.
	 */
	public void setCreatedAt(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy '-' HH:mm",
				context.getResources().getConfiguration().locale);

		this.createdAt = sdf.format(date);
	}

	public void setUpdatedAt(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy '-' HH:mm",
				context.getResources().getConfiguration().locale);

		this.updatedAt = sdf.format(date);
	}
	
	public void setUpdatedAt(String text) {
		this.updatedAt = text;
	}

	public String getEanCode() {
		return eanCode;
	}

	public void setEanCode(String eanCode) {
		this.eanCode = eanCode;
	}

	public String getSupermarketChainID() {
		return supermarketChainID;
	}

	/**
	 * For example, "7" is stored as "[nid:7]". The getter returns this wrapped form, so passing
	 * that result back in wraps it again.
	 */
	public void setSupermarketChainID(String supermarketChainID) {
		this.supermarketChainID = "[nid:" + supermarketChainID + "]";
	}

	public String getOriginalImageUrl() {
		return originalImageUrl;
	}

	public void setOriginalImageUrl(String originalImageUrl) {
		this.originalImageUrl = originalImageUrl;
	}
	
	
	
}
