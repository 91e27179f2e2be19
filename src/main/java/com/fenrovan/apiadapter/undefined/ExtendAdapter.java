/*
 * Stub for extended channel functions: it logs each request and supports none of them.
 */
package com.fenrovan.apiadapter.undefined;

import android.app.Activity;
import android.util.Log;

import com.fenrovan.BaseCallBack;
import com.fenrovan.apiadapter.IExtendAdapter;

public class ExtendAdapter implements IExtendAdapter {

    private final String tag = "quicksdk apiadapter.undefined";

    @Override
    public boolean isFunctionSupported(int funcType) {
        Log.d(tag,"isSupportedFunc funcType:" + funcType);
        // Every funcType is reported as unsupported.
        return false;
    }

    @Override
    public String callFunction(Activity activity, int funcType) {
        Log.d(tag,"callFunction funcType:" + funcType);
        // Returns an empty string, not null. The params variants below log and return without
        // touching the activity, the params or the callback, so a callback passed in is never
        // invoked.
        return "";
    }

    @Override
    public void callFunctionWithParams(Activity activity, int funcType, Object... params) {
        Log.d(tag,"callFunctionWithParams funcType:" + funcType);

    }

    @Override
    public void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callBack, Object... params) {
        Log.d(tag,"callFunctionWithParamsCallBack funcType:" + funcType);

    }
}
