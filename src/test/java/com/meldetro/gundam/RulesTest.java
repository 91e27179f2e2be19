/*
 * Checks rules that need no server or game activity: Platform settings and notifiers, the string,
 * signing and encryption helpers in SdkUtils, and the defaults InfoValidator fills into a role.
 * Each test calls these classes directly and compares their results with fixed values.
 */
package com.meldetro.gundam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenrovan.Platform;
import com.fenrovan.entity.GameRoleInfo;
import com.fenrovan.entity.UserInfo;
import com.fenrovan.notifier.ChargeNotifier;
import com.fenrovan.notifier.LoginNotifier;
import com.fenrovan.utility.AppConfig;
import com.fenrovan.utility.InfoValidator;
import com.fenrovan.utility.SdkUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RulesTest extends AppTestBase {

    @Test
    public void platformSettingsAndNotifiers() {
        Platform platform = Platform.getInstance();
        // The setters return the platform itself for chaining, and the debug flag is stored in
        // AppConfig.
        assertSame(platform, platform.setDebugMode(true).setIsLandScape(true));
        assertTrue(AppConfig.getInstance().getDebugMode());
        assertTrue(platform.isLandscape());
        ChargeNotifier charge = new ChargeNotifier() {
            public void onSuccess() { }
            public void onFailed(String message, String trace) { }
            public void onCancel() { }
        };
        assertSame(charge, platform.setChargeNotifier(charge).getChargeNotifier());

        final List<String> heard = new ArrayList<String>();
        platform.setLoginNotifier(new LoginNotifier() {
            public void onSuccess(UserInfo info) { heard.add("login " + info.getUID()); }
            public void onFailed(String message, String trace) { heard.add("failed " + message); }
            public void onCancel() { heard.add("cancel"); }
        });
        UserInfo user = new UserInfo();
        user.setUID("u1");
        // The switch-account notifier forwards to the login notifier registered just before.
        // Success arrives as login u1 and cancel as cancel.
        platform.getSwitchAccountNotifier().onSuccess(user);
        platform.getSwitchAccountNotifier().onCancel();
        assertEquals("[login u1, cancel]", heard.toString());
        assertFalse("the channel has no exit dialog until the panel says so", platform.isShowExitDialog());
    }

    @Test
    public void sdkUtilsRules() {
        // Full-width letters, digits, the ideographic space and the full-width comma become their
        // ASCII forms, while the already ASCII x is kept.
        assertEquals("ABC 1,x", SdkUtils.toHalfWidth("ＡＢＣ　１，x"));
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("empty", "");
        // Signing drops empty values, sorts the keys (a before b), joins them as k=v with '&',
        // appends &YOUR_SIGN_KEY and hashes the result. An empty map therefore signs just the
        // suffix.
        assertEquals(SdkUtils.md5Hex("a=1&b=2&YOUR_SIGN_KEY"), SdkUtils.signParams(params));
        // Appending keeps insertion order, so b comes before a, and skips the empty value. When
        // the URL already has a query, it joins with '&'.
        assertEquals("http://h/p?b=2&a=1", SdkUtils.appendParams("http://h/p", params));
        assertEquals("http://h/p?x=1&b=2&a=1", SdkUtils.appendParams("http://h/p?x=1", params));
        assertEquals(SdkUtils.md5Hex("&YOUR_SIGN_KEY"), SdkUtils.signParams(new LinkedHashMap<String, String>()));

        // A 16-character key round-trips the text. A key of another length, or decrypting with a
        // different key, yields null instead of throwing.
        String sealed = SdkUtils.aesEncrypt("text", "0123456789abcdef");
        assertEquals("text", SdkUtils.aesDecrypt(sealed, "0123456789abcdef"));
        assertNull("a key of the wrong size", SdkUtils.aesEncrypt("text", "short"));
        assertNull("the wrong key", SdkUtils.aesDecrypt(sealed, "fedcba9876543210"));
    }

    @Test
    public void roleInfoDefaults() {
        GameRoleInfo role = new GameRoleInfo();
        // The negative server id is replaced by 9999, and both the missing server name and the
        // literal "null" role name become undefine. The missing role id, VIP and level get 1, 0
        // and 0, while the given balance is kept.
        role.setServerID("-3");
        role.setGameRoleName("null");
        role.setGameBalance("12");
        InfoValidator.checkRoleInfo(role);
        assertEquals("9999", role.getServerID());
        assertEquals("undefine", role.getServerName());
        assertEquals("undefine", role.getGameRoleName());
        assertEquals("1", role.getGameRoleID());
        assertEquals("12", role.getGameBalance());
        assertEquals("0", role.getVipLevel());
        assertEquals("0", role.getGameRoleLevel());
    }
}
