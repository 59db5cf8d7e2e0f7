package com.server.ufkayolculuk.Models;

/**
 * All fields are boxed, so each stays null until it is set.
 */
public class ObjModels {
    public Double Lat;
    public Double latut;
    public Boolean isOk;

    public Double getLat() {
        return Lat;
    }

    public void setLat(Double lat) {
        Lat = lat;
    }

    public Double getLatut() {
        return latut;
    }

    public void setLatut(Double latut) {
        this.latut = latut;
    }

    public Boolean getOk() {
        return isOk;
    }

    public void setOk(Boolean ok) {
        isOk = ok;
    }
}
