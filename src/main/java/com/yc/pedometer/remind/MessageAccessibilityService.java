/*
 * Listens to accessibility events from other apps, turns each event's text into a message and,
 * when user settings and the device connection allow, passes it on as a broadcast limited to this
 * app's own package. onServiceConnected fetches the SPUtil and UTESQLOperate instances that event
 * handling dereferences, so it must run before events arrive. onAccessibilityEvent joins the event
 * text, drops quick repeats, checks the do-not-disturb and connection gates, then asks
 * isContinuePush and getSwitchStatus whether the source package is enabled. Matched packages go
 * out with a specific action, and on the newer path with the number from getAppType. Disabled or
 * unmatched packages fall through to isPackageNameExit2, which sends only packages found in the
 * database, and GetAppName supplies the app label prefix on the paths that use one.
 */
package com.yc.pedometer.remind;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.log.LogPush;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.EmojiUtil;
import com.yc.pedometer.utils.IsDoNotDisturb;
import com.yc.pedometer.utils.PushMessageUtil;
import com.yc.pedometer.utils.SPUtil;

import java.util.List;

/**
 * The fields below persist across events for as long as the system keeps this service bound, which
 * is what lets the repeat and throttle checks compare one event with the previous one.
 */
public class MessageAccessibilityService extends AccessibilityService {
    /**
     * Assigned only in onServiceConnected; read by the do-not-disturb gate and by every
     * getSwitchStatus call.
     */
    private SPUtil mSPUtil;
    /**
     * Assigned only in onServiceConnected and used only by isPackageNameExit2 to look up whether a
     * package is stored.
     */
    private UTESQLOperate mySQLOperate;
    /**
     * Holds the result of the most recent database lookup in isPackageNameExit2; nothing else
     * reads it.
     */
    private boolean otherRemind = false;
    /**
     * Time of the current event from the "com.whatsapp" package. It is set on every such event,
     * even when its switch is off.
     */
    private long whatsAppBeginTime = 0;
    /**
     * Time of the last "com.whatsapp" event that passed the 1000 ms throttle; it starts at 0, so
     * the first such event always passes.
     */
    private long lastWhatsAppBeginTime = 0;
    /**
     * This pair timestamps events for the general repeat check. lastBeginTime only moves when an
     * event passes that check.
     */
    private long beginTime = 0;
    private long lastBeginTime = 0;
    /**
     * Text and package of the current event and of the last accepted event; all four start empty
     * and are compared together with the timestamps.
     */
    private String content = "";
    private String lastContent = "";
    private String packName = "";
    private String lastPackName = "";
    /**
     * Scratch result of GetAppName, reset to empty at the start of each lookup.
     */
    private String AppName = "";

