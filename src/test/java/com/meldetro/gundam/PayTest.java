/*
 * Drives the pay flow from the game bridge through the checker notice, the channel pay dialog, the
 * back-end order request and the pay result logged for the game. It also covers locale handling,
 * the login requirement, back-end refusals and the order fields Payment works out itself. Most
 * tests need a running back-end, a started game and a login, in that order, before paying.
 */
package com.meldetro.gundam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.util.Base64;

import com.fenrovan.Payment;
import com.fenrovan.entity.GameRoleInfo;
import com.fenrovan.entity.OrderInfo;
import com.fenrovan.net.ApiClient;
import com.fenrovan.stub.BackendServer;
import com.fenrovan.stub.GameServicePlugin;
import com.fenrovan.utility.AppConfig;

import org.junit.Test;

import java.util.Locale;

public class PayTest extends AppTestBase {

    /**
     * Builds the comma-separated callPay string. Field 1 is the goods id, field 4 the price,
     * fields 6 to 8 server S1, role r1 and name Hero, and the cp order id appears both inside the
     * extras and as field 14.
     */
    static String order(String goodsId, String price, String cpOrderId) {
        return goodsId + ",宝石,," + price + ",1,S1,r1,Hero,ext,extras-" + cpOrderId + ",10,0,1," + cpOrderId
                + ",type,party,1700000000,url,1";
    }

    @Test
    public void ordersReachThePayDialogAndEndInThePayNotifier() throws Exception {
        startServer(null);
        BleachActivity game = startGame();
        login(game, "tester");
        game.updateUserInfo("r1,Hero,1,S1,10,1700000000,2,EnterGame,0,,100,0,,0,0,1,x");
        idle(10);

        game.callPay(order("gem60", "650", "cp-1"));
        idle(10);
        // Closing the checker notice reveals the pay explanation dialog, and closing that reveals
        // the pay dialog itself.
        click(awaitDialog("接入检查提示"), "×");
        assertTrue(text(showingDialog()).contains("模拟渠道支付说明"));
        click(showingDialog(), "×");
        Dialog pay = showingDialog();
        String shown = text(pay);
        // gem60 is shown with the package prefix and a quantity of 60.
        assertTrue(shown, shown.contains("商品：宝石（com.meldetro.gundam.gem60）"));
        // For a price of 650, the dialog shows 4.8 yuan while the order request carries an amount
        // of 6.0.
        assertTrue(shown, shown.contains("数量：60") && shown.contains("金额：4.8 元") && shown.contains("游戏订单号：cp-1"));
        assertTrue(shown, shown.contains("角色：Hero（r1）") && shown.contains("区服：S1（1）"));
        BackendServer.Request order = request(ApiClient.PATH_PAY, "cp_order_id", "cp-1");
        assertEquals("com.meldetro.gundam.gem60", order.params.get("goods_id"));
        assertEquals("6.0", order.params.get("amount"));
        click(pay, "成功");
        assertTrue(logged("Unity", "支付成功，sdkOrderID:"));
        assertTrue(logged("Unity", ",cpOrderID:cp-1"));

        // gem300 keeps its bare id on the dialog. A price of 3000 shows a quantity of 300 and 24.0
        // yuan, and this time no checker notice comes first.
        game.callPay(order("gem300", "3000", "cp-2"));
        idle(10);
        shown = text(awaitDialog("QuickSDK支付"));
        assertTrue(shown, shown.contains("商品：宝石（gem300）") && shown.contains("数量：300") && shown.contains("金额：24.0 元"));
        click(showingDialog(), "失败");
        assertTrue(logged("Unity", "支付失败:pay failed,cpOrderID:cp-2,message:支付失败"));

        game.callPay(order("gem300", "3000", "cp-3"));
        idle(10);
        // Cancelling the dialog instead of pressing a button is reported as a pay cancel to both
        // the game log and the plugin log.
        awaitDialog("cp-3").cancel();
        idle(10);
        assertTrue(logged("Unity", "支付取消，cpOrderID:cp-3"));
        assertTrue(logged(GameServicePlugin.TAG, "PAY_CANCEL, cp-3"));
    }

