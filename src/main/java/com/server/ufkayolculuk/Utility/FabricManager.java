/*
 * Logs a Firebase Analytics screen_view event whose parameters are built from a page name the
 * caller passes in.
 */
package com.server.ufkayolculuk.Utility;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FabricManager {
    public static void PageAnalytics(String pageName, Context ctnx) {



        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctnx);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, pageName);
        // ITEM_NAME removes spaces and lower-cases, while CONTENT_TYPE only removes spaces. For
        // "Main Menu", ITEM_ID is "Main Menu", ITEM_NAME is "mainmenu" and CONTENT_TYPE is
        // "MainMenu". A null pageName throws NullPointerException here.
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, pageName.replace(" ","").toLowerCase());
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, pageName.replace(" ",""));
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }
}
