package top.jalrenia.app.platform.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class MarketUtils {
    
    public static void openAppMarket(Activity activity, String packageName) {
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showToast("您没有安装应用商店");
        }
    }
}
