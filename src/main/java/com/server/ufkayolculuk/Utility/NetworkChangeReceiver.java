/*
 * BroadcastReceiver that, on a connectivity change broadcast, asks NetworkUtil for the current
 * status. When the status is 0 it sends a local "showLost" broadcast for listeners inside the app;
 * any other status is only logged.
 */
package com.server.ufkayolculuk.Utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
    public void onReceive(final Context context, final Intent intent) {

        // Computed before the action check, so it runs for every intent this receiver gets.
        int status = NetworkUtil.getConnectivityStatusString(context);


        if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {

            // 0 means no connection
            if (status == 0) {
                 Log.e("internet yok", "internet yok");
                // LocalBroadcastManager delivers only within this process, to receivers registered
                // for the "showLost" action.
                Intent networkresult = new Intent("showLost");
                LocalBroadcastManager.getInstance(context).sendBroadcast(networkresult);
            } else {
                Log.e("internet yok", "internet var");
            }
        }
    }


}
