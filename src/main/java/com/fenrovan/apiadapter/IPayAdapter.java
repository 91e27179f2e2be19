/*
 * Channel payment. pay takes the back-end order id and an extra parameter along with the order and
 * role, while charge takes only the order and role.
 */
package com.fenrovan.apiadapter;

import android.app.Activity;

import com.fenrovan.entity.GameRoleInfo;
import com.fenrovan.entity.OrderInfo;

/**
 * The channel's payment for an order the back-end has created.
 */
public interface IPayAdapter {
    void pay(Activity activity, String orderId, String extraParam, OrderInfo orderInfo, GameRoleInfo gameRoleInfo);

    void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo);

    /** Extra parameters the channel wants sent with the order; null for none. */
    String getPayParams();
}
