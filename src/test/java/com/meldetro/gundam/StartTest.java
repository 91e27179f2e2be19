/*
 * Drives the app's launch under Robolectric: SplashActivity shows its image and then a privacy
 * dialog; agreeing stores the choice and starts BleachActivity, which initialises the SDK after a
 * delay and reports the result to Unity, while declining finishes without starting anything. Time
 * is moved forward with idle, and results are read from Unity messages, server requests and saved
 * preferences.
 */
package com.meldetro.gundam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenrovan.Sdk;
import com.fenrovan.apiadapter.ISdkAdapter;
import com.fenrovan.apiadapter.undefined.AdapterFactory;
import com.fenrovan.apiadapter.undefined.SdkAdapter;
import com.fenrovan.net.ApiClient;
import com.fenrovan.utility.AdapterFactoryProvider;
import com.fenrovan.utility.AppConfig;
import com.fenrovan.utility.SdkUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTestBase {

    @Test
    public void launchShowsSplashThenPrivacyThenInitsTheGame() throws Exception {
        startServer(null);
        android.content.Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // The splash image is the first child of the first view inside the content frame.
        ImageView image = (ImageView) ((ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(R.drawable.splash_img_0, shadowOf(image.getDrawable()).getCreatedFromResId());
        // 2100 ms of looper time is enough for the privacy dialog to be showing, which the next
        // lines rely on.
        idle(2100);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(text(privacy).contains("个人信息保护引导"));
        click(privacy, "同意");
        assertEquals("1", SdkUtils.getSavedString(splash, "showPrivace"));
        assertTrue(splash.isFinishing());

        // BleachActivity is built from the very intent the splash started, so it receives whatever
        // the splash put in it.
        BleachActivity game = Robolectric.buildActivity(BleachActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        // Initialisation is delayed: nothing is reported right after setup, but after 1600 ms of
        // looper time the success message is there and the server-status request follows.
        assertFalse(unityMessages().contains("SDKInterface.LogError(SDK初始化成功)"));
        idle(1600);
        assertTrue(unityMessages().contains("SDKInterface.LogError(SDK初始化成功)"));
        await(() -> request(ApiClient.PATH_SERVER_STATUS, null, null) != null);

        // Robolectric's default active network is mobile, so the connectivity broadcast should
        // leave the net type "mobile".
        app().sendBroadcast(new android.content.Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idle(10);
        assertEquals("mobile", AppConfig.getInstance().getNetType());

        // A second launch skips the remembered privacy step and still creates the player.
        int before = unityMessages().size();
        startGame();
        assertTrue(unityMessages().subList(before, unityMessages().size()).contains("SDKInterface.LogError(SDK初始化成功)"));
    }

    @Test
    public void aFailingInitTellsTheGame() throws Exception {
        // Clearing the Sdk singleton and swapping the adapter factory makes the next start build a
        // new Sdk around an adapter whose getSdkSubVersion throws, so init must report failure to
        // Unity and never success.
        startServer(null);
        set(Sdk.class, "instance", null);
        set(AdapterFactoryProvider.class, "adapterFactory", new AdapterFactory() {
            private final ISdkAdapter failing = new SdkAdapter() {
                @Override
                public String getSdkSubVersion() {
                    throw new IllegalStateException("no version");
                }
            };

            @Override
            public ISdkAdapter adtSdk() {
                return failing;
            }
        });
        startGame();
        assertTrue(unityMessages().contains("SDKInterface.LogError(SDK初始化失败)"));
        assertFalse(unityMessages().contains("SDKInterface.LogError(SDK初始化成功)"));
    }

    @Test
    public void decliningPrivacyClosesTheApp() throws Exception {
        android.content.Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        idle(2100);
        click(ShadowDialog.getLatestDialog(), "不同意");
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Declining saves nothing, which reads back as the empty string.
        assertEquals("", SdkUtils.getSavedString(splash, "showPrivace"));
    }

    @Test
    public void sdkSplashHandsOnToTheGameActivity() throws Exception {
        // Presetting the saved agreement lets the SDK's own splash skip the dialog; the intent it
        // starts must resolve through the manifest to BleachActivity.
        app().getSharedPreferences("BaseLib", Context.MODE_PRIVATE).edit().putString("showPrivace", "1").commit();
        Activity splash = Robolectric.buildActivity(com.fenrovan.SplashActivity.class).setup().get();
        idle(2100);
        android.content.Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(BleachActivity.class.getName(),
                app().getPackageManager().resolveActivity(next, 0).activityInfo.name);
    }
}
