/*
 * Takes a one-off location snapshot in the constructor. It tries the GPS provider first and then
 * the network provider, and stops at the first last-known fix it finds. The getters only return
 * what the constructor stored, so a fresh reading needs a new object. canGetLocation turns true as
 * soon as an enabled provider is seen, even if no fix follows, and then both coordinates stay 0.0.
 * showSettingsAlert opens the system location settings through the stored context.
 */
package com.server.ufkayolculuk.Utility;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

public class GPSTracker {
    private final Context mContext;
    private boolean canGetLocation;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        mContext = context;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (lm.isProviderEnabled(provider)) {
                canGetLocation = true;
                try {
                    Location location = lm.getLastKnownLocation(provider);
                    if (location != null) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        return;
                    }
                } catch (SecurityException e) {
                    // A lookup that throws for lack of permission is printed, and the loop goes on
                    // to the next provider with canGetLocation already true.
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle("Konum")
                .setMessage("Konum servisleri kapalı. Ayarlara gitmek ister misiniz?")
                .setPositiveButton("Ayarlar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("İptal", null)
                .show();
    }
}
