/*
 * Serializable result of ModelUtils.returnSocketModel; which fields hold data depends on
 * messageType. Types 0 and 1 set next, type 1 also sets timeleft, type 3 sets cevaplar and soru,
 * and type 4 sets sonuc. Any field a type does not fill stays null.
 */
package com.server.ufkayolculuk.Models;

import java.io.Serializable;
import java.util.ArrayList;

public class ObjSocketMessage implements Serializable {
    /**
     * message, usercount and soruSayisi are never filled by returnSocketModel, only through their
     * setters.
     */
    public String message;
    public String usercount;
    /**
     * The int default 0 equals the type 0 code, so an object whose type was never set reads as
     * type 0.
     */
    public int messageType;
    public ObjNextChallenge next;
    public String timeleft;
    public ArrayList<ObjResult> cevaplar;
    public ObjQuestion soru;
    public ArrayList<ObjQuestionResult> sonuc;
    public String soruSayisi;

    public String getSoruSayisi() {
        return soruSayisi;
    }

    public void setSoruSayisi(String soruSayisi) {
        this.soruSayisi = soruSayisi;
    }

    public ObjQuestion getSoru() {
        return soru;
    }

    public void setSoru(ObjQuestion soru) {
        this.soru = soru;
    }

    public ArrayList<ObjQuestionResult> getSonuc() {
        return sonuc;
    }

    public void setSonuc(ArrayList<ObjQuestionResult> sonuc) {
        this.sonuc = sonuc;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public ObjNextChallenge getNext() {
        return next;
    }

    public void setNext(ObjNextChallenge next) {
        this.next = next;
    }

    public String getTimeleft() {
        return timeleft;
    }

    public void setTimeleft(String timeleft) {
        this.timeleft = timeleft;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUsercount() {
        return usercount;
    }

    public void setUsercount(String usercount) {
        this.usercount = usercount;
    }

    public ArrayList<ObjResult> getCevaplar() {
        return cevaplar;
    }

    public void setCevaplar(ArrayList<ObjResult> cevaplar) {
        this.cevaplar = cevaplar;
    }
}
