/*
 * Shared helpers: preference key names with a read and write pair over the app's private
 * SharedPreferences file named after the package, plus a connectivity check, text highlighting,
 * screen size and an e-mail format check. Every preference value is a string, and readExecute
 * returns "0" for a key never written, so a missing value looks the same as a stored "0".
 */
package com.server.ufkayolculuk.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;

public class Utilities {
    public static final String APPTOKEN = "APPTOKEN";
    public static final String APPUSERID = "APPUSERID";
    public static final String APPUSERNAME = "APPUSERNAME";
    public static final String APPPHONENUMBER = "APPPHONENUMBER";
    public static final String APPUSERCOUNT = "APPUSERCOUNT";
    public static final String APPREMEMBERME = "APPREMEMBERME";
    public static final String APPFIRST = "APPFIRST";
    public static final String BALANCE = "BALANCE";
    public static final String GUEST = "GUEST";

    public enum HighlightMode { TEXT }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String readExecute(Context context, String key) {
        return prefs(context).getString(key, "0");
    }

    public static void setExecute(Context context, String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following readExecute already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * When haveExplanation is true the whole text is shown and the first occurrence of part is
     * coloured; otherwise part alone is shown and coloured in full. For example, part "ab" in text
     * "xxab" colours characters 2 to 4. Color.parseColor throws on a colour string it cannot
     * parse.
     */
    public static Spannable highlightedtext(String part, boolean haveExplanation, String text, String color, HighlightMode mode) {
        String all = haveExplanation ? text : part;
        Spannable result = new SpannableString(all);
        int start = all.indexOf(part);
        if (start >= 0) {
            result.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    public static String[] getScreenDimensions(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new String[]{String.valueOf(dm.widthPixels), String.valueOf(dm.heightPixels)};
    }

    public static boolean emailValidator(String email) {
        // Accepts one or more allowed characters before @, a domain containing a dot, and a final
        // part of at least two letters; null gives false.
        return email != null && email.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    }
}
