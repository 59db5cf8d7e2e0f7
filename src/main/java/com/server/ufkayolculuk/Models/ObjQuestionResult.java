/*
 * Per-answer result filled from a type 4 message: the answer id, whether it is the correct one,
 * and kisiSayisi, each parsed from a string.
 */
package com.server.ufkayolculuk.Models;

import java.io.Serializable;

public class ObjQuestionResult implements Serializable {
    public int cevapId;
    public boolean dogru;
    public int kisiSayisi;

    public int getCevapId() {
        return cevapId;
    }

    public void setCevapId(int cevapId) {
        this.cevapId = cevapId;
    }

    public boolean isDogru() {
        return dogru;
    }

    public void setDogru(boolean dogru) {
        this.dogru = dogru;
    }

    public int getKisiSayisi() {
        return kisiSayisi;
    }

    public void setKisiSayisi(int kisiSayisi) {
        this.kisiSayisi = kisiSayisi;
    }
}
