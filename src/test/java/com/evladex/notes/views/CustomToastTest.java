/*
 * Robolectric test that CustomToast, given a launched activity through init, shows the text it is
 * handed as a toast with short or long duration.
 */
package com.evladex.notes.views;

import static org.junit.Assert.assertEquals;

import android.widget.Toast;

import com.evladex.notes.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomToastTest {

    @Test
    public void showsShortAndLongToasts() {
        // init is called with a real activity context before any show call.
        CustomToast.init(Robolectric.setupActivity(MainActivity.class));

        CustomToast.show_Short("short");
        assertEquals("short", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

        // The latest toast is now the long one, so both its text and duration must come from this
        // call.
        CustomToast.show_Long("long");
        assertEquals("long", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }
}
