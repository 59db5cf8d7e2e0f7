/*
 * Serializable record pairing an integer miktar and durum with a date-time string and a showType
 * integer, each reached through a plain getter and setter.
 */
package com.server.ufkayolculuk.Models;

import java.io.Serializable;

public class ObjRewardRequest implements Serializable {
    public int miktar;
    public int durum;
    public String tarihsaat;
    public int showType;

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getTarihsaat() {
        return tarihsaat;
    }

    public void setTarihsaat(String tarihsaat) {
        this.tarihsaat = tarihsaat;
    }

    public int getMiktar() {
        return miktar;
    }

    public void setMiktar(int miktar) {
        this.miktar = miktar;
    }

    public int getDurum() {
        return durum;
    }

    public void setDurum(int durum) {
        this.durum = durum;
    }
}
