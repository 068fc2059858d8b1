/*
 * Loads fonts from assets by file name and keeps each loaded Typeface in a static table for the
 * life of the process, so a file is read only once. A failed load returns null and isn't stored,
 * so the next call tries again.
 */
package com.app.menikah.helper;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class TypefaceCache {

    private static Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    public static Typeface getTypeface(String fontName, Context context) {
        Typeface typeface = cache.get(fontName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            } catch (Exception e) {
                return null;
            }
            cache.put(fontName, typeface);
        }

        return typeface;
    }

}
