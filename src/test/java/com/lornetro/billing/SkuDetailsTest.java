/*
 * Checks SkuDetails parsing: a product JSON yields its id and price, an absent title reads as "",
 * toString prefixes the raw JSON with "SkuDetails:", and truncated JSON makes the constructor
 * throw JSONException.
 */
package com.lornetro.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkuDetailsTest {

    @Test
    public void parsesTheProductJsonAndKeepsItRaw() throws JSONException {
        String json = "{\"productId\":\"remove_ads\",\"type\":\"inapp\",\"price\":\"$1.99\"}";
        SkuDetails details = new SkuDetails("inapp", json);
        assertEquals("remove_ads", details.getProductId());
        assertEquals("$1.99", details.price);
        assertEquals("", details.title);
        // toString keeps the JSON text exactly as it was given.
        assertEquals("SkuDetails:" + json, details.toString());
    }

    @Test
    public void malformedJsonThrows() {
        // The JSON ends after a key, so parsing fails inside the constructor.
        assertThrows(JSONException.class, () -> new SkuDetails("inapp", "{\"productId\":"));
    }
}
