/*
 * Shows a support screen that offers a subscription and a one-off in-app purchase through Google
 * Play Billing. onCreate reads the stored subscription flag from the "AppPreferences" preferences
 * and takes the shared billing manager from BillingProvider. It wires each button to
 * launchPurchase with a fixed product id and sku type. When already subscribed, it swaps in
 * thank-you text and hides the subscribe button. launchPurchase looks up the product details from
 * the manager and starts the billing flow, and any exception there becomes a toast.
 */
package com.mimevan.patch.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.SkuDetails;
import com.mimevan.patch.R;

import java.io.File;

import billing.BillingManager;
import billing.BillingProvider;
import settings.SubscriptionPrefs;

public class SupportDev extends FragmentActivity {
    TextView titleView;
    TextView messageView;
    Button subscribeButton;
    Button purchaseButton;
    BillingManager billingManager;
    SharedPreferences prefs;
    /**
     * Created lazily on the UI thread and then reused, so a new message replaces the text of the
     * one shown.
     */
    Toast toast = null;
    /**
     * Read once in onCreate from preferences and not refreshed after a purchase completes here.
     */
    boolean subscribed = false;
    File cacheDir;

    private void setupCloseButton() {
        ImageButton closeButton = findViewById(R.id.devpledge_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supportdev);

        prefs = getSharedPreferences("AppPreferences", Activity.MODE_PRIVATE);
        subscribed = SubscriptionPrefs.isSubscribed(prefs);
        cacheDir = getCacheDir();
        billingManager = BillingProvider.getManager();

        titleView = findViewById(R.id.supportdev_title);
        titleView.setText(getString(R.string.devpledge_text1));
        messageView = findViewById(R.id.supportdev_message);

        subscribeButton = findViewById(R.id.purchase_o);
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("SupportDev", "**CLicked 1 Dllrs.");
                launchPurchase("sub_trch_199", BillingClient.SkuType.SUBS);
            }
        });

        purchaseButton = findViewById(R.id.purchase_s);
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("SupportDev", "**CLicked 1 Dllrs.");
                launchPurchase("iapm_1_dollar", BillingClient.SkuType.INAPP);
            }
        });


        // Runs after all views are looked up, because showSubscribedState touches titleView,
        // messageView and subscribeButton; the one-off purchase button stays visible.
        if (subscribed) {
            Log.d("SupportDev", "*** subbed. hiding stuff.");
            showSubscribedState();
        }

        setupCloseButton();
    }

    // Already subscribed: show the thank-you text and hide the subscribe button
    private void showSubscribedState() {
        messageView.setText(getString(R.string.devpledge_text4));
        titleView.setText("");
        subscribeButton.setVisibility(View.INVISIBLE);
    }


    private void showToast(final String message) {
        // On the UI thread runOnUiThread runs the block at once; from another thread it posts it,
        // so the lazy toast creation stays on one thread.
        runOnUiThread(new Runnable() {
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_LONG);
                }

                toast.setText(message);
                toast.show();
            }
        });
    }

    public void launchPurchase(String productId, String type) {
            // Any exception from the details lookup, the params builder or the flow launch ends in
            // the catch below and shows one generic message.
            try {
                SkuDetails skuDetails;

                // Only a type equal to SUBS, ignoring case, uses subscription details; anything
                // else, such as INAPP, goes to the product lookup.
                if (BillingClient.SkuType.SUBS.equalsIgnoreCase(type)) {
                    skuDetails = billingManager.getSubscriptionDetails(productId);
                } else {
                    skuDetails = billingManager.getProductDetails(productId);
                }

                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                // The returned BillingResult is not checked; the purchase outcome is delivered
                // through the billing client's purchases-updated listener, not to this activity.
                billingManager.getBillingClient().launchBillingFlow(this, billingFlowParams);
            } catch (Exception e) {
                showToast("Transaction failed. Update the Google Play App to the latest version.");
                e.printStackTrace();
            }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("SupportDev", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
    }
}
