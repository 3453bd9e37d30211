/*
 * Builds a settings screen from the preference XML resource: two switches copy their changes into
 * a separate shared-preferences store, and two plain entries open dialogs. onCreate loads the
 * preferences, and onViewCreated must run after it because it looks them up by key and attaches
 * listeners. The about dialog can open the donation dialog. That dialog asynchronously queries a
 * Bmob object for donation totals and offers WeChat and Alipay buttons. The helper store is
 * created in onViewCreated, before any switch listener is attached, so every change callback finds
 * it set.
 */
package com.evladex.notes.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.didikee.donate.AlipayDonate;
import android.didikee.donate.WeiXinDonate;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.evladex.notes.R;
import com.evladex.notes.db.Give;
import com.evladex.notes.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.InputStream;

public class PreferenceWithFragment extends PreferenceFragment{

    /**
     * Store named "shard_data", written by the splash and status switch listeners.
     */
    private SharedPreferencesUtils sharedPreferenceUtils;

    private static final String MISTAKE_TOUCH_MODE_KEY = "mistake_touch_mode_key";
    private PreferenceManager preferenceManager;
    private SwitchPreference switchPreference , switchPreference_status;
    private TextView give_people;
    private Button button , button_zhihubao;


    private String url = "http://donation-site.example/other/donation.html";
    private String evladex_company = "http://notes-site.example";

    private String zhihubao_paycode = "YOUR_ALIPAY_PAY_CODE";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before addPreferencesFromResource so the default preference file backing the XML is
        // private to the app.
        getPreferenceManager().setSharedPreferencesMode(Context.MODE_PRIVATE);

        preferenceManager = getPreferenceManager();

        // Must happen before the findPreference lookups in onViewCreated, which return null for
        // keys not yet loaded.
        addPreferencesFromResource(R.xml.preference);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sharedPreferenceUtils = new SharedPreferencesUtils(getActivity() , "shard_data");

        // Keys "one" and "two" must exist in the XML; otherwise findPreference returns null and
        // the listener calls below throw a NullPointerException.
        Preference one = findPreference("one");
        Preference two = findPreference("two");

        initSplashPreference();
        initStatusBarPreference();

        one.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                preference_dialog();

                // Returning true marks the click as handled.
                return true;
            }
        });


        two.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                about();

                // Returning false leaves the click unhandled, so the framework continues its own
                // click processing after the about dialog opens.
                return false;
            }
        });

    }

    private void initSplashPreference() {
        switchPreference = (SwitchPreference) findPreference("splash");

        switchPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (preference.getKey().equals("splash")) {
                    // The cast relies on the SwitchPreference passing a Boolean; the value is
                    // copied unchanged into is_Splash.
                    if( true == (boolean)newValue ){
                        sharedPreferenceUtils.putBoolean("is_Splash" , true);
                    }else {
                        sharedPreferenceUtils.putBoolean("is_Splash" , false);
                    }
                }
                // Returning true lets the switch also save the new state in its own preference
                // file.
                return true;
            }
        });
    }

    private void initStatusBarPreference() {
        switchPreference_status = (SwitchPreference) findPreference("status");

        switchPreference_status.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (preference.getKey().equals("status")) {
                    Toast.makeText(getActivity(),getResources().getString(R.string.preference_status_toast),Toast.LENGTH_SHORT).show();
                    // Stored inverted: turning the switch on writes is_status false, and turning
                    // it off writes true. The toast appears on every change.
                    if( true == (boolean)newValue ){
                        sharedPreferenceUtils.putBoolean("is_status" , false);
                    }else {
                        sharedPreferenceUtils.putBoolean("is_status" , true);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Each call inflates a new view and reassigns the shared give_people and button fields, so
     * they always point at the most recently opened dialog.
     */
    private void preference_dialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_give , null);
        dialog.setView(view);

        give_people = (TextView) view.findViewById(R.id.give_people);
        BmobQuery<Give> query = new BmobQuery<Give>();
        // The query is asynchronous, so dialog.show() below runs first. The text is filled in
        // later with the donor count and total amount, or with a load-failure message whenever an
        // exception is returned.
        query.getObject("aUfj333K", new QueryListener<Give>() {
            @Override
            public void done(Give give, BmobException e) {
                if(e==null){
                    //查询成功
                    give_people.setText("已有 " + give.getPeople() + " 位捐赠，共收到 " + give.getMoney() + " 元");
                }else{
                    //查询失败
                    give_people.setText("加载失败");
                }
            }
        });

        // The btn button starts the WeChat flow and btn_zhihubao starts the Alipay flow; each
        // shows a toast first.
        button = (Button) view.findViewById(R.id.btn);
        button_zhihubao = (Button) view.findViewById(R.id.btn_zhihubao);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), getResources().getString(R.string.preference_give_weixin) + "\n\n" + getResources().getString(R.string.preference_give_weixin_erweima),Toast.LENGTH_SHORT).show();
                donateWeixin();
            }
        });

        button_zhihubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity() , getResources().getString(R.string.preference_zhifubao),Toast.LENGTH_SHORT).show();
                // Passes the fixed pay-code field. Nothing happens if the Alipay client is not
                // installed.
                donateAlipay(zhihubao_paycode);
            }
        });

        dialog.show();
    }

    private void about() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        // The title comes from the app_version string resource.
        dialog.setTitle(getResources().getString(R.string.app_version));
        dialog.setMessage(getResources().getString(R.string.preference_about_text) + "\n\n" + getResources().getString(R.string.preference_about_addqq));
        dialog.setPositiveButton(getResources().getString(R.string.app_url_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_VIEW with an http URI lets the system open the site in a browser.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(evladex_company)));

            }
        });
        dialog.setNegativeButton(getResources().getString(R.string.preference_dialog_give), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Reuses the donation dialog, so the negative button leads to the same flow as
                // entry "one".
                preference_dialog();
            }
        }).show();
    }

    /**
     * 支付宝支付
     *
     * @param payCode 支付码
     */
    private void donateAlipay(String payCode) {
        boolean hasInstalledAlipayClient = AlipayDonate.hasInstalledAlipayClient(getActivity());
        // Without the client installed, this returns silently after the toast, with no fallback.
        if (hasInstalledAlipayClient) {
            AlipayDonate.startAlipayClient(getActivity(), payCode);
        }
    }

    /**
     * 微信支付
     */
    private void donateWeixin() {
        // The helper receives only a file path, so the bundled QR image is decoded and written to
        // external storage before the hand-off.
        InputStream openRawResource = getResources().openRawResource(R.raw.didikee_weixin);
        // Fixed path in an AndroidDonateSample folder at the external-storage root; each click
        // overwrites the same file.
        String qrPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "AndroidDonateSample" + File.separator
                + "didikee_weixin.png";
        Bitmap bitmap = BitmapFactory.decodeStream(openRawResource);
        WeiXinDonate.saveDonateQrImage2SDCard(qrPath, bitmap);
        WeiXinDonate.donateViaWeiXin(getActivity(), qrPath);
    }

    /**
     * 判断是否安装了应用（可以是微信，填包名即可）
     *
     * @param context 上下文
     * @param appPackageName 包名
     */
    private boolean checkApkExist(Context context, String appPackageName){
        // Null or empty package names return false without querying the package manager.
        if(appPackageName == null || "".equals(appPackageName))
            return false;
        try{
            // Returns normally only for a known package; an unknown name throws
            // NameNotFoundException, which maps to false. GET_UNINSTALLED_PACKAGES also counts
            // packages uninstalled with their data kept.
            context.getPackageManager().getApplicationInfo(appPackageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
