/*
 * TextView that reads a font asset path from its FontTextview styleable attribute at construction
 * and, if one is given, loads it as the typeface. setFontName only stores a new path and does not
 * reload the typeface.
 */
package com.server.ufkayolculuk.Utility;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.server.ufkayolculuk.R;

public class FontTextview extends TextView {

    String FontName;

    public String getFontName() {
        return FontName;
    }

    public void setFontName(String fontName) {
        FontName = fontName;
    }

    public FontTextview(Context context) {
        super(context);
        init(context, null, 0);
    }

    public FontTextview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public FontTextview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(10);
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setColor(Color.rgb(255,157,0));
        gd.setStroke(3, Color.rgb(101,101,101));

        // Index 0 is the first attribute in the R.styleable.FontTextview array.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontTextview, defStyleAttr, 0);

        FontName = a.getString(0);
        a.recycle();
        // A null or empty path leaves the default typeface. A non-empty path must name a file
        // under assets, or createFromAsset throws.
        if (!TextUtils.isEmpty(FontName)) {

            Typeface typeface = Typeface.createFromAsset(context.getAssets(), FontName);
            this.setTypeface(typeface);

        }


    }

}
