/*
 * Custom Button that styles itself once, in init, which each constructor calls after super. It
 * applies a bold Roboto typeface from assets, reads text color, border color, border size, a
 * rounding flag and a corner radius from the CGButton styleable attributes, and builds a
 * GradientDrawable that becomes the background. After construction the setters mostly just store
 * values. Color strings go through Color.parseColor, so they must be in a form it accepts, such as
 * "#RRGGBB", or it throws IllegalArgumentException.
 */
package com.server.ufkayolculuk.Utility;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.server.ufkayolculuk.R;

public class CGButton extends Button {

    private int radiusSize;
    private int borderSize;
    private String borderColor;
    /**
     * Boxed Boolean: init always fills it from getBoolean, but setRounded can store null, which
     * getRounded then returns.
     */
    private Boolean isRounded;
    private String font_colors;

    public CGButton(Context context) {
        super(context);
        init(context, null, 0);


    }

    public CGButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CGButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }


    private void init(Context context, AttributeSet attrs, int defStyleAttr) {

        // Loaded from the app's assets on every construction; createFromAsset throws if the file
        // is not found at this path.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "font/Roboto-Bold.ttf");
        this.setTypeface(tf);


        // The indices 0 to 4 below are positions in the R.styleable.CGButton array, so they depend
        // on the order of the attributes in that declaration.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CGButton, defStyleAttr, 0);

        font_colors = a.getString(2);
        borderColor = a.getString(1);
        // Defaults when the attribute is absent: a 2 px stroke, no rounding, and a 90 px radius
        // that matters only if rounding is on.
        borderSize = a.getInt(0,2);
        isRounded = a.getBoolean(3, false);
        radiusSize = a.getInt(4, 90);

        // Recycled after the last read; the TypedArray must not be used after this.
        a.recycle();
        GradientDrawable gd = new GradientDrawable();

        this.setBackgroundColor(Color.rgb(255, 49, 100));
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setBackgroundTintMode(PorterDuff.Mode.ADD);
        }
        else
        {
            this.setBackgroundColor(Color.rgb(255, 49, 100));
        }

        // Default text color, replaced at the end of init only when a font color attribute is
        // given.
        this.setTextColor(Color.parseColor("#656565"));

        // A null or empty border color falls back to a white stroke. A non-empty value such as
        // "#FF0000" must parse, or construction fails.
        if (!TextUtils.isEmpty(borderColor)) {

            gd.setStroke(borderSize, Color.parseColor(borderColor));

        } else
        {
            gd.setStroke(borderSize, Color.WHITE);
        }

        // Without the flag, the drawable keeps its default square-cornered rectangle.
        if(isRounded) {
            gd.setCornerRadius(radiusSize);
            gd.setShape(GradientDrawable.RECTANGLE);
        }
        // This drawable replaces the background colors set earlier, so it is what the button
        // shows.
        this.setBackground(gd);

        if (!TextUtils.isEmpty(font_colors)) {
            this.setTextColor(Color.parseColor(font_colors));


        }

    }

    public String getFont_colors() {
        return font_colors;
    }

    /**
     * A null or empty value is stored but leaves the current text color as it is.
     */
    public void setFont_colors(String font_colors) {
        this.font_colors = font_colors;
        if (!TextUtils.isEmpty(font_colors)) {

            this.setTextColor(Color.parseColor(this.font_colors));


        }
    }

    public Boolean getRounded() {
        return isRounded;
    }

    public void setRounded(Boolean rounded) {

        // Stores the flag and re-applies a set font color. The drawable from init is not rebuilt,
        // and neither do the radius, border size or border color setters below.
        isRounded = rounded;
        if(rounded!=null && !TextUtils.isEmpty(font_colors))
            this.setTextColor(Color.parseColor(font_colors));


    }

    public int getRadiusSize() {
        return radiusSize;
    }

    public void setRadiusSize(int radiusSize) {
        this.radiusSize = radiusSize;
    }

    public int getBorderSize() {
        return borderSize;
    }

    public void setBorderSize(int borderSize) {
        this.borderSize = borderSize;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }



}
