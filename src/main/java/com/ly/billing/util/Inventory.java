package com.ly.billing.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a block of information about in-app items: the {@link Purchase} objects and the
 * {@link SkuDetails} objects, each keyed by SKU.
 */
public class Inventory {
    /**
     * SKU详细信息
     */
    Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
    /**
     * 购买详细信息
     */
    Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    Inventory() {
    }

    /**
     * 根据SKU ID查询对应的购买信息
     *
     * @param sku SKU ID
     * @return 其对应的购买信息。如果查询不到，返回null
     */
    public Purchase getPurchase(String sku) {
        return this.purchases.get(sku);
    }

    /**
     * 添加购买信息，以其SKU为键
     *
     * @param purchase 购买信息
     */
    void addPurchase(Purchase purchase) {
        // Keyed by SKU, so adding a second purchase with the same SKU replaces the first.
        this.purchases.put(purchase.getSku(), purchase);
    }

    /**
     * 添加产品详情信息，以其SKU为键
     *
     * @param d 产品详情信息
     */
    void addSkuDetails(SkuDetails d) {
        // Keyed by SKU; a later details object for the same SKU overwrites the earlier one.
        this.skuDetails.put(d.getSku(), d);
    }

    /**
     * 返回指定类型的所有购买的SKU
     *
     * @param itemType 类型
     * @return SKU列表
     */
    List<String> getSkusOfType(String itemType) {
        // Returns an empty list, never null, when no purchase matches; order follows the HashMap
        // and is not stable.
        List<String> results = new ArrayList<String>();
        for (Purchase p : this.purchases.values()) {
            // Calls equals on the purchase's type, so a purchase with a null item type would throw
            // here.
            if (p.getItemType().equals(itemType)) {
                results.add(p.getSku());
            }
        }
        return results;
    }
}
