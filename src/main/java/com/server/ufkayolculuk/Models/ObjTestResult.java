/*
 * Serializable pairing of a display text with an integer tag, kept in plain fields with getters
 * and setters.
 */
package com.server.ufkayolculuk.Models;

import java.io.Serializable;

public class ObjTestResult implements Serializable {
    public String itemText;
    public int itemTag;

    public String getItemText() {
        return itemText;
    }

    public void setItemText(String itemText) {
        this.itemText = itemText;
    }

    public int getItemTag() {
        return itemTag;
    }

    public void setItemTag(int itemTag) {
        this.itemTag = itemTag;
    }
}
