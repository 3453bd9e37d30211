package com.evladex.notes.views;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class CustomToast {

    public static final int short_t = Toast.LENGTH_SHORT;
    public static final int long_t = Toast.LENGTH_LONG;

    public static Context context;

    /**
     * Must be called before show_Short or show_Long. It keeps the application context of the
     * Activity passed in most recently.
     */
    public static void init(Activity act) {
        context = act.getApplicationContext();
    }

    public static void show_Short(String msg) {
        Toast.makeText(context, msg, short_t).show();
    }

    public static void show_Long(String msg) {
        Toast.makeText(context, msg, long_t).show();
    }



}
