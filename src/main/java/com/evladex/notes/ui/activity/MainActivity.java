/*
 * Launcher activity whose whole content area is the PreferenceWithFragment settings screen.
 */
package com.evladex.notes.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evladex.notes.ui.fragment.PreferenceWithFragment;

/**
 * Launcher Activity: shows the settings screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the fragment manager, so it is added
        // only on a first start.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new PreferenceWithFragment()).commit();
        }
    }
}
