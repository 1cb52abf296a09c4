// Stand-in for Google Play Billing's BillingClient (com.android.billingclient.api). Play Billing
// is a service this machine can't reach, so this client plays an unpaid store: it connects,
// lists the products it is asked for with prices, owns no purchases, and every purchase flow
// ends cancelled by the user (USER_CANCELED). Callbacks arrive on the main thread, as the
// library's do. Only a test's own call (setTestPurchase) makes a purchase flow end with a purchase;
// the app still checks that purchase's signature itself.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
        int NETWORK_ERROR = 12;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** Purchases a test has set, by product id: the next purchase flow for that product yields it. */
    private static final Map<String, Purchase> testPurchases = new LinkedHashMap<>();
    /** Purchases bought through a flow, with their product type; queryPurchasesAsync lists them. */
    private static final Map<Purchase, String> owned = new LinkedHashMap<>();

    /**
     * Test hook: the next purchase flow for one of [purchase]'s products ends OK with it, and from
     * then on the store lists it as owned. Nothing in the app calls this.
     */
    public static synchronized void setTestPurchase(Purchase purchase) {
        for (String product : purchase.getProducts()) testPurchases.put(product, purchase);
    }

    /** Test hook: back to the unpaid store (no set purchases, nothing owned). */
    public static synchronized void clearTestPurchases() {
        testPurchases.clear();
        owned.clear();
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        if (!ready) {
            main.post(() -> responseListener.onProductDetailsResponse(
                    result(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not ready"), new ArrayList<>()));
            return;
        }
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            details.add(catalogue(product.productId, product.productType));
        }
        main.post(() -> responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        if (!ready) {
            main.post(() -> responseListener.onQueryPurchasesResponse(
                    result(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not ready"), new ArrayList<>()));
            return;
        }
        List<Purchase> list = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Map.Entry<Purchase, String> entry : owned.entrySet()) {
                if (entry.getValue().equals(params.productType)) list.add(entry.getKey());
            }
        }
        main.post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), list));
    }

    /**
     * Shows no screen: the flow is accepted (OK) and its outcome reaches the PurchasesUpdatedListener
     * right after, USER_CANCELED unless a test has set a purchase for the product.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return result(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not ready");
        ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
        Purchase purchase;
        synchronized (BillingClient.class) {
            purchase = testPurchases.remove(details.getProductId());
            if (purchase != null) owned.put(purchase, details.getProductType());
        }
        if (purchase == null) {
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "User canceled"), null));
        } else {
            List<Purchase> list = Collections.singletonList(purchase);
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), new ArrayList<>(list)));
        }
        return result(BillingResponseCode.OK, "");
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        int code = ownedToken(params.purchaseToken) != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(result(code, "")));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        int code;
        synchronized (BillingClient.class) {
            Purchase purchase = ownedToken(params.purchaseToken);
            code = purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
            if (purchase != null) owned.remove(purchase);
        }
        main.post(() -> responseListener.onConsumeResponse(result(code, ""), params.purchaseToken));
    }

    private static synchronized Purchase ownedToken(String token) {
        for (Purchase purchase : owned.keySet()) {
            if (purchase.getPurchaseToken().equals(token)) return purchase;
        }
        return null;
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    /**
     * The store's price list: a product's price and period follow the word its id carries (weekly,
     * monthly, annual, lifetime), in US dollars.
     */
    private static ProductDetails catalogue(String productId, String productType) {
        String id = productId.toLowerCase(Locale.ROOT);
        long micros;
        String period;
        if (id.contains("week")) {
            micros = 2_990_000L;
            period = "P1W";
        } else if (id.contains("month")) {
            micros = 6_990_000L;
            period = "P1M";
        } else if (id.contains("annual") || id.contains("year")) {
            micros = 29_990_000L;
            period = "P1Y";
        } else if (id.contains("lifetime")) {
            micros = 39_990_000L;
            period = null;
        } else {
            micros = 4_990_000L;
            period = "P1M";
        }
        String formatted = String.format(Locale.US, "$%.2f", micros / 1_000_000.0);
        if (ProductType.INAPP.equals(productType)) {
            return new ProductDetails(productId, productType,
                    new ProductDetails.OneTimePurchaseOfferDetails(formatted, micros, "USD"), null);
        }
        ProductDetails.PricingPhase phase = new ProductDetails.PricingPhase(formatted, micros, "USD",
                period == null ? "P1M" : period, 1);
        ProductDetails.SubscriptionOfferDetails offer = new ProductDetails.SubscriptionOfferDetails("base", null,
                productId + ":base", new ProductDetails.PricingPhases(Collections.singletonList(phase)));
        return new ProductDetails(productId, productType, null, Collections.singletonList(offer));
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            return new BillingClient(listener);
        }
    }
}
