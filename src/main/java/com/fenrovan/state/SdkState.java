/*
 * Holds process-wide flags and strings in static fields that any class reads and writes directly;
 * only transferUid goes through accessors.
 */
package com.fenrovan.state;

/**
 * State of the running SDK that several parts share.
 */
public final class SdkState {
    public static boolean loggedIn = false;
    public static boolean isChannelPopUp = false;
    /** From the last back-end login answer. */
    public static String channelType = "";
    public static String messageTips = "";
    /**
     * Starts as null, not "".
     */
    public static String cleanupTarget = null;
    private static String transferUid = "";

    public static String getTransferUid() {
        return transferUid;
    }

    public static void setTransferUid(String uid) {
        transferUid = uid;
    }
}
