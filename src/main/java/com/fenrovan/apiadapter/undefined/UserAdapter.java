/*
 * Simulates channel login, account switching, logout and role reporting, holding the current user
 * in a singleton. login() may show notices once, then a one-time login alert, then an account
 * dialog; a non-empty account builds a UserInfo whose name is also its UID and passes it to
 * Connect with Platform's login notifier. switchAccount skips the notice and alert steps and uses
 * the switch-account notifier. ActivityAdapter reads getUserInfo to decide whether to show the
 * overlay.
 */
package com.fenrovan.apiadapter.undefined;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.fenrovan.Platform;
import com.fenrovan.apiadapter.IUserAdapter;
import com.fenrovan.apiadapter.channel.check.AccountDialog;
import com.fenrovan.apiadapter.channel.check.AlertDialog;
import com.fenrovan.apiadapter.channel.check.ChannelManager;
import com.fenrovan.apiadapter.channel.check.ChannelSession;
import com.fenrovan.apiadapter.channel.check.LoginAlertDialog;
import com.fenrovan.apiadapter.channel.check.NoticeContent;
import com.fenrovan.apiadapter.channel.check.UiHelper;
import com.fenrovan.entity.GameRoleInfo;
import com.fenrovan.entity.UserExtraInfo;
import com.fenrovan.entity.UserInfo;
import com.fenrovan.net.Connect;
import com.fenrovan.utility.AppConfig;
import com.fenrovan.utility.SdkUtils;

import java.security.MessageDigest;
import java.util.List;

public class UserAdapter implements IUserAdapter {
    /**
     * Null until a success click with a non-empty account; each later success click replaces it
     * and logout sets it back to null.
     */
    private UserInfo userInfo = null;
    private final String tag = "quicksdk apiadapter.undefined";
    /**
     * Set by submitGameRoleInfo and never cleared, so once a role is submitted, setGameRoleInfo
     * stops forwarding to ChannelManager.
     */
    private boolean roleSubmitted = false;
    private boolean firstLogin = true;
    private UiHelper loginHelper;
    private AccountDialog accountDialog;

    /**
     * The instance is created when Holder is first loaded, which the JVM does once under its class
     * initialisation lock.
     */
    private static final class Holder {
        private static UserAdapter instance = new UserAdapter();

    }

    public static UserAdapter getInstance() {
        return Holder.instance;
    }

    @Override
    public void login(final Activity activity) {
        Log.d(tag,"login");
        // ChannelManager is told of the login and loginHelper is created before the thread check,
        // so both happen even when the call is rejected.
        ChannelManager.getInstance().onLogin();
        loginHelper = new UiHelper(activity);
        if (!Thread.currentThread().getName().contains("main")) {
            SdkUtils.showDialog(activity, "登录接口必须在主线程");
            return;
        }

        // 首次登录时先展示公告
        if(firstLogin){
            firstLogin = false;
            List<String> noticeContent = ChannelManager.getInstance().getLoginNotices();
            // As in payment, only the exact string "false" disables the notices; a missing value
            // leaves them on.
            boolean showAlertDialog = !"false".equals(AppConfig.getInstance().getConfigValue("show_alert_dialog"));
            if(!noticeContent.isEmpty() && showAlertDialog){
                NoticeContent notice = new NoticeContent(activity);
                notice.setNotices(noticeContent);
                new AlertDialog(notice) {
                    @Override
                    public final void onDismiss() {
                        showLoginAlertDialog(activity);
                    }
                }.show();
            }else{
                showLoginAlertDialog(activity);
            }
        }else{
            showLoginAlertDialog(activity);
        }
    }