    /**
     * The German default locale writes decimals with a comma. The amount must still be scaled and
     * shown as 4.8. The default locale is shared by the whole JVM, so it is restored in finally
     * for the tests that follow.
     */
    @Test
    public void aCommaLocaleStillScalesTheAmount() throws Exception {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            startServer(null);
            BleachActivity game = startGame();
            login(game, "tester");
            game.callPay(order("gem60", "650", "cp-de"));
            assertTrue(text(payDialog()).contains("金额：4.8 元"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void payNeedsALoggedInUser() throws Exception {
        startServer(null);
        BleachActivity game = startGame();
        // Without a login, pay fails at once with 用户未登录 and no order request reaches the back-end.
        game.callPay(order("gem60", "650", "cp-0"));
        idle(10);
        assertTrue(logged("Unity", "支付失败:pay failed,cpOrderID:cp-0,message:用户未登录"));
        assertEquals(null, request(ApiClient.PATH_PAY, null, null));
    }

    @Test
    public void backEndRefusalsTakeTheirBranches() throws Exception {
        startServer(null);
        BleachActivity game = startGame();
        login(game, "tester");
        // A price of 600000 is refused by the back-end with the single-charge limit message. The
        // message goes to the game log and also stays on screen as a dialog.
        game.callPay(order("gem", "600000", "cp-big"));
        await(() -> logged("Unity", "cpOrderID:cp-big"));
        assertTrue(logged("Unity", "支付失败:pay failed,cpOrderID:cp-big,message:单笔充值金额不能超过5000元"));
        assertTrue(text(showingDialog()).contains("单笔充值金额不能超过5000元"));
        showingDialog().dismiss();

        // A price of 50 takes the other refusal branch. It shows only the invalid-amount toast and
        // no dialog.
        game.callPay(order("gem", "50", "cp-small"));
        await(() -> logged("Unity", "cpOrderID:cp-small"));
        assertEquals("订单金额无效", lastToast());
        assertEquals(null, showingDialog());
    }

    @Test
    public void payWorksOutGoodsIdDescriptionAndUnitPrice() throws Exception {
        startServer(null);
        BleachActivity game = startGame();
        login(game, "tester");
        // Config keys and values are stored Base64-encoded. This entry for goods id free is added
        // before paying.
        AppConfig.getInstance().addConfigValue(Base64.encodeToString("free".getBytes(), Base64.NO_WRAP),
                Base64.encodeToString("0".getBytes(), Base64.NO_WRAP));
        GameRoleInfo role = new GameRoleInfo();

        OrderInfo order = new OrderInfo();
        // The surrounding spaces are trimmed, and the id is not prefixed. The description becomes
        // count plus name, 4Gems, and the unit price is 30 / 4 = 7.5.
        order.setGoodsID(" free ");
        order.setGoodsName("Gems");
        order.setCount(4);
        order.setAmount(30);
        Payment.getInstance().pay(game, order, role);
        assertEquals("free", order.getGoodsID());
        assertEquals("4Gems", order.getGoodsDesc());
        assertEquals(7.5, order.getPrice(), 0);
        // The role was left empty, so its server id takes the default 9999.
        assertEquals("9999", role.getServerID());

        order = new OrderInfo();
        order.setGoodsID("gem60");
        order.setGoodsName("Gems");
        // The literal text "null" counts as no description, so the name Gems is used. The amount
        // 0.5 for one item comes out as a unit price of 1.
        order.setGoodsDesc("null");
        order.setCount(1);
        order.setAmount(0.5);
        Payment.getInstance().pay(game, order, role);
        assertEquals("com.meldetro.gundam.gem60", order.getGoodsID());
        assertEquals("Gems", order.getGoodsDesc());
        assertEquals(1, order.getPrice(), 0);
        assertFalse(order.getGoodsDesc().isEmpty());
    }
}
