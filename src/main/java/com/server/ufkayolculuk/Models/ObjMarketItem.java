/*
 * Serializable pair of a market item's name and price. Both are kept as strings, so the price
 * stays as the text given and is never parsed here.
 */
package com.server.ufkayolculuk.Models;

import java.io.Serializable;

public class ObjMarketItem implements Serializable {
    public String itemName;
    public String itemPrice;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }
}
