/*
 * Wraps permission checks and requests for one Context, which must be an Activity for the request
 * methods because they cast it. Nammu is initialised in the constructor and handles the
 * write-settings and location requests, while storage permissions go through ActivityCompat
 * directly. CheckLocationPermission returns an ObjModels with coordinates and an ok flag, which
 * GPSTracker fills either at once or later in the grant callback.
 */
package com.server.ufkayolculuk.Utility;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.widget.Button;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.server.ufkayolculuk.Models.ObjModels;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

public class PermissionHelper {

    /**
     * Kept for the helper's lifetime. The request methods cast it to Activity, which throws
     * ClassCastException if it is not one.
     */
    Context nCtnx;
    public PermissionHelper(Context ctnx)
    {
        this.nCtnx = ctnx;
        // Must run before the Nammu checks and requests in the methods below.
        Nammu.init(nCtnx);
    }

    /**
     * Asks for WRITE_SETTINGS only when it is not already granted. Both callbacks are empty, so
     * the outcome is not passed on.
     */
    public void CheckSpecialPermission(){
        if(!Nammu.checkSpecialPermission(Manifest.permission.WRITE_SETTINGS)){
            Nammu.askForSpecialPermission((Activity) nCtnx, Manifest.permission.WRITE_SETTINGS, new PermissionCallback() {
                @Override
                public void permissionGranted() {

                }

                @Override
                public void permissionRefused() {

                }
            });
        }
    }

    /**
     * Returns before the user answers. The grant callback fills the same object later, so read it
     * after the callback, not at return. If the permission is already held, the location is read
     * at once, with ok false and 0,0 when it cannot be had.
     */
    public ObjModels CheckLocationPermission()
    {
        final ObjModels result = new ObjModels ();

        if (Nammu.checkSpecialPermission(Manifest.permission.ACCESS_FINE_LOCATION))
        {
            // Permission already held: the fields are set right away from GPSTracker, ok mirrors
            // canGetLocation, and no settings prompt is shown in this branch.
            GPSTracker gps = new GPSTracker(nCtnx);
            result.setLongitude(gps.getLongitude());
            result.setLat(gps.getLatitude());
            result.setOk(gps.canGetLocation());
        }else
        {
            // Permission not held: the request is asynchronous, and one of the callbacks below
            // runs when the user answers.
            Nammu.askForPermission((Activity) nCtnx, Manifest.permission.ACCESS_FINE_LOCATION, new PermissionCallback() {
                @Override
                public void permissionGranted() {

                    GPSTracker gps = new GPSTracker(nCtnx);
                    double latitude = 0;
                    double longitude = 0;
                    // check if GPS enabled
                    if(gps.canGetLocation()){

                        latitude = gps.getLatitude();
                        longitude = gps.getLongitude();

                        result.setLat(latitude);
                        result.setLongitude(longitude);
                        result.setOk(true);
                    }
                    else
                    {
                        // Zeros mean no fix. Callers should check ok rather than the coordinates,
                        // because 0,0 is itself a valid point.
                        result.setLongitude(0.0);
                        result.setLat(0.0);
                        result.setOk(false);
                        gps.showSettingsAlert();
                    }
                }

                @Override
                public void permissionRefused() {

                    // On refusal an explanatory dialog is shown and result is left unchanged.
                    AlertDialog.Builder builder = new AlertDialog.Builder(nCtnx);
                    builder.setTitle("Akramedia");
                    builder.setMessage("Akramedia hava durumu ve namaz vakitleri için konumunuza ihtiyaç duymaktadır. Lütfen gerekli izinleri veriniz");
                    builder.setPositiveButton("ANLADIM", null);
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    // getButton returns the button only after the dialog is shown, so this must
                    // come after alertDialog.show().
                    Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    button.setTextColor(Color.parseColor("#000000"));
                }
            });
        }


        return result;
    }

    /**
     * Does nothing below Android 5 or when both storage permissions are already granted. Otherwise
     * it asks for both with request code 0, and the answer arrives in the Activity's
     * onRequestPermissionsResult.
     */
    public void requestAppPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        if (hasReadPermissions() && hasWritePermissions()) {
            return;
        }


        ActivityCompat.requestPermissions((Activity) nCtnx,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

    }

    /**
     * Reports only the current grant state; it never asks the user.
     */
    public boolean hasReadPermissions() {
        return (ContextCompat.checkSelfPermission(nCtnx,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

    }
    public boolean hasWritePermissions() {
        return (ContextCompat.checkSelfPermission(nCtnx,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);

    }
}
