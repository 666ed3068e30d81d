/*
 * Keeps one notification as the listener saw it: id, two message texts, the full notification text
 * and the source package. All are set once in the constructor, and the getters return the texts
 * and package as given.
 */
package com.yc.pedometer.remind;

/**
 * A notification seen by the listener, kept to spot duplicates.
 */
public class MsgInfo {
    private int id;
    private String msgContent1;
    private String msgContent2;
    private String notificationContent;
    private String packageName;

    public MsgInfo(int id, String msgContent1, String msgContent2, String notificationContent, String packageName) {
        this.id = id;
        this.msgContent1 = msgContent1;
        this.msgContent2 = msgContent2;
        this.notificationContent = notificationContent;
        this.packageName = packageName;
    }

    public String getMsgContent1() {
        return msgContent1;
    }

    public String getMsgContent2() {
        return msgContent2;
    }

    public String getNotificationContent() {
        return notificationContent;
    }

    public String getPackageName() {
        return packageName;
    }
}
