package com.fenrovan.utility;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class PayUrlLauncher {

    /**
     * Returns false for the three app schemes, whether or not the launch worked, and true
     * otherwise; codeUrl must be non-null.
     */
    private static boolean openPayUrl(Activity activity, String codeUrl) {
        if (codeUrl.startsWith("weixin://")
                || codeUrl.startsWith("alipays://")
                || codeUrl.startsWith("mqqwpa://")) {
            try {
                System.out.println("--------payUtils---------url:" + codeUrl);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(codeUrl));
                // weixin and alipay URLs are pinned to one fixed package each; mqqwpa URLs go to
                // any matching handler.
                if (codeUrl.contains("weixin")) {
                    intent.setPackage("com.tencent.mm");
                } else if (codeUrl.contains("alipay")) {
                    intent.setPackage("com.eg.android.AlipayGphone");
                }
                activity.startActivity(intent);
            } catch (Exception e) {
                // If no activity can take the intent, or the start fails another way, the host
                // activity is finished.
                activity.finish();
                System.out.println("--------payUtils---------Exception:" + e.toString());
            }
            return false;
        }
        System.out.println("--------payUtils---------url:" + codeUrl);
        return true;
    }
}
