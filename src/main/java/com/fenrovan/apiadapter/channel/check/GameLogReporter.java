/*
 * Records what a game reports through the channel interface and gathers warnings about how it was
 * called. The logging methods turn role, extra-info and payment data into CRLF-separated text
 * entries in one growing list, and hand the data to a ChannelChecker that writes warnings into
 * that list or into per-stage lists for init, pay and logout. Which checks run depends on call
 * counters read from LogConfig; this class never changes them. The role from the last
 * setGameRoleInfo log is kept so a later payment can be checked against it.
 */
package com.fenrovan.apiadapter.channel.check;

import android.content.Context;

import com.fenrovan.User;
import com.fenrovan.entity.GameRoleInfo;
import com.fenrovan.entity.OrderInfo;
import com.fenrovan.entity.UserExtraInfo;

import java.util.ArrayList;
import java.util.List;

public final class GameLogReporter {
    /**
     * Holds every entry text plus the warnings that checkRoleInfo and checkUserExtraInfo add while
     * role data is logged, in call order; nothing here removes from it.
     */
    private List<String> logEntries;
    private List<String> initMessages;
    /**
     * Holds warnings for the latest payment only, since logPayment clears it before running its
     * checks.
     */
    private List<String> payMessages;
    private List<String> logoutMessages;
    private LogConfig config;
    private Context context;
    /**
     * Last role passed to logGameRoleInfo; null until then, and logPayment skips its checkRoleInfo
     * step while it is null.
     */
    private GameRoleInfo currentRole;
    private UserExtraInfo currentExtra;
    private boolean roleCreated;
    private ChannelChecker checker;

    public GameLogReporter(Context context, LogConfig config) {
        this.config = config;
        this.context = context;
        this.checker = new ChannelChecker(context, config);
        // All four lists are created here, so the getters never return null and every method can
        // append without a null check.
        this.initMessages = new ArrayList<>();
        this.payMessages = new ArrayList<>();
        this.logoutMessages = new ArrayList<>();
        this.logEntries = new ArrayList<>();
    }

    /**
     * The repeat check runs only when the init-check counter is exactly 1, and the fixed notice,
     * telling the game to wait for init success before other logic, is added only when init has
     * not been called; calling this again while that counter stays 0 adds the notice once more.
     */
    public final void collectInitWarnings() {
        if (this.config.getInitCheckCount() == 1) {
            this.checker.checkInitRepeated(this.initMessages);
        }
        if (this.config.getInitCallCount() == 0) {
            this.initMessages.add("注意：游戏必须在收到初始化成功后才可以执行其他业务逻辑");
        }
    }

    /**
     * Records one payment entry, then rebuilds the pay warnings from scratch.
     */
    public final void logPayment(String orderId, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append("pay\r\n");
        // User details are only added on the first pay call
        if (config.getPayCallCount() == 1) {
            sb.append("( user: ").append(User.getInstance().getUserInfo().getUserName())
                    .append("  uid: ").append(User.getInstance().getUserInfo().getUID())
                    .append(" )\r\n");
        }
        sb.append("orderId: ").append(orderId).append("\r\n");
        sb.append("amount: ").append(orderInfo.getAmount()).append("\r\n");
        sb.append("count: ").append(orderInfo.getCount()).append("\r\n");
        sb.append("cpOrderId: ").append(orderInfo.getCpOrderID()).append("\r\n");
        sb.append("goodsId: ").append(orderInfo.getGoodsID()).append("\r\n");
        sb.append("goodsName: ").append(orderInfo.getGoodsName()).append("\r\n");
        sb.append("ServerID: ").append(roleInfo.getServerID()).append("\r\n");
        sb.append("ServerName: ").append(roleInfo.getServerName());
        // The entry is recorded but, unlike role and extra-info entries, not shown as a message,
        // and its last line has no trailing CRLF.
        this.logEntries.add(sb.toString());
        this.payMessages.clear();
        this.checker.checkGameRoleInfoCalled(this.payMessages);
        this.checker.checkLifecycleCalls(this.payMessages);
        // The stored role comes from the last logGameRoleInfo call and is checked again here, into
        // the pay list, before the role passed with this payment goes to checkPayRoleInfo.
        if (this.currentRole != null) {
            this.checker.checkRoleInfo(this.payMessages, this.currentRole);
        }
        this.checker.checkPayRoleInfo(this.payMessages, roleInfo);
    }

    /**
     * Runs the onCreate-related init check only while the onCreate counter reads exactly 1; with
     * 0, or 2 and above, nothing is checked.
     */
    public final void collectLaunchInfo() {
        if (this.config.getOnCreateCallCount() == 1) {
            this.checker.checkInitInOnCreate(this.initMessages);
        }
    }

