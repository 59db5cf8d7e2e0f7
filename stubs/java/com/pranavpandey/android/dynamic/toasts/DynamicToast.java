// Stand-in for DynamicToast: a toast showing the text beside the tinted icon on the given background colour.
package com.pranavpandey.android.dynamic.toasts;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;
import android.widget.Toast;

public class DynamicToast {

    public static Toast make(Context context, CharSequence text, Drawable icon, int tintColor, int backgroundColor, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(tintColor);
        view.setTextSize(Config.getInstance().textSize);
        view.setBackgroundColor(backgroundColor);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setCompoundDrawablePadding(padding);
        icon = icon.mutate();
        icon.setTint(tintColor);
        view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        toast.setView(view);
        return toast;
    }

    public static class Config {
        private static final Config INSTANCE = new Config();
        private int textSize = 14;

        public static Config getInstance() {
            return INSTANCE;
        }

        /**
         * Each colour setter here discards its value, while the library keeps these colours as
         * defaults for its toasts.
         */
        public Config setDefaultBackgroundColor(int color) {
            return this;
        }

        public Config setDefaultTintColor(int color) {
            return this;
        }

        public Config setErrorBackgroundColor(int color) {
            return this;
        }

        public Config setSuccessBackgroundColor(int color) {
            return this;
        }

        public Config setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        /**
         * Does nothing here, because the text size already takes effect when it is set.
         */
        public void apply() {
        }
    }
}
