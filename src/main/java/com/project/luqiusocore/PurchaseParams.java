/*
 * Builds a map of price, currency, productId and transaction id; the transaction id is stored
 * under the key transacationId exactly as spelled, and readers must use that spelling.
 */
package com.project.luqiusocore;

import java.util.HashMap;

public final class PurchaseParams extends HashMap {

    public PurchaseParams(double price, String currency, String productId, String transactionId) {
        put("price", price);
        put("currency", currency);
        put("productId", productId);
        put("transacationId", transactionId);
    }
}
