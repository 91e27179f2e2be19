/*
 * Normalizes game role and order data in place: each field is read, passed through a small check
 * that swaps null, empty or literal "null" text (and, for numeric fields, unparsable or
 * non-positive values) for a fixed default, and written back through its setter. checkRoleInfo is
 * the public entry for role data. The order path maps the goods ID through AppConfig, fills a
 * missing description from count and name, and derives a unit price of at least 1. Product code
 * and key lookups fall back to caller defaults when AppConfig has no value or reports channel type
 * 0.
 */
package com.fenrovan.utility;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.fenrovan.entity.GameRoleInfo;
import com.fenrovan.entity.OrderInfo;

import java.math.BigDecimal;

public final class InfoValidator {

    private static final String TAG = "BaseLib.PUs";

    /**
     * Fallback texts written in place of missing values; every check returns either its input or
     * one of these, never null.
     */
    private static final String UNDEFINED = "undefine";
    private static final String DEFAULT_SERVER_ID = "9999";
    private static final String UNDEFINED_ROLE_NAME = "undefine";
    private static final String DEFAULT_ROLE_ID = "1";
    private static final String DEFAULT_VIP_LEVEL = "0";
    private static final String DEFAULT_GAME_LEVEL = "0";
    private static final String DEFAULT_BALANCE = "0";
    /**
     * Floor for unit prices: orders with a non-positive amount or count, and prices that round
     * below 1, all get exactly 1.0.
     */
    private static final double DEFAULT_PRICE = 1d;

    /**
     * Rewrites goods ID, then description, then price; mapGoodsId, buildGoodsDesc and
     * calcUnitPrice apply the same rules one field at a time.
     */
    private static void checkOrderInfo(OrderInfo orderInfo) {
        if (orderInfo != null) {
            // getGoodsID() must be non-null, since trim() is called on it directly.
            String goodsID = orderInfo.getGoodsID().trim();
            // The config key is the Base64 (no line breaks) of the trimmed ID's bytes in the
            // platform default charset, so entries must be stored under that encoded form to be
            // found.
            String base64Str = Base64.encodeToString(goodsID.getBytes(), Base64.NO_WRAP);
            String channelGoodsBase64 = AppConfig.getInstance().getConfigValue(base64Str);
            // The config value is itself Base64 and is decoded back to the channel goods ID; an
            // empty value decodes to an empty string and keeps the original ID.
            byte[] decode = Base64.decode(channelGoodsBase64, Base64.NO_WRAP);
            String channelGoodsID = new String(decode);
            String newGoodsID = goodsID;
            if (!TextUtils.isEmpty(channelGoodsID)) {
                // A mapped value of "0" in any case means no mapping.
                if (!"0".equalsIgnoreCase(channelGoodsID)) {
                    newGoodsID = channelGoodsID;
                }
            }
            orderInfo.setGoodsID(newGoodsID);

            String goodsDesc = orderInfo.getGoodsDesc();
            String count = "" + orderInfo.getCount();
            // The count prefix is dropped only for a count of exactly 1: count 3 and name "Gem"
            // give "3Gem", count 1 gives "Gem".
            if (orderInfo.getCount() == 1) {
                count = "";
            }
            String desc = count + orderInfo.getGoodsName();
            // The null test runs first, so equalsIgnoreCase is never called on null.
            if (goodsDesc == null || goodsDesc.equalsIgnoreCase("null") || TextUtils.isEmpty(goodsDesc)) {
                goodsDesc = desc;
            }
            orderInfo.setGoodsDesc(goodsDesc);

            double price = DEFAULT_PRICE;
            if (!(orderInfo.getAmount() <= 0) && orderInfo.getCount() > 0) {
                price = new BigDecimal(orderInfo.getAmount() / orderInfo.getCount())
                        .setScale(2, BigDecimal.ROUND_HALF_UP)
                        .doubleValue();
                if (price < DEFAULT_PRICE) {
                    price = DEFAULT_PRICE;
                }
            }
            orderInfo.setPrice(price);
        } else {
            Log.e(TAG, "=>checkOrderInfo, roleInfo null error");
        }
    }

