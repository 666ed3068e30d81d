/*
 * Robolectric tests that drive MainActivity's Bluetooth paths by sending it broadcasts: version
 * reads that may offer an earphone scan, classic (BT3) pairing with its scan, bond and profile
 * steps, the guide dialog, exit broadcasts and binding a band from the device tab. setUp enables
 * an LE-capable adapter and binds the activity to a real BluetoothLeService, so GATT writes land
 * on the shadows. State passes through SharedPreferences, which each test fills before start(),
 * and through static fields that resetStatics clears before and after each test. send idles the
 * main looper after each broadcast, so every assertion sees the receivers' work.
 */
package com.yc.pedometer;

import static android.bluetooth.BluetoothDevice.*;
import static android.bluetooth.BluetoothProfile.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.yc.gloryfit.R;
import com.yc.pedometer.bodyfat.BodyEmptyActivity;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.fragment.BtConnectGuideDialogFragment;
import com.yc.pedometer.fragment.ScannerFragment;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.security.Permission;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.atomic.AtomicBoolean;

/** Firmware version, BT3 pairing, broadcasts and binding, through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityBluetoothTest {
    /**
     * BAND, EAR, OTHER and NAMELESS are device addresses for the cases below, NAMELESS always
     * given a null name; PAIR is the broadcast that starts BT3 pairing, as the discovery checks
     * show.
     */
    private static final String BAND = "11:22:33:44:55:66", EAR = "AA:BB:CC:DD:EE:01", OTHER = "AA:BB:CC:DD:EE:02", PAIR = "start_pairing_bt3_action_taggplus",
            NAMELESS = "AA:BB:CC:DD:EE:03";
    private Application app;
    private BluetoothAdapter adapter;
    private SharedPreferences sp;
    private ShadowLooper looper;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // A real BluetoothLeService is started and its binder is handed to any bind for that
        // component, so the activity talks to this instance.
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLeService.class), service.onBind(new Intent()));
        sp = app.getSharedPreferences(SPUtil.SP_NAME, 0);
        looper = shadowOf(Looper.getMainLooper());
        // Statics outlive a test in the same JVM, so they are cleared both here and after each
        // test.
        resetStatics();
    }

    @After
    public void resetStatics() {
        GlobalVariable.isPopupDialog = false;
        GlobalVariable.SYNC_CLICK_ENABLE = true;
        GlobalVariable.CONNECTION_STATUS = 0;
        GlobalVariable.currentActivity = null;
        MainActivity.mBluetoothDeviceBt_3 = null;
        BtConnectGuideDialogFragment.isDialogShowing = false;
    }

    private ActivityController<MainActivity> start() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** An in-app broadcast, or one the phone would send. */
    private void send(String action, BluetoothDevice device) {
        // setPackage keeps the broadcast to the app's own receivers; every send carries a device
        // (possibly null) and STATE_CONNECTED, and the idle runs the receivers before the caller
        // checks anything.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(EXTRA_DEVICE, device)
                .putExtra(EXTRA_STATE, STATE_CONNECTED));
        looper.idle();
    }

    private BluetoothDevice device(String address, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        // setCreatedBond(true) lets the app's createBond call succeed, which the BOND_BONDED
        // checks after ACTION_FOUND rely on.
        shadowOf(device).setCreatedBond(true);
        return device;
    }

    @Test
    public void versionReadShowsVersionAndCallingBandOffersEarphoneScanAndRfcommTry() throws Exception {
        // A stored connected state and this version make the version broadcast also ask whether to
        // scan for an earphone.
        sp.edit().putBoolean("ble_connect_status", true).putString("img_local_version", "TM01V1.2").commit();
        MainActivity main = start().get();
        send(GlobalVariable.READ_BLE_VERSION_ACTION, null);
        assertEquals("TM01V1.2", ((TextView) main.findViewById(R.id.tv_device_version)).getText().toString());

        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick(); // the scan question
        looper.idle();
        ScannerFragment scanner = (ScannerFragment) main.getFragmentManager().findFragmentByTag("scan_fragment");
        // Confirming the question opens the scanner fragment and starts discovery.
        assertTrue(adapter.isDiscovering());

        BluetoothDevice ear = device(EAR, "TalkBand X1");
        send(ACTION_FOUND, ear);
        // The found earphone becomes the list's only row.
        ListView list = scanner.getView().findViewById(R.id.scanner_list);
        assertEquals(1, list.getCount());
        // Robolectric hands out one RFCOMM socket; the app's try connects and closes it.
        BluetoothSocket socket = ear.createRfcommSocketToServiceRecord(UUID.randomUUID());
        ShadowBluetoothSocket rfcomm = Shadow.extract(socket);
        // blockConnect makes connect wait until released, so the test can tell which thread made
        // the attempt.
        rfcomm.blockConnect();
        AtomicBoolean uiWaited = new AtomicBoolean();
        Timer watchdog = new Timer(); // lets a connect made on the UI thread go, so that the test fails instead of hanging
        watchdog.schedule(new TimerTask() {
            @Override public void run() { uiWaited.set(true); rfcomm.unblockConnect(); }
        }, 10000);
        // If the app connected on the UI thread, this click would block until the watchdog fires
        // at 10 s and sets uiWaited, failing the check below.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        looper.idle();
        while (!socket.isConnected() && !uiWaited.get()) Thread.sleep(5); // the try is under way on its own thread
        assertFalse("the UI thread waited for the RFCOMM connect", uiWaited.get());
        watchdog.cancel();
        // Once released the attempt completes and the app closes the socket; the loop waits for
        // that close.
        rfcomm.unblockConnect();
        while (socket.isConnected()) Thread.sleep(5);
        try {
            // A closed socket throws on connect, which proves the try closed it; reaching fail
            // means it never did.
            socket.connect();
            fail("no RFCOMM try");
        } catch (IOException closedByTheTry) {
            // The scanner fragment is removed after the try.
            assertNull(main.getFragmentManager().findFragmentByTag("scan_fragment"));
        }
    }

    @Test
    public void earphonePromptOnlyForTmBeforeTheVWithoutBondedTalkBand() {
        start();
        // Case by case: 0 not connected, 1 version "TM01", 2 "RM07VTM1", 3 a TalkBand bonded, 4
        // connected with "TM01V1.2" and only a plain headset and a nameless device bonded. The
        // expected count i / 4 is 0 for the first four and 1 for the last; shown dialogs
        // accumulate, so that final 1 also means no earlier case showed one.
        String[] versions = {"TM01V1.2", "TM01", "RM07VTM1", "TM01V1.2", "TM01V1.2"};
        for (int i = 0; i < versions.length; i++) {
            shadowOf(adapter).setBondedDevices(new HashSet<>(i == 3 ? Arrays.asList(device(EAR, "TalkBand X1"))
                    : Arrays.asList(device(OTHER, "Headset"), device(NAMELESS, null))));
            sp.edit().putBoolean("ble_connect_status", i > 0).putString("img_local_version", versions[i]).commit();
            send(GlobalVariable.READ_BLE_VERSION_ACTION, null);
            assertEquals(versions[i], i / 4, ShadowDialog.getShownDialogs().size());
        }
    }

    @Test
    public void bt3PairingScansBondsRescansOnceSendsOrQueuesAndConnectsProfiles() {
        // A stored bound band with a TalkBand name lets start() auto-connect to it.
        sp.edit().putInt("bind_device_status", 1).putString("last_connect_device_address", BAND)
                .putString("connect_device_name", "TalkBand X1").commit();
        BluetoothDevice band = device(BAND, "TalkBand X1");
        BluetoothGattService svc = new BluetoothGattService(WriteCommandToBLE.BAND_COMMAND_SERVICE_UUID, 0);
        svc.addCharacteristic(new BluetoothGattCharacteristic(WriteCommandToBLE.BAND_WRITE_CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        // On each GATT connect the band offers the command service with a writable characteristic,
        // so the app's command writes have a target.
        shadowOf(band).setGattConnectionInterceptor(
                g -> Shadow.<ShadowBluetoothGatt>extract(g).addDiscoverableService(svc));
        MainActivity main = start().get();
        looper.idleFor(Duration.ofSeconds(2)); // auto-connect
        shadowOf(band).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, STATE_CONNECTED);
        // The service's GATT object is the one whose written bytes are checked below.
        BluetoothGatt gatt = BLEServiceOperate.getInstance(main).getBleService().mBluetoothGatt;

        send(PAIR, null);
        assertTrue(adapter.isDiscovering());
        // After PAIR starts a scan, the first finished scan restarts discovery and the second does
        // not: one rescan only.
        for (boolean rescan : new boolean[]{true, false}) {
            adapter.cancelDiscovery();
            send(BluetoothAdapter.ACTION_DISCOVERY_FINISHED, null);
            assertEquals(rescan, adapter.isDiscovering());
        }
        // 20 s lets the delayed steps of the pairing request run; the agreement command must be
        // the last bytes written and the popup flag set.
        looper.idleFor(Duration.ofSeconds(20));
        assertTrue(GlobalVariable.isPopupDialog);
        assertArrayEquals(WriteCommandToBLE.BT3_AGREEMENT_COMMAND,
                Shadow.<ShadowBluetoothGatt>extract(gatt).getLatestWrittenBytes());

        // With the flag cleared and sync clicks disabled, the same request lands in
        // SyncParameterUtils' command queue; clearing the queue first leaves only the index this
        // request adds.
        GlobalVariable.isPopupDialog = false;
        GlobalVariable.SYNC_CLICK_ENABLE = false;
        List<Integer> queue = ReflectionHelpers.getField(SyncParameterUtils.getInstance(main), "mCommandIndexList");
        queue.clear();
        send(PAIR, null);
        looper.idleFor(Duration.ofSeconds(20));
        assertEquals(Collections.singletonList(145), queue);

        // Finding the band during discovery bonds it, stops the scan and keeps it as the BT3
        // device.
        send(ACTION_FOUND, band);
        assertEquals(BOND_BONDED, band.getBondState());
        assertFalse(adapter.isDiscovering());
        assertSame(band, MainActivity.mBluetoothDeviceBt_3);

        BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(adapter).setProfileProxy(HEADSET, headset);
        shadowOf(adapter).setProfileProxy(A2DP, Shadow.newInstanceOf(BluetoothA2dp.class));
        // A bond change for the band connects it through the headset proxy and closes that proxy,
        // leaving the A2DP proxy open until the headset's connection-state broadcast closes it.
        send(ACTION_BOND_STATE_CHANGED, band);
        assertEquals(Collections.singletonList(band), headset.getConnectedDevices());
        assertFalse(shadowOf(adapter).hasActiveProfileProxy(HEADSET));
        assertTrue(shadowOf(adapter).hasActiveProfileProxy(A2DP));
        send(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED, band);
        assertFalse(shadowOf(adapter).hasActiveProfileProxy(A2DP));

        // The remove-bond action unbonds the device and clears the static reference.
        send("start_remove_bond_bt3_action_taggplus", null);
        assertEquals(BOND_NONE, band.getBondState());
        assertNull(MainActivity.mBluetoothDeviceBt_3);
    }

    @Test
    public void pairingMatchesStoredNameByContainsAndAddressByEquals() {
        // The stored BT3 name and address are "TalkBand X1" and EAR; the LE connect name and
        // address are "TalkBand X1" and BAND.
        sp.edit().putString("connect_device_name_bt3", "TalkBand X1").putString("last_connect_device_address_bt3", EAR)
                .putString("connect_device_name", "TalkBand X1").putString("last_connect_device_address", BAND)
                .commit();
        start();
        // {name, address}: bonded devices; only the last matches.
        String[][] bonded = {{"X1", OTHER}, {"Band Y", EAR}, {null, NAMELESS}, {"X1", EAR}};
        // A bonded device matches only when the stored BT3 name contains its name and its address
        // equals the stored one: "X1" at OTHER fails on address, "Band Y" at EAR on name, the
        // nameless device on both, "X1" at EAR matches. A match sets the static device and skips
        // discovery; a miss starts discovery, which is cancelled first so each case starts idle.
        for (String[] c : bonded) {
            adapter.cancelDiscovery();
            shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(device(c[1], c[0]))));
            send(PAIR, null);
            boolean match = c == bonded[3];
            assertEquals(c[0] + c[1], !match, adapter.isDiscovering());
            assertEquals(match ? adapter.getRemoteDevice(EAR) : null, MainActivity.mBluetoothDeviceBt_3);
        }
        // found by discovery, unbonded: matched against the stored connect name and last address
        String[][] found = {{"X1", OTHER}, {"Watch", BAND}, {"X1", BAND}};
        adapter.startDiscovery();
        // "X1" at OTHER fails on address and "Watch" at BAND on name, leaving the scan started
        // above running; "X1" at BAND is bonded and ends discovery.
        for (String[] c : found) {
            BluetoothDevice d = device(c[1], c[0]);
            send(ACTION_FOUND, d);
            boolean match = c == found[2];
            assertEquals(c[0] + c[1], match ? BOND_BONDED : BOND_NONE, d.getBondState());
            assertEquals(!match, adapter.isDiscovering());
        }
        adapter.startDiscovery();
        send(ACTION_FOUND, adapter.getRemoteDevice(BAND)); // bonded now: ignored
        assertTrue(adapter.isDiscovering());
    }

    @Test
    public void exitLocaleSwitchToDeviceAndGuideDialogBroadcasts() {
        // A stored bound state opens the home tab, page 0.
        sp.edit().putInt("bind_device_status", 1).commit();
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        FragmentManager fm = main.getSupportFragmentManager();
        ViewPager pager = main.findViewById(R.id.vp_main);
        assertEquals(0, pager.getCurrentItem());
        // The smartplay action moves the pager to page 2.
        send("switch_to_smartplay_action_taggplus", null);
        assertEquals(2, pager.getCurrentItem());

        // The guide dialog is a DialogFragment tagged "UTE".
        send("popup_dialog_action_taggplus", null);
        assertTrue(((DialogFragment) fm.findFragmentByTag("UTE")).getDialog().isShowing());
        // deferred to MainActivity's next onResume while another activity is in front
        ((DialogFragment) fm.findFragmentByTag("UTE")).dismiss();
        looper.idle();
        controller.pause();
        // Another activity is set up while MainActivity is paused, so the dialog is held back
        // rather than shown.
        Robolectric.buildActivity(BodyEmptyActivity.class).setup();
        send("popup_dialog_action_taggplus", null);
        assertNull(fm.findFragmentByTag("UTE"));
        controller.resume();
        looper.idle();
        assertNotNull(fm.findFragmentByTag("UTE"));
        // in the background (home key): no crash, shown once when the user comes back
        ((DialogFragment) fm.findFragmentByTag("UTE")).dismiss();
        looper.idle();
        // Stopped in the background, the broadcast must not crash, and the dialog appears once
        // after restart; the count below rules out a second copy.
        controller.pause().stop();
        send("popup_dialog_action_taggplus", null);
        controller.restart().resume();
        looper.idle();
        assertTrue(((DialogFragment) fm.findFragmentByTag("UTE")).getDialog().isShowing());
        assertEquals(1, fm.getFragments().stream().filter(f -> f instanceof BtConnectGuideDialogFragment).count());

        SecurityManager old = System.getSecurityManager();
        // checkExit throws, so System.exit surfaces as a SecurityException out of send;
        // checkPermission allows everything else so the run goes on.
        System.setSecurityManager(new SecurityManager() { // observes System.exit instead of exiting
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
            @Override public void checkPermission(Permission perm) { }
        });
        try {
            // Both the in-app exit action and a locale change finish the activity and exit with
            // status 0.
            for (String action : new String[]{"setting_exit_action_taggplus", Intent.ACTION_LOCALE_CHANGED}) {
                try {
                    send(action, null);
                    fail(action + " did not exit");
                } catch (SecurityException exit) {
                    assertEquals("exit 0", exit.getMessage());
                }
                assertTrue(main.isFinishing());
            }
            // The process is also killed through Process, which the shadow records.
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            // Restored in finally so later tests exit normally.
            System.setSecurityManager(old);
        }
    }

    @Test
    public void bindingOnDeviceTabStoresConnectsAndNextStartOpensHome() {
        // Nothing is stored as bound, so the device tab (page 2) opens.
        MainActivity main = start().get();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_main)).getCurrentItem());
        main.findViewById(R.id.btn_bind_device).performClick();
        looper.idle();
        ScannerFragment scanner = (ScannerFragment) main.getFragmentManager().findFragmentByTag("scan_fragment");
        BluetoothDevice band = device(BAND, "Band 7");
        send(ACTION_FOUND, band);
        ListView list = scanner.getView().findViewById(R.id.scanner_list);
        // Choosing the band stores its address and name, but the bind status stays 0 until the
        // link is up.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        looper.idle();
        assertEquals(BAND, SPUtil.getInstance().getLastConnectDeviceAddress());
        assertEquals("Band 7", SPUtil.getInstance().getConnectDeviceName(""));
        assertEquals(0, SPUtil.getInstance().getBindDeviceStatus());

        // The GATT connect sets the status to 1 and refreshes the device tab's labels.
        shadowOf(band).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, STATE_CONNECTED);
        looper.idle();
        assertEquals(1, SPUtil.getInstance().getBindDeviceStatus());
        assertEquals("Connected", ((TextView) main.findViewById(R.id.tv_device_connect_status)).getText().toString());
        assertEquals("Band 7", ((TextView) main.findViewById(R.id.tv_device_name)).getText().toString());
        // A new start reads the bound status and opens the home tab.
        assertEquals(0, ((ViewPager) start().get().findViewById(R.id.vp_main)).getCurrentItem());
    }
}
