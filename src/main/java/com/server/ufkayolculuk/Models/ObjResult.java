/*
 * Serializable answer row. ModelUtils fills CevapId, CevapSira and CevapMetin from a type 3
 * message and sets isSoru to true and RowType to 0. The other instance fields, isDogru,
 * kisiSayisi, selectedCevap and CurrentColor, are not set there and keep their defaults until a
 * setter is called.
 */
package com.server.ufkayolculuk.Models;

import java.io.Serializable;

public class ObjResult implements Serializable {
    public int CevapId;
    public int CevapSira;
    public String CevapMetin;
    public boolean isSoru;
    public boolean isDogru;
    public int kisiSayisi;
    public int RowType;
    public int selectedCevap;
    public String CurrentColor;

    /**
     * Class-wide and not final: each starts at 0, and any assignment changes the value seen by
     * every ObjResult.
     */
    public static  int COLOR_GRAY;
    public static  int COLOR_CORRECT;
    public static  int COLOR_NOT_CORRECT;

    public String getCurrentColor() {
        return CurrentColor;
    }

    public void setCurrentColor(String currentColor) {
        CurrentColor = currentColor;
    }

    public int getSelectedCevap() {
        return selectedCevap;
    }

    public void setSelectedCevap(int selectedCevap) {
        this.selectedCevap = selectedCevap;
    }

    public int getRowType() {
        return RowType;
    }

    public void setRowType(int rowType) {
        RowType = rowType;
    }

    public boolean isSoru() {
        return isSoru;
    }

    public void setSoru(boolean soru) {
        isSoru = soru;
    }

    public boolean isDogru() {
        return isDogru;
    }

    public void setDogru(boolean dogru) {
        isDogru = dogru;
    }

    public int getKisiSayisi() {
        return kisiSayisi;
    }

    public void setKisiSayisi(int kisiSayisi) {
        this.kisiSayisi = kisiSayisi;
    }

    public int getCevapId() {
        return CevapId;
    }

    public void setCevapId(int cevapId) {
        CevapId = cevapId;
    }

    public int getCevapSira() {
        return CevapSira;
    }

    public void setCevapSira(int cevapSira) {
        CevapSira = cevapSira;
    }

    public String getCevapMetin() {
        return CevapMetin;
    }

    public void setCevapMetin(String cevapMetin) {
        CevapMetin = cevapMetin;
    }
}
