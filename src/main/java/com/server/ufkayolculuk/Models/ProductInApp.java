/*
 * Serializable purchase record of product id, purchase token, purchase time and developer payload,
 * all strings. It has setters only, so readers use the public fields, and the time is kept as
 * text, never parsed.
 */
package com.server.ufkayolculuk.Models;

import java.io.Serializable;

public class ProductInApp implements Serializable {
    public String productId;
    public String purchaseToken;
    public String purchaseTime;
    public String developerPayload;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public void setPurchaseTime(String purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }
}
