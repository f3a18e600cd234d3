/*
 * Runs a one-product in-app purchase screen on the Play billing client. onCreate opens the billing
 * connection, the buy button launches the purchase flow for productId, and onPurchasesUpdated
 * receives the outcome. A successful purchase sets the isBillingSuccess preference, leaves through
 * initLoadingDialog and consumes each returned purchase; any other response code opens the
 * feedback screen instead. The close button and the back key also leave through initLoadingDialog,
 * while tapping the banner only queries and logs the product's details. The connection opened in
 * onCreate is ended in onDestroy.
 */
package com.ly.phone.callscreen.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.callflash.color.phone.callscreen.ledflash.R;
import com.ly.phone.callscreen.util.BoolPrefsUtil;
import com.ly.phone.callscreen.base.AppConfig;
import com.ly.phone.callscreen.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BillingActivity extends BaseActivity implements PurchasesUpdatedListener {

    private TextView billingButton;
    private ImageView closeButton;
    private ImageView bannerView;
    private BillingClient billingClient;
    private Activity activity;
    /**
     * The single in-app product id, used both by the purchase flow and by the details query.
     */
    private String productId = "amazingcall.1003_theme";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullScreen(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);
        activity = this;
        // Connecting is asynchronous and its result is only logged, so nothing here records
        // whether the client is ready before a click reaches onBuyClick.
        connectBilling();
    }

    private void onBuyClick(View v) {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSku(productId)
                .setType(BillingClient.SkuType.INAPP)
                .build();
        // The outcome arrives in onPurchasesUpdated, because connectBilling registers this
        // activity as the client's listener.
        billingClient.launchBillingFlow(activity, flowParams);
    }

    private void onCloseClick(View v) {
        initLoadingDialog();
    }

    private void onBackClicked(View v) {
        queryProducts();
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // Any code other than OK, user cancellation included, takes the else branch.
        if (responseCode == BillingClient.BillingResponse.OK) {
            BoolPrefsUtil.putBoolean(activity, "isBillingSuccess", true);
            initLoadingDialog();
            for (Purchase purchase : purchases) {
                // Consuming makes the same in-app product purchasable again; onConsumeResult
                // ignores the consume outcome.
                billingClient.consumeAsync(purchase.getPurchaseToken(), (consumeResponseCode, purchaseToken) -> onConsumeResult(consumeResponseCode, purchaseToken));
            }
        } else {
            startActivity(new Intent(context, FeedbackActivity.class));
            finish();
        }
    }

    private static void onConsumeResult(int consumeResponseCode, String purchaseToken) {
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initViews() {
        billingButton = findViewById(R.id.tv_billing);
        closeButton = findViewById(R.id.iv_finish);
        bannerView = findViewById(R.id.iv_banner);
    }

    @Override
    protected void initData() {
        billingButton.setOnClickListener(this::onBuyClick);
        closeButton.setOnClickListener(this::onCloseClick);
        bannerView.setOnClickListener(this::onBackClicked);
    }

    @Override
    public void initListener(View view) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is not passed to the default handling; returning false after initLoadingDialog
        // leaves closing to its finish call.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            initLoadingDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initLoadingDialog() {
        // When no ad is ready, the main screen is started before this one finishes; otherwise the
        // activity just finishes.
        if (AppConfig.adReady == false) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    private void queryProducts() {
        List<String> skus = new ArrayList<>();
        skus.add(productId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skus).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(), (responseCode, skuDetailsList) -> onPurchaseHistory(responseCode, skuDetailsList));
    }

    private void connectBilling() {
        try {
            // setListener(this) routes purchase results to onPurchasesUpdated; an exception while
            // building or connecting is only printed.
            billingClient = BillingClient.newBuilder(this).setListener(this).build();
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(int billingResponseCode) {
                    // The logged message is chosen by whether the setup code equals OK.
                    Log.i("xh", (billingResponseCode == BillingClient.BillingResponse.OK) ? "服务器连接成功" : "服务器连接失败");
                }

                @Override
                public void onBillingServiceDisconnected() {
                    Log.i("xh", "连接断开");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a raw List from the details callback and casts each element to SkuDetails to log its
     * id and price; a non-OK code or a null list logs nothing.
     */
    private static void onPurchaseHistory(int responseCode, List skuDetailsList) {
        if (responseCode == BillingClient.BillingResponse.OK
                && skuDetailsList != null) {
            for (Object purchase : skuDetailsList) {
                SkuDetails record = (SkuDetails) purchase;
                Log.i("xh", "获取成功：" + record.getSku() + "/" + record.getPrice());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the client connection that connectBilling opened.
        billingClient.endConnection();
    }
}
