/*
 * Reads the customFont attribute from a view's XML attributes and sets that asset font on the view
 * through TypefaceCache. If the attribute is absent or the font fails to load, the view keeps its
 * current typeface.
 */
package com.app.menikah.helper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.app.menikah.AppResources.FontStyleable;
import com.app.menikah.R;

public class TypefaceHelper {

    public static void applyCustomFont(TextView view, Context context, AttributeSet attrs) {
        // The array must not be read after recycle.
        TypedArray attributeArray = context.obtainStyledAttributes(attrs, FontStyleable.CustomFontBro);

        // getString returns null when the attribute isn't set, and applyFont then does nothing.
        String fontName = attributeArray.getString(R.styleable.TextViewPlus_customFont);
        applyFont(view, fontName, context);

        attributeArray.recycle();
    }

    public static void applyFont(TextView view, String fontName, Context context) {
        if (fontName != null) {
            Typeface typeface = TypefaceCache.getTypeface(fontName, context);
            if (typeface != null) {
                view.setTypeface(typeface);
            }
        }
    }

}
