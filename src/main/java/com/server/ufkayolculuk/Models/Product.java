/*
 * Serializable product record with id, type, display price, price_amount_micros, currency code,
 * title, description and a buying flag. The price is held twice, as display text and as a long,
 * and each setter stores its own value, so nothing here keeps the two in step. Only productId,
 * price, title and description have getters; type, price_amount_micros, price_currency_code and
 * isBuying are read through the public fields.
 */
package com.server.ufkayolculuk.Models;

import java.io.Serializable;

public class Product implements Serializable {
    public String productId;
    public String type;
    public String price;
    public long price_amount_micros;
    public String price_currency_code;
    public String title;
    public String description;
    public boolean isBuying;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_amount_micros(long price_amount_micros) {
        this.price_amount_micros = price_amount_micros;
    }

    public void setPrice_currency_code(String price_currency_code) {
        this.price_currency_code = price_currency_code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setBuying(boolean buying) {
        isBuying = buying;
    }
}
