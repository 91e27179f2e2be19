/*
 * One source for all five adapters, so callers reach every channel feature through a single
 * object.
 */
package com.fenrovan.apiadapter;

/**
 * Gives the channel's adapters, one for each part of the SDK.
 */
public interface IAdapterFactory {
    ISdkAdapter adtSdk();

    IUserAdapter adtUser();

    IPayAdapter adtPay();

    IExtendAdapter adtExtend();

    IActivityAdapter adtActivity();
}
