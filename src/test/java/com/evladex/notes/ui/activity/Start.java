/*
 * Robolectric run of MainActivity that asserts nothing and only prints output. It prints each
 * preference's key and title, taps the one keyed "one", then prints the people text of the latest
 * dialog.
 */
package com.evladex.notes.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.ListView;
import android.widget.TextView;

import com.evladex.notes.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start (README): the launcher Activity in Robolectric; prints the screen and the donation dialog. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // MainActivity put the settings fragment in android.R.id.content, so it is looked up by
        // that container id.
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The preference list's adapter hands back the Preference objects themselves as its
            // items.
            Preference preference = (Preference) list.getAdapter().getItem(i);
            System.out.println(preference.getKey() + ": " + preference.getTitle());
            if ("one".equals(preference.getKey())) {
                list.performItemClick(null, i, i);
                // Runs the work the click posted to the main thread, so the dialog exists and its
                // text is set before it is read.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // If no preference is keyed "one", no dialog is shown and getLatestDialog gives null here.
        System.out.println(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.give_people)).getText());
    }
}
