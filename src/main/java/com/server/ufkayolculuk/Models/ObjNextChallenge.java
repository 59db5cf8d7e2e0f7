/*
 * Serializable competition description that ModelUtils fills from message types 0 and 1. The id is
 * parsed to int, while the reward and start time are kept as the strings received.
 */
package com.server.ufkayolculuk.Models;

import java.io.Serializable;

public class ObjNextChallenge implements Serializable {
    public String Odul;
    public String BaslamaZamani;
    public int pkYarisma;

    public String getOdul() {
        return Odul;
    }

    public void setOdul(String odul) {
        Odul = odul;
    }

    public String getBaslamaZamani() {
        return BaslamaZamani;
    }

    public void setBaslamaZamani(String baslamaZamani) {
        BaslamaZamani = baslamaZamani;
    }

    public int getPkYarisma() {
        return pkYarisma;
    }

    public void setPkYarisma(int pkYarisma) {
        this.pkYarisma = pkYarisma;
    }
}
