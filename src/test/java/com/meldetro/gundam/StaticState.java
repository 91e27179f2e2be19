/*
 * Resets the SDK's static fields between tests through AppTestBase.set, which writes a static
 * field of a class by its name.
 */
package com.meldetro.gundam;

import com.fenrovan.AdSDK;
import com.fenrovan.Extend;
import com.fenrovan.Payment;
import com.fenrovan.Platform;
import com.fenrovan.Sdk;
import com.fenrovan.User;
import com.fenrovan.apiadapter.channel.check.ChannelManager;
import com.fenrovan.apiadapter.channel.check.ChannelSession;
import com.fenrovan.apiadapter.undefined.SdkAdapter;
import com.fenrovan.apiadapter.undefined.UserAdapter;
import com.fenrovan.ex.ExCollector;
import com.fenrovan.login.LoginHelper;
import com.fenrovan.net.Connect;
import com.fenrovan.plugin.PluginManager;
import com.fenrovan.state.SdkState;
import com.fenrovan.utility.AdapterFactoryProvider;
import com.fenrovan.utility.AppConfig;
import com.fenrovan.utility.DeviceInfo;
import com.fenrovan.utility.SessionCleaner;

/** Puts the SDK's static state back as a new process starts with it. */
final class StaticState {

    static void reset() throws Exception {
        // Each listed class keeps a singleton in a static field named instance; nulling it drops
        // whatever state an earlier test left behind.
        for (Class<?> type : new Class<?>[]{Sdk.class, User.class, Payment.class, Extend.class, Platform.class,
                AdSDK.class, Connect.class, AppConfig.class, PluginManager.class, ChannelManager.class,
                LoginHelper.class, SessionCleaner.class, DeviceInfo.class}) {
            AppTestBase.set(type, "instance", null);
        }
        // Static fields that are not singletons go back to their starting values instead.
        AppTestBase.set(Sdk.class, "connectivityReceiver", null);
        AppTestBase.set(AdapterFactoryProvider.class, "adapterFactory", null);
        AppTestBase.set(ChannelSession.class, "panel", null);
        AppTestBase.set(SdkAdapter.class, "channelHasExitDialog", false);
        // The nested Holder's instance gets a fresh UserAdapter rather than null, so code reading
        // it still finds an adapter, just without earlier state.
        AppTestBase.set(Class.forName(UserAdapter.class.getName() + "$Holder"), "instance", new UserAdapter());
        AppTestBase.set(BleachActivity.class, "channelId", "83001");
        SdkState.loggedIn = false;
        SdkState.isChannelPopUp = false;
        SdkState.channelType = "";
        SdkState.messageTips = "";
        SdkState.setTransferUid("");
        ExCollector.roleName = "";
        ExCollector.roleId = "";
    }
}