    /**
     * While the init counter reads exactly 1, runs checkLandscape and the static checkUiThread
     * tagged "init", both writing into the init list.
     */
    public final void logInit() {
        if (this.config.getInitCallCount() == 1) {
            this.checker.checkLandscape(this.initMessages);
            ChannelChecker.checkUiThread(this.initMessages, "init");
        }
    }

    /**
     * Builds a role entry, shows it, records it and lets the checker add role warnings, then keeps
     * the role for later payments. The user line appears only while the role-info counter is 1,
     * and the Chinese line is added only for a create-role call.
     */
    public final void logGameRoleInfo(GameRoleInfo roleInfo, boolean isCreateRole) {
        StringBuilder sb = new StringBuilder();
        sb.append("setGameRoleInfo\r\n");
        if (this.config.getRoleInfoCallCount() == 1) {
            sb.append("( user: ").append(User.getInstance().getUserInfo().getUserName())
                    .append("  uid: ").append(User.getInstance().getUserInfo().getUID())
                    .append(" )\r\n");
        }
        if (isCreateRole) {
            sb.append("创建角色\r\n");
        }
        // The counter is written as read from config; with a value of 3 this line reads 调用次数:3.
        sb.append("调用次数:").append(this.config.getRoleInfoCallCount()).append("\r\n");
        sb.append("createRole: ").append(isCreateRole).append("\r\n");
        sb.append("createRoleTime: ").append(roleInfo.getRoleCreateTime()).append("\r\n");
        sb.append("ServerID: ").append(roleInfo.getServerID()).append("\r\n");
        sb.append("GameBalance: ").append(roleInfo.getGameBalance()).append("\r\n");
        sb.append("GameRoleID: ").append(roleInfo.getGameRoleID()).append("\r\n");
        sb.append("GameRoleLevel: ").append(roleInfo.getGameRoleLevel()).append("\r\n");
        sb.append("GameRoleName: ").append(roleInfo.getGameRoleName()).append("\r\n");
        sb.append("PartyName: ").append(roleInfo.getPartyName()).append("\r\n");
        sb.append("VipLevel: ").append(roleInfo.getVipLevel()).append("\r\n");
        sb.append("ServerID: ").append(roleInfo.getServerID()).append("\r\n");
        sb.append("ServerName: ").append(roleInfo.getServerName());

        // The entry is shown before it is recorded, so if showMessage throws, no entry is added
        // and the role is not stored.
        showMessage(sb.toString());
        this.logEntries.add(sb.toString());

        // Warnings go into logEntries, not a stage list, so they appear right after this entry in
        // the log.
        this.checker.checkRoleInfo(this.logEntries, roleInfo);
        // Stored after the check, so the check sees the new role alone; logPayment later reuses
        // it.
        this.currentRole = roleInfo;
        this.roleCreated = isCreateRole;
    }

