/*
 * Runs the payment flow: pay first checks that a user is logged in, fires the BEFORE_PAY plugin
 * hook, and then calls doPay. doPay normalises the order's goods id, description and unit price,
 * then sends it to Connect.pay along with a PayNotifier. When the server succeeds, the notifier
 * starts the channel payment or hands off to a plugin. Cancels and failures are passed to the
 * game's pay notifier on Platform, after any failure dialog or toast. Exceptions raised while the
 * order is prepared or sent are logged, reported under ExNode.PAY and delivered to the game as
 * failures.
 */
package com.fenrovan;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.fenrovan.apiadapter.IAdapterFactory;
import com.fenrovan.apiadapter.channel.check.AlertDialog;
import com.fenrovan.apiadapter.channel.check.LimitAlertDialogLayout;
import com.fenrovan.entity.GameRoleInfo;
import com.fenrovan.entity.OrderInfo;
import com.fenrovan.entity.UserInfo;
import com.fenrovan.ex.ExCollector;
import com.fenrovan.ex.ExNode;
import com.fenrovan.ex.ExUtils;
import com.fenrovan.net.Connect;
import com.fenrovan.notifier.PayNotifier;
import com.fenrovan.plugin.PluginManager;
import com.fenrovan.plugin.PluginNode;
import com.fenrovan.utility.AdapterFactoryProvider;
import com.fenrovan.utility.AppConfig;
import com.fenrovan.utility.InfoValidator;
import com.fenrovan.utility.SdkUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * @brief 充值相关逻辑<br>
 * @command Payment:Payment表示充值类，所有的充值处理统一在类中<br>
 */
public class Payment {

    private static final String TAG = "BaseLib.Payment";
    private static Payment instance;
    private IAdapterFactory adapterFactory = null;
    /**
     * Set true when a server-confirmed order is passed to channel pay; nothing in this class
     * resets it.
     */
    public boolean paySucceeded = false;
    private boolean firstPayment = true;
    private boolean successPending = true;
    private boolean failurePending = true;
    private boolean cancelPending = true;
    public boolean payEnabled = true;
    public boolean cancelEnabled = true;
    public boolean failureEnabled = true;

    private Payment() {
        adapterFactory = AdapterFactoryProvider.getAdapterFactory();
    }

    /**
     * 充值类实例方法.
     *
     * @return 充值类的实例
     */
    public static Payment getInstance() {
        if (instance == null) {
            instance = new Payment();
        }
        return instance;
    }

