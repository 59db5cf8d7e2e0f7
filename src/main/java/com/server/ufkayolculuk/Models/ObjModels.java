/*
 * Plain holder for a latitude, a longitude and a flag, all boxed types, so each one is null until
 * its setter is called.
 */
package com.server.ufkayolculuk.Models;

public class ObjModels {
    public Double Lat;
    public Double longitude;
    public Boolean isOk;

    public Double getLat() {
        return Lat;
    }

    public void setLat(Double lat) {
        Lat = lat;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Boolean getOk() {
        return isOk;
    }

    public void setOk(Boolean ok) {
        isOk = ok;
    }
}
