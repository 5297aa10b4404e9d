package helpers;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

/**
 * Receives each purchase update the store helper gets from the billing client.
 */
public interface PurchaseUpdatedCallback {
    void purchaseUpdatedListener(BillingResult billingResult, String response, Purchase purchase);
}
