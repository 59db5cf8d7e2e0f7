// Stand-in for Play Billing: an owned product, whose text form is "Purchase. Json: " and its JSON.
package com.android.billingclient.api;

import org.json.JSONObject;

public class PurchaseHistoryRecord {

    private final String sku;

    PurchaseHistoryRecord(String sku) {
        this.sku = sku;
    }

    @Override
    public String toString() {
        return "Purchase. Json: {\"productId\":" + JSONObject.quote(sku) + ",\"purchaseToken\":" + JSONObject.quote("token-" + sku)
                + ",\"purchaseTime\":0,\"developerPayload\":\"\"}";
    }
}