    public static void checkRoleInfo(GameRoleInfo gameRoleInfo) {
        if (gameRoleInfo != null) {
            String serverID = gameRoleInfo.getServerID();
            serverID = checkServerId(serverID);
            gameRoleInfo.setServerID(serverID);

            String serverName = gameRoleInfo.getServerName();
            serverName = checkDisplayText(serverName);
            gameRoleInfo.setServerName(serverName);

            String gameRoleName = gameRoleInfo.getGameRoleName();
            gameRoleName = checkRoleNameText(gameRoleName);
            gameRoleInfo.setGameRoleName(gameRoleName);

            String gameRoleID = gameRoleInfo.getGameRoleID();
            gameRoleID = checkRoleId(gameRoleID);
            gameRoleInfo.setGameRoleID(gameRoleID);

            String gameBalance = gameRoleInfo.getGameBalance();
            gameBalance = checkBalance(gameBalance);
            gameRoleInfo.setGameBalance(gameBalance);

            String vipLevel = gameRoleInfo.getVipLevel();
            vipLevel = checkVipLevel(vipLevel);
            gameRoleInfo.setVipLevel(vipLevel);

            String gameUserLevel = gameRoleInfo.getGameRoleLevel();
            gameUserLevel = checkUserLevel(gameUserLevel);
            gameRoleInfo.setGameUserLevel(gameUserLevel);
            return;
        }
        Log.e(TAG, "=>checkRoleInfo, roleInfo null error");
    }

    // Looks up the channel goods ID configured under the Base64 form of the given ID.
    private static String mapGoodsId(String goodsID) {
        // trim() throws on a null ID; the trimmed form is both the lookup source and the fallback,
        // so surrounding whitespace never survives.
        String trimmedId = goodsID.trim();
        String base64Str = Base64.encodeToString(trimmedId.getBytes(), Base64.NO_WRAP);
        String channelGoodsBase64 = AppConfig.getInstance().getConfigValue(base64Str);
        String channelGoodsID = new String(Base64.decode(channelGoodsBase64, Base64.NO_WRAP));
        if (!TextUtils.isEmpty(channelGoodsID) && !"0".equalsIgnoreCase(channelGoodsID)) {
            return channelGoodsID;
        }
        return trimmedId;
    }

    /**
     * Keeps the existing description unless it is null, empty or "null"; otherwise prefixes the
     * count to the name, so count 0 with name "Coin" gives "0Coin".
     */
    private static String buildGoodsDesc(OrderInfo orderInfo) {
        String goodsDesc = orderInfo.getGoodsDesc();
        String count = "" + orderInfo.getCount();
        if (orderInfo.getCount() == 1) {
            count = "";
        }
        String desc = count + orderInfo.getGoodsName();
        if (goodsDesc == null || goodsDesc.equalsIgnoreCase("null") || TextUtils.isEmpty(goodsDesc)) {
            return desc;
        }
        return goodsDesc;
    }

