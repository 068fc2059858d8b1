/*
 * AppCompatTextView that applies the font named in its customFont XML attribute through
 * TypefaceHelper. The code-only constructor has no attributes, so it keeps the default font.
 */
package com.app.menikah.helper;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextViewPlus extends AppCompatTextView {
    public TextViewPlus(Context context) {
        super(context);
    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypefaceHelper.applyCustomFont(this, context, attrs);
    }

    public TextViewPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypefaceHelper.applyCustomFont(this, context, attrs);
    }
}
