/*
 * Null-or-empty test for strings; a whitespace-only value such as " " counts as non-empty.
 */
package com.app.menikah.helper;

public class StringUtils {
    public final static String TAG = StringUtils.class.getSimpleName();

    public static boolean isNullOrEmpty(String input){
        if(input == null || input.equals("")){
            return true;
        }else{
            return false;
        }
    }
}
