/*
 * Two-outcome callback with untyped arguments, used by splash and extended calls.
 */
package com.fenrovan;

public interface BaseCallBack {
    public void onSuccess(Object... args);

    public void onFailed(Object... args);

}
