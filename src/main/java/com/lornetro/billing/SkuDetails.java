/*
 * Wraps one product-details JSON string. The constructor parses it once, copies productId, type,
 * price, title and description into fields, tags the object with the caller's item type, and keeps
 * the raw text for toString.
 */
package com.lornetro.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    String productId;
    String itemType;
    String type;
    String price;
    String title;
    String description;
    String rawJson;

    public SkuDetails(String itemType, String jsonSkuDetails)
            throws JSONException {
        this.itemType = itemType;
        rawJson = jsonSkuDetails;
        // optString yields an empty string for a missing key instead of failing, so only
        // unparseable JSON makes the constructor throw JSONException.
        JSONObject o = new JSONObject(rawJson);
        productId = o.optString("productId");
        type = o.optString("type");
        price = o.optString("price");
        title = o.optString("title");
        description = o.optString("description");
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + rawJson;
    }
}