    /**
     * @brief 充值<br>
     * @command pay<br>
     * @desc Payment.getInstance().pay(Activity activity, OrderInfo orderInfo,
     *       GameRoleInfo roleInfo);<br>
     * @param Activity activity : activity对象<br>
     * @param OrderInfo orderInfo : 定义充值中的订单属性<br>
     * @param GameRoleInfo roleInfo : 定义角色属性<br>
     * @return void<br>
     */
    public void pay(Activity activity, OrderInfo orderInfo,
                    GameRoleInfo roleInfo) {

        UserInfo userInfo = User.getInstance().getUserInfo();

        // Without a logged-in user the game only hears of a failure, and only if it registered a
        // pay notifier; no plugin hook or request runs.
        if (userInfo == null) {
            if (Platform.getInstance().getPayNotifier() != null) {
                Platform.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), "用户未登录", "");
            }
            return;
        }

        PluginManager.getInstance().execute(PluginNode.BEFORE_PAY, activity, orderInfo, roleInfo, userInfo);
        if (firstPayment) {
            firstPayment = false;
        }
        doPay(activity, orderInfo, roleInfo, userInfo);
    }

    public void doPay(final Activity activity, final OrderInfo orderInfo, final GameRoleInfo roleInfo, final UserInfo userInfo) {
        try {
            PayNotifier callback = new PayNotifier() {

                @Override
                public void onSuccess(String orderID, String cpOrderID, String extrasParams) {
                    Log.d(TAG, "qk pay success, call channel pay");
                    if (successPending) {
                        successPending = false;
                    }
                    PluginManager.getInstance().execute(PluginNode.BEFOER_CHANNEL_PAY, activity, userInfo, orderInfo, roleInfo, orderID, cpOrderID, extrasParams);
                    // Users flagged by getIsQGPay don't go to the channel adapter; the order is
                    // passed to a plugin tagged "switchToQkGamePay" instead.
                    if (!userInfo.getIsQGPay()) {
                        paySucceeded = true;
                        // An empty trade_percent leaves the amount unchanged.
                        if (!AppConfig.getInstance().getConfigValue("trade_percent").isEmpty()) {
                            double scaledAmount = orderInfo.getAmount() * Double.valueOf(AppConfig.getInstance().getConfigValue("trade_percent"));
                            // Locale.US keeps a dot as the decimal separator so Double.valueOf can
                            // parse the formatted text. For example 9.99 times 0.3 gives 2.997,
                            // and 10 times 0.7 becomes "7.000", which parses to 7.0.
                            DecimalFormat decimalFormat = new DecimalFormat("#.000", DecimalFormatSymbols.getInstance(Locale.US));//小数不足3位时以0补足
                            orderInfo.setAmount(Double.valueOf(decimalFormat.format(scaledAmount)));
                            Log.e("BaseLib", scaledAmount + "    " + Double.valueOf(AppConfig.getInstance().getConfigValue("trade_percent")) + "  " + orderInfo.getAmount());
                        }
                        adapterFactory.adtPay().pay(activity, orderID, extrasParams, orderInfo, roleInfo);
                    } else {
                        PluginManager.getInstance().execute(PluginNode.BEFOER_CHANNEL_PAY, activity, "switchToQkGamePay", orderInfo, roleInfo, userInfo, orderID, cpOrderID, extrasParams);
                    }
                }

                @Override
                public void onCancel(String orderID) {
                    Log.d(TAG, "qk pay cancel");
                    if (cancelPending) {
                        cancelPending = false;
                    }
                    if (Platform.getInstance().getPayNotifier() != null) {
                        Platform.getInstance().getPayNotifier().onCancel(orderID);
                    }

                }

                @Override
                public void onFailed(final String orderID, final String message, String code) {
                    Log.d(TAG, "qk pay failed");
                    if (failurePending) {
                        failurePending = false;
                    }

                    // Code "80001" shows a cancelable dialog with the message converted to
                    // half-width characters; "80000" shows a long toast. With either code, and any
                    // other, the game notifier is still called afterwards.
                    if (code.equals("80001")) {
                        LimitAlertDialogLayout alertDialogLayout = new LimitAlertDialogLayout(activity);
                        String messageConvert = SdkUtils.toHalfWidth(message);
                        alertDialogLayout.setContent(messageConvert);
                        AlertDialog alertDialog = new AlertDialog(alertDialogLayout) {
                            @Override
                            public void onDismiss() {
                            }
                        };
                        alertDialog.setCancelable(true);
                        alertDialog.show();
                    } else if (code.equals("80000")) {
                        Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
                        toast.show();
                    }
                    if (Platform.getInstance().getPayNotifier() != null) {
                        Platform.getInstance().getPayNotifier().onFailed(orderID, message, code);
                    }
                }

            };

            String payParams = adapterFactory.adtPay().getPayParams();
            // Both a null value and the literal text "null" become an empty parameter string.
            if (payParams == null || payParams.equalsIgnoreCase("null")) {
                payParams = "";
            }
            String productID = "";
            String desc = "";
            if (orderInfo != null) {
                productID = orderInfo.getGoodsID().trim();
                // 商品id可在配置中映射为渠道商品id，配置键为原id的Base64
                String mappedBase64 = Base64.encodeToString(productID.getBytes(), Base64.NO_WRAP);
                mappedBase64 = AppConfig.getInstance().getConfigValue(mappedBase64);
                String mappedProductID = new String(Base64.decode(mappedBase64, Base64.NO_WRAP));
                // The lookup replaces the id only when it decodes to a non-empty value other than
                // "0"; otherwise the trimmed original id stays.
                productID = !TextUtils.isEmpty(mappedProductID) && !"0".equalsIgnoreCase(mappedProductID) ? mappedProductID : productID;
                orderInfo.setGoodsID(productID);
                desc = orderInfo.getGoodsDesc();

                // Used only when the game's description is null, empty or the text "null". A count
                // of 1 gives just the goods name; a count of 5 for "Gem" gives "5Gem".
                String defaultDesc = orderInfo.getCount() == 1 ? "" : orderInfo.getCount() + "";
                defaultDesc += orderInfo.getGoodsName();
                orderInfo.setGoodsDesc((desc == null || desc.equalsIgnoreCase("null") || TextUtils.isEmpty(desc)) ? defaultDesc : desc);

                double price = orderInfo.getAmount();
                int count = orderInfo.getCount();
                // The unit price is the amount divided by the count, rounded half-up to two
                // decimals and never below 1. So 10 for 3 gives 3.33, 3 for 4 gives 0.75 and is
                // raised to 1, and a zero or negative amount or count gives 1.
                if (price > 0 && count > 0) {
                    price = new BigDecimal(price / count).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    if (price < 1) {
                        price = 1;
                    }
                } else {
                    price = 1;
                }
                orderInfo.setPrice(price);
            } else {
                Log.e("BaseLib.PUs", "=>checkOrderInfo, roleInfo null error");
            }
            InfoValidator.checkRoleInfo(roleInfo);

            // Channel payment starts only from the callback's onSuccess, after the server has
            // accepted the order.
            Connect.getInstance().pay(activity, userInfo.getUID(), userInfo.getUserName(), userInfo.getToken(), orderInfo, roleInfo, payParams, callback);//设置callback
        } catch (Exception e) {
            // Exceptions are logged and reported under ExNode.PAY, then the game's pay notifier
            // hears of the failure.
            Log.e(TAG, "=>doPay Exception = " + e.getMessage());
            ExUtils.printThrowableInfo(e);
            ExCollector.reportError(e, ExNode.PAY);
            if (Platform.getInstance().getPayNotifier() != null) {
                Platform.getInstance().getPayNotifier().onFailed(orderInfo == null ? "" : orderInfo.getCpOrderID(), e.getMessage(), "");
            }
        }
    }
}