    /**
     * Builds an extra-info entry in the same setGameRoleInfo format, adding a Chinese label and
     * type-specific fields for types 1, 2, 3, 5, 7, 8, 9 and 10; any other type, such as 4 or 6,
     * gets no label and only the common fields.
     */
    public final void logExtraInfo(UserExtraInfo userExtraInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append("setGameRoleInfo\r\n");
        if (this.config.getRoleInfoCallCount() == 1) {
            sb.append("( user: ").append(User.getInstance().getUserInfo().getUserName())
                    .append("  uid: ").append(User.getInstance().getUserInfo().getUID())
                    .append(" )\r\n");
        }
        // For example, type 3 adds its label plus levelType, levelTypeId and levelVale; type 8
        // adds six section fields; type 9 adds four quest fields; type 10 adds shopId.
        switch (userExtraInfo.getType()) {
            case 1:
                sb.append("创建角色\r\n");
                break;
            case 2:
                sb.append("进入游戏\r\n");
                break;
            case 3:
                sb.append("等级升级\r\n");
                sb.append("levelType: ").append(userExtraInfo.getLevelType()).append("\r\n");
                sb.append("levelTypeId: ").append(userExtraInfo.getLevelTypeId()).append("\r\n");
                sb.append("levelVale: ").append(userExtraInfo.getLevelVale()).append("\r\n");
                break;
            case 5:
                sb.append("VIP等级提升\r\n");
                break;
            case 7:
                sb.append("完成新手引导\r\n");
                break;
            case 8:
                sb.append("完成关卡\r\n");
                sb.append("sectionType: ").append(userExtraInfo.getSectionType()).append("\r\n");
                sb.append("mainSectionNo: ").append(userExtraInfo.getMainSectionNo()).append("\r\n");
                sb.append("sectionValue: ").append(userExtraInfo.getSectionValue()).append("\r\n");
                sb.append("sectionName: ").append(userExtraInfo.getSectionName()).append("\r\n");
                sb.append("sectionId: ").append(userExtraInfo.getSectionId()).append("\r\n");
                sb.append("sectionSum: ").append(userExtraInfo.getSectionSum()).append("\r\n");
                break;
            case 9:
                sb.append("完成任务\r\n");
                sb.append("questType: ").append(userExtraInfo.getQuestType()).append("\r\n");
                sb.append("questValue: ").append(userExtraInfo.getQuestValue()).append("\r\n");
                sb.append("questId: ").append(userExtraInfo.getQuestId()).append("\r\n");
                sb.append("questName: ").append(userExtraInfo.getQuestName()).append("\r\n");
                break;
            case 10:
                sb.append("打开商店\r\n");
                sb.append("shopId: ").append(userExtraInfo.getShopId()).append("\r\n");
                break;
        }
        // The common fields follow for every type; unlike role entries, the last line also ends
        // with CRLF.
        sb.append("调用次数:").append(this.config.getRoleInfoCallCount()).append("\r\n");
        sb.append("type: ").append(userExtraInfo.getType()).append("\r\n");
        sb.append("ServerID: ").append(userExtraInfo.getServerId()).append("\r\n");
        sb.append("ServerName: ").append(userExtraInfo.getServerName()).append("\r\n");
        sb.append("createRoleTime: ").append(userExtraInfo.getRoleCreateTime()).append("\r\n");
        sb.append("power: ").append(userExtraInfo.getPower()).append("\r\n");
        sb.append("GameRoleID: ").append(userExtraInfo.getRoleId()).append("\r\n");
        sb.append("level: ").append(userExtraInfo.getRoleLevel()).append("\r\n");
        sb.append("GameRoleName: ").append(userExtraInfo.getRoleName()).append("\r\n");
        sb.append("roleSum: ").append(userExtraInfo.getRoleSum()).append("\r\n");
        sb.append("VipLevel: ").append(userExtraInfo.getVip()).append("\r\n");

        showMessage(sb.toString());
        this.logEntries.add(sb.toString());

        // As with roles, the checker writes its warnings into logEntries right after the entry,
        // and the extra info is stored only afterwards.
        this.checker.checkUserExtraInfo(this.logEntries, userExtraInfo);
        this.currentExtra = userExtraInfo;
    }

    /**
     * Only the thread check runs, and only while the logout counter reads exactly 1, so later
     * logouts add no warnings unless the counter reads 1 again.
     */
    public final void logLogout() {
        if (this.config.getLogoutCallCount() == 1) {
            ChannelChecker.checkUiThread(this.logoutMessages, "logout");
        }
    }

    /**
     * The getters return the live lists, not copies: callers see later additions, and anything
     * they add or remove changes what this reporter holds.
     */
    public final List<String> getInitMessages() {
        return this.initMessages;
    }

    public final List<String> getPayMessages() {
        return this.payMessages;
    }

    public final List<String> getLogoutMessages() {
        return this.logoutMessages;
    }

    public final List<String> getLogEntries() {
        return this.logEntries;
    }

    /**
     * Same entry text, display and recording as logGameRoleInfo, but runs no checks and leaves
     * currentRole and roleCreated as they were.
     */
    private void appendRoleInfo(GameRoleInfo roleInfo, boolean isCreateRole) {
        StringBuilder sb = new StringBuilder();
        sb.append("setGameRoleInfo\r\n");
        if (this.config.getRoleInfoCallCount() == 1) {
            sb.append("( user: ").append(User.getInstance().getUserInfo().getUserName())
                    .append("  uid: ").append(User.getInstance().getUserInfo().getUID())
                    .append(" )\r\n");
        }
        if (isCreateRole) {
            sb.append("创建角色\r\n");
        }
        sb.append("调用次数:").append(this.config.getRoleInfoCallCount()).append("\r\n");
        sb.append("createRole: ").append(isCreateRole).append("\r\n");
        sb.append("createRoleTime: ").append(roleInfo.getRoleCreateTime()).append("\r\n");
        sb.append("ServerID: ").append(roleInfo.getServerID()).append("\r\n");
        sb.append("GameBalance: ").append(roleInfo.getGameBalance()).append("\r\n");
        sb.append("GameRoleID: ").append(roleInfo.getGameRoleID()).append("\r\n");
        sb.append("GameRoleLevel: ").append(roleInfo.getGameRoleLevel()).append("\r\n");
        sb.append("GameRoleName: ").append(roleInfo.getGameRoleName()).append("\r\n");
        sb.append("PartyName: ").append(roleInfo.getPartyName()).append("\r\n");
        sb.append("VipLevel: ").append(roleInfo.getVipLevel()).append("\r\n");
        sb.append("ServerID: ").append(roleInfo.getServerID()).append("\r\n");
        sb.append("ServerName: ").append(roleInfo.getServerName());

        showMessage(sb.toString());
        this.logEntries.add(sb.toString());
    }

