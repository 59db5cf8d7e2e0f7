/*
 * Serializable record of one past competition as the list adapter shows it: its date-time string,
 * question count, correct-answer count and whether it was won.
 */
package com.server.ufkayolculuk.Models;

import java.io.Serializable;

public class ObjCompetition implements Serializable {
    /**
     * The adapter splits this on 'T', then on '-' for year-month-day and ':' for hour and minute,
     * so it must follow that shape.
     */
    public String yarismatarihi;
    public int sorusayisi;
    public int dogrusayisi;
    public boolean kazandi;

    public String getYarismatarihi() {
        return yarismatarihi;
    }

    public void setYarismatarihi(String yarismatarihi) {
        this.yarismatarihi = yarismatarihi;
    }

    public int getSorusayisi() {
        return sorusayisi;
    }

    public void setSorusayisi(int sorusayisi) {
        this.sorusayisi = sorusayisi;
    }

    public int getDogrusayisi() {
        return dogrusayisi;
    }

    public void setDogrusayisi(int dogrusayisi) {
        this.dogrusayisi = dogrusayisi;
    }

    public boolean isKazandi() {
        return kazandi;
    }

    public void setKazandi(boolean kazandi) {
        this.kazandi = kazandi;
    }
}
