/*
 * Watches posted status bar notifications and relays message text from selected packages to the
 * rest of the app as broadcasts limited to this app's package, also storing the latest text
 * through SPUtil. onNotificationPosted drops repeated posts, stops when the message do-not-disturb
 * switch, IsDoNotDisturb, SPUtil's BLE connect status or
 * GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG forbids forwarding, and then routes by package name
 * and two GetFunctionList capability checks. Each post either becomes a per-package broadcast or
 * goes to isPackageNameExit2, which asks UTESQLOperate whether the package is registered. Posts
 * from com.whatsapp and com.viber.voip are queued in msgInfoList instead and handled by a runnable
 * delayed 300 ms on mHandler. onCreate must set mSPUtil and mySQLOperate, and onBind must create
 * mHandler, before notifications arrive.
 */
package com.yc.pedometer.remind;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.log.LogMusic;
import com.yc.pedometer.log.LogPush;
import com.yc.pedometer.sdk.MusicControl;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.EmojiUtil;
import com.yc.pedometer.utils.IsDoNotDisturb;
import com.yc.pedometer.utils.NotificationEnabledUtils;
import com.yc.pedometer.utils.PushMessageUtil;
import com.yc.pedometer.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class StatusbarMsgNotificationListener extends NotificationListenerService {
    /**
     * Throttle clock for com.whatsapp. whatsAppBeginTime is the time of the current check and
     * lastWhatsAppBeginTime the time of the last accepted one, and a message is dropped when they
     * are under 1000 ms apart. whatsAppRunnable, the com.whatsapp branches of onNotificationPosted
     * and isPackageNameExit2 all read and write this one pair.
     */
    private long whatsAppBeginTime = 0;
    private long lastWhatsAppBeginTime = 0;
    /**
     * Duplicate-filter state for onNotificationPosted: the time, "title:text" content and package
     * of the current post, next to the same values from the last post that passed. The last*
     * fields are updated only after the com.whatsapp and com.viber.voip branches have returned and
     * after the duplicate check passes.
     */
    private long beginTime = 0;
    private long lastBeginTime = 0;
    private String content = "";
    private String lastContent = "";
    private String packName = "";
    private String lastPackName = "";

    /**
     * Set in onCreate. Read for the per-app reminder switches and the message do-not-disturb
     * switch, so it must exist before the first callback.
     */
    private SPUtil mSPUtil;
    /**
     * Set in onCreate. isPackageNameExit2 queries it to decide whether a package falls under the
     * generic reminder.
     */
    private UTESQLOperate mySQLOperate;

    /**
     * Created only in onBind. onNotificationPosted posts both runnables on it, so it must exist
     * before a com.whatsapp or com.viber.voip notification arrives.
     */
    private Handler mHandler;

    /**
     * Queue of posts from com.whatsapp and com.viber.voip waiting for a runnable. Both packages
     * append to this one list, and whichever runnable reaches its reset replaces the list with an
     * empty one.
     */
    private ArrayList<MsgInfo> msgInfoList = new ArrayList<>();
    /**
     * Sequence number given to each queued MsgInfo. It is reset to 0 whenever a runnable clears
     * the queue.
     */
    private int id = 0;


    /**
     * Handles a burst of queued posts once 300 ms pass without a newer post. It picks a single
     * entry and applies the same forwarding gates as onNotificationPosted. It then broadcasts the
     * text, drops it, or marks it for isPackageNameExit2.
     */
    private Runnable whatsAppRunnable = new Runnable() {

        @Override
        public void run() {
            LogPush.i("msgInfoList=" + new Gson().toJson(msgInfoList));

            // true means the chosen message is handed to isPackageNameExit2 after the queue is
            // reset. Branches that broadcast set it to false.
            boolean isPush = true;
            boolean isMessageDoNotDisturb = mSPUtil.getDoNotDisturbMessageSwitch();
            int size = msgInfoList.size();
            String msgContent1 = "";
            String notificationContent = "";
            String packageName = "";
            String msgContent2 = "";
            // With two or more entries the second-to-last one is used, otherwise the only one. For
            // example, posts at 0, 100 and 250 ms give a single run at 550 ms with size 3, which
            // reads index 1. An empty list leaves every value empty.
            if (size >= 2) {
                msgContent1 = msgInfoList.get(size - 2).getMsgContent1();
                msgContent2 = msgInfoList.get(size - 2).getMsgContent2();
                notificationContent = msgInfoList.get(size - 2).getNotificationContent();
                packageName = msgInfoList.get(size - 2).getPackageName();
            } else if (size == 1) {
                msgContent1 = msgInfoList.get(0).getMsgContent1();
                msgContent2 = msgInfoList.get(0).getMsgContent2();
                notificationContent = msgInfoList.get(0).getNotificationContent();
                packageName = msgInfoList.get(0).getPackageName();
            }
            // An entry with neither content field set leaves msgContent1 empty. In the branch
            // without a label prefix, that skips the broadcast.
            if (TextUtils.isEmpty(msgContent1)) {
                if (!TextUtils.isEmpty(msgContent2)) {
                    msgContent1 = msgContent2;
                } else {
                    msgContent1 = "";
                }
            }
            final boolean isDoNotDisturbMode = IsDoNotDisturb.isDoNotDisturbMode();
            final boolean isConnected = SPUtil.getInstance().getBleConnectStatus();
            final boolean isMessagePushFinish = GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG;
            // Forwarding needs the message do-not-disturb switch off, IsDoNotDisturb reporting
            // false, a connected BLE status and the push-finish flag set. If any of these fails,
            // the else branch marks the message for isPackageNameExit2 instead.
            if (!isMessageDoNotDisturb && !isDoNotDisturbMode && isConnected && isMessagePushFinish) {
                // This capability check chooses between two kinds of broadcast. false sends
                // other_sms_action_taggplus with an app-label prefix; true sends the shared
                // all_app_sms_action_taggplus tagged with getAppType.
                final boolean isExitMsgFlag = GetFunctionList.isSupportFunction_Third(0x800);
                if (!isExitMsgFlag) {
                    // 如果isExitMsgFlag==false，就不能直接返回了，要退出来运行isPackageNameExit2方法，判断把数据传送过去
                    whatsAppBeginTime = System.currentTimeMillis();
                    //whatsApp推送开关
                    if (!getSwitchStatus(packageName)) {
                        // With the per-app switch off, the message is passed to isPackageNameExit2
                        // after the reset.
                        isPush = true;
                    } else {
                        // Throttle example: last accepted at 5000 ms and now at 5800 ms gives 800
                        // < 1000, so this run returns. Returning here skips the reset below, so
                        // the entries stay queued, and the next com.whatsapp post reschedules the
                        // runnable.
                        if (whatsAppBeginTime - lastWhatsAppBeginTime < 1000) {
                            LogPush.i("两条消息时间间隔小于1秒钟");
                            return;
                        }
                        lastWhatsAppBeginTime = whatsAppBeginTime;
                        LogPush.i("notification =" + notificationContent);
                        // Matches channel text in the string form of the notification captured
                        // when it was queued. Such posts also return before the reset.
                        if (notificationContent.contains("channel=chat_history_backup")) {
                            LogPush.i("notification 正在备份-过滤");
                            return;
                        } else if (notificationContent.contains("channel=media_playback")) {
                            LogPush.i("notification 正在备份-过滤");
                            return;
                        }
                        // Prefixes the installed app's label and a colon, for example "Label:" +
                        // "Ann:hi". When GetAppName finds no match the prefix is empty, so
                        // msgContent1 stays as it was.
                        msgContent1 = GetAppName(packageName) + msgContent1;
                        LogPush.i("whatsapp来的内容，内容body=" + msgContent1);
                        if (!TextUtils.isEmpty(msgContent1)) {
                            // The emoji-filtered text is stored through SPUtil and then broadcast.
                            // setPackage limits delivery to receivers inside this app's package.
                            msgContent1 = EmojiUtil.getInstance().filterEmoji(msgContent1);
                            LogPush.i("过滤掉Emoji =" + msgContent1);
                            SPUtil.getInstance().setOtherAppContent(msgContent1);
                            LogPush.i("发送广播推送");
                            Intent intent = new Intent("other_sms_action_taggplus");
                            intent.setPackage(getPackageName());
                            intent.putExtra("other_push_content_taggplus", msgContent1);
                            // 发数据广播
                            StatusbarMsgNotificationListener.this.sendBroadcast(intent);
                        }
                        // A handled message is not passed on to isPackageNameExit2 as well.
                        isPush = false;
                    }
                } else {
                    // Same throttle and channel filters as the branch above, but with no label
                    // prefix. The receiver learns the source app from the all_app_sms_type_key
                    // extra instead.
                    whatsAppBeginTime = System.currentTimeMillis();
                    //whatsApp推送开关
                    if (!getSwitchStatus(packageName)) {
                        isPush = true;
                    } else {
                        if (whatsAppBeginTime - lastWhatsAppBeginTime < 1000) {
                            LogPush.i("两条消息时间间隔小于1秒钟");
                            return;
                        }
                        lastWhatsAppBeginTime = whatsAppBeginTime;
                        if (notificationContent.contains("channel=chat_history_backup")) {
                            LogPush.i("notification 正在备份-过滤");
                            return;
                        } else if (notificationContent.contains("channel=media_playback")) {
                            LogPush.i("notification 正在备份-过滤");
                            return;
                        }
                        LogPush.i("whatsapp来的内容，内容body=" + msgContent1);
                        if (!TextUtils.isEmpty(msgContent1)) {
                            msgContent1 = EmojiUtil.getInstance().filterEmoji(msgContent1);
                            LogPush.i("过滤掉Emoji =" + msgContent1);
                            SPUtil.getInstance().setOtherAppContent(msgContent1);
                            LogPush.i("发送广播推送");
                            Intent intent = new Intent("all_app_sms_action_taggplus");
                            intent.setPackage(getPackageName());
                            intent.putExtra("all_app_sms_type_key", getAppType(packageName));
                            intent.putExtra("other_push_content_taggplus", msgContent1);
                            // 发数据广播
                            StatusbarMsgNotificationListener.this.sendBroadcast(intent);
                        }
                        isPush = false;
                    }
                }

            } else {
                isPush = true;
                LogPush.i("isMessageDoNotDisturb=" + isMessageDoNotDisturb + ",isDoNotDisturbMode=" + !isDoNotDisturbMode + ",con= " + isConnected + ",IS_MESSAGE_PUSH_FINISH_FLAG=" + isMessagePushFinish);
            }

            // The queue is cleared on every path that reaches this point, whether or not anything
            // was sent, so later posts start a new burst.
            id = 0;
            msgInfoList = new ArrayList<MsgInfo>();

            // An empty queue leaves packageName empty, so nothing is forwarded in that case.
            if (isPush) {
                LogPush.i("isPackageNameExit =" + packageName);
                if (packageName != null && !packageName.equals("")) {
                    isPackageNameExit2(packageName, msgContent1);
                }
            }

        }
    };


    /**
     * Same entry selection, forwarding gates and reset as whatsAppRunnable, but without the
     * throttle or channel filters. When the capability check is false, an enabled switch only
     * suppresses the fallback to isPackageNameExit2 and nothing is broadcast here. When it is
     * true, the text is sent on all_app_sms_action_taggplus tagged with getAppType.
     */
    private Runnable viberRunnable = new Runnable() {

        @Override
        public void run() {
            LogPush.i("msgInfoList=" + new Gson().toJson(msgInfoList));

            boolean isPush = true;
            boolean isMessageDoNotDisturb = mSPUtil.getDoNotDisturbMessageSwitch();
            int size = msgInfoList.size();
            String msgContent1 = "";
            String msgContent2 = "";
            String notification = "";
            String packageName = "";
            // Picks the second-to-last entry when there are two or more, otherwise the only one,
            // exactly as in whatsAppRunnable.
            if (size >= 2) {
                msgContent1 = msgInfoList.get(size - 2).getMsgContent1();
                msgContent2 = msgInfoList.get(size - 2).getMsgContent2();
                notification = msgInfoList.get(size - 2).getNotificationContent();
                packageName = msgInfoList.get(size - 2).getPackageName();
            } else if (size == 1) {
                msgContent1 = msgInfoList.get(0).getMsgContent1();
                msgContent2 = msgInfoList.get(0).getMsgContent2();
                notification = msgInfoList.get(0).getNotificationContent();
                packageName = msgInfoList.get(0).getPackageName();
            }
            if (TextUtils.isEmpty(msgContent1)) {
                if (!TextUtils.isEmpty(msgContent2)) {
                    msgContent1 = msgContent2;
                } else {
                    msgContent1 = "";
                }
            }

            final boolean isDoNotDisturbMode = IsDoNotDisturb.isDoNotDisturbMode();
            final boolean isConnected = SPUtil.getInstance().getBleConnectStatus();
            final boolean isMessagePushFinish = GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG;
            if (!isMessageDoNotDisturb && !isDoNotDisturbMode && isConnected && isMessagePushFinish) {
                final boolean isExitMsgFlag = GetFunctionList.isSupportFunction_Third(0x800);
                if (!isExitMsgFlag) {
                    // 如果isExitMsgFlag==false，就不能直接返回了，要退出来运行isPackageNameExit2方法，判断把数据传送过去
                    if (getSwitchStatus(packageName)) {
                        isPush = false;
                    }
                } else {
                    if (getSwitchStatus(packageName)) {
                        isPush = false;
                        LogPush.i("支持国外更多消息推送开关，内容body=" + msgContent1);
                        if (!TextUtils.isEmpty(msgContent1)) {
                            msgContent1 = EmojiUtil.getInstance().filterEmoji(msgContent1);
                            SPUtil.getInstance().setOtherAppContent(msgContent1);
                            Intent intent = new Intent("all_app_sms_action_taggplus");
                            intent.setPackage(getPackageName());
                            intent.putExtra("all_app_sms_type_key", getAppType(packageName));
                            intent.putExtra("other_push_content_taggplus", msgContent1);
                            // 发数据广播
                            StatusbarMsgNotificationListener.this.sendBroadcast(intent);
                        }
                    }
                }
            } else {
                isPush = true;
                LogPush.i("isMessageDoNotDisturb=" + isMessageDoNotDisturb + ",isDoNotDisturbMode=" + !isDoNotDisturbMode + ",con= " + isConnected + ",IS_MESSAGE_PUSH_FINISH_FLAG=" + isMessagePushFinish);
            }

            // Cleared even when nothing was sent, so the next com.viber.voip post starts a fresh
            // burst with id 0.
            id = 0;
            msgInfoList = new ArrayList<MsgInfo>();
            if (isPush) {
                LogPush.i("isPackageNameExit =" + packageName);
                if (packageName != null && !packageName.equals("")) {
                    isPackageNameExit2(packageName, msgContent1);
                }
            }

        }
    };

    /**
     * Result of the last UTESQLOperate.isPackageNameExit lookup made in isPackageNameExit2. It is
     * written and read only within that call.
     */
    private boolean otherRemind = false;
    /**
     * Holds the label from the last GetAppName lookup; empty when the package was not found.
     */
    private String AppName = "";


    /**
     * Entry point for every posted notification. It builds two text forms, sends com.whatsapp and
     * com.viber.voip posts to the delayed queue, and drops repeats. It then checks the forwarding
     * gates and routes by package either to a broadcast or to isPackageNameExit2.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Notification notification = sbn.getNotification();

        boolean isMessageDoNotDisturb = mSPUtil.getDoNotDisturbMessageSwitch();
        LogPush.i("onNotificationPosted notification =" + notification + ",PackageName=" + sbn.getPackageName());
        Bundle bundle = notification.extras;
        LogPush.i("onNotificationPosted bundle1=" + bundle);
        // The title and text extras may be absent, so each is turned into an empty string below
        // when it is null.
        CharSequence msgTitle = bundle.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence msgText = bundle.getCharSequence(Notification.EXTRA_TEXT);
        LogPush.i("msgTitle=" + msgTitle + ",msgText=" + msgText);

        String title = msgTitle != null ? msgTitle.toString() : "";
        String text = msgText != null ? msgText.toString() : "";

        // content1 is the ticker text. content2 joins title and text with a colon when either one
        // is present: title "Ann" with no text gives "Ann:", and both empty leaves content2 empty.
        String content1 = !TextUtils.isEmpty(notification.tickerText) ? notification.tickerText.toString() : "";
        String content2 = "";
        if (!(TextUtils.isEmpty(title) && TextUtils.isEmpty(text))) {
            content2 = title + ":" + text;
        }

        LogPush.i("onNotificationPosted EXTRA_TITLE=" + title + ",EXTRA_TEXT=" + text + ",PackageName=" + sbn.getPackageName());
        LogPush.i("onNotificationPosted content1=" + content1 + ",content2=" + content2);

        beginTime = System.currentTimeMillis();
        content = content2;
        packName = sbn.getPackageName();

        // Duplicate test example: the same "Ann:hi" from the same package at 1000 and 1150 ms is
        // 150 < 200 apart, so the second post is dropped. The last* fields are not updated on a
        // drop, so a third copy at 1250 ms is compared with 1000 and passes.
        boolean isMsgTooFast = (beginTime - lastBeginTime < 200);
        boolean isContentSame = content.equals(lastContent);
        boolean isPackNameSame = packName.equals(lastPackName);
        LogPush.i("content=" + content + ",lastContent=" + lastContent + ",packName=" + packName + ",lastPackName=" + lastPackName + ",beginTime=" + beginTime + ",lastBeginTime=" + lastBeginTime);
        LogPush.i("isMsgTooFast=" + isMsgTooFast + ",isContentSame=" + isContentSame + ",isPackNameSame=" + isPackNameSame);
        // Posts from this package skip the duplicate filter and the gates here; the gates are
        // applied later in whatsAppRunnable. A post whose ticker text equals the literal checked
        // below is dropped before it is queued.
        if (packName.equals("com.whatsapp")) {
            if (!TextUtils.isEmpty(content1) && content1.equals("WhatsApp")) {
                LogPush.i("whatsApp消息 过滤掉这条消息。onNotificationPosted EXTRA_TITLE=WhatsApp,EXTRA_TEXT=检查新消息,PackageName=com.whatsapp");
                return;
            }
            MsgInfo msgInfo = new MsgInfo(id, content1, content2, notification.toString(), packName);
            id++;
            msgInfoList.add(msgInfo);
            // Removing the runnable and posting it again debounces a burst, so it runs 300 ms
            // after the last post rather than after the first.
            if (null != whatsAppRunnable) {
                mHandler.removeCallbacks(whatsAppRunnable);
                mHandler.postDelayed(whatsAppRunnable, 300);
                LogPush.i("whatsApp消息 放到其他地方处理");
            }
            return;
        } else if (packName.equals("com.viber.voip")) {
            // From Android O on, where channel ids exist, posts on channel system_1 are dropped;
            // below O, PRIORITY_DEFAULT posts are dropped. All other posts are queued for
            // viberRunnable.
            int priority = notification.priority;
            String channelId = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                channelId = notification.getChannelId();
            }
            LogPush.i("priority =" + priority + ",channelId=" + channelId);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!TextUtils.isEmpty(channelId) && channelId.equals("system_1")) {
                    LogPush.i("VIBER  return 1");
                    return;
                }
            } else {
                if (priority == Notification.PRIORITY_DEFAULT) {
                    LogPush.i("VIBER  return 0");
                    return;
                }
            }


            MsgInfo msgInfo = new MsgInfo(id, content1, content2, notification.toString(), packName);
            id++;
            msgInfoList.add(msgInfo);
            if (null != viberRunnable) {
                mHandler.removeCallbacks(viberRunnable);
                mHandler.postDelayed(viberRunnable, 300);
                LogPush.i("Viber消息 放到其他地方处理");
            }
            return;
        }

        //两次判断消息相同，并且间隔时间小于200ms，就返回
        if (isMsgTooFast && isContentSame && isPackNameSame) {
            LogPush.i("---> 同样的消息 短时间内连续来 return");
            return;
        }

        // Updated before the gates below. A post later stopped by the gates or the empty-content
        // check still serves as the reference for the next duplicate check.
        lastBeginTime = beginTime;
        lastContent = content;
        lastPackName = packName;


        // These are the gates for the rest of the method. When any of them fails, the method ends
        // without calling isPackageNameExit2.
        if (notification != null && !isMessageDoNotDisturb && !IsDoNotDisturb.isDoNotDisturbMode() && SPUtil.getInstance().getBleConnectStatus() && GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG) {
            // A post with no ticker, title or text is ignored.
            if (TextUtils.isEmpty(content1) && TextUtils.isEmpty(msgTitle) && TextUtils.isEmpty(msgText)) {
                LogPush.i("---> StatusbarMsgNotificationListener 收到的消息内容为空");
                return;
            }
            // true：交给isPackageNameExit2继续处理
            boolean isPush = false;
            String packageName = sbn.getPackageName();
            boolean isExitMsgFlag = GetFunctionList.isSupportFunction_Third(0x800);
            String body = "";
            // body prefers the "title:text" form and uses the ticker only when title and text are
            // both empty. For example, ticker "New mail" with no extras gives body "New mail".
            if (TextUtils.isEmpty(msgTitle) && TextUtils.isEmpty(msgText)) {
                if (!TextUtils.isEmpty(content1)) {
                    body = content1;
                }
            } else {
                body = content2;
            }

            // When the per-package display check rejects a package, the post skips the per-app
            // branches and goes straight to the generic isPackageNameExit2 path.
            boolean isContinuePush = isContinuePush(packageName);
            if (!isContinuePush) {
                LogPush.i("isContinuePush(packageName) =" + isContinuePush(packageName));
                if (!TextUtils.isEmpty(packageName)) {
                    isPackageNameExit2(packageName, body);
                }
                return;
            }
            // Without the capability, each listed package gets its own broadcast. The
            // com.tencent.* packages use their own actions; the rest use other_sms_action_taggplus
            // with a label prefix. Unlisted packages go to isPackageNameExit2.
            if (!isExitMsgFlag) {
                LogPush.i("packageName =" + packageName);
                if (packageName.equals("com.tencent.mobileqq")) {
                    // Only PRIORITY_DEFAULT and PRIORITY_HIGH posts count here. With the switch on
                    // they are broadcast on qq_sms_action_taggplus, with it off they go to
                    // isPackageNameExit2, and posts at any other priority are dropped.
                    int priority = notification.priority;
                    //qq推送开关
                    if (getSwitchStatus(packageName) && (priority == Notification.PRIORITY_DEFAULT || priority == Notification.PRIORITY_HIGH)) {
                        //内容
                        LogPush.i("QQ来的信息，内容body=" + body);
                        if (!TextUtils.isEmpty(body)) {
                            body = EmojiUtil.getInstance().filterEmoji(body);
                            SPUtil.getInstance().setQqContent(body);
                            Intent intent = new Intent("qq_sms_action_taggplus");
                            intent.setPackage(getPackageName());
                            intent.putExtra("qq_push_content_taggplus", body);
                            // 发数据广播
                            StatusbarMsgNotificationListener.this.sendBroadcast(intent);
                        }
                    } else if (priority == Notification.PRIORITY_DEFAULT || priority == Notification.PRIORITY_HIGH) {
                        isPush = true;
                    }
                } else if (packageName.equals("com.tencent.mm")) {
                    // Follows the same priority rule as the com.tencent.mobileqq branch, but uses
                    // the wechat_sms_action_taggplus action and setWechatContent.
                    int priority = notification.priority;
                    // 微信推送开关
                    if (getSwitchStatus(packageName) && (priority == Notification.PRIORITY_DEFAULT || priority == Notification.PRIORITY_HIGH)) {
                        LogPush.i("微信来的信息，内容body=" + body);
                        if (!TextUtils.isEmpty(body)) {
                            body = EmojiUtil.getInstance().filterEmoji(body);
                            SPUtil.getInstance().setWechatContent(body);
                            Intent intent = new Intent("wechat_sms_action_taggplus");
                            intent.setPackage(getPackageName());
                            intent.putExtra("wechat_push_content_taggplus", body);
                            // 发数据广播
                            StatusbarMsgNotificationListener.this.sendBroadcast(intent);
                        }
                    } else if (priority == Notification.PRIORITY_DEFAULT || priority == Notification.PRIORITY_HIGH) {
                        isPush = true;
                    }
                } else if (packageName.equals("com.facebook.katana")) {
                    // A disabled switch sends the post to isPackageNameExit2. An enabled switch
                    // broadcasts the label-prefixed text on other_sms_action_taggplus.
                    if (!getSwitchStatus(packageName)) {
                        // facebook推送开关
                        isPush = true;
                    } else {
                        body = GetAppName(packageName) + body;
                        LogPush.i("facebook来的内容，内容body=" + body);
                        if (!TextUtils.isEmpty(body)) {
                            body = EmojiUtil.getInstance().filterEmoji(body);
                            SPUtil.getInstance().setOtherAppContent(body);
                            Intent intent = new Intent("other_sms_action_taggplus");
                            intent.setPackage(getPackageName());
                            intent.putExtra("other_push_content_taggplus", body);
                            // 发数据广播
                            StatusbarMsgNotificationListener.this.sendBroadcast(intent);
                        }
                    }

                } else if (packageName.equals("com.facebook.orca")) {
                    if (!getSwitchStatus(packageName)) {
                        //FacebookMessenger推送开关
                        isPush = true;
                    } else {
                        LogPush.i("facebook messenger来的内容，内容body=" + body);
                        int priority = notification.priority;
                        // PRIORITY_MIN posts from this package are dropped even when the switch is
                        // on.
                        if (priority == Notification.PRIORITY_MIN) {
                            LogPush.i("MESSENGER  return -2");
                            return;
                        }
                        if (!TextUtils.isEmpty(body)) {
                            body = EmojiUtil.getInstance().filterEmoji(body);
                            LogPush.i("facebook messenger来的内容，过滤后的body2=" + body);
                            SPUtil.getInstance().setOtherAppContent(body);
                            Intent intent = new Intent("other_sms_action_taggplus");
                            intent.setPackage(getPackageName());
                            intent.putExtra("other_push_content_taggplus", body);
                            // 发数据广播
                            StatusbarMsgNotificationListener.this.sendBroadcast(intent);
                        }
                    }
                } else if (packageName.equals("com.twitter.android")) {
                    if (!getSwitchStatus(packageName)) {
                        //Twitter推送开关
                        isPush = true;
                    } else {
                        body = GetAppName(packageName) + body;
                        LogPush.i("twitter来的内容，内容body=" + body);
                        if (!TextUtils.isEmpty(body)) {
                            body = EmojiUtil.getInstance().filterEmoji(body);
                            SPUtil.getInstance().setOtherAppContent(body);
                            Intent intent = new Intent("other_sms_action_taggplus");
                            intent.setPackage(getPackageName());
                            intent.putExtra("other_push_content_taggplus", body);
                            // 发数据广播
                            StatusbarMsgNotificationListener.this.sendBroadcast(intent);
                        }
                    }
                } else if (packageName.equals("com.whatsapp")) {
                    // In this branch posts are throttled to one per 1000 ms through the shared
                    // whatsApp time pair, and posts whose string form names the backup channel are
                    // dropped.
                    whatsAppBeginTime = System.currentTimeMillis();
                    //whatsApp推送开关
                    if (!getSwitchStatus(packageName)) {
                        isPush = true;
                    } else {
                        if (whatsAppBeginTime - lastWhatsAppBeginTime < 1000) {
                            LogPush.i("两条消息时间间隔小于1秒钟");
                            return;
                        }
                        lastWhatsAppBeginTime = whatsAppBeginTime;
                        String notificationString = notification.toString();
                        LogPush.i("notification =" + notificationString);
                        if (notificationString.contains("channel=chat_history_backup")) {
                            LogPush.i("notification 正在备份-过滤");
                            return;
                        }
                        body = GetAppName(packageName) + body;
                        LogPush.i("whatsapp来的内容，内容body=" + body);
                        if (!TextUtils.isEmpty(body)) {
                            body = EmojiUtil.getInstance().filterEmoji(body);
                            LogPush.i("过滤掉Emoji =" + body);
                            SPUtil.getInstance().setOtherAppContent(body);
                            LogPush.i("发送广播推送");
                            Intent intent = new Intent("other_sms_action_taggplus");
                            intent.setPackage(getPackageName());
                            intent.putExtra("other_push_content_taggplus", body);
                            // 发数据广播
                            StatusbarMsgNotificationListener.this.sendBroadcast(intent);
                        }
                    }

                } else if (packageName.equals("jp.naver.line.android")) {
                    if (!getSwitchStatus(packageName)) {
                        isPush = true;
                    } else {
                        body = GetAppName(packageName) + body;
                        LogPush.i("twitter来的内容，内容body=" + body);
                        if (!TextUtils.isEmpty(body)) {
                            body = EmojiUtil.getInstance().filterEmoji(body);
                            SPUtil.getInstance().setOtherAppContent(body);
                            Intent intent = new Intent("other_sms_action_taggplus");
                            intent.setPackage(getPackageName());
                            intent.putExtra("other_push_content_taggplus", body);
                            // 发数据广播
                            StatusbarMsgNotificationListener.this.sendBroadcast(intent);
                        }
                    }

                } else if ("com.skype.rover || com.skype.raider || com.skype.insiders".contains(packageName)) {
                    if (!getSwitchStatus(packageName)) {
                        isPush = true;
                    } else {
                        body = GetAppName(packageName) + body;
                        LogPush.i("skype 来的内容，内容body=" + body);
                        if (!TextUtils.isEmpty(body)) {
                            body = EmojiUtil.getInstance().filterEmoji(body);
                            SPUtil.getInstance().setOtherAppContent(body);
                            Intent intent = new Intent("other_sms_action_taggplus");
                            intent.setPackage(getPackageName());
                            intent.putExtra("other_push_content_taggplus", body);
                            // 发数据广播
                            StatusbarMsgNotificationListener.this.sendBroadcast(intent);
                        }
                    }

                } else if (packageName.equals("com.google.android.talk")) {
                    if (!getSwitchStatus(packageName)) {
                        isPush = true;
                    } else {
                        body = GetAppName(packageName) + body;
                        LogPush.i("twitter来的内容，内容body=" + body);
                        if (!TextUtils.isEmpty(body)) {
                            body = EmojiUtil.getInstance().filterEmoji(body);
                            SPUtil.getInstance().setOtherAppContent(body);
                            Intent intent = new Intent("other_sms_action_taggplus");
                            intent.setPackage(getPackageName());
                            intent.putExtra("other_push_content_taggplus", body);
                            // 发数据广播
                            StatusbarMsgNotificationListener.this.sendBroadcast(intent);
                        }
                    }
                } else {
                    isPush = true;
                }
            } else {
                // With the capability, the com.tencent.* packages keep their own actions and the
                // same DEFAULT-or-HIGH priority rule.
                if (packageName.equals("com.tencent.mobileqq") || packageName.equals("com.tencent.mm")) {
                    int priority = notification.priority;
                    // QQ、微信推送开关
                    if (getSwitchStatus(packageName) && (priority == Notification.PRIORITY_DEFAULT || priority == Notification.PRIORITY_HIGH)) {
                        LogPush.i("支持国外更多消息推送开关，内容body=" + body);
                        if (!TextUtils.isEmpty(body)) {
                            body = EmojiUtil.getInstance().filterEmoji(body);
                            // The action and the package-specific extra are chosen below, once it
                            // is known which of the two packages sent the post.
                            Intent intent = new Intent();
                            intent.setPackage(getPackageName());
                            intent.putExtra("wechat_push_content_taggplus", body);
                            if (packageName.equals("com.tencent.mobileqq")) {
                                SPUtil.getInstance().setQqContent(body);
                                intent.putExtra("qq_push_content_taggplus", body);
                                intent.setAction("qq_sms_action_taggplus");
                            } else {
                                SPUtil.getInstance().setWechatContent(body);
                                intent.putExtra("wechat_push_content_taggplus", body);
                                intent.setAction("wechat_sms_action_taggplus");
                            }
                            // 发数据广播
                            StatusbarMsgNotificationListener.this.sendBroadcast(intent);
                        }
                    } else if (priority == Notification.PRIORITY_DEFAULT || priority == Notification.PRIORITY_HIGH) {
                        isPush = true;
                    }
                } else if (packageName.equals("com.whatsapp")) {
                    whatsAppBeginTime = System.currentTimeMillis();
                    //whatsApp推送开关
                    if (!getSwitchStatus(packageName)) {
                        isPush = true;
                    } else {
                        if (whatsAppBeginTime - lastWhatsAppBeginTime < 1000) {
                            LogPush.i("两条消息时间间隔小于1秒钟");
                            return;
                        }
                        lastWhatsAppBeginTime = whatsAppBeginTime;
                        String notificationString = notification.toString();
                        if (notificationString.contains("channel=chat_history_backup")) {
                            LogPush.i("notification 正在备份-过滤");
                            return;
                        }
                        LogPush.i("whatsapp来的内容，内容body=" + body);
                        if (!TextUtils.isEmpty(body)) {
                            body = EmojiUtil.getInstance().filterEmoji(body);
                            LogPush.i("过滤掉Emoji =" + body);
                            SPUtil.getInstance().setOtherAppContent(body);
                            LogPush.i("发送广播推送");
                            Intent intent = new Intent("all_app_sms_action_taggplus");
                            intent.setPackage(getPackageName());
                            intent.putExtra("all_app_sms_type_key", getAppType(packageName));
                            intent.putExtra("other_push_content_taggplus", body);
                            // 发数据广播
                            StatusbarMsgNotificationListener.this.sendBroadcast(intent);
                        }
                    }
                } else if (packageName.equals("com.facebook.katana")
                        || packageName.equals("com.facebook.orca")
                        || packageName.equals("com.twitter.android")
                        || packageName.equals("jp.naver.line.android")
                        || "com.skype.rover || com.skype.raider || com.skype.insiders".contains(packageName)
                        || packageName.equals("com.google.android.talk")
                        || packageName.equals("com.linkedin.android")
                        || packageName.equals("com.instagram.android")
                        || packageName.equals("com.viber.voip")

                        || packageName.equals("com.kakao.talk")

                        || packageName.equals("com.vkontakte.android")

                        || packageName.equals("com.snapchat.android")

                        || packageName.equals("com.google.android.apps.plus")
                        || packageName.equals("com.google.android.gm")

                        || packageName.equals("com.yahoo.mobile.client.android.flickr")
                        || packageName.equals("com.tumblr")
                        || packageName.equals("com.pinterest")
                        || packageName.equals("com.google.android.youtube")
                        || (packageName.equals("org.telegram.messenger") && GetFunctionList.isSupportFunction_Fifth(0x800))
                        || (packageName.equals("com.truecaller") && GetFunctionList.isSupportFunction_Fifth(0x800))
                        || (packageName.equals("net.one97.paytm") && GetFunctionList.isSupportFunction_Fifth(0x800))
                        || (packageName.equals("com.zing.zalo") && GetFunctionList.isSupportFunction_Fifth(0x800))
                        || (packageName.equals("com.imo.android.imoim") && GetFunctionList.isSupportFunction_Fifth(0x800))
                        || (packageName.equals("com.microsoft.teams") && GetFunctionList.isSupportFunction_Fifth(0x800))) {

                    // All the listed packages share this path. The last six join it only when
                    // isSupportFunction_Fifth(0x800) holds; otherwise they fall to the final else
                    // and to isPackageNameExit2. channelId stays empty below Android O.
                    int priority = notification.priority;
                    String channelId = "";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        channelId = notification.getChannelId();
                    }
                    LogPush.i("priority =" + priority + ",channelId=" + channelId);
                    // Per-package drops happen before the switch check: channel system_1 or
                    // DEFAULT priority for com.viber.voip, and PRIORITY_MIN for com.facebook.orca.
                    if (packageName.equals("com.viber.voip")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (!TextUtils.isEmpty(channelId) && channelId.equals("system_1")) {
                                LogPush.i("VIBER  return 1");
                                return;
                            }
                        } else {
                            if (priority == Notification.PRIORITY_DEFAULT) {
                                LogPush.i("VIBER  return 0");
                                return;
                            }
                        }
                    }
                    if (packageName.equals("com.facebook.orca")) {
                        if (priority == Notification.PRIORITY_MIN) {
                            LogPush.i("MESSENGER  return -2");
                            return;
                        }
                    }
                    // Only PRIORITY_HIGH or above passes. From O on, a HIGH post on
                    // general_group_silent is also dropped, so a HIGH post on another channel, or
                    // any MAX post, goes on.
                    if (packageName.equals("com.snapchat.android")) {
                        if (priority < Notification.PRIORITY_HIGH) {
                            LogPush.i("SNAPCHAT  return <1");
                            return;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (!TextUtils.isEmpty(channelId) && channelId.equals("general_group_silent")) {
                                if (priority == Notification.PRIORITY_HIGH) {
                                    LogPush.i(" SNAPCHAT return 1");
                                    return;
                                }
                            }
                        }
                    }
                    // A disabled switch hands the post to isPackageNameExit2. An enabled switch
                    // broadcasts the unprefixed text tagged with getAppType.
                    if (!getSwitchStatus(packageName)) {
                        isPush = true;
                    } else {
                        LogPush.i("支持国外更多消息推送开关，内容body=" + body);
                        if (!TextUtils.isEmpty(body)) {
                            body = EmojiUtil.getInstance().filterEmoji(body);
                            SPUtil.getInstance().setOtherAppContent(body);
                            Intent intent = new Intent("all_app_sms_action_taggplus");
                            intent.setPackage(getPackageName());
                            intent.putExtra("all_app_sms_type_key", getAppType(packageName));
                            intent.putExtra("other_push_content_taggplus", body);
                            // 发数据广播
                            StatusbarMsgNotificationListener.this.sendBroadcast(intent);
                        }
                    }
                } else {
                    isPush = true;
                }
            }

            // Every branch that set isPush falls back to the generic lookup. Branches that
            // broadcast, or that dropped the post, left it false.
            boolean isContinue = isPush;
            LogPush.i("isContinue =" + isContinue);
            if (isContinue) {
                LogPush.i("isPackageNameExit =" + packageName);
                if (TextUtils.isEmpty(packageName)) {
                    return;
                }
                isPackageNameExit2(packageName, body);
            }
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

    /**
     * 判断是否有更多推送
     */
    private void isPackageNameExit2(String packageName, String body) {
        // When isSupportFunction_Fifth(0x800) holds, this path first needs
        // PushMessageUtil.isPushMessageDisplay1(0x10) and otherwise returns. The package must then
        // be found by UTESQLOperate.isPackageNameExit before anything is sent.
        String msg = "";
        boolean pushMessageDispaly = GetFunctionList.isSupportFunction_Fifth(0x800);
        LogPush.i("StatusbarMsgNotificationListener pushMessageDispaly =" + pushMessageDispaly);
        if (pushMessageDispaly) {
            boolean other = PushMessageUtil.isPushMessageDisplay1(0x10);
            LogPush.i("StatusbarMsgNotificationListener other =" + other);
            if (!other) {
                return;
            }
        }
        // otherRemind records the lookup result. A package that is not found ends with only a log
        // line.
        otherRemind = mySQLOperate.isPackageNameExit(packageName);
        LogPush.i("isPackageNameExit2 otherRemind =" + otherRemind);
        if (otherRemind) {
            // com.whatsapp is throttled here as well, reading and updating the same 1000 ms time
            // pair as whatsAppRunnable and the posted branches.
            if (packageName.equals("com.whatsapp")) {
                whatsAppBeginTime = System.currentTimeMillis();
                if (whatsAppBeginTime - lastWhatsAppBeginTime < 1000) {
                    LogPush.i("两条消息时间间隔小于1秒钟");
                    return;
                }
                lastWhatsAppBeginTime = whatsAppBeginTime;
                msg = GetAppName(packageName) + body;
                msg = EmojiUtil.getInstance().filterEmoji(msg);
                LogPush.i("过滤掉Emoji =" + msg);
            } else {
                // The text sent is the app label plus body, for example "Label:" + "Ann:hi". With
                // an empty body, a found label alone still makes msg non-empty, so it is sent.
                // With no label, msg equals body.
                msg = GetAppName(packageName) + body;
            }


            // Stored through setOtherAppContent and broadcast on other_sms_action_taggplus,
            // limited to this app's package.
            if (!TextUtils.isEmpty(msg)) {
                msg = EmojiUtil.getInstance().filterEmoji(msg);
                SPUtil.getInstance().setOtherAppContent(msg);
                LogPush.i("有更多推送  body =" + msg);
                Intent intent = new Intent("other_sms_action_taggplus");
                intent.setPackage(getPackageName());
                intent.putExtra("other_push_content_taggplus", msg);
                // 发数据广播
                StatusbarMsgNotificationListener.this.sendBroadcast(intent);
            }


        } else {
            LogPush.i("没有更多推送");
        }
    }


    @Override
    public void onCreate() {
        // Both shared helpers are fetched here, before any notification callback reads them.
        String serviceName = "信息服务";
        LogPush.i(serviceName + "onCreate");
        mSPUtil = SPUtil.getInstance();
        mySQLOperate = UTESQLOperate.getInstance(getApplicationContext());
        super.onCreate();
    }

    /**
     * Linear scan of getInstalledPackages(0) for an exact package-name match. It returns the label
     * plus a colon, such as "Label:", or an empty string when nothing matches or the list is null,
     * and also keeps the result in AppName.
     */
    private String GetAppName(String pkName) {
        AppName = "";
        PackageManager packageManager = getApplicationContext().getPackageManager();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                if (packageInfos.get(i).packageName.equals(pkName)) {
                    AppName = packageInfos.get(i).applicationInfo.loadLabel(packageManager).toString() + ":";
                    return AppName;
                }
            }
        }
        return AppName;
    }

    /**
     * Maps each known package to its SPUtil reminder switch. Any other package gives false, which
     * callers treat as the switch being off. The skype case uses the same substring test as
     * onNotificationPosted.
     */
    private boolean getSwitchStatus(String packageName) {
        boolean result = false;
        if (packageName.equals("com.linkedin.android")) {
            result = mSPUtil.getLinkedinRemindSwitch();
        } else if (packageName.equals("com.instagram.android")) {
            result = mSPUtil.getInstagramRemindSwitch();
        } else if (packageName.equals("com.viber.voip")) {
            result = mSPUtil.getViberRemindSwitch();
        } else if (packageName.equals("com.kakao.talk")) {
            result = mSPUtil.getKakaoTalkRemindSwitch();
        } else if (packageName.equals("com.vkontakte.android")) {
            result = mSPUtil.getVkontakteRemindSwitch();
        } else if (packageName.equals("com.snapchat.android")) {
            result = mSPUtil.getSnapchatRemindSwitch();
        } else if (packageName.equals("com.google.android.apps.plus")) {
            result = mSPUtil.getGooglePlusRemindSwitch();
        } else if (packageName.equals("com.google.android.gm")) {
            result = mSPUtil.getGmailRemindSwitch();
        } else if (packageName.equals("com.tencent.mobileqq")) {
            result = mSPUtil.getQQRemindSwitch();
        } else if (packageName.equals("com.tencent.mm")) {
            result = mSPUtil.getWechatRemindSwitch();
        } else if (packageName.equals("com.facebook.katana")) {
            result = mSPUtil.getFacebookRemindSwitch();
        } else if (packageName.equals("com.facebook.orca")) {
            result = mSPUtil.getFacebookMessengerRemindSwitch();
        } else if (packageName.equals("com.twitter.android")) {
            result = mSPUtil.getTwitterRemindSwitch();
        } else if (packageName.equals("com.whatsapp")) {
            result = mSPUtil.getWhatsappRemindSwitch();
        } else if (packageName.equals("jp.naver.line.android")) {
            result = mSPUtil.getLineRemindSwitch();
        } else if ("com.skype.rover || com.skype.raider || com.skype.insiders".contains(packageName)) {
            result = mSPUtil.getSkypeRemindSwitch();
        } else if (packageName.equals("com.google.android.talk")) {
            result = mSPUtil.getHangoutsRemindSwitch();
        } else if (packageName.equals("com.yahoo.mobile.client.android.flickr")) {
            result = mSPUtil.getFlickrRemindSwitch();
        } else if (packageName.equals("com.tumblr")) {
            result = mSPUtil.getTumblrRemindSwitch();
        } else if (packageName.equals("com.pinterest")) {
            result = mSPUtil.getPinterestRemindSwitch();
        } else if (packageName.equals("com.google.android.youtube")) {
            result = mSPUtil.getYoutubeRemindSwitch();
        } else if (packageName.equals("org.telegram.messenger")) {
            result = mSPUtil.getTelegramRemindSwitch();
        } else if (packageName.equals("com.truecaller")) {
            result = mSPUtil.getTruecallerRemindSwitch();
        } else if (packageName.equals("net.one97.paytm")) {
            result = mSPUtil.getPaytmRemindSwitch();
        } else if (packageName.equals("com.zing.zalo")) {
            result = mSPUtil.getZaloRemindSwitch();
        } else if (packageName.equals("com.imo.android.imoim")) {
            result = mSPUtil.getImoRemindSwitch();
        } else if (packageName.equals("com.microsoft.teams")) {
            result = mSPUtil.getMicrosoftTeamsRemindSwitch();
        }
        return result;
    }

    /**
     * Gives the all_app_sms_type_key value for a package; for example, com.viber.voip gives 14.
     * Packages not listed here get 4.
     */
    private int getAppType(String packageName) {
        int result = 4;
        if (packageName.equals("com.tencent.mobileqq")) {
            result = 1;
        } else if (packageName.equals("com.tencent.mm")) {
            result = 2;
        } else if (packageName.equals("com.facebook.katana")) {
            result = 5;
        } else if (packageName.equals("com.twitter.android")) {
            result = 6;
        } else if (packageName.equals("com.whatsapp")) {
            result = 7;
        } else if ("com.skype.rover || com.skype.raider || com.skype.insiders".contains(packageName)) {
            result = 8;
        } else if (packageName.equals("com.facebook.orca")) {
            result = 9;
        } else if (packageName.equals("com.google.android.talk")) {
            result = 10;
        } else if (packageName.equals("jp.naver.line.android")) {
            result = 11;
        } else if (packageName.equals("com.linkedin.android")) {
            result = 12;
        } else if (packageName.equals("com.instagram.android")) {
            result = 13;
        } else if (packageName.equals("com.viber.voip")) {
            result = 14;
        } else if (packageName.equals("com.kakao.talk")) {
            result = 15;
        } else if (packageName.equals("com.vkontakte.android")) {
            result = 16;
        } else if (packageName.equals("com.snapchat.android")) {
            result = 17;
        } else if (packageName.equals("com.google.android.apps.plus")) {
            result = 18;
        } else if (packageName.equals("com.google.android.gm")) {
            result = 19;
        } else if (packageName.equals("com.yahoo.mobile.client.android.flickr")) {
            result = 20;
        } else if (packageName.equals("com.tumblr")) {
            result = 21;
        } else if (packageName.equals("com.pinterest")) {
            result = 22;
        } else if (packageName.equals("com.google.android.youtube")) {
            result = 23;
        } else if (packageName.equals("org.telegram.messenger")) {
            result = 24;
        } else if (packageName.equals("com.truecaller")) {
            result = 25;
        } else if (packageName.equals("net.one97.paytm")) {
            result = 26;
        } else if (packageName.equals("com.zing.zalo")) {
            result = 27;
        } else if (packageName.equals("com.imo.android.imoim")) {
            result = 28;
        } else if (packageName.equals("com.microsoft.teams")) {
            result = 29;
        }
        return result;
    }

    /**
     * Releases the media controller that onBind sets up, on LOLLIPOP and later, before the default
     * unbind runs.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        LogPush.i("NOTIFY_LISTENER_SERVICE  onUnbind");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MusicControl.getInstance(getApplicationContext()).removeMediaController();
        }
        return super.onUnbind(intent);
    }

    /**
     * Creates mHandler, which the queued-message runnables need. After a 1000 ms delay it sets up
     * MusicControl's media controller, but only if NotificationEnabledUtils then reports the
     * listener as enabled.
     */
    @Override
    public IBinder onBind(Intent intent) {
        LogPush.i("NOTIFY_LISTENER_SERVICE  onBind");
        boolean enabled = NotificationEnabledUtils.getInstance().isEnabled(getApplicationContext());
        LogPush.i("NOTIFY_LISTENER_SERVICE  isEnabled()=" + enabled);
        // Handler() attaches to the looper of the thread that calls onBind, and both runnables are
        // later posted to that same looper.
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Reads the enabled state again after the delay, rather than reusing the value
                // read before it.
                boolean isEnabled = NotificationEnabledUtils.getInstance().isEnabled(getApplicationContext());
                LogMusic.i("延迟1秒 NOTIFY_LISTENER_SERVICE  isEnabled()=" + isEnabled);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (isEnabled) {
                        LogPush.i("NOTIFY_LISTENER_SERVICE  onBind initMediaController");
                        MusicControl.getInstance(getApplicationContext()).initMediaController();
                    }
                }
            }
        }, 1000);
        return super.onBind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogPush.i("NOTIFY_LISTENER_SERVICE  onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 是否继续推送
     */
    private boolean isContinuePush(String packageName) {
        boolean flag = false;
        // Without that capability, every package may continue. With it, each known package is
        // checked through PushMessageUtil with its own constant, using isPushMessageDisplay1 or
        // isPushMessageDisplay2. Unknown packages get false, which sends them to
        // isPackageNameExit2.
        if (GetFunctionList.isSupportFunction_Fifth(0x800)) {
            switch (packageName) {
                case "com.facebook.katana":
                    flag = PushMessageUtil.isPushMessageDisplay1(0x20);
                    break;
                case "com.facebook.orca":
                    flag = PushMessageUtil.isPushMessageDisplay1(0x100);
                    break;
                case "com.twitter.android":
                    flag = PushMessageUtil.isPushMessageDisplay1(0x40);
                    break;
                case "jp.naver.line.android":
                    flag = PushMessageUtil.isPushMessageDisplay1(0x200);
                    break;
                // The three skype package names share one check. Here they are matched exactly,
                // unlike the substring test used elsewhere.
                case "com.skype.rover":
                case "com.skype.raider":
                case "com.skype.insiders":
                    flag = PushMessageUtil.isPushMessageDisplay1(0x400);
                    break;
                case "com.google.android.talk":
                    flag = PushMessageUtil.isPushMessageDisplay1(0x800);
                    break;
                case "com.linkedin.android":
                    flag = PushMessageUtil.isPushMessageDisplay1(0x1000);
                    break;
                case "com.instagram.android":
                    flag = PushMessageUtil.isPushMessageDisplay1(0x2000);
                    break;
                case "com.viber.voip":
                    flag = PushMessageUtil.isPushMessageDisplay1(0x4000);
                    break;
                case "com.kakao.talk":
                    flag = PushMessageUtil.isPushMessageDisplay1(0x8000);
                    break;
                case "com.vkontakte.android":
                    flag = PushMessageUtil.isPushMessageDisplay1(0x10000);
                    break;
                case "com.snapchat.android":
                    flag = PushMessageUtil.isPushMessageDisplay1(0x20000);
                    break;
                case "com.google.android.apps.plus":
                    flag = PushMessageUtil.isPushMessageDisplay1(0x40000);
                    break;
                case "com.google.android.gm":
                    flag = PushMessageUtil.isPushMessageDisplay1(0x80000);
                    break;
                case "com.yahoo.mobile.client.android.flickr":
                    flag = PushMessageUtil.isPushMessageDisplay1(0x100000);
                    break;
                case "com.tumblr":
                    flag = PushMessageUtil.isPushMessageDisplay1(0x200000);
                    break;
                case "com.pinterest":
                    flag = PushMessageUtil.isPushMessageDisplay1(0x400000);
                    break;
                case "com.google.android.youtube":
                    flag = PushMessageUtil.isPushMessageDisplay1(0x800000);
                    break;

                case "org.telegram.messenger":
                    flag = PushMessageUtil.isPushMessageDisplay2(0x1);
                    break;
                case "com.truecaller":
                    flag = PushMessageUtil.isPushMessageDisplay2(0x2);
                    break;
                case "net.one97.paytm":
                    flag = PushMessageUtil.isPushMessageDisplay2(0x4);
                    break;
                case "com.zing.zalo":
                    flag = PushMessageUtil.isPushMessageDisplay2(0x8);
                    break;
                case "com.imo.android.imoim":
                    flag = PushMessageUtil.isPushMessageDisplay2(0x10);
                    break;
                case "com.microsoft.teams":
                    flag = PushMessageUtil.isPushMessageDisplay2(0x20);
                    break;
                case "com.tencent.mm":
                    flag = PushMessageUtil.isPushMessageDisplay1(0x4);
                    break;
                case "com.tencent.mobileqq":
                    flag = PushMessageUtil.isPushMessageDisplay1(0x2);
                    break;
                case "com.whatsapp":
                    flag = PushMessageUtil.isPushMessageDisplay1(0x80);
                    break;
                default:
                    flag = false;
                    break;
            }
            return flag;
        }
        return true;
    }
}
