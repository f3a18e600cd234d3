/*
 * Connects a Play Billing client when the activity is created, queries details for one in-app SKU,
 * and launches the purchase flow for it when the buy button is tapped. The query callback stores
 * the matching SkuDetails in selectedProduct, and onBuyClicked passes it to launchBillingFlow.
 * Purchase results arrive in onPurchasesUpdated, which only logs them.
 */
package com.ly.phone.callscreen.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.callflash.color.phone.callscreen.ledflash.R;
import com.ly.phone.callscreen.concrete.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 内购服务
 */
public class LyBillingActivity extends BaseActivity implements PurchasesUpdatedListener {

    private BillingClient billingClient;
    /**
     * Written by onProductsLoaded from the query callback and read by onBuyClicked.
     */
    private SkuDetails selectedProduct;
    /**
     * Set to this activity in onCreate and used as the host for launchBillingFlow.
     */
    private Activity activity;

    private void onBuyClicked(View view) {
        billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(selectedProduct).build());
    }

    private void onProductsLoaded(BillingResult billingResult, List<SkuDetails> productDetailsList) {
        if (productDetailsList != null) {
            // If several entries have a non-null a(), the last one in list order wins; an empty or
            // null list leaves selectedProduct unchanged.
            for (SkuDetails p : productDetailsList) {
                if (p.a() != null) {
                    selectedProduct = p;
                }
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        int responseCode = billingResult.getResponseCode();
        // Zero is the OK response code; a null list also falls to the error branch, even when the
        // code is OK.
        if (responseCode == 0 && list != null) {
            Log.i("xh", "OK");
        } else {
            Log.i("xh", "ERROR:" + billingResult.getDebugMessage());
        }
    }


    private void setupBillingClient() {
        // The builder routes purchase updates to onPurchasesUpdated through setListener.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();

        //监听服务连接断开的回调
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                Log.i("xh", "onBillingServiceDisconnected");
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only success is logged; other codes are ignored, and a disconnect is only
                // logged, with no retry.
                if (billingResult.getResponseCode() == 0) {
                    //连接成功
                    Log.i("xh", "服务器连接成功");
                }
            }
        });


        //创建查询功能，以便输入商品Id用户点击与之关联的“购买”按钮，即可开始购买流程
SkuDetailsParams.Builder queryproductQuery = SkuDetailsParams.newBuilder();
        List<String> skuIdlist = new ArrayList<>();
        skuIdlist.add("amazingcall.1003_theme");
        queryproductQuery.setSkusList(skuIdlist)
                .setType(BillingClient.SkuType.INAPP);
        // The callback hands the result to onProductsLoaded without checking the response code, so
        // only a null list is filtered out.
        billingClient.querySkuDetailsAsync(queryproductQuery.build(), (billingResult, list) -> {
            onProductsLoaded(billingResult, list);
        });
    }

    @Override
    protected void onInitData() {

    }

    @Override
    public void onLoadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ly_billing);
        activity = this;
        setupBillingClient();
    }

    @Override
    public void initListener(View view) {

    }

    @Override
    public void setupViews() {
        Button btnBuy = findViewById(R.id.btn_buy);
        // Each tap hands the stored SkuDetails to the billing flow.
        btnBuy.setOnClickListener(view -> {
            onBuyClicked(view);
        });
    }
}
