/*
 * Feeds fake notifications to StatusbarMsgNotificationListener and fake events to
 * MessageAccessibilityService, and checks what each produces: the app's broadcasts, the content
 * stored in shared preferences and, in one test, the bytes written to a simulated band over GATT.
 * both() creates one instance of each service, post() hands a message to either kind, and sent()
 * reads and clears the broadcasts caught since its previous call. Several tests loop one script
 * over both services, so the preferences, static flag and database rows a test sets steer both.
 * The static push flag is put back to true before and after each test.
 */
package com.yc.pedometer.remind;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.accessibility.AccessibilityEvent;

import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.MusicControl;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sdk.WriteCommandToBLE;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * The notification listener and the accessibility service turn other apps' messages into
 * the app's broadcasts and stored content. The remind package is instrumented so that the
 * services' System.currentTimeMillis() is Robolectric's clock, which moves with the looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.yc.pedometer.remind")
public class ForwardingTest {
    /**
     * Sender package names; setUp installs labels for Twitter, WhatsApp and Chat, and forwarded
     * texts begin with those labels.
     */
    private static final String TW = "com.twitter.android", WA = "com.whatsapp", QQ = "com.tencent.mobileqq",
            WECHAT = "com.tencent.mm", CHAT = "com.example.chat", SNAP = "com.snapchat.android";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preferences the services read their switches from; tests write keys with commit so the
     * change is on disk before the next post.
     */
    private final SharedPreferences sp = app.getSharedPreferences("yc_pedometer_sp", 0);