    /**
     * Handles one event. It exits early on empty text or a fast repeat, then runs a gate chain.
     * Events that fail a gate are dropped without any broadcast, although the repeat state has
     * already been updated by then. The branch taken depends on the capability check with 2048,
     * and the isContinue flag decides whether the event ends with the isPackageNameExit2 fallback.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Text parts are appended with no separator, so parts ["Alice", "hello"] give the body
        // "Alicehello".
        StringBuilder builder = new StringBuilder();
        //text包含通知的文字，tick和extra
        List<CharSequence> texts = event.getText();
        for (int i = 0; i < texts.size(); i++) {
            LogPush.i("---> MessageAccessibilityService text=" + texts.get(i) + ",i=" + i);
            builder.append(texts.get(i));
        }
        // The package name decides which branch, switch, type number and mask apply to this event.
        String packageName = event.getPackageName().toString();
        String body = builder.toString();
        LogPush.i("--->MessageAccessibilityService  receivedContent:" + body + ",packageName：" + packageName);

        // Events with no text are ignored before any repeat state is touched, so they cannot reset
        // the repeat window.
        if (TextUtils.isEmpty(body)) {
            LogPush.i("---> MessageAccessibilityService 收到的消息内容为空:");
            return;
        }

        beginTime = System.currentTimeMillis();//防重复推送
        content = body;
        packName = packageName;
        // An event counts as a repeat only if it arrives within 200 ms of the last accepted event
        // and also has the same text and the same package. For example, with "hi" accepted at
        // t=1000, "hi" from the same package at t=1150 gives 150 < 200 and is dropped. Because
        // lastBeginTime stays at 1000, a third copy at t=1250 gives 250 and is accepted.
        boolean isMsgTooFast = beginTime - lastBeginTime < 200;//防止同样的消息在很短时间内接收到，事件就回调多次
        boolean isContentSame = body.equals(lastContent);
        boolean isPackNameSame = packName.equals(lastPackName);

        LogPush.i("--->MessageAccessibilityService content=" + content + ",lastContent=" + lastContent + ",packName=" + packName
                + ",lastPackName=" + lastPackName + ",beginTime=" + beginTime + ",lastBeginTime=" + lastBeginTime);
        LogPush.i("--->MessageAccessibilityService isMsgTooFast=" + isMsgTooFast + ",isContentSame=" + isContentSame + ",isPackNameSame="
                + isPackNameSame);
        // A repeat returns here before the state update, so the window is measured from the last
        // accepted event and not from the dropped one.
        if (isMsgTooFast && isContentSame && isPackNameSame) {
            LogPush.i("--->MessageAccessibilityService  同样的消息 短时间内连续来 return");
            return;
        }
        // Recorded before the remaining gates run, so an event that is later blocked by
        // do-not-disturb or a missing connection still counts as the previous message.
        lastBeginTime = beginTime;
        lastContent = content;
        lastPackName = packName;

        // Messages go on only when the message do-not-disturb switch is off and IsDoNotDisturb
        // reports no do-not-disturb mode.
        if (!mSPUtil.getDoNotDisturbMessageSwitch() && !IsDoNotDisturb.isDoNotDisturbMode()) {
            // Also requires a connected state from SPUtil and
            // GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG to be set; otherwise the event ends with
            // nothing sent.
            if (SPUtil.getInstance().getBleConnectStatus() && GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG) {
                // Chooses between the two paths below. When false, the per-app path prefixes the
                // app label and uses separate actions. When true, QQ and WeChat keep their actions
                // and every other app shares one action with a type number. This test uses the
                // _Third capability, while isContinuePush and isPackageNameExit2 test _Fifth.
                boolean pushMessageDispaly = GetFunctionList.isSupportFunction_Third(2048);
                // true: 未处理或开关关闭，走其他推送
                boolean isContinue = false;
                LogPush.i("packageName =" + packageName+",receivedContent =" + body);
                // When this returns false, the event skips the per-package branches and goes
                // straight to the fallback below.
                if (isContinuePush(packageName)) {

                    if (!pushMessageDispaly) {

                        // Sends the filtered text under the QQ action and also saves it in SPUtil.
                        // Unlike the other apps on this path, no app label is prefixed.
                        if (packageName.equals("com.tencent.mobileqq")) {///QQ
                            if (getSwitchStatus(packageName)) {
                                LogPush.i( "QQ来的信息，内容body=" + body);
                                if (!TextUtils.isEmpty(body)) {
                                    String filterEmoji = EmojiUtil.getInstance().filterEmoji(body);
                                    SPUtil.getInstance().setQqContent(filterEmoji);
                                    Intent intentNew = new Intent("qq_sms_action_taggplus");
                                    intentNew.putExtra("qq_push_content_taggplus", filterEmoji);
                                    // setPackage limits delivery to receivers inside this app.
                                    intentNew.setPackage(getPackageName());
                                    sendBroadcast(intentNew);
                                }
                            } else {///QQ开关未开启
                                isContinue = true;
                            }
                        } else if (packageName.equals("com.tencent.mm")) {///微信
                            if (getSwitchStatus(packageName)) {				///微信开关是否开启
                                LogPush.i( "微信来的信息，内容body=" + body);
                                if (!TextUtils.isEmpty(body)) {
                                    body = EmojiUtil.getInstance().filterEmoji(body);
                                    SPUtil.getInstance().setWechatContent(body);
                                    Intent intentNew = new Intent("wechat_sms_action_taggplus");
                                    intentNew.putExtra("wechat_push_content_taggplus", body);
                                    intentNew.setPackage(getPackageName());
                                    sendBroadcast(intentNew);
                                }
                                LogPush.i("packageName =" + packageName+",body =" + body);
                                LogPush.i("packageName =" + packageName+",body =" + body);
                            } else {
                                isContinue = true;
                            }
                        } else if (packageName.equals("com.facebook.katana")) {//facebook
                            // The remaining branches on this path all share one pattern. They
                            // prefix the label from GetAppName, filter emoji, store the text as
                            // other-app content and broadcast "other_sms_action_taggplus". If the
                            // app is not found, the prefix is empty and the body is sent as is.
                            if (getSwitchStatus(packageName)) {
                                // For example, a label "Foo" and body "hi" give "Foo:hi".
                                body = GetAppName(packageName) + body;
                                LogPush.i( "facebook来的内容，内容body=" + body);
                                if (!TextUtils.isEmpty(body)) {
                                    String filterEmoji = EmojiUtil.getInstance().filterEmoji(body);
                                    SPUtil.getInstance().setOtherAppContent(filterEmoji);
                                    Intent ointent = new Intent("other_sms_action_taggplus");
                                    ointent.putExtra("other_push_content_taggplus", filterEmoji);
                                    ointent.setPackage(getPackageName());
                                    sendBroadcast(ointent);
                                }
                            } else {
                                isContinue = true;
                            }
                        } else if (packageName.equals("com.facebook.orca")) {//facebook Messenger
                            if (getSwitchStatus(packageName)) {
                                body = GetAppName(packageName) + body;
                                LogPush.i( "facebook messenger来的内容，内容body=" + body);
                                if (!TextUtils.isEmpty(body)) {
                                    String filterEmoji = EmojiUtil.getInstance().filterEmoji(body);
                                    SPUtil.getInstance().setOtherAppContent(filterEmoji);
                                    Intent ointent = new Intent("other_sms_action_taggplus");
                                    ointent.putExtra("other_push_content_taggplus", filterEmoji);
                                    ointent.setPackage(getPackageName());
                                    sendBroadcast(ointent);
                                }
                            } else {
                                isContinue = true;
                            }
                        } else if (packageName.equals("com.twitter.android")) {//twitter
                            if (getSwitchStatus(packageName)) {
                                body = GetAppName(packageName) + body;
                                LogPush.i( "twitter来的内容，内容body=" + body);
                                if (!TextUtils.isEmpty(body)) {
                                    String filterEmoji = EmojiUtil.getInstance().filterEmoji(body);
                                    SPUtil.getInstance().setOtherAppContent(filterEmoji);
                                    Intent ointent = new Intent("other_sms_action_taggplus");
                                    ointent.putExtra("other_push_content_taggplus", filterEmoji);
                                    ointent.setPackage(getPackageName());
                                    sendBroadcast(ointent);
                                }
                            } else {
                                isContinue = true;
                            }
                        } else if (packageName.equals("com.whatsapp")) {//whatsApp
                            // The timestamp is taken before the switch check.
                            // lastWhatsAppBeginTime only advances on a send, so events with the
                            // switch off never delay a later send.
                            whatsAppBeginTime = System.currentTimeMillis();
                            if (getSwitchStatus(packageName)) {
                                // Applies a 1000 ms throttle that ignores the text. For example,
                                // with a send at 5000, an event at 5600 gives 600 and is dropped,
                                // while one at 6100 gives 1100 and is sent. This is on top of the
                                // 200 ms repeat check.
                                if (whatsAppBeginTime - lastWhatsAppBeginTime >= 1000) {
                                    lastWhatsAppBeginTime = whatsAppBeginTime;
                                    body = GetAppName(packageName) + body;
                                    // Here the emptiness test is made after emoji filtering, so a
                                    // message that is empty once filtered sends nothing.
                                    String filterEmoji = EmojiUtil.getInstance().filterEmoji(body);
                                    LogPush.i( "过滤掉Emoji =" + filterEmoji);
                                    if (!TextUtils.isEmpty(filterEmoji)) {
                                        SPUtil.getInstance().setOtherAppContent(filterEmoji);
                                        LogPush.i("发送广播推送");
                                        Intent ointent = new Intent("other_sms_action_taggplus");
                                        ointent.putExtra("other_push_content_taggplus", filterEmoji);
                                        ointent.setPackage(getPackageName());
                                        sendBroadcast(ointent);
                                    }
                                } else {
                                    LogPush.i( "两条消息时间间隔小于1秒钟");
                                    // Returning here skips the isContinue fallback, so a throttled
                                    // message is never sent through isPackageNameExit2.
                                    return;
                                }
                            } else {
                                isContinue = true;
                            }
                        } else if (packageName.equals("jp.naver.line.android")) {//line
                            if (getSwitchStatus(packageName)) {
                                body = GetAppName(packageName) + body;
                                LogPush.i( "twitter来的内容，内容body=" + body);
                                if (!TextUtils.isEmpty(body)) {
                                    String filterEmoji = EmojiUtil.getInstance().filterEmoji(body);
                                    SPUtil.getInstance().setOtherAppContent(filterEmoji);
                                    Intent ointent = new Intent("other_sms_action_taggplus");
                                    ointent.putExtra("other_push_content_taggplus", filterEmoji);
                                    ointent.setPackage(getPackageName());
                                    sendBroadcast(ointent);
                                }
                            } else {
                                isContinue = true;
                            }
                        } else if ("com.skype.rover || com.skype.raider || com.skype.insiders".contains(packageName)) {//skype
                            if (getSwitchStatus(packageName)) {
                                body = GetAppName(packageName) + body;
                                LogPush.i( "skype 来的内容，内容body=" + body);
                                if (!TextUtils.isEmpty(body)) {
                                    String filterEmoji = EmojiUtil.getInstance().filterEmoji(body);
                                    SPUtil.getInstance().setOtherAppContent(filterEmoji);
                                    Intent ointent = new Intent("other_sms_action_taggplus");
                                    ointent.putExtra("other_push_content_taggplus", filterEmoji);
                                    ointent.setPackage(getPackageName());
                                    sendBroadcast(ointent);
                                }
                            } else {
                                isContinue = true;
                            }
                        } else if (packageName.equals("com.google.android.talk")) {///hangouts
                            if (getSwitchStatus(packageName)) {
                                body = GetAppName(packageName) + body;
                                LogPush.i( "twitter来的内容，内容body=" + body);
                                if (!TextUtils.isEmpty(body)) {
                                    String filterEmoji = EmojiUtil.getInstance().filterEmoji(body);
                                    SPUtil.getInstance().setOtherAppContent(filterEmoji);
                                    Intent ointent = new Intent("other_sms_action_taggplus");
                                    ointent.putExtra("other_push_content_taggplus", filterEmoji);
                                    ointent.setPackage(getPackageName());
                                    sendBroadcast(ointent);
                                }
                            } else {
                                isContinue = true;
                            }
                        } else {
                            isContinue = true;
                        }
                    } else {
                        // Newer path: QQ and WeChat share one branch that only differs in the
                        // stored field, extra key and action. Neither gets an app label prefix.
                        if (packageName.equals("com.tencent.mobileqq") || packageName.equals("com.tencent.mm")) {///QQ
                            if (getSwitchStatus(packageName)) {
                                if (!TextUtils.isEmpty(body)) {
                                    String filterEmoji = EmojiUtil.getInstance().filterEmoji(body);
                                    Intent intent = new Intent();
                                    if (packageName.equals("com.tencent.mobileqq")) {
                                        SPUtil.getInstance().setQqContent(filterEmoji);
                                        intent.putExtra("qq_push_content_taggplus", filterEmoji);
                                        intent.setAction("qq_sms_action_taggplus");
                                    } else {
                                        SPUtil.getInstance().setWechatContent(filterEmoji);
                                        intent.putExtra("wechat_push_content_taggplus", filterEmoji);
                                        intent.setAction("wechat_sms_action_taggplus");
                                    }
                                    intent.setPackage(getPackageName());
                                    sendBroadcast(intent);
                                }
                            } else {
                                isContinue = true;
                            }
                        } else if (packageName.equals("com.facebook.katana") ||
                                packageName.equals("com.facebook.orca") ||
                                packageName.equals("com.twitter.android") ||
                                packageName.equals("jp.naver.line.android") ||
                                "com.skype.rover || com.skype.raider || com.skype.insiders".contains(packageName) ||
                                packageName.equals("com.google.android.talk") ||
                                packageName.equals("com.linkedin.android") ||
                                packageName.equals("com.instagram.android") ||
                                packageName.equals("com.viber.voip") ||
                                packageName.equals("com.kakao.talk") ||
                                packageName.equals("com.vkontakte.android") ||
                                packageName.equals("com.snapchat.android") ||
                                packageName.equals("com.google.android.apps.plus") ||
                                packageName.equals("com.google.android.gm") ||
                                packageName.equals("com.yahoo.mobile.client.android.flickr") ||
                                packageName.equals("com.tumblr") ||
                                packageName.equals("com.pinterest") ||
                                packageName.equals("com.google.android.youtube") ||
                                packageName.equals("org.telegram.messenger") && GetFunctionList.isSupportFunction_Fifth(2048) ||
                                packageName.equals("com.truecaller") && GetFunctionList.isSupportFunction_Fifth(2048) ||
                                packageName.equals("net.one97.paytm") && GetFunctionList.isSupportFunction_Fifth(2048) ||
                                packageName.equals("com.zing.zalo") && GetFunctionList.isSupportFunction_Fifth(2048) ||
                                packageName.equals("com.imo.android.imoim") && GetFunctionList.isSupportFunction_Fifth(2048) ||
                                packageName.equals("com.microsoft.teams") && GetFunctionList.isSupportFunction_Fifth(2048)) {//支持国外更多消息推送开关
                            // In the condition above, && binds tighter than ||, so only the last
                            // six packages also need isSupportFunction_Fifth(2048). The other
                            // listed packages match on their name alone. Matches send
                            // "all_app_sms_action_taggplus" with no label prefix, together with
                            // the number from getAppType.
                            if (getSwitchStatus(packageName)) {
                                LogPush.i( "支持国外更多消息推送开关，内容receivedContent=" + body);
                                if (!TextUtils.isEmpty(body)) {
                                    String filterEmoji = EmojiUtil.getInstance().filterEmoji(body);
                                    SPUtil.getInstance().setOtherAppContent(filterEmoji);
                                    Intent ointent = new Intent("all_app_sms_action_taggplus");
                                    // Receivers read the number for the source app from this
                                    // extra; the text goes in the same content key that the older
                                    // path uses.
                                    ointent.putExtra("all_app_sms_type_key", getAppType(packageName));
                                    ointent.putExtra("other_push_content_taggplus", filterEmoji);
                                    ointent.setPackage(getPackageName());
                                    sendBroadcast(ointent);
                                }
                            } else {
                                isContinue = true;
                            }
                        } else if (packageName.equals("com.whatsapp")) {//whatsApp
                            // Same 1000 ms throttle as on the older path, sharing the same two
                            // fields, so a send on either path delays the other. The action is the
                            // shared one with type 7, and no label is prefixed.
                            whatsAppBeginTime = System.currentTimeMillis();
                            if (getSwitchStatus(packageName)) {
                                if (whatsAppBeginTime - lastWhatsAppBeginTime >= 1000) {
                                    lastWhatsAppBeginTime = whatsAppBeginTime;
                                    String filterEmoji = EmojiUtil.getInstance().filterEmoji(body);
                                    LogPush.i( "过滤掉Emoji =" + filterEmoji);
                                    if (!TextUtils.isEmpty(filterEmoji)) {
                                        SPUtil.getInstance().setOtherAppContent(filterEmoji);
                                        LogPush.i("发送广播推送");
                                        Intent ointent = new Intent("all_app_sms_action_taggplus");
                                        ointent.putExtra("all_app_sms_type_key", getAppType(packageName));
                                        ointent.putExtra("other_push_content_taggplus", filterEmoji);
                                        ointent.setPackage(getPackageName());
                                        sendBroadcast(ointent);
                                    }
                                } else {
                                    LogPush.i( "两条消息时间间隔小于1秒钟");
                                    return;
                                }
                            } else {
                                isContinue = true;
                            }
                        } else {
                            // Packages outside every list above also go to the fallback.
                            isContinue = true;
                        }
                    }
                } else {///未开启该应用的推送，走其他推送
                    // Reached when isContinuePush returned false. The fallback is tried and the
                    // method returns, so the flag check below is not reached.
                    if (!TextUtils.isEmpty(packageName)) {
                        isPackageNameExit2(packageName, body);
                    }
                    return;
                }
                LogPush.i("isContinue =" + isContinue);
                // Runs when the matched app's switch was off or no branch matched. The package
                // still gets through if it is in the database list.
                if (isContinue) {
                    LogPush.i("isPackageNameExit =" + packageName);
                    if (TextUtils.isEmpty(packageName)) {
                        return;
                    }
                    isPackageNameExit2(packageName, body);
                }
            }
        }
    }

    @Override
    public void onInterrupt() {
        // Only logs; no state is cleared, so the repeat and throttle fields carry over.
        LogPush.i("---> onInterrupt");
    }

    @Override
    public void onServiceConnected() {
        // Must run before any event is handled, because onAccessibilityEvent and
        // isPackageNameExit2 dereference these two fields.
        LogPush.i("---> onServiceConnected");
        mSPUtil = SPUtil.getInstance();
        mySQLOperate = UTESQLOperate.getInstance(getApplicationContext());
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogPush.i("---> onUnbind");
        // Only adds logging and otherwise keeps the default unbind result.
        return super.onUnbind(intent);
    }

    ///手机内其他推送
    private void isPackageNameExit2(String packageName, String body) {
        // Fallback sender for packages not handled by a specific branch. When the _Fifth
        // capability check with 2048 holds, it first requires the display bit 0X00000010 from
        // isPushMessageDisplay1, and returns without sending if that bit is off. When that
        // capability check fails, it goes straight to the database lookup.
        boolean pushMessageDispaly = GetFunctionList.isSupportFunction_Fifth(2048);
        LogPush.i( "MessageAccessibilityService pushMessageDispaly ="+ pushMessageDispaly);
        if (pushMessageDispaly) {
            boolean other = PushMessageUtil.isPushMessageDisplay1(0X00000010);
            LogPush.i( "MessageAccessibilityService other ="+ other);
            if (!other) {
                return;
            }
        }
        // Only packages found by the database lookup are sent; the result is kept in otherRemind.
        otherRemind = mySQLOperate.isPackageNameExit(packageName);
        LogPush.i( "isPackageNameExit2 otherRemind =" + otherRemind);
        if (otherRemind) {
            // The event body was already non-empty on entry, and a prefix cannot empty it, so this
            // path always reaches the broadcast once the package is found.
            body = GetAppName(packageName) + body;
            if (!TextUtils.isEmpty(body)) {
                String filterEmoji = EmojiUtil.getInstance().filterEmoji(body);
                SPUtil.getInstance().setOtherAppContent(filterEmoji);
                LogPush.i("有更多推送  body =" + filterEmoji);
                // Always uses the older per-app action and key with no type number, even on the
                // newer path.
                Intent ointent = new Intent("other_sms_action_taggplus");
                ointent.putExtra("other_push_content_taggplus", filterEmoji);
                ointent.setPackage(getPackageName());
                sendBroadcast(ointent);
            }
        } else {
            LogPush.i("没有更多推送");
        }
    }

    /**
     * Looks up an app's label by scanning the whole installed-package list on every call. It
     * returns the label followed by ":", or an empty string when the package is not installed or
     * the list is null.
     */
    private String GetAppName(String packageName) {
        // Reset first so that a failed lookup cannot return the previous app's label.
        AppName = "";
        PackageManager packageManager = getApplicationContext().getPackageManager();
        //获取所有的安装包
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                if (packageInfo.packageName.equals(packageName)) {
                    // 获取该应用信息
                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                    //获取应用名称
                    String appName = applicationInfo.loadLabel(packageManager).toString();
                    AppName = appName + ":";
                    // Package names are unique, so the first match is the only one.
                    break;
                }
            }
        }
        return AppName;
    }

    /**
     * Returns the user's stored notification switch for a package from SPUtil. Packages not listed
     * here return false, which sends them to the fallback wherever this is checked. Skype package
     * names are matched with the same substring test used in onAccessibilityEvent.
     */
    private boolean getSwitchStatus(String packageName) {
        if (packageName.equals("com.linkedin.android")) {
            return mSPUtil.getLinkedinRemindSwitch();
        } else if (packageName.equals("com.instagram.android")) {
            return mSPUtil.getInstagramRemindSwitch();
        } else if (packageName.equals("com.viber.voip")) {
            return mSPUtil.getViberRemindSwitch();
        } else if (packageName.equals("com.kakao.talk")) {
            return mSPUtil.getKakaoTalkRemindSwitch();
        } else if (packageName.equals("com.vkontakte.android")) {
            return mSPUtil.getVkontakteRemindSwitch();
        } else if (packageName.equals("com.snapchat.android")) {
            return mSPUtil.getSnapchatRemindSwitch();
        } else if (packageName.equals("com.google.android.apps.plus")) {
            return mSPUtil.getGooglePlusRemindSwitch();
        } else if (packageName.equals("com.google.android.gm")) {
            return mSPUtil.getGmailRemindSwitch();
        } else if (packageName.equals("com.tencent.mobileqq")) {
            return mSPUtil.getQQRemindSwitch();
        } else if (packageName.equals("com.tencent.mm")) {
            return mSPUtil.getWechatRemindSwitch();
        } else if (packageName.equals("com.facebook.katana")) {
            return mSPUtil.getFacebookRemindSwitch();
        } else if (packageName.equals("com.facebook.orca")) {
            return mSPUtil.getFacebookMessengerRemindSwitch();
        } else if (packageName.equals("com.twitter.android")) {
            return mSPUtil.getTwitterRemindSwitch();
        } else if (packageName.equals("com.whatsapp")) {
            return mSPUtil.getWhatsappRemindSwitch();
        } else if (packageName.equals("jp.naver.line.android")) {
            return mSPUtil.getLineRemindSwitch();
        } else if ("com.skype.rover || com.skype.raider || com.skype.insiders".contains(packageName)) {
            return mSPUtil.getSkypeRemindSwitch();
        } else if (packageName.equals("com.google.android.talk")) {
            return mSPUtil.getHangoutsRemindSwitch();
        } else if (packageName.equals("com.yahoo.mobile.client.android.flickr")) {
            return mSPUtil.getFlickrRemindSwitch();
        } else if (packageName.equals("com.tumblr")) {
            return mSPUtil.getTumblrRemindSwitch();
        } else if (packageName.equals("com.pinterest")) {
            return mSPUtil.getPinterestRemindSwitch();
        } else if (packageName.equals("com.google.android.youtube")) {
            return mSPUtil.getYoutubeRemindSwitch();
        } else if (packageName.equals("org.telegram.messenger")) {
            return mSPUtil.getTelegramRemindSwitch();
        } else if (packageName.equals("com.truecaller")) {
            return mSPUtil.getTruecallerRemindSwitch();
        } else if (packageName.equals("net.one97.paytm")) {
            return mSPUtil.getPaytmRemindSwitch();
        } else if (packageName.equals("com.zing.zalo")) {
            return mSPUtil.getZaloRemindSwitch();
        } else if (packageName.equals("com.imo.android.imoim")) {
            return mSPUtil.getImoRemindSwitch();
        } else if (packageName.equals("com.microsoft.teams")) {
            return mSPUtil.getMicrosoftTeamsRemindSwitch();
        } else {
            return false;
        }
    }

    /**
     * Maps a package to the number sent in "all_app_sms_type_key" on the newer path. Listed
     * packages get 1, 2 or 5 to 29, and anything else gets 4. Because the Skype substring test
     * comes before the later names, its order in the chain matters only for names that appear
     * inside that literal.
     */
    private int getAppType(String packageName) {
        if (packageName.equals("com.tencent.mobileqq")) {
            return 1;
        } else if (packageName.equals("com.tencent.mm")) {
            return 2;
        } else if (packageName.equals("com.facebook.katana")) {
            return 5;
        } else if (packageName.equals("com.twitter.android")) {
            return 6;
        } else if (packageName.equals("com.whatsapp")) {
            return 7;
        } else if ("com.skype.rover || com.skype.raider || com.skype.insiders".contains(packageName)) {
            return 8;
        } else if (packageName.equals("com.facebook.orca")) {
            return 9;
        } else if (packageName.equals("com.google.android.talk")) {
            return 10;
        } else if (packageName.equals("jp.naver.line.android")) {
            return 11;
        } else if (packageName.equals("com.linkedin.android")) {
            return 12;
        } else if (packageName.equals("com.instagram.android")) {
            return 13;
        } else if (packageName.equals("com.viber.voip")) {
            return 14;
        } else if (packageName.equals("com.kakao.talk")) {
            return 15;
        } else if (packageName.equals("com.vkontakte.android")) {
            return 16;
        } else if (packageName.equals("com.snapchat.android")) {
            return 17;
        } else if (packageName.equals("com.google.android.apps.plus")) {
            return 18;
        } else if (packageName.equals("com.google.android.gm")) {
            return 19;
        } else if (packageName.equals("com.yahoo.mobile.client.android.flickr")) {
            return 20;
        } else if (packageName.equals("com.tumblr")) {
            return 21;
        } else if (packageName.equals("com.pinterest")) {
            return 22;
        } else if (packageName.equals("com.google.android.youtube")) {
            return 23;
        } else if (packageName.equals("org.telegram.messenger")) {
            return 24;
        } else if (packageName.equals("com.truecaller")) {
            return 25;
        } else if (packageName.equals("net.one97.paytm")) {
            return 26;
        } else if (packageName.equals("com.zing.zalo")) {
            return 27;
        } else if (packageName.equals("com.imo.android.imoim")) {
            return 28;
        } else if (packageName.equals("com.microsoft.teams")) {
            return 29;
        } else {
            return 4;
        }
    }

    /// 是否开启那些界面的消息推送，1为开启
    private boolean isContinuePush(String packageName) {
        // Decides whether the event may enter the per-package branches. Without the _Fifth
        // capability it allows every package. With it, each package is checked against its own bit
        // in one of two display masks.
        if (GetFunctionList.isSupportFunction_Fifth(2048)) {
            boolean result = false;
            // A switch on a String compares with equals, so an exact name is required here. Skype
            // is listed as three separate cases rather than matched with the substring test.
            switch (packageName) {
                case "com.linkedin.android":
                    result = PushMessageUtil.isPushMessageDisplay1(0X00001000);
                    break;
                case "com.instagram.android":
                    result = PushMessageUtil.isPushMessageDisplay1(0X00002000);
                    break;
                case "com.viber.voip":
                    result = PushMessageUtil.isPushMessageDisplay1(0X00004000);
                    break;
                case "com.kakao.talk":
                    result = PushMessageUtil.isPushMessageDisplay1(0X00008000);
                    break;
                case "com.vkontakte.android":
                    result = PushMessageUtil.isPushMessageDisplay1(0X00010000);
                    break;
                case "com.snapchat.android":
                    result = PushMessageUtil.isPushMessageDisplay1(0X00020000);
                    break;
                case "com.google.android.apps.plus":
                    result = PushMessageUtil.isPushMessageDisplay1(0X00040000);
                    break;
                case "com.google.android.gm":
                    result = PushMessageUtil.isPushMessageDisplay1(0X00080000);
                    break;
                case "com.tencent.mobileqq":
                    result = PushMessageUtil.isPushMessageDisplay1(0X00000002);
                    break;
                case "com.tencent.mm":
                    result = PushMessageUtil.isPushMessageDisplay1(0X00000004);
                    break;
                case "com.facebook.katana":
                    result = PushMessageUtil.isPushMessageDisplay1(0X00000020);
                    break;
                case "com.facebook.orca":
                    result = PushMessageUtil.isPushMessageDisplay1(0X00000100);
                    break;
                case "com.twitter.android":
                    result = PushMessageUtil.isPushMessageDisplay1(0X00000040);
                    break;
                case "com.whatsapp":
                    result = PushMessageUtil.isPushMessageDisplay1(0X00000080);
                    break;
                case "jp.naver.line.android":
                    result = PushMessageUtil.isPushMessageDisplay1(0X00000200);
                    break;
                case "com.skype.rover":
                case "com.skype.raider":
                case "com.skype.insiders":
                    result = PushMessageUtil.isPushMessageDisplay1(0X00000400);
                    break;
                case "com.google.android.talk":
                    result = PushMessageUtil.isPushMessageDisplay1(0X00000800);
                    break;
                case "com.yahoo.mobile.client.android.flickr":
                    result = PushMessageUtil.isPushMessageDisplay1(0X00100000);
                    break;
                case "com.tumblr":
                    result = PushMessageUtil.isPushMessageDisplay1(0X00200000);
                    break;
                case "com.pinterest":
                    result = PushMessageUtil.isPushMessageDisplay1(0X00400000);
                    break;
                case "com.google.android.youtube":
                    result = PushMessageUtil.isPushMessageDisplay1(0X00800000);
                    break;
                case "org.telegram.messenger":
                    // These packages are checked against the second mask through
                    // isPushMessageDisplay2, starting again from bit 0X00000001.
                    result = PushMessageUtil.isPushMessageDisplay2(0X00000001);
                    break;
                case "com.truecaller":
                    result = PushMessageUtil.isPushMessageDisplay2(0X00000002);
                    break;
                case "net.one97.paytm":
                    result = PushMessageUtil.isPushMessageDisplay2(0X00000004);
                    break;
                case "com.zing.zalo":
                    result = PushMessageUtil.isPushMessageDisplay2(0X00000008);
                    break;
                case "com.imo.android.imoim":
                    result = PushMessageUtil.isPushMessageDisplay2(0X00000010);
                    break;
                case "com.microsoft.teams":
                    result = PushMessageUtil.isPushMessageDisplay2(0X00000020);
                    break;
                // An unknown package yields false. It then goes straight to isPackageNameExit2
                // rather than through the branches.
                default:
                    break;
            }
            return result;
        } else {
            // Without that capability every package continues, and the switches in getSwitchStatus
            // decide alone.
            return true;
        }
    }

}
