// Stand-in for Tovuti (connectivity monitor): the code only stops it, and nothing here has started a monitor, so stop has nothing to release.
package com.androidstudy.networkmanager;

import android.content.Context;

public class Tovuti {

    private static final Tovuti INSTANCE = new Tovuti();

    public static Tovuti from(Context context) {
        return INSTANCE;
    }

    public void stop() {
    }
}
