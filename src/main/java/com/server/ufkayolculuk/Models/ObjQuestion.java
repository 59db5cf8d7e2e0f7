/*
 * Serializable question that ModelUtils fills from the "soru" object of a type 3 message.
 * pkYarismaSoru, SoruNo, fkYarisma and Sure are parsed from strings to int, so a non-numeric value
 * in any of them stops parsing of the message. SoruMetin is kept as received.
 */
package com.server.ufkayolculuk.Models;

import java.io.Serializable;

public class ObjQuestion implements Serializable {
    public int pkYarismaSoru;
    public int SoruNo;
    public int fkYarisma;
    public int Sure;
    public String SoruMetin;

    public int getPkYarismaSoru() {
        return pkYarismaSoru;
    }

    public void setPkYarismaSoru(int pkYarismaSoru) {
        this.pkYarismaSoru = pkYarismaSoru;
    }

    public int getSoruNo() {
        return SoruNo;
    }

    public void setSoruNo(int soruNo) {
        SoruNo = soruNo;
    }

    public int getFkYarisma() {
        return fkYarisma;
    }

    public void setFkYarisma(int fkYarisma) {
        this.fkYarisma = fkYarisma;
    }

    public int getSure() {
        return Sure;
    }

    public void setSure(int sure) {
        Sure = sure;
    }

    public String getSoruMetin() {
        return SoruMetin;
    }

    public void setSoruMetin(String soruMetin) {
        SoruMetin = soruMetin;
    }
}
