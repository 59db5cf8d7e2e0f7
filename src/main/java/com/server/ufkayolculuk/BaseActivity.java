/*
 * Shared base for the screens. It sets a default layout that subclasses replace with their own
 * setContentView, makes Back finish the activity, and reads the service and socket URLs from
 * string resources.
 */
package com.server.ufkayolculuk;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baseactivity_layout);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public String getServiceBaseUrl() {
        return getResources().getString(R.string.service_prod_url);
    }
    public String getSocketUrl() {
        return getResources().getString(R.string.socket_url);
    }
}