    public void showLoginAlertDialog(final Activity activity){
        // The one-time state lives in UiHelper; it is marked right after show(), and in that
        // branch the account dialog opens only from the alert's onDismiss.
        if(loginHelper.isFirstShowLoginAlert()){
            new AlertDialog(new LoginAlertDialog(activity)) {
                @Override
                public final void onDismiss() {
                    showLoginDialog(activity);
                }
            }.show();
            loginHelper.markLoginAlertShown();
        }else
            showLoginDialog(activity);
    }
    public void showLoginDialog(final Activity activity){
        accountDialog = new AccountDialog.AccountDialogBuilder(activity)
                .setTitle("QuickSDK登录")
                .setPositiveButton("成功" ,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The account is read at click time. An empty one only shows a toast,
                        // without calling dismiss or any notifier.
                        String name = accountDialog.getAccount();
                        if(TextUtils.isEmpty(name)){
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity,"账号不能为空，请输入" , Toast.LENGTH_LONG).show();
                                }
                            });
                        }else{
                            String channeltype = accountDialog.getChannelType();
                            // An empty channel type becomes 0. Text that is not a decimal int
                            // makes Integer.parseInt throw NumberFormatException in this click
                            // handler, before the dismiss.
                            if(TextUtils.isEmpty(channeltype)){
                                channeltype = "0";
                            }
                            AppConfig.getInstance().setChannelType(Integer.parseInt(channeltype));
                            dialog.dismiss();
                            ChannelSession.show();
                            // Name and UID are the same string, e.g. account "player1" gives UID
                            // "player1", and the token is a fixed value.
                            userInfo = new UserInfo();
                            userInfo.setUserName(name);
                            userInfo.setUID(userInfo.getUserName());
                            userInfo.setToken("000000001");
                            Connect.getInstance().login(activity , userInfo , Platform.getInstance().getLoginNotifier());
                        }
                    }
                })
                .setNegativeButton("失败" , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Failure and cancel leave userInfo unchanged and report only when a login
                        // notifier is registered.
                        if(Platform.getInstance().getLoginNotifier() != null)
                            Platform.getInstance().getLoginNotifier().onFailed("登录失败信息，正在测试登陆失败", "登陆失败的trace");
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if(Platform.getInstance().getLoginNotifier() != null)
                            Platform.getInstance().getLoginNotifier().onCancel();
                    }
                })
                .create();

        accountDialog.show();
    }

    /**
     * Unlike login, this makes no ChannelManager call and shows no notices or login alert. An
     * accepted account replaces userInfo and goes to Connect with the switch-account notifier.
     */
    public void switchAccount(final Activity activity) {
        if (!Thread.currentThread().getName().contains("main")) {
            SdkUtils.showDialog(activity, "切换账号接口必须在主线程");
            return;
        }

        accountDialog = new AccountDialog.AccountDialogBuilder(activity)
                .setTitle("QuickSDK登录")
                .setPositiveButton("成功" ,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // As at login, an empty account only shows a toast. Otherwise the dialog
                        // closes and the overlay shows before the account is read.
                        if (TextUtils.isEmpty(accountDialog.getAccount())) {
                            Toast.makeText(activity, "账号不能为空，请输入", Toast.LENGTH_LONG).show();
                            return;
                        }
                        dialog.dismiss();
                        ChannelSession.show();
                        String channeltype = accountDialog.getChannelType();
                        if(TextUtils.isEmpty(channeltype)){
                            channeltype = "0";
                        }
                        // The channel type rule matches login: empty becomes 0 and non-numeric
                        // text throws NumberFormatException, here after the dialog has been
                        // dismissed and the overlay shown.
                        AppConfig.getInstance().setChannelType(Integer.parseInt(channeltype));
                        userInfo = new UserInfo();
                        userInfo.setUserName(accountDialog.getAccount());
                        userInfo.setUID(userInfo.getUserName());
                        userInfo.setToken("000000001");
                        Connect.getInstance().login(activity , userInfo , Platform.getInstance().getSwitchAccountNotifier());
                    }
                })
                .setNegativeButton("失败" , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(Platform.getInstance().getSwitchAccountNotifier() != null)
                            Platform.getInstance().getSwitchAccountNotifier().onFailed("登录失败信息，正在测试登陆失败", "登陆失败的trace");
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if(Platform.getInstance().getSwitchAccountNotifier() != null)
                            Platform.getInstance().getSwitchAccountNotifier().onCancel();
                    }
                })
                .create();

        accountDialog.show();
    }

    @Override
    public void logout(Activity activity) {
        Log.d(tag,"logout");
        if (!Thread.currentThread().getName().contains("main")) {
            SdkUtils.showDialog(activity, "退出账号接口必须在主线程");
            return;
        }
        // With the user cleared, ActivityAdapter.onResume keeps the overlay hidden until the next
        // accepted login.
        userInfo = null;
        ChannelSession.hide();
        if(Platform.getInstance().getLogoutNotifier() != null)
            Platform.getInstance().getLogoutNotifier().onSuccess();

    }

    @Override
    public UserInfo getUserInfo(Activity activity) {
        return userInfo;
    }

    @Override
    public void setGameRoleInfo(final Activity activity, final GameRoleInfo roleInfo, final boolean isCreateRole) {
        Log.d(tag,"setGameRoleInfo");
        // roleSubmitted is read inside the posted runnable, so it holds the value it has when the
        // UI thread runs the runnable, not when this method was called.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!roleSubmitted){
                    ChannelManager.getInstance().onSetGameRoleInfo(roleInfo, isCreateRole);
                }
            }
        });

    }

    @Override
    public void submitGameRoleInfo(final Activity activity, final UserExtraInfo userExtraInfo) {
        // The flag is set on the calling thread before the post, so a setGameRoleInfo runnable
        // that is still queued can be skipped.
        roleSubmitted = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChannelManager.getInstance().onSubmitGameRoleInfo(userExtraInfo);
            }
        });
    }

    public String getUid(String username) {
        // Appends a fixed suffix to the lowercase MD5 hex of the username and logs the result. For
        // a null username get32Md5 returns null, and string concatenation writes it as "null"
        // before the suffix.
        String uid = get32Md5(username) + "@_()";
        Log.d("quicksdk apiadapter.undefined","uid is " +  uid);
        return uid;
    }
    public String get32Md5(String msg) {
        String md5Str = null;
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f' };

        try {
            // getBytes() uses the platform default charset, so the hash of a non-ASCII name
            // depends on that charset. A null msg throws here, and the catch returns null.
            byte[] input = msg.getBytes();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(input);
            byte[] md = messageDigest.digest();
            int j = md.length;
            char hexChars[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte digestByte = md[i];

                // Each byte gives two hex digits, high nibble first. The byte is sign-extended to
                // int, and & 0xf keeps the four bits left after the shift, e.g. 0xA3 (-93) gives
                // 'a' then '3'. MD5's 16 bytes give 32 characters.
                hexChars[k++] = hexDigits[digestByte >>> 4 & 0xf];
                hexChars[k++] = hexDigits[digestByte & 0xf];
            }
            md5Str = new String(hexChars);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return md5Str;
    }
}
