// Stand-in for Play Billing (Google's servers are out of reach): connects, details for the asked ids, never sells, answers on the main thread; only test code in this package can fill owned or set disconnected.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {

    static final Set<String> owned = new LinkedHashSet<>();
    static boolean disconnected;

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            if (disconnected) {
                stateListener.onBillingServiceDisconnected();
            } else {
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku, params.type));
        }
        main.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    /**
     * Always reports USER_CANCELED to the purchases listener and shows no purchase screen, unlike
     * Play Billing, which launches the purchase flow.
     */
    public void launchBillingFlow(Activity activity, BillingFlowParams params) {
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
    }

    /**
     * skuType is ignored, so every owned id comes back whatever its type, unlike Play Billing,
     * which filters by type.
     */
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener responseListener) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (String sku : owned) {
            records.add(new PurchaseHistoryRecord(sku));
        }
        main.post(() -> responseListener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), records));
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }
}
