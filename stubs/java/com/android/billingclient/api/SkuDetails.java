// Stand-in for Play Billing: a product's details derived from its id, whose text form is "SkuDetails: " and its JSON.
package com.android.billingclient.api;

import org.json.JSONObject;

public class SkuDetails {

    private final String sku;
    private final String type;

    SkuDetails(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        String id = JSONObject.quote(sku);
        return "SkuDetails: {\"productId\":" + id + ",\"type\":" + JSONObject.quote(type) + ",\"title\":" + id + ",\"description\":" + id
                + ",\"price\":\"1,00 ₺\",\"price_amount_micros\":1000000,\"price_currency_code\":\"TRY\"}";
    }
}
