/*
 * Re-exports the generated TextViewPlus styleable array as a shared constant.
 */
package com.app.menikah;

public class AppResources {

    public static class FontStyleable {
        public static final int[] CustomFontBro = R.styleable.TextViewPlus;
    }
}
