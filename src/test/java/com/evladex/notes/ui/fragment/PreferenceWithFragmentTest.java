/*
 * Robolectric tests of the settings fragment that MainActivity shows. They tap preferences through
 * the fragment's list, click dialog buttons, and check the stored SharedPreferences values,
 * toasts, started intents and the donation dialog text. Before each test the activity starts and
 * bmob.store is pointed at a fresh temporary folder, so Bmob rows come only from files a test
 * writes there. After each test the property is cleared. The tap and click helpers idle the main
 * looper, so dialogs, toasts and posted callbacks exist before the assertions.
 */
package com.evladex.notes.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.preference.SwitchPreference;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.evladex.notes.R;
import com.evladex.notes.ui.activity.MainActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreferenceWithFragmentTest {

    @Rule
    public TemporaryFolder store = new TemporaryFolder();

    private MainActivity activity;
    private PreferenceWithFragment fragment;

    @Before
    public void setUp() {
        // The folder starts empty, so a Give lookup fails until a test writes that row's JSON
        // file.
        System.setProperty("bmob.store", store.getRoot().getPath());
        activity = Robolectric.setupActivity(MainActivity.class);
        fragment = (PreferenceWithFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @After
    public void tearDown() {
        System.clearProperty("bmob.store");
    }

    private void tap(String key) {
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by identity with the found Preference. An unknown key clicks
            // nothing, but the looper is still idled.
            if (list.getAdapter().getItem(i) == fragment.findPreference(key)) {
                list.performItemClick(null, i, i);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call opens a new dialog and returns the latest one, so a later call sees rows written
     * after an earlier one.
     */
    private Dialog donationDialog() {
        tap("one");
        return ShadowDialog.getLatestDialog();
    }

    private boolean stored(String key, boolean otherwise) {
        // Mode 0 is MODE_PRIVATE. Callers pass a default opposite to the value they expect, so a
        // missing write fails the assertion.
        return activity.getSharedPreferences("shard_data", 0).getBoolean(key, otherwise);
    }

    @Test
    public void showsTheFourPreferences() {
        assertNotNull(fragment.findPreference("one"));
        assertNotNull(fragment.findPreference("two"));
        assertTrue(fragment.findPreference("splash") instanceof SwitchPreference);
        assertTrue(fragment.findPreference("status") instanceof SwitchPreference);
    }

    @Test
    public void splashSwitchStoresTheSameValue() {
        SwitchPreference splash = (SwitchPreference) fragment.findPreference("splash");
        // The array is built once, so the loop checks both directions. For example, starting
        // unchecked: the first tap gives checked with true stored, and the second gives unchecked
        // with false stored.
        for (boolean before : new boolean[]{splash.isChecked(), !splash.isChecked()}) {
            tap("splash");
            assertEquals(!before, splash.isChecked());
            assertEquals(!before, stored("is_Splash", before));
        }
    }

    @Test
    public void statusSwitchShowsToastAndStoresTheInverse() {
        SwitchPreference status = (SwitchPreference) fragment.findPreference("status");
        for (boolean before : new boolean[]{status.isChecked(), !status.isChecked()}) {
            // Cleared so the toast read below can only come from this tap.
            ShadowToast.reset();
            tap("status");
            assertEquals(!before, status.isChecked());
            // The status switch stores the inverse of its new state. With before false the switch
            // turns on, and false is stored.
            assertEquals(before, stored("is_status", !before));
            assertEquals(activity.getString(R.string.preference_status_toast), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aboutDialogOpensTheSiteAndTheDonationDialog() {
        tap("two");
        // button1 is the AlertDialog positive button. It should start an ACTION_VIEW intent on the
        // site address.
        click(ShadowDialog.getLatestDialog(), android.R.id.button1);
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://notes-site.example", site.getDataString());

        tap("two");
        // The negative button, button2, leads to the donation dialog, recognised by its
        // give_people view.
        click(ShadowDialog.getLatestDialog(), android.R.id.button2);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.give_people));
    }

    @Test
    public void donationDialogShowsTheGiveRowOrLoadFailure() throws Exception {
        TextView text = (TextView) donationDialog().findViewById(R.id.give_people);
        // With the store still empty the query fails, and the text shows the load-failure message.
        assertEquals("加载失败", text.getText().toString());

        // The path is <store>/Give/<objectId>.json, the layout the BmobQuery stub reads. So the
        // file name must be the object id the fragment queries.
        Files.write(new File(store.newFolder("Give"), "aUfj333K.json").toPath(), "{\"people\": 7, \"money\": 66.6}".getBytes("UTF-8"));
        text = (TextView) donationDialog().findViewById(R.id.give_people);
        assertEquals("已有 7 位捐赠，共收到 66.6 元", text.getText().toString());
    }

    @Test
    public void weixinButtonSavesTheQrImageAndOpensWeixin() throws Exception {
        click(donationDialog(), R.id.btn);
        // The toast joins two strings with a blank line between them.
        assertEquals(activity.getString(R.string.preference_give_weixin) + "\n\n"
                + activity.getString(R.string.preference_give_weixin_erweima), ShadowToast.getTextOfLatestToast());
        File qr = new File(Environment.getExternalStorageDirectory(), "AndroidDonateSample/didikee_weixin.png");
        // A PNG file starts with a signature byte followed by the ASCII letters PNG, read here at
        // offsets 1 to 3.
        assertEquals("PNG", new String(Files.readAllBytes(qr.toPath()), 1, 3, "US-ASCII"));
        assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void alipayButtonOpensAlipayOnlyWhenInstalled() {
        Dialog dialog = donationDialog();
        click(dialog, R.id.btn_zhihubao);
        assertEquals(activity.getString(R.string.preference_zhifubao), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity gives null when nothing was started, so no intent may be sent
        // while the package is missing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Once the package is registered, the installed-client check finds it, and the same click
        // starts the intent.
        shadowOf(activity.getPackageManager()).installPackage(alipay);
        click(dialog, R.id.btn_zhihubao);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Uri.encode leaves letters and underscores alone, so the pay code appears verbatim even
        // though the slashes and colon around it are percent-encoded.
        assertTrue(intent.getDataString().contains("YOUR_ALIPAY_PAY_CODE"));
    }
}
