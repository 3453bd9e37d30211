package android.didikee.donate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Stand-in for AndroidDonate (android.didikee.donate), which no registry here serves:
 * opens the Alipay app on a pay code.
 */
public class AlipayDonate {

    private static final String ALIPAY_PACKAGE_NAME = "com.eg.android.AlipayGphone";

    public static boolean hasInstalledAlipayClient(Context context) {
        try {
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startAlipayClient(Activity activity, String payCode) {
        String qrCode = Uri.encode("https://qr.alipay.com/" + payCode);
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("alipayqr://platformapi/startapp?saId=10000007&qrcode=" + qrCode)));
    }
}