    @Before
    public void setUp() {
        // The installed labels are what appear in forwarded text, as in Twitter:A:hi.
        for (String[] p : new String[][]{{TW, "Twitter"}, {WA, "WhatsApp"}, {CHAT, "Chat"}}) {
            PackageInfo info = new PackageInfo();
            info.packageName = p[0];
            info.applicationInfo = new android.content.pm.ApplicationInfo();
            info.applicationInfo.packageName = p[0];
            info.applicationInfo.nonLocalizedLabel = p[1];
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // Forwarding depends on this flag; doNotDisturbAndConnectionGatesStopForwarding shows that
        // nothing is sent while it is false.
        sp.edit().putBoolean("ble_connect_status", true).commit();
        // Resets the static push flag before each test, since a false value left over would block
        // every forward.
        tearDown();
        // The clock starts at 100 ms; WhatsApp's 1 s gap counts from 0.
        idle(1000);
    }

    @After
    public void tearDown() {
        // Static state outlives a single test in the same JVM, so it is restored after each one.
        GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG = true;
    }

    @Test
    public void listenerForwardsAndFollowsMediaSessionsWhileBound() {
        // Naming the listener's component as an enabled notification listener grants it
        // notification access; without it no media controller is taken up, as
        // mediaControllerNeedsNotificationAccess shows.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, StatusbarMsgNotificationListener.class).flattenToString());
        MediaSessionManager msm = app.getSystemService(MediaSessionManager.class);
        MediaController playing = new MediaSession(app, "t").getController();
        shadowOf(msm).addController(playing);
        ServiceController<StatusbarMsgNotificationListener> c =
                Robolectric.buildService(StatusbarMsgNotificationListener.class).create().bind();
        MusicControl music = MusicControl.getInstance(app);
        // The controller is taken up exactly 1 s after bind: none at 999 ms, the playing one at
        // 1000 ms.
        idle(999);
        assertNull(ReflectionHelpers.getField(music, "mMediaController"));
        idle(1);
        assertSame(playing, ReflectionHelpers.getField(music, "mMediaController"));

        // The emoji is removed but the space before it stays, so both the broadcast and the stored
        // content end in a space.
        post(c.get(), TW, "hi \uD83D\uDE00");
        assertEquals("other=Twitter:A:hi ;", sent());
        assertEquals("Twitter:A:hi ", sp.getString("other_app_content", null));

        // Unbinding clears the controller and stops following sessions, so a session added
        // afterwards is not taken up.
        c.unbind();
        assertNull(ReflectionHelpers.getField(music, "mMediaController"));
        shadowOf(msm).addController(new MediaSession(app, "u").getController());
        assertNull("listener removed", ReflectionHelpers.getField(music, "mMediaController"));
    }

    @Test
    public void forwardedMessagesAreWrittenToTheConnectedBand() {
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        // bindService for the band service returns this instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLeService.class), service.onBind(new Intent()));
        BLEServiceOperate.getInstance(app);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice band = adapter.getRemoteDevice("11:22:33:44:55:66");
        BluetoothGattService svc = new BluetoothGattService(WriteCommandToBLE.BAND_COMMAND_SERVICE_UUID, 0);
        svc.addCharacteristic(new BluetoothGattCharacteristic(WriteCommandToBLE.BAND_WRITE_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        // Each GATT connection to the band is given the command service with its write
        // characteristic, so discovery finds the place to write.
        shadowOf(band).setGattConnectionInterceptor(g -> Shadow.<ShadowBluetoothGatt>extract(g).addDiscoverableService(svc));
        service.connect(band.getAddress(), 0);
        shadowOf(band).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // The gatt the service opened; its callback is wrapped next so every write can be
        // observed.
        ShadowBluetoothGatt gatt = Shadow.extract(service.mBluetoothGatt);
        BluetoothGattCallback callback = gatt.getGattCallback();
        boolean[] finishedDuringWrite = {true};
        gatt.setGattCallback(new BluetoothGattCallback() { // the band answers each write at once
            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // Records the static flag as it stands during the write, then passes the write on
                // to the service's own callback.
                finishedDuringWrite[0] = GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG;
                callback.onCharacteristicWrite(g, c, status);
            }
        });
        Object[] both = both();
        Object listener = both[0];

        post(listener, TW, "hi");
        // idle(0) runs only the main-looper tasks already due, which include the write.
        idle(0);
        // Twitter is written as type 4 with its label in the text; WeChat is written as type 2
        // with the text alone.
        assertArrayEquals(message(4, "Twitter:A:hi"), gatt.getLatestWrittenBytes());
        post(both[1], WECHAT, "hello");
        idle(0);
        assertArrayEquals(message(2, "A:hello"), gatt.getLatestWrittenBytes());
        // The flag was false while the write was in progress and is true again once the write
        // callback has run.
        assertFalse(finishedDuringWrite[0]);
        assertTrue(GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG);
        // With this value set, the Twitter message goes out as type 6 without its label, and the
        // Chinese text is sent as its UTF-8 bytes.
        sp.edit().putInt("function_list_3", 0x800).commit();
        post(listener, TW, "\u4F60\u597D");
        idle(0);
        assertArrayEquals(message(6, "A:\u4F60\u597D"), gatt.getLatestWrittenBytes());

        // Left false as if a push were pending, with the original callback restored; dropping the
        // link must set the flag back to true.
        GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG = false;
        gatt.setGattCallback(callback);
        shadowOf(band).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        assertTrue("link dropped", GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG);
    }

    /**
     * Expected write: the push command byte, the type byte, then the text's UTF-8 bytes; type 2
     * with A:hello gives 2 + 7 = 9 bytes.
     */
    private static byte[] message(int type, String text) {
        byte[] content = text.getBytes(StandardCharsets.UTF_8), command = new byte[content.length + 2];
        command[0] = WriteCommandToBLE.MESSAGE_PUSH_COMMAND;
        command[1] = (byte) type;
        System.arraycopy(content, 0, command, 2, content.length);
        return command;
    }

    @Test
    public void mediaControllerNeedsNotificationAccess() {
        shadowOf(app.getSystemService(MediaSessionManager.class)).addController(new MediaSession(app, "t").getController());
        Robolectric.buildService(StatusbarMsgNotificationListener.class).create().bind();
        // A playing session exists and the listener is bound, but notification access is not
        // enabled, so even after 2 s no controller is taken up.
        idle(2000);
        assertNull(ReflectionHelpers.getField(MusicControl.getInstance(app), "mMediaController"));
    }

    @Test
    public void accessibilityServiceForwardsEvents() {
        Object s = both()[1];
        // WeChat goes to its own wechat action and is stored under wechat_content; another app
        // goes to the other action, prefixed with its label.
        post(s, WECHAT, "hello");
        assertEquals("wechat=A:hello;", sent());
        assertEquals("A:hello", sp.getString("wechat_content", null));
        post(s, TW, "hi");
        assertEquals("other=Twitter:A:hi;", sent());
        assertEquals("Twitter:A:hi", sp.getString("other_app_content", null));
    }

    @Test
    public void sameMessageFromSamePackageWithin200msIsDropped() {
        for (Object s : both()) {
            post(s, TW, "d1");
            idle(150);
            // The same text from the same package 150 ms later is dropped; the same text from
            // WeChat right after is sent.
            post(s, TW, "d1");
            post(s, WECHAT, "d1");
            post(s, WECHAT, "d2");
            // At 199 ms the repeat is still dropped, and at 200 ms it is sent: the gap counts from
            // the last message sent, not from the dropped one.
            idle(199);
            post(s, WECHAT, "d2");
            idle(1);
            post(s, WECHAT, "d2");
            assertEquals(s.toString(), "other=Twitter:A:d1;wechat=A:d1;wechat=A:d2;wechat=A:d2;", sent());
        }
    }

    @Test
    public void whatsAppKeepsOneSecondGapAndListenerTakesSecondToLastOfBurst() {
        insertRemindApp(WA);
        Object[] both = both();
        Object l = both[0];
        // w1, then w2 at 100 ms and w3 at 250 ms form one burst; 300 ms after the last post the
        // listener sends w2, the second-to-last.
        post(l, WA, "w1");
        idle(100);
        post(l, WA, "w2");
        idle(150);
        post(l, WA, "w3");
        idle(299);
        assertEquals("", sent());
        idle(1);
        assertEquals("other=WhatsApp:A:w2;", sent());
        post(l, WA, "w4");
        idle(300);
        assertEquals("under 1 s: dropped, queue kept", "", sent());
        idle(700);
        // w5 arrives more than 1 s after w2 was sent, and 300 ms later w4, held from before, is
        // sent.
        post(l, WA, "w5");
        idle(300);
        assertEquals("other=WhatsApp:A:w4;", sent());
        idle(1000);
        post(l, WA, "w6");
        idle(300);
        assertEquals("other=WhatsApp:A:w6;", sent());

        Object a = both[1];
        // The accessibility service sends without the 300 ms delay: w1 at once, w2 at 600 ms
        // dropped, w3 at 1000 ms sent.
        post(a, WA, "w1");
        idle(600);
        post(a, WA, "w2");
        idle(400);
        post(a, WA, "w3");
        assertEquals("other=WhatsApp:A:w1;other=WhatsApp:A:w3;", sent());
    }

    @Test
    public void viberChannelAndSnapchatPriorityFilters() {
        sp.edit().putInt("function_list_3", 0x800).commit();
        Object l = both()[0];
        // Viber on channel system_1 is dropped and on chats is sent as type 14; the check comes
        // only after the looper has idled.
        post(l, "com.viber.voip", "system_1", 0, "v1");
        idle(300);
        post(l, "com.viber.voip", "chats", 0, "v2");
        idle(300);
        assertEquals("all_app14=A:v2;", sent());
        // Snapchat at default priority is dropped, and so is high priority on the
        // general_group_silent channel; high on chat and max on either channel are sent, as type
        // 17.
        post(l, SNAP, "chat", Notification.PRIORITY_DEFAULT, "s1");
        post(l, SNAP, "general_group_silent", Notification.PRIORITY_HIGH, "s2");
        post(l, SNAP, "chat", Notification.PRIORITY_HIGH, "s3");
        post(l, SNAP, "general_group_silent", Notification.PRIORITY_MAX, "s4");
        assertEquals("all_app17=A:s3;all_app17=A:s4;", sent());
    }

    @Test
    public void thirdAndFifthFunctionBitsPickFormatAndDisplayedApps() {
        for (Object s : both()) {
            // Clearing returns every switch to its default before the second service runs; the
            // connection flag is put back because forwarding requires it.
            sp.edit().clear().putBoolean("ble_connect_status", true).commit();
            post(s, TW, "f1");
            // f1 goes to the other action with the label; this setting turns f2 into type 6
            // without it; the function_list_5 setting drops f3 until push_message_display_1 lets
            // f4 through; push_message_display_2 sends Telegram's f5 as type 24.
            sp.edit().putInt("function_list_3", 0x800).commit();
            post(s, TW, "f2");
            sp.edit().putInt("function_list_5", 0x800).commit();
            post(s, TW, "f3");
            sp.edit().putInt("push_message_display_1", 0x40).commit();
            post(s, TW, "f4");
            sp.edit().putInt("push_message_display_2", 0x1).commit();
            post(s, "org.telegram.messenger", "f5");
            assertEquals(s.toString(), "other=Twitter:A:f1;all_app6=A:f2;all_app6=A:f4;all_app24=A:f5;", sent());
        }
    }

    @Test
    public void doNotDisturbAndConnectionGatesStopForwarding() {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Policy access must be granted before the test may change the interruption filter.
        shadowOf(nm).setNotificationPolicyAccessGranted(true);
        for (Object s : both()) {
            sp.edit().putBoolean("do_not_disturb_message_switch", true).commit();
            // g1 to g4 are each stopped by one gate: the app's do-not-disturb switch, the system's
            // priority-only filter, the connection flag and a push still in progress; only g5,
            // with every gate open, is sent.
            post(s, TW, "g1");
            sp.edit().putBoolean("do_not_disturb_message_switch", false).commit();
            nm.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_PRIORITY);
            post(s, TW, "g2");
            nm.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
            sp.edit().putBoolean("ble_connect_status", false).commit();
            post(s, TW, "g3");
            sp.edit().putBoolean("ble_connect_status", true).commit();
            GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG = false;
            post(s, TW, "g4");
            GlobalVariable.IS_MESSAGE_PUSH_FINISH_FLAG = true;
            post(s, TW, "g5");
            assertEquals(s.toString(), "other=Twitter:A:g5;", sent());
        }
    }

    @Test
    public void remindAppTableFallbackForwardsStoredPackagesOnly() {
        insertRemindApp(CHAT);
        // With Twitter's switch off and both values at 0, Chat, a stored package, is sent; an
        // unstored package and Twitter are dropped; the function_list_5 value drops r4 until
        // push_message_display_1 lets r5 through.
        sp.edit().putBoolean("twitter_remind_switch", false).commit();
        for (Object s : both()) {
            sp.edit().putInt("function_list_5", 0).putInt("push_message_display_1", 0).commit();
            post(s, CHAT, "r1");
            post(s, "com.example.unknown", "r2");
            post(s, TW, "r3");
            sp.edit().putInt("function_list_5", 0x800).commit();
            post(s, CHAT, "r4");
            sp.edit().putInt("push_message_display_1", 0x10).commit();
            post(s, CHAT, "r5");
            assertEquals(s.toString(), "other=Chat:A:r1;other=Chat:A:r5;", sent());
        }
    }

    @Test
    public void emojiAreFilteredFromForwardedText() {
        insertRemindApp(CHAT);
        Object[] both = both();
        // Emoji, joiners, skin tones, flags and variation selectors are all removed, leaving hi, 好
        // and ok; QQ goes to its own qq action and content key.
        post(both[0], QQ, "hi\uD83D\uDC68\u200D\uD83D\uDC69\u200D\uD83D\uDC67\uD83D\uDC4D\uD83C\uDFFD");
        post(both[1], CHAT, "\u597D\uD83C\uDDE8\uD83C\uDDF3");
        sp.edit().putInt("function_list_3", 0x800).commit();
        post(both[0], TW, "\u2764\uFE0Fok");
        assertEquals("qq=A:hi;other=Chat:A:\u597D;all_app6=A:ok;", sent());
        assertEquals("A:hi", sp.getString("qq_content", null));
        assertEquals("A:ok", sp.getString("other_app_content", null));
    }

    /**
     * Stores a package in remind_app_table of the app's database, which the remind-app test shows
     * is forwarded under the other action.
     */
    private void insertRemindApp(String pkg) {
        ContentValues v = new ContentValues();
        v.put("package_name", pkg);
        UTESQLOperate.getInstance(app).getWritableDatabase().insert("remind_app_table", null, v);
    }

    private Object[] both() {
        // The accessibility service is only created, not bound, so onServiceConnected is called by
        // hand; the listener goes through create and bind and comes first in the array.
        MessageAccessibilityService a = Robolectric.buildService(MessageAccessibilityService.class).create().get();
        a.onServiceConnected();
        return new Object[]{Robolectric.buildService(StatusbarMsgNotificationListener.class).create().bind().get(), a};
    }

    private void post(Object s, String pkg, String text) {
        // Uses channel c at default priority, which neither the Viber nor the Snapchat filter
        // touches.
        post(s, pkg, "c", Notification.PRIORITY_DEFAULT, text);
    }

    /** The listener gets title "A" and the text; the accessibility service the event text "A:" + text. */
    private void post(Object s, String pkg, String channel, int priority, String text) {
        if (s instanceof MessageAccessibilityService) {
            AccessibilityEvent e = AccessibilityEvent.obtain();
            e.setPackageName(pkg);
            e.getText().add("A:" + text);
            ((MessageAccessibilityService) s).onAccessibilityEvent(e);
        } else {
            // The notification is wrapped as if posted by pkg, which also serves as the op
            // package, with id 1 and the current user.
            Notification n = new Notification.Builder(app, channel).setContentTitle("A").setContentText(text)
                    .setPriority(priority).build();
            ((StatusbarMsgNotificationListener) s).onNotificationPosted(
                    new StatusBarNotification(pkg, pkg, 1, null, 0, 0, 0, n, Process.myUserHandle(), 0));
        }
    }

    /** The forwarded broadcasts since the last call, as "action[type]=content;" each. */
    private String sent() {
        StringBuilder b = new StringBuilder();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            // Stripping the shared suffix leaves the action's prefix; the content extra is keyed
            // on that prefix, except that all_app reads other's key.
            String p = i.getAction().replace("_sms_action_taggplus", "");
            // The type is appended only when the broadcast carries one, giving e.g. all_app6 or
            // plain other.
            b.append(p).append(i.hasExtra("all_app_sms_type_key") ? i.getIntExtra("all_app_sms_type_key", 0) : "")
                    .append('=').append(i.getStringExtra((p.equals("all_app") ? "other" : p) + "_push_content_taggplus"))
                    .append(';');
        }
        // Clearing makes each call report only broadcasts sent since the previous call.
        shadowOf(app).clearBroadcastIntents();
        return b.toString();
    }

    private static void idle(long ms) {
        // Advances Robolectric's clock by ms and runs every main-looper task that falls due; 0
        // runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
