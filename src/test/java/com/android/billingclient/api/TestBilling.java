package com.android.billingclient.api;

/** Test-only: marks products as bought in the billing stand-in, or makes it disconnect. */
public final class TestBilling {
    public static void set(boolean disconnected, String... owned) {
        BillingClient.disconnected = disconnected;
        BillingClient.owned.clear();
        java.util.Collections.addAll(BillingClient.owned, owned);
    }
}
