package com.sysavan.afgeprijsd.entities.backendmodels;

/**
 * Filled by Gson from one chain of the chain list; field names are the JSON keys.
 */
public class SupermarketChainObject {
    String nid;
    String node_title;
    String websiteUrl;
    String shop_poi;

    public String getNid() {
        return nid;
    }

    public String getNode_title() {
        return node_title;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public String getShop_poi() {
        return shop_poi;
    }
}
