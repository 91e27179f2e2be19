/*
 * Creates one AdapterFactory on first request and returns that same instance afterwards. The
 * reward-video adapter, by contrast, is built fresh on every call, so a caller that needs one
 * shared video adapter must keep its own reference.
 */
package com.fenrovan.utility;

import com.fenrovan.apiadapter.IAdapterFactory;
import com.fenrovan.apiadapter.IRewardVideoAdAdapter;
import com.fenrovan.apiadapter.undefined.AdapterFactory;
import com.fenrovan.apiadapter.undefined.RewardVideoAdAdapter;

/**
 * Hands out the channel's adapters. One factory serves the whole process, so every facade class
 * talks to the same adapter instances.
 */
public final class AdapterFactoryProvider {
    private static IAdapterFactory adapterFactory;

    public static IAdapterFactory getAdapterFactory() {
        if (adapterFactory == null) {
            adapterFactory = new AdapterFactory();
        }
        return adapterFactory;
    }

    public static IRewardVideoAdAdapter getRewardVideoAdapter() {
        return new RewardVideoAdAdapter();
    }
}
