/*
 * Simulates a channel payment with a chain of dialogs. pay() checks the thread, informs
 * ChannelManager and stores the activity, order and role in fields, because the later steps run
 * from dialog dismiss callbacks after pay() has returned. The first pay on an instance may show
 * notices, then a one-time pay alert, and finally a dialog whose success, failure and cancel
 * actions report to Platform's pay notifier. charge and getPayParams do nothing.
 */
package com.fenrovan.apiadapter.undefined;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import com.fenrovan.Platform;
import com.fenrovan.apiadapter.IPayAdapter;
import com.fenrovan.apiadapter.channel.check.AlertDialog;
import com.fenrovan.apiadapter.channel.check.ChannelManager;
import com.fenrovan.apiadapter.channel.check.NoticeContent;
import com.fenrovan.apiadapter.channel.check.PayAlertDialog;
import com.fenrovan.apiadapter.channel.check.PayDialog;
import com.fenrovan.apiadapter.channel.check.UiHelper;
import com.fenrovan.entity.GameRoleInfo;
import com.fenrovan.entity.OrderInfo;
import com.fenrovan.utility.AppConfig;
import com.fenrovan.utility.SdkUtils;

import java.util.List;

public class PayAdapter implements IPayAdapter {

    private PayDialog payDialog;
    private String orderId;
    private OrderInfo orderInfo;
    private GameRoleInfo roleInfo;
    private UiHelper alertHelper;
    private Activity activity;
    private final String tag = "quicksdk apiadapter.undefined";
    /**
     * Cleared by the first pay() that passes the thread check, so notices are considered once per
     * instance, even if the list was empty at that time.
     */
    private boolean firstPay = true;
    @Override
    public void pay(Activity activity, final String orderId, String extraParam, final OrderInfo orderInfo, final GameRoleInfo gameRoleInfo) {
        Log.d(tag,"pay");
        // Only a thread whose name contains "main" may continue; any other thread gets a dialog
        // and no notifier is called.
        if (!Thread.currentThread().getName().contains("main")) {
            SdkUtils.showDialog(activity, "支付账号接口必须在主线程");
            return;
        }
        ChannelManager.getInstance().onPay(orderId,orderInfo,gameRoleInfo);

        alertHelper = new UiHelper(activity);
        this.activity = activity;
        this.orderId = orderId;
        this.orderInfo = orderInfo;
        roleInfo = gameRoleInfo;
        // 首次支付时先展示公告
        if(firstPay){
            firstPay = false;
            List<String> noticeContent = ChannelManager.getInstance().getPayNotices();
            // A missing config value leaves the notices on; only the exact string "false" turns
            // them off, so "FALSE" still shows them.
            boolean showDialog = !"false".equals(AppConfig.getInstance().getConfigValue("show_alert_dialog"));
            if(!noticeContent.isEmpty() && showDialog){
                NoticeContent notice = new NoticeContent(activity);
                notice.setNotices(noticeContent);
                new AlertDialog(notice) {
                    @Override
                    public final void onDismiss() {
                        showPayAlertDialog(activity);
                    }
                }.show();
            }else{
                showPayAlertDialog(activity);
            }
        }else{
            showPayAlertDialog(activity);
        }
    }

    @Override
    public void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        Log.d(tag,"charge");
    }

    public void showPayAlertDialog(Activity activity){
        // The one-time state lives in UiHelper. It is marked right after show() rather than on
        // dismiss, and in that branch the pay dialog opens only from the alert's onDismiss.
        if(alertHelper.isFirstShowPayAlert()){
            new AlertDialog(new PayAlertDialog(activity)) {
                @Override
                public final void onDismiss() {
                    showPayDialog();
                }
            }.show();
            alertHelper.markPayAlertShown();
        }else
            showPayDialog();
    }

    public void showPayDialog(){
        // The listeners read the orderId and orderInfo fields when the button is clicked, so a new
        // pay() call before the click changes the order that is reported.
        payDialog = new PayDialog.PayDialogBuilder(activity)
                .setTitle("QuickSDK支付")
                .setOrderInfo(orderInfo,roleInfo)
                .setNegativeButton("失败" , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A result is reported only if a pay notifier is registered; otherwise the
                        // click does nothing. Failure and cancel pass the CP order id, and success
                        // also passes the order id and the order's extras.
                        if(Platform.getInstance().getPayNotifier() != null)
                            Platform.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(),"支付失败","trace");
                    }
                })
                .setPositiveButton("成功" , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(Platform.getInstance().getPayNotifier() != null)
                            Platform.getInstance().getPayNotifier().onSuccess(orderId , orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if(Platform.getInstance().getPayNotifier() != null)
                            Platform.getInstance().getPayNotifier().onCancel(orderInfo.getCpOrderID());
                    }
                })
                .create();
        payDialog.show();
    }

    @Override
    public String getPayParams() {
        return null;
    }
}
