/*
 * Connects to billing as soon as it is constructed. When setup succeeds, it asks for details of
 * the fixed product IDs and posts each returned title, description and price into per-product
 * LiveData created up front. Screens can observe those LiveData before the store answers and
 * receive the values later. The stored details decide whether launchBillingFlow runs. Purchase
 * results go from the billing client to onPurchasesUpdated and on to the single registered
 * callback.
 */
package helpers;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Play Billing client for the in-app products. Publishes each product's title, description and
 * price once the store answers, starts the purchase flow, and hands every purchase update to the
 * callback set with setCallbackListener.
 */
public class PlayStoreHelperV2 implements PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * These are the product IDs queried on setup and the keys of every map below, so the getters
     * return null for any other ID.
     */
    private static final List<String> SKUS = Arrays.asList("flightgen_unlimited", "flight_itinerary");

    private final BillingClient mBillingClient;
    /**
     * Filled only by the details query, and launchBillingFlow needs an entry here.
     */
    private final Map<String, SkuDetails> mSkuDetails = new HashMap<>();
    /**
     * One LiveData per product is created in the constructor, so the getters for known IDs return
     * an object even before the store answers.
     */
    private final Map<String, MutableLiveData<String>> mTitles = new HashMap<>();
    private final Map<String, MutableLiveData<String>> mDescriptions = new HashMap<>();
    private final Map<String, MutableLiveData<String>> mPrices = new HashMap<>();
    /**
     * Holds one callback at a time, and setCallbackListener replaces any earlier one.
     */
    private PurchaseUpdatedCallback mCallback;

    public PlayStoreHelperV2(Context context) {
        for (String sku : SKUS) {
            mTitles.put(sku, new MutableLiveData<>());
            mDescriptions.put(sku, new MutableLiveData<>());
            mPrices.put(sku, new MutableLiveData<>());
        }
        // The billing library requires pending purchases to be enabled before build.
        mBillingClient = BillingClient.newBuilder(context).setListener(this)
                .enablePendingPurchases().build();
        // Connecting in the constructor means setup results reach onBillingSetupFinished without
        // any other call.
        mBillingClient.startConnection(this);
    }

    public void setCallbackListener(PurchaseUpdatedCallback callback) {
        mCallback = callback;
    }

    public LiveData<String> getSkuTitle(String sku) {
        return mTitles.get(sku);
    }

    public LiveData<String> getSkuDescription(String sku) {
        return mDescriptions.get(sku);
    }

    public LiveData<String> getSkuPrice(String sku) {
        return mPrices.get(sku);
    }

    /** Starts the store's purchase flow; does nothing until the store has described the product. */
    public void launchBillingFlow(Activity activity, String sku) {
        SkuDetails details = mSkuDetails.get(sku);
        // Before the details query returns, or if the store left this product out, the call does
        // nothing.
        if (details == null) {
            return;
        }
        mBillingClient.launchBillingFlow(activity,
                BillingFlowParams.newBuilder().setSkuDetails(details).build());
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        // On a setup error nothing is queried, and the LiveData stay without a value.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(SKUS)
                .setType(BillingClient.SkuType.INAPP).build();
        mBillingClient.querySkuDetailsAsync(params, (result, list) -> {
            if (list == null) {
                return;
            }
            for (SkuDetails details : list) {
                String sku = details.getSku();
                // Products the store returns that are not in SKUS are skipped.
                if (!mTitles.containsKey(sku)) {
                    continue;
                }
                mSkuDetails.put(sku, details);
                // postValue delivers the value whichever thread the query result arrives on.
                mTitles.get(sku).postValue(details.getTitle());
                mDescriptions.get(sku).postValue(details.getDescription());
                mPrices.get(sku).postValue(details.getPrice());
            }
        });
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
        // Updates that arrive before a callback is set are dropped.
        if (mCallback == null) {
            return;
        }
        if (purchases == null || purchases.isEmpty()) {
            // An update with no purchases still reaches the callback with its result and message,
            // and a null purchase.
            mCallback.purchaseUpdatedListener(billingResult, billingResult.getDebugMessage(), null);
            return;
        }
        // Each purchase in one update causes its own callback call with the same result.
        for (Purchase purchase : purchases) {
            mCallback.purchaseUpdatedListener(billingResult, billingResult.getDebugMessage(), purchase);
        }
    }
}
