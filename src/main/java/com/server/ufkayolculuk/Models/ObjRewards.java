/*
 * Serializable record of a competition date string with an integer odul and showType. Here odul is
 * an int, while ObjNextChallenge keeps its Odul as text.
 */
package com.server.ufkayolculuk.Models;

import java.io.Serializable;

public class ObjRewards implements Serializable {
    public String yarismatarihi;
    public int odul;
    public int showType;

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getYarismatarihi() {
        return yarismatarihi;
    }

    public void setYarismatarihi(String yarismatarihi) {
        this.yarismatarihi = yarismatarihi;
    }

    public int getOdul() {
        return odul;
    }

    public void setOdul(int odul) {
        this.odul = odul;
    }
}
