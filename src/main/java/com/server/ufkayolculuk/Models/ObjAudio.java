/*
 * Serializable holder for an audio item's pkItem, name, description, skulID and fkYarisma, all
 * public fields. Only skulID has a getter, so the other values are read straight from the fields.
 */
package com.server.ufkayolculuk.Models;

import java.io.Serializable;

public class ObjAudio implements Serializable {
    public int pkItem;
    public String name;
    public String description;
    public String skulID;
    public int fkYarisma;

    public void setPkItem(int pkItem) {
        this.pkItem = pkItem;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSkulID() {
        return skulID;
    }

    public void setSkulID(String skulID) {
        this.skulID = skulID;
    }

    public void setFkYarisma(int fkYarisma) {
        this.fkYarisma = fkYarisma;
    }
}