    /**
     * Same text, display and recording as logExtraInfo, without the checker call and without
     * updating currentExtra.
     */
    private void appendExtraInfo(UserExtraInfo userExtraInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append("setGameRoleInfo\r\n");
        if (this.config.getRoleInfoCallCount() == 1) {
            sb.append("( user: ").append(User.getInstance().getUserInfo().getUserName())
                    .append("  uid: ").append(User.getInstance().getUserInfo().getUID())
                    .append(" )\r\n");
        }
        switch (userExtraInfo.getType()) {
            case 1:
                sb.append("创建角色\r\n");
                break;
            case 2:
                sb.append("进入游戏\r\n");
                break;
            case 3:
                sb.append("等级升级\r\n");
                sb.append("levelType: ").append(userExtraInfo.getLevelType()).append("\r\n");
                sb.append("levelTypeId: ").append(userExtraInfo.getLevelTypeId()).append("\r\n");
                sb.append("levelVale: ").append(userExtraInfo.getLevelVale()).append("\r\n");
                break;
            case 5:
                sb.append("VIP等级提升\r\n");
                break;
            case 7:
                sb.append("完成新手引导\r\n");
                break;
            case 8:
                sb.append("完成关卡\r\n");
                sb.append("sectionType: ").append(userExtraInfo.getSectionType()).append("\r\n");
                sb.append("mainSectionNo: ").append(userExtraInfo.getMainSectionNo()).append("\r\n");
                sb.append("sectionValue: ").append(userExtraInfo.getSectionValue()).append("\r\n");
                sb.append("sectionName: ").append(userExtraInfo.getSectionName()).append("\r\n");
                sb.append("sectionId: ").append(userExtraInfo.getSectionId()).append("\r\n");
                sb.append("sectionSum: ").append(userExtraInfo.getSectionSum()).append("\r\n");
                break;
            case 9:
                sb.append("完成任务\r\n");
                sb.append("questType: ").append(userExtraInfo.getQuestType()).append("\r\n");
                sb.append("questValue: ").append(userExtraInfo.getQuestValue()).append("\r\n");
                sb.append("questId: ").append(userExtraInfo.getQuestId()).append("\r\n");
                sb.append("questName: ").append(userExtraInfo.getQuestName()).append("\r\n");
                break;
            case 10:
                sb.append("打开商店\r\n");
                sb.append("shopId: ").append(userExtraInfo.getShopId()).append("\r\n");
                break;
        }
        sb.append("调用次数:").append(this.config.getRoleInfoCallCount()).append("\r\n");
        sb.append("type: ").append(userExtraInfo.getType()).append("\r\n");
        sb.append("ServerID: ").append(userExtraInfo.getServerId()).append("\r\n");
        sb.append("ServerName: ").append(userExtraInfo.getServerName()).append("\r\n");
        sb.append("createRoleTime: ").append(userExtraInfo.getRoleCreateTime()).append("\r\n");
        sb.append("power: ").append(userExtraInfo.getPower()).append("\r\n");
        sb.append("GameRoleID: ").append(userExtraInfo.getRoleId()).append("\r\n");
        sb.append("level: ").append(userExtraInfo.getRoleLevel()).append("\r\n");
        sb.append("GameRoleName: ").append(userExtraInfo.getRoleName()).append("\r\n");
        sb.append("roleSum: ").append(userExtraInfo.getRoleSum()).append("\r\n");
        sb.append("VipLevel: ").append(userExtraInfo.getVip()).append("\r\n");

        showMessage(sb.toString());
        this.logEntries.add(sb.toString());
    }

    /**
     * Records the same text as logPayment without showing it, and leaves the pay warnings as they
     * are.
     */
    private void appendPayment(String orderId, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append("pay\r\n");
        if (this.config.getPayCallCount() == 1) {
            sb.append("( user: ").append(User.getInstance().getUserInfo().getUserName())
                    .append("  uid: ").append(User.getInstance().getUserInfo().getUID())
                    .append(" )\r\n");
        }
        sb.append("orderId: ").append(orderId).append("\r\n");
        sb.append("amount: ").append(orderInfo.getAmount()).append("\r\n");
        sb.append("count: ").append(orderInfo.getCount()).append("\r\n");
        sb.append("cpOrderId: ").append(orderInfo.getCpOrderID()).append("\r\n");
        sb.append("goodsId: ").append(orderInfo.getGoodsID()).append("\r\n");
        sb.append("goodsName: ").append(orderInfo.getGoodsName()).append("\r\n");
        sb.append("ServerID: ").append(roleInfo.getServerID()).append("\r\n");
        sb.append("ServerName: ").append(roleInfo.getServerName());
        this.logEntries.add(sb.toString());
    }

    /**
     * Creates a message through MessageHelper with the reporter's context and shows it at once.
     */
    private void showMessage(String msg) {
        MessageHelper.create(context, msg).show();
    }
}
