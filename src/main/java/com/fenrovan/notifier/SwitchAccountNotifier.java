package com.fenrovan.notifier;

/**
 * @info 切换账号回调
 *
 */

public interface SwitchAccountNotifier extends LoginNotifier{

}
