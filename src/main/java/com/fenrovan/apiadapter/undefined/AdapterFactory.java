/*
 * Hands out the simulated channel's adapters. The SDK, pay, extend and activity adapters are
 * fields created with the factory. The user adapter comes from UserAdapter.getInstance, so it is
 * shared even across factories.
 */
package com.fenrovan.apiadapter.undefined;

import com.fenrovan.apiadapter.IActivityAdapter;
import com.fenrovan.apiadapter.IAdapterFactory;
import com.fenrovan.apiadapter.IExtendAdapter;
import com.fenrovan.apiadapter.IPayAdapter;
import com.fenrovan.apiadapter.ISdkAdapter;
import com.fenrovan.apiadapter.IUserAdapter;

/**
 * The simulated test channel's adapters. Each is made once, so their state is shared.
 */
public class AdapterFactory implements IAdapterFactory {
    /**
     * Created with the factory, so a second factory would get new, separate adapters for these
     * four.
     */
    private final ISdkAdapter sdkAdapter = new SdkAdapter();
    private final IPayAdapter payAdapter = new PayAdapter();
    private final IExtendAdapter extendAdapter = new ExtendAdapter();
    private final IActivityAdapter activityAdapter = new ActivityAdapter();

    @Override
    public ISdkAdapter adtSdk() {
        return sdkAdapter;
    }

    @Override
    public IUserAdapter adtUser() {
        return UserAdapter.getInstance();
    }

    @Override
    public IPayAdapter adtPay() {
        return payAdapter;
    }

    @Override
    public IExtendAdapter adtExtend() {
        return extendAdapter;
    }

    @Override
    public IActivityAdapter adtActivity() {
        return activityAdapter;
    }
}
