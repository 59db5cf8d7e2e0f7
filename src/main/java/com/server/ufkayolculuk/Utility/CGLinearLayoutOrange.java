/*
 * LinearLayout that gets a fixed background at construction: a GradientDrawable with an 8 px
 * stroke in the hex color #FAAD38 and 60 px corners. Every constructor calls init after super, so
 * this background is in place before any setter runs. setBgColor can later replace it with a flat
 * color parsed from a string, and border_color is only stored and returned.
 */
package com.server.ufkayolculuk.Utility;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class CGLinearLayoutOrange extends LinearLayout {

    public String border_color;
    String bgColor;

    public String getBorder_color() {
        return border_color;
    }

    public void setBorder_color(String border_color) {
        this.border_color = border_color;
    }

    public String getBgColor() {
        return bgColor;
    }

    /**
     * A non-empty value such as "#FFFFFF" replaces the stroked, rounded background from init with
     * a flat color, losing the border and corners. A null or empty value is stored but leaves the
     * background unchanged. A string Color.parseColor cannot read makes it throw
     * IllegalArgumentException.
     */
    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;

        if (!TextUtils.isEmpty(bgColor)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                this.setBackgroundTintMode(PorterDuff.Mode.ADD);
                this.setBackgroundColor(Color.parseColor(this.bgColor));
            }else
            {
                this.setBackgroundColor(Color.parseColor(this.bgColor));
            }

        }


    }

    public CGLinearLayoutOrange(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CGLinearLayoutOrange(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CGLinearLayoutOrange(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        GradientDrawable gd = new GradientDrawable();

        this.setBackgroundColor(Color.rgb(255, 49, 100));
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            this.setBackgroundTintMode(PorterDuff.Mode.ADD);
            this.setBackgroundColor(Color.rgb(255, 49, 100));
        }else
        {
            this.setBackgroundColor(Color.rgb(255, 49, 100));
        }

        // Width and radius are raw pixels. No fill color is set, so only the outline is drawn.
        gd.setStroke(8, Color.parseColor("#FAAD38"));
        gd.setCornerRadius(60);
        // Final background: it replaces the colors set just above.
        this.setBackground(gd);

    }


}
