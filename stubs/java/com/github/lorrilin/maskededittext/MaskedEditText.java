// Stand-in for MaskedEditText: shows typed digits in the mask's '#' positions and the placeholder in unfilled ones.
package com.github.lorrilin.maskededittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MaskedEditText extends AppCompatEditText {

    private String mask;
    private char placeholder = '_';
    private String digits = "";
    private String shown = "";
    private boolean editing;

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaskedEditText);
        mask = a.getString(R.styleable.MaskedEditText_mask);
        String p = a.getString(R.styleable.MaskedEditText_placeholder);
        if (p != null && p.length() > 0) {
            placeholder = p.charAt(0);
        }
        a.recycle();
        if (mask == null) {
            return;
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!editing) {
                    render(s);
                }
            }
        });
    }

    private void render(Editable s) {
        int slots = mask.length() - mask.replace("#", "").length();
        String typed = s.toString().replaceAll("[^0-9]", "");
        if (s.length() < shown.length() && typed.equals(digits) && typed.length() > 0) {
            typed = typed.substring(0, typed.length() - 1);
        }
        digits = typed.length() > slots ? typed.substring(0, slots) : typed;
        StringBuilder text = new StringBuilder();
        int cursor = 0;
        int used = 0;
        for (int i = 0; i < mask.length() && !digits.isEmpty(); i++) {
            char c = mask.charAt(i);
            if (c == '#') {
                text.append(used < digits.length() ? digits.charAt(used) : placeholder);
                if (++used == digits.length()) {
                    cursor = i + 1;
                }
            } else {
                text.append(c);
            }
        }
        shown = text.toString();
        editing = true;
        InputFilter[] filters = s.getFilters();
        s.setFilters(new InputFilter[0]);
        s.replace(0, s.length(), shown);
        s.setFilters(filters);
        editing = false;
        Selection.setSelection(s, cursor);
    }
}
