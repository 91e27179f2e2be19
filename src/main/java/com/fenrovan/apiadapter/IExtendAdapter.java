/*
 * Lets a caller first ask whether a function code is supported, then call it in one of three
 * forms: for a string result, with parameters, or with parameters and a callback.
 */
package com.fenrovan.apiadapter;

import android.app.Activity;

import com.fenrovan.BaseCallBack;

/**
 * The channel's extension functions, named by the FuncType codes.
 */
public interface IExtendAdapter {
    boolean isFunctionSupported(int funcType);

    String callFunction(Activity activity, int funcType);

    void callFunctionWithParams(Activity activity, int funcType, Object... params);

    void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callBack, Object... params);
}