    private static double calcUnitPrice(double amount, int quantity) {
        if (!(amount <= 0) && quantity > 0) {
            // The quotient is taken in double and rounded half-up to two places: amount 10 over
            // quantity 3 gives 3.33, 5 over 2 gives 2.5.
            double calculatedPrice = new BigDecimal(amount / quantity)
                    .setScale(2, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
            // Prices that round below 1.0 are lifted: 1.5 over 3 is 0.5, returned as 1.0.
            if (calculatedPrice < DEFAULT_PRICE) {
                return DEFAULT_PRICE;
            }
            return calculatedPrice;
        }
        return DEFAULT_PRICE;
    }

    /**
     * Any other text is kept as given, even if it is not a number.
     */
    private static String checkUserLevel(String gameUserLevel) {
        if (gameUserLevel == null || gameUserLevel.equalsIgnoreCase("null") || TextUtils.isEmpty(gameUserLevel)) {
            return DEFAULT_GAME_LEVEL;
        }
        return gameUserLevel;
    }

    /**
     * Same rule as the user level: missing values become "0", anything else is kept.
     */
    private static String checkVipLevel(String vipLevel) {
        if (vipLevel == null || vipLevel.equalsIgnoreCase("null") || TextUtils.isEmpty(vipLevel)) {
            return DEFAULT_VIP_LEVEL;
        }
        return vipLevel;
    }

    private static String checkBalance(String gameBalance) {
        int balance = 0;
        // Parsing comes first so null or non-numeric text leaves balance at 0, which the test
        // below maps to "0"; "12.5" and "3000000000" also fail Integer.parseInt and become "0",
        // while "25" is kept.
        try {
            balance = Integer.parseInt(gameBalance);
        } catch (Exception ignored) {
        }
        if (gameBalance == null || gameBalance.equalsIgnoreCase("null") || TextUtils.isEmpty(gameBalance) || balance <= 0) {
            return DEFAULT_BALANCE;
        }
        return gameBalance;
    }

    private static String checkRoleId(String gameRoleID) {
        // Missing role IDs become "1"; there is no numeric check, so "abc" is kept.
        if (gameRoleID == null || gameRoleID.equalsIgnoreCase("null") || TextUtils.isEmpty(gameRoleID)) {
            return DEFAULT_ROLE_ID;
        }
        return gameRoleID;
    }

    private static String checkRoleNameText(String gameRoleName) {
        if (gameRoleName == null || gameRoleName.equalsIgnoreCase("null") || TextUtils.isEmpty(gameRoleName)) {
            return UNDEFINED_ROLE_NAME;
        }
        return gameRoleName;
    }

    /**
     * Used for the server name; missing names become UNDEFINED.
     */
    private static String checkDisplayText(String serverName) {
        if (serverName == null || serverName.equalsIgnoreCase("null") || TextUtils.isEmpty(serverName)) {
            return UNDEFINED;
        }
        return serverName;
    }

    private static String checkServerId(String serverID) {
        long sid = 0;
        try {
            // Parsed as long so IDs beyond int range still count as valid; "s1", " 12", "0" or
            // "-5" become "9999", while "12" stays "12".
            sid = Long.parseLong(serverID);
        } catch (Exception ignored) {
        }
        if (serverID == null || serverID.equalsIgnoreCase("null") || TextUtils.isEmpty(serverID) || sid <= 0) {
            return DEFAULT_SERVER_ID;
        }
        return serverID;
    }

    public static String buildConstantCode() {
        // i is fixed at 1, so the result is the same string on every call.
        int i = 1;
        return (10 - 1) + "d" + (i * 3) + (i * 2) + "e" + (i * 18)
                + "ea" + (i * 26 * 3) + "cf" + (i * 2) + "e" + (i * 5);
    }

    /**
     * The configured code is used only when it is non-empty and the channel type is not 0;
     * otherwise the caller's default is returned.
     */
    private static String productCodeOrDefault(String defaultCode) {
        if (TextUtils.isEmpty(AppConfig.getInstance().getProductCode())) {
            return defaultCode;
        }
        if (AppConfig.getInstance().getChannelType() == 0) {
            return defaultCode;
        }
        return AppConfig.getInstance().getProductCode();
    }

    /**
     * Same rule as productCodeOrDefault, applied to the product key.
     */
    private static String productKeyOrDefault(String defaultKey) {
        if (TextUtils.isEmpty(AppConfig.getInstance().getProductKey())) {
            return defaultKey;
        }
        if (AppConfig.getInstance().getChannelType() == 0) {
            return defaultKey;
        }
        return AppConfig.getInstance().getProductKey();
    }
}
