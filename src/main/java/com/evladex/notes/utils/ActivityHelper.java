/*
 * Static shared state: an int starting at 20 and a boolean flag, each with a getter.
 */
package com.evladex.notes.utils;

public class ActivityHelper {
    public static int result = 20;
    public static boolean is_result;

    public static int getResult() {
        return result;
    }

    public static boolean getIsResult() {
        return is_result;
    }

}
