/*
 * Builds a map with price, currency and orderId keys; price is autoboxed to a Double.
 */
package com.project.luqiusocore;

import java.util.HashMap;

public final class PurchaseOrderParams extends HashMap {

    public PurchaseOrderParams(double price, String currency, String orderId) {
        put("price", price);
        put("currency", currency);
        put("orderId", orderId);
    }
}
