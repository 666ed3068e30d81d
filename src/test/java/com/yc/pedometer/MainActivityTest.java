/*
 * Robolectric tests for MainActivity's own screen logic: which tab opens, the bottom tab bar, the
 * quit bar, auto-connect timing, reconnect on resume, the Bluetooth enable request and refreshes
 * driven by connection and battery broadcasts. setUp enables an LE adapter, binds the activity to
 * a real BluetoothLeService and keeps the band's shadow list of GATT objects, whose size counts
 * the connect attempts made to the band. start writes the band's settings through the SPUtil
 * singleton before launching, and resetGlobals clears the static GlobalVariable fields before and
 * after each test. The main looper is paused, so delays are checked to the millisecond with
 * idleFor.
 */
package com.yc.pedometer;

import static android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE;
import static android.bluetooth.BluetoothGatt.GATT_SUCCESS;
import static android.bluetooth.BluetoothProfile.*;
import static java.time.Duration.ofMillis;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.yc.gloryfit.R;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.utils.SPUtil;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import java.security.Permission;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String BAND = "C0:11:22:33:44:55";
    private final SPUtil sp = SPUtil.getInstance();
    private Application app;
    private BluetoothAdapter adapter;
    private BluetoothLeService service;
    private BluetoothDevice band;
    private List<BluetoothGatt> gatts;
    private ShadowLooper looper;
    private MainActivity a;
    private ViewPager vp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        band = adapter.getRemoteDevice(BAND);
        gatts = shadowOf(band).getBluetoothGatts();
        service = Robolectric.setupService(BluetoothLeService.class);
        // Any bind to BluetoothLeService gets this instance's binder, so service.mBluetoothGatt
        // shows the activity's link.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLeService.class), service.onBind(new Intent()));
        looper = shadowOf(Looper.getMainLooper());
        resetGlobals();
    }

    @After
    public void resetGlobals() {
        GlobalVariable.CONNECTION_STATUS = 0;
        GlobalVariable.rejectBluetoothTimes = 0;
        GlobalVariable.isManualDisconnect = false;
        GlobalVariable.currentActivity = null;
    }

    /** Stores the band's settings, then starts the launcher (MainActivity) as the home screen does. */
    private ActivityController<MainActivity> start(int bindStatus, String address, boolean connected) {
        sp.setBindDeviceStatus(bindStatus);
        sp.setBleConnectStatus(connected);
        // A null address leaves whatever address is stored untouched.
        if (address != null) {
            sp.setLastConnectDeviceAddress(address);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, launch).setup();
        a = c.get();
        vp = a.findViewById(R.id.vp_main);
        return c;
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void startOpensDeviceTabWhenUnboundAndHomeTabWhenBound() {
        assertTrue(app instanceof MyApplication);
        start(0, null, false);
        // Unbound: the device tab, page 2, is shown and its label takes the theme colour.
        assertEquals(2, vp.getCurrentItem());
        int theme = app.getColor(R.color.custom_theme_color);
        assertEquals(theme, ((TextView) a.findViewById(R.id.bottom_text_smartplay)).getCurrentTextColor());
        // Bound with an address: the home tab, page 0.
        start(1, BAND, false);
        assertEquals(0, vp.getCurrentItem());
        assertEquals(theme, ((TextView) a.findViewById(R.id.bottom_text_homepage)).getCurrentTextColor());
    }

    @Test
    public void bottomTabsSwitchPagerAndHighlightOnlyTheTappedTab() {
        start(0, null, false);
        int[] tabs = {R.id.bottom_layout_homepage, R.id.bottom_layout_weekly,
                R.id.bottom_layout_smartplay, R.id.bottom_layout_personalcenter};
        int[] texts = {R.id.bottom_text_homepage, R.id.bottom_text_weekly,
                R.id.bottom_text_smartplay, R.id.bottom_text_personalcenter};
        int[] images = {R.id.bottom_img_homepage, R.id.bottom_img_weekly,
                R.id.bottom_img_smartplay, R.id.bottom_img_personancenter};
        String[] icons = {"home", "sport", "device", "my"};
        // The order 3, 0, 1, 2 makes each tap move away from the tab selected before it, starting
        // from the page 2 that an unbound start opens.
        for (int i : new int[]{3, 0, 1, 2}) {
            a.findViewById(tabs[i]).performClick();
            assertEquals(i, vp.getCurrentItem());
            for (int j = 0; j < 4; j++) {
                // The tapped tab's label takes the theme colour and the others litterGray; its
                // icon is the "tabbar_<name>_selected" drawable and the rest "_default", e.g.
                // "tabbar_sport_selected" when tab 1 is tapped.
                assertEquals(app.getColor(i == j ? R.color.custom_theme_color : R.color.litterGray),
                        ((TextView) a.findViewById(texts[j])).getCurrentTextColor());
                assertEquals(app.getResources().getIdentifier("tabbar_" + icons[j] + (i == j ? "_selected"
                        : "_default"), "drawable", app.getPackageName()), shadowOf(
                        ((ImageView) a.findViewById(images[j])).getDrawable()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void quitBarShowsHidesGoesHomeAndQuits() {
        start(1, BAND, false);
        // 2 s lets the stored band's auto-connect create the first GATT object.
        looper.idleFor(ofMillis(2000));
        BluetoothGatt gatt = gatts.get(0);
        gatt.connect(); // the link comes up, and the shadow tracks it as connected
        assertSame(gatt, service.mBluetoothGatt);

        // Shown and hidden after a delay (the slide's frames move Robolectric's clock past 200 ms).
        View bar = a.findViewById(R.id.quit_bar);
        a.onBackPressed();
        // The bar stays hidden right after back and shows only once the 200 ms are up.
        assertEquals(View.GONE, bar.getVisibility());
        looper.idleFor(ofMillis(200));
        assertEquals(View.VISIBLE, bar.getVisibility());
        a.findViewById(R.id.yc_quit_bar_cancel).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        looper.idleFor(ofMillis(200));
        assertEquals(View.GONE, bar.getVisibility());

        a.onBackPressed();
        looper.idleFor(ofMillis(200));
        // The turn-back button sends an ACTION_MAIN / CATEGORY_HOME intent and keeps the activity
        // alive.
        a.findViewById(R.id.yc_quit_bar_trunback).performClick();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(a.isFinishing());

        // Quit closes the GATT, clears the service's link and the stored connected state, unbinds
        // the one service connection and finishes.
        a.findViewById(R.id.yc_quit_bar_quit).performClick();
        assertTrue(shadowOf(gatt).isClosed());
        assertNull(service.mBluetoothGatt);
        assertFalse(sp.getBleConnectStatus());
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertTrue(a.isFinishing());
        // The process exit 100 ms later is observed, never run.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) {}
            // Both checkPermission overloads allow everything, so only exits are stopped.
            @Override public void checkPermission(Permission perm, Object context) {}
            @Override public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            looper.idleFor(ofMillis(99));
            // 99 ms pass without an exit; the 100th ms runs it, and the exception comes out of
            // idleFor.
            assertThrows(SecurityException.class, () -> looper.idleFor(ofMillis(1)));
        } finally {
            System.setSecurityManager(old);
        }
    }

    @Test
    public void autoConnectsAfterStartAndAfterBluetoothIsSwitchedOn() {
        // Bound but with no stored address: the home tab first, then after 1 s the device tab.
        ActivityController<MainActivity> none = start(1, null, false);
        assertEquals(0, vp.getCurrentItem());
        looper.idleFor(ofMillis(1000));
        assertEquals(2, vp.getCurrentItem());
        // Destroyed so only the next activity receives the later events.
        none.pause().stop().destroy();

        ActivityController<MainActivity> c = start(1, BAND, false);
        looper.idleFor(ofMillis(2000));
        // After 2 s exactly one connect attempt has been made to the stored band.
        assertEquals(1, gatts.size());
        shadowOf(band).simulateGattConnectionChange(GATT_SUCCESS, STATE_CONNECTED);
        looper.idle();
        assertSame(gatts.get(0), service.mBluetoothGatt);
        assertEquals("Connected", text(R.id.tv_device_connect_status));

        // The band is lost and Bluetooth switched off in the background; back in front, the user
        // switches it on through the request: auto-connect 1 s later.
        shadowOf(band).simulateGattConnectionChange(GATT_SUCCESS, STATE_DISCONNECTED);
        shadowOf(adapter).setEnabled(false);
        // Coming back to the front with Bluetooth off starts the enable request.
        c.pause().stop().restart().start().resume();
        IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(adapter).setEnabled(true);
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, null);
        // The reconnect after the user's OK waits 1000 ms: still one attempt at 999 ms, the second
        // at 1000.
        looper.idleFor(ofMillis(999));
        assertEquals(1, gatts.size());
        looper.idleFor(ofMillis(1));
        assertEquals(2, gatts.size());
    }

    @Test
    public void resumeReconnectsStaleConnectionAndAsksForBluetooth() {
        // Stored "connected" with no GATT link: the resume after the service is bound reconnects.
        ActivityController<MainActivity> c = start(1, BAND, true);
        // Idling lets the bind finish, so the next resume is the one after binding.
        looper.idle();
        c.pause().resume();
        assertEquals(1, gatts.size());
        // An attempt under way (CONNECTION_STATUS 1) or a real GATT link: no reconnect.
        c.pause().resume();
        assertEquals(1, gatts.size());
        GlobalVariable.CONNECTION_STATUS = 0;
        // The manager now lists the band as connected on GATT, which also prevents a reconnect and
        // leaves Bluetooth unrequested.
        shadowOf(app.getSystemService(BluetoothManager.class)).addDevice(GATT, STATE_CONNECTED, band);
        c.pause().resume();
        assertEquals(1, gatts.size());
        assertNull(shadowOf(a).getNextStartedActivityForResult());

        shadowOf(adapter).setEnabled(false);
        // With the adapter off, resume asks for it with ACTION_REQUEST_ENABLE.
        c.pause().resume();
        assertEquals(ACTION_REQUEST_ENABLE, shadowOf(a).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void bluetoothRequestStopsAfterTwoRefusals() {
        shadowOf(adapter).setEnabled(false);
        ActivityController<MainActivity> c = start(0, null, false);
        // Each refusal raises rejectBluetoothTimes by one; a full restart asks again while the
        // count is under two, and after the second refusal nothing asks.
        for (int i = 1; i <= 2; i++) {
            IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
            assertEquals(ACTION_REQUEST_ENABLE, request.intent.getAction());
            shadowOf(a).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
            assertEquals(i, GlobalVariable.rejectBluetoothTimes);
            c.pause().resume(); // the resume after the system dialog does not ask again
            assertNull(shadowOf(a).getNextStartedActivityForResult());
            c.pause().stop().restart().start().resume();
        }
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void connectionFailureAndBatteryBroadcastsRefreshPages() {
        start(0, null, false);
        Intent connect = new Intent("action_gatt_connect_taggplus");
        Intent failure = new Intent("action_gatt_connect_failure_taggplus");
        // The pages' labels follow the stored status, so it is set before each broadcast is sent.
        sp.setBleConnectStatus(true);
        app.sendBroadcast(connect);
        looper.idle();
        // The connect broadcast also marks the device as bound.
        assertEquals(1, sp.getBindDeviceStatus());
        assertEquals("Connected", text(R.id.tv_device_connect_status));
        assertEquals("Connected", text(R.id.tv_home_connect_status));

        sp.setBleConnectStatus(false);
        app.sendBroadcast(failure);
        // The failure refresh runs 5000 ms after the broadcast: still "Connected" at 4999 ms, "Not
        // connected" at 5000.
        looper.idleFor(ofMillis(4999));
        assertEquals("Connected", text(R.id.tv_home_connect_status));
        looper.idleFor(ofMillis(1));
        assertEquals("Not connected", text(R.id.tv_device_connect_status));
        assertEquals("Not connected", text(R.id.tv_home_connect_status));

        // A connect before the 5 s are up drops the queued refresh.
        app.sendBroadcast(failure);
        sp.setBleConnectStatus(true);
        app.sendBroadcast(connect);
        looper.idle();
        sp.setBleConnectStatus(false);
        // A false status and 6 s of idling still show "Connected", so the failure's pending
        // refresh was removed.
        looper.idleFor(ofMillis(6000));
        assertEquals("Connected", text(R.id.tv_device_connect_status));

        // The battery broadcast shows the stored value with a percent sign: 64 becomes "64%".
        sp.setBleBatteryValue(64);
        app.sendBroadcast(new Intent(GlobalVariable.READ_BATTERY_ACTION));
        looper.idle();
        assertEquals("64%", text(R.id.tv_device_battery));
    }
}
