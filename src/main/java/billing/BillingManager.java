/*
 * Connects the billing client as soon as the object is built. Once setup reports OK, it queries
 * the store for one subscription SKU and one in-app SKU. The answers arrive asynchronously in
 * onSkuDetailsResponse, which files each SkuDetails into one of two maps by its type. The getters
 * therefore return null until the matching reply has come in. The same object is the connection,
 * purchase-update and SKU-details listener; disconnection and purchase updates are only logged.
 */
package billing;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Owns the BillingClient. Once connected it asks the store for the details of the subscription
 * and of the one-time product that SupportDev offers.
 */
public class BillingManager implements BillingClientStateListener, PurchasesUpdatedListener, SkuDetailsResponseListener {
	/**
	 * Built in the constructor with this object as the purchases listener, and with pending
	 * purchases enabled before build.
	 */
	private final BillingClient billingClient;
	/**
	 * Keyed by SKU id. ConcurrentHashMap lets the details callback write while screens read
	 * through the getters.
	 */
	private final Map<String, SkuDetails> subscriptions = new ConcurrentHashMap<>();
	private final Map<String, SkuDetails> products = new ConcurrentHashMap<>();

	public BillingManager(Context context) {
		billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
		// Starts connecting right away, but the SKU queries wait for onBillingSetupFinished. A
		// caller that reads details straight after construction gets null.
		billingClient.startConnection(this);
	}

	public BillingClient getBillingClient() {
		return billingClient;
	}

	public SkuDetails getSubscriptionDetails(String id) {
		return subscriptions.get(id);
	}

	public SkuDetails getProductDetails(String id) {
		return products.get(id);
	}

	@Override
	public void onBillingSetupFinished(BillingResult result) {
		Log.d("BillingManager", "setup: " + result.getResponseCode());
		// Queries run only on OK. On any other code both maps stay empty, and nothing here
		// retries.
		if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
			querySkuDetails(BillingClient.SkuType.SUBS, "sub_trch_199");
			querySkuDetails(BillingClient.SkuType.INAPP, "iapm_1_dollar");
		}
	}

	/**
	 * Each call asks for a single SKU of a single type, and both replies come back to
	 * onSkuDetailsResponse.
	 */
	private void querySkuDetails(String type, String id) {
		billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setType(type)
				.setSkusList(Collections.singletonList(id)).build(), this);
	}

	@Override
	public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details) {
		// Details can be null on a failed query. The result code itself is not checked, so an
		// empty list simply adds nothing.
		if (details == null) {
			return;
		}
		// The type picks the map: SUBS entries go to subscriptions and every other type goes to
		// products. A SKU seen again overwrites its earlier entry.
		for (SkuDetails skuDetails : details) {
			(BillingClient.SkuType.SUBS.equals(skuDetails.getType()) ? subscriptions : products)
					.put(skuDetails.getSku(), skuDetails);
		}
	}

	@Override
	public void onBillingServiceDisconnected() {
		Log.d("BillingManager", "disconnected");
	}

	@Override
	public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
		Log.d("BillingManager", "purchases updated: " + result.getResponseCode());
	}
}
