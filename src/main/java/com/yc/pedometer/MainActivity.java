/*
 * Runs the app's four-tab main screen and drives the Bluetooth link to the bound device while the
 * screen is in use. onCreate builds a pager of four fragments that cannot be swiped and registers
 * one broadcast receiver. One second later it sends itself a scan broadcast, and the receiver
 * answers by scheduling autoConnectRunnable. The receiver routes connection, battery,
 * firmware-version and classic-Bluetooth pairing events to the fragments, to delayed runnables on
 * the shared mHandler, and to pairing helpers. mBluetoothAdapter, mBluetoothDeviceBt_3, reScanBt
 * and back are shared by the receiver, the lifecycle callbacks and those runnables. Pressing back
 * toggles a sliding quit bar instead of leaving; its buttons send the app home, end the process,
 * or close the bar.
 */
package com.yc.pedometer;

import android.app.Activity;
import android.app.FragmentManager;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;
import com.yc.gloryfit.R;
import com.yc.pedometer.ble.ClsUtils;
import com.yc.pedometer.column.GlobalVariable;
import com.yc.pedometer.customview.NoTitleDoubleDialog;
import com.yc.pedometer.fragment.BtConnectGuideDialogFragment;
import com.yc.pedometer.fragment.CustomViewPager;
import com.yc.pedometer.fragment.FragAdapter;
import com.yc.pedometer.fragment.FragmentHomePage;
import com.yc.pedometer.fragment.FragmentMine;
import com.yc.pedometer.fragment.FragmentSmartPlay;
import com.yc.pedometer.fragment.ScannerFragment;
import com.yc.pedometer.log.LogConnect;
import com.yc.pedometer.log.LogHome;
import com.yc.pedometer.log.LogUpDownload;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.sdk.BLEServiceOperate;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.WriteCommandToBLE;
import com.yc.pedometer.sports.fragment.HomepageFragment;
import com.yc.pedometer.update.CustomUpdate;
import com.yc.pedometer.utils.GattDeviveConnection;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.ScanPairingBtUtil;
import com.yc.pedometer.utils.StringUtil;
import com.yc.pedometer.utils.SyncParameterUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * 主界面
 */
public class MainActivity extends BaseDrawsActivity implements View.OnClickListener, ScannerFragment.OnDeviceSelectedListener {
    /**
     * Service UUID passed to createRfcommSocketToServiceRecord in connectBt3_0 to open the socket
     * to the device picked in ScannerFragment.
     */
    private static final String MY_UUID = "00001203-0000-1000-8000-00805f9b34fb";
    /**
     * Bottom-tab containers; onClick maps them to pager indices 0 homepage, 1 weekly, 2 smartplay
     * and 3 personal center.
     */
    private LinearLayout mHomePage, mSmartPlay, mPersonalCenter, mWeekly;
    private ImageButton bottom_img_homepage, bottom_img_smartplay, bottom_img_personalcenter, bottom_img_weekly;
    private TextView bottom_text_homepage, bottom_text_smartplay, bottom_text_personalcenter, bottom_text_weekly;
    private RelativeLayout layout_main;
    private FragmentHomePage mFragmentHomePage;
    private FragmentSmartPlay mFragmentSmartPlay;
    private FragmentMine mFragmentMine;
    private HomepageFragment mHomepageFragment;
    /**
     * Adapter over the fragments list; the page order in that list must match the indices used by
     * setTabSelection.
     */
    private FragAdapter adapter;
    private CustomViewPager vp;
    /**
     * Handler created on the main thread with the activity. Every delayed runnable here is posted
     * to it, so removeCallbacks on it cancels only what this activity queued.
     */
    private Handler mHandler = new Handler();
    private Context mContext;
    /**
     * Request code for the system enable-Bluetooth prompt; onActivityResult matches on it.
     */
    private final int ENABLE_BT = 1;
    private BluetoothAdapter mBluetoothAdapter;
    private BLEServiceOperate mBLEServiceOperate;
    private WriteCommandToBLE mWriteCommand;
    /**
     * Stops onResume from opening the enable-Bluetooth prompt again when returning from that same
     * prompt resumes this activity. onStop clears it, so each new visible period may ask once.
     */
    private boolean isRequestBluetoothPermissions = false;
    private BluetoothLeService mBluetoothLeService;

    /**
     * Set when the pairing broadcast starts a classic scan. If discovery finishes while it is
     * still true, no match was found and the scan runs once more. A matching ACTION_FOUND clears
     * it so that no rescan follows.
     */
    public boolean reScanBt = false;
    /**
     * Remembers a guide-dialog request that arrived while another activity was in front; onResume
     * shows the dialog and clears the flag.
     */
    private boolean isShowBtDialog = false;

    /**
     * Keeps doDiscovery from opening a second earphone-scan prompt while one is already on screen;
     * both prompt buttons reset it.
     */
    private boolean isScanEarphoneDialogShow = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHome.i("生命周期--onCreate");
        setContentView(R.layout.activity_main);
        mContext = getApplicationContext();
        // Stores true for the exit-restart preference; only the quit button in onClick stores
        // false, just before the process ends.
        SPUtil.getInstance().setExitRestartService(true);
        mBLEServiceOperate = BLEServiceOperate.getInstance(mContext);
        mBluetoothLeService = mBLEServiceOperate.getBleService();
        LogHome.i("mmBLEServiceOperate=" + mBLEServiceOperate + ",mBluetoothLeService=" + mBluetoothLeService);
        // The service may not be bound yet at this point; in that case it is skipped and does not
        // get a reference to this activity here.
        if (mBluetoothLeService != null) {
            mBluetoothLeService.setActivity(MainActivity.this);
        }
        mWriteCommand = WriteCommandToBLE.getInstance(mContext);
        initView();
        initViewPage();
        // A bind status other than 1 opens the device tab (index 2) so the user can bind a device;
        // a bound user starts on the home tab.
        if (SPUtil.getInstance().getBindDeviceStatus() != 1) {
            setTabSelection(2);
        } else {
            setTabSelection(0);
        }
        // The receiver must be registered before the delayed runnable below fires, because that
        // runnable's scan broadcast is handled by this same receiver.
        registerReceiverMethod();
        // After one second, and only on hardware with BLE and when the service exists with no open
        // GATT, it reads the adapter. If Bluetooth is on, it broadcasts the scan action, and the
        // receiver then decides whether to auto-connect.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mContext.getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_BLUETOOTH_LE)) {
                    Toast.makeText(mContext, R.string.not_support_ble, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (BLEServiceOperate.getInstance(mContext).getBleService() != null) {
                    if (BLEServiceOperate.getInstance(mContext).getBleService().mBluetoothGatt == null) {
                        if (mBluetoothAdapter == null && !BLEServiceOperate.getInstance(mContext).isSupportBle4_0()) {
                            finish();
                        }
                        mBluetoothAdapter = BLEServiceOperate.getInstance(mContext).getBluetoothAdapter();
                        if (mBluetoothAdapter.isEnabled()) {
                            sendBroadcast(new Intent("ble_scan_action_taggplus"));
                        }
                    }
                }
            }
        }, 1000);
        // Binds the quit bar after setContentView; onResume and OnKeyBack read quit_bar, so this
        // has to finish inside onCreate.
        initQuitBar();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mHomePage = (LinearLayout) findViewById(R.id.bottom_layout_homepage);
        mSmartPlay = (LinearLayout) findViewById(R.id.bottom_layout_smartplay);
        mPersonalCenter = (LinearLayout) findViewById(R.id.bottom_layout_personalcenter);
        mWeekly = (LinearLayout) findViewById(R.id.bottom_layout_weekly);

        bottom_img_homepage = (ImageButton) findViewById(R.id.bottom_img_homepage);
        bottom_img_smartplay = (ImageButton) findViewById(R.id.bottom_img_smartplay);
        bottom_img_personalcenter = (ImageButton) findViewById(R.id.bottom_img_personancenter);
        bottom_img_weekly = (ImageButton) findViewById(R.id.bottom_img_weekly);

        bottom_text_homepage = (TextView) findViewById(R.id.bottom_text_homepage);
        bottom_text_smartplay = (TextView) findViewById(R.id.bottom_text_smartplay);
        bottom_text_personalcenter = (TextView) findViewById(R.id.bottom_text_personalcenter);
        bottom_text_weekly = (TextView) findViewById(R.id.bottom_text_weekly);

        mHomePage.setOnClickListener(this);
        mSmartPlay.setOnClickListener(this);
        mPersonalCenter.setOnClickListener(this);
        mWeekly.setOnClickListener(this);
        layout_main = (RelativeLayout) findViewById(R.id.layout_main);
    }

    @Override
    public void onClick(View v) {
        // The four tab layouts select pages 0 to 3, and the three quit-bar buttons handle going
        // home, quitting and cancelling.
        switch (v.getId()) {
            case R.id.bottom_layout_homepage:
                setTabSelection(0);
                break;
            case R.id.bottom_layout_weekly:
                setTabSelection(1);
                break;
            case R.id.bottom_layout_smartplay:
                setTabSelection(2);
                break;
            case R.id.bottom_layout_personalcenter:
                setTabSelection(3);
                break;
            // Brings the launcher to the front, leaving this activity and its Bluetooth service
            // running in the background.
            case R.id.yc_quit_bar_trunback:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            // Clears the restart preference and the update flag, disconnects and unbinds the
            // service, and finishes. System.exit runs 100 ms later from the handler, so the finish
            // request is queued before the process ends.
            case R.id.yc_quit_bar_quit:
                SPUtil.getInstance().setExitRestartService(false);
                GlobalVariable.BLE_UPDATE = false;
                mBLEServiceOperate.disConnect();
                mBLEServiceOperate.unBindService();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, 100);
                this.finish();
                break;
            // Closes the bar only when it is shown. With back false the bar is hidden, and
            // OnKeyBack would open it instead.
            case R.id.yc_quit_bar_cancel:
                if (back) {
                    OnKeyBack();
                }
                break;
        }
    }

    /**
     * Pages in pager order: 0 FragmentHomePage, 1 HomepageFragment (weekly tab), 2
     * FragmentSmartPlay (device tab), 3 FragmentMine.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * 1、初始化FragmentHomePage等4个Fragment类; 2、新建ArrayList集合fragments存放4个Fragment类;
     * 3、新建自定义适配器对象,参数分别为Activity的Fragment管理器和存放4个Fragment类的集合fragments;
     * 4、ViewPager设置适配器
     * 5、ViewPager设置缓存数量
     */
    private void initViewPage() {
        vp = (CustomViewPager) findViewById(R.id.vp_main);

        mFragmentHomePage = FragmentHomePage.getInstance();
        mFragmentSmartPlay = FragmentSmartPlay.getInstance();
        mFragmentMine = FragmentMine.getInstance();
        mHomepageFragment = HomepageFragment.getInstance();

        fragments.add(mFragmentHomePage);
        fragments.add(mHomepageFragment);
        fragments.add(mFragmentSmartPlay);
        fragments.add(mFragmentMine);

        // Uses the support fragment manager, so these pages are part of the saved state that
        // onSaveInstanceState strips out.
        adapter = new FragAdapter(getSupportFragmentManager(), fragments);
        vp.setAdapter(adapter);
        // A limit of 4 with four pages keeps every page alive, so the receiver can update the
        // device and home fragments even when another tab is showing.
        vp.setOffscreenPageLimit(4);
        // Swiping is off, so the bottom tabs and setTabSelection are the only ways to change
        // pages.
        vp.setPagingEnabled(false);
    }

    /**
     * 根据索引选项卡的内容并设置选项卡的内容
     */
    private void setTabSelection(int index) {
        // 每次选中之前清除掉上次的状态
        clearSelection();
        // clearSelection runs first so that only the chosen tab is highlighted. Any index outside
        // 0 to 3 lands in default and leaves every tab gray.
        vp.setCurrentItem(index);
        switch (index) {
            case 0:
                // 当前选中的首页图标
                bottom_img_homepage.setImageResource(R.drawable.tabbar_home_selected);
                bottom_text_homepage.setTextColor(getResources().getColor(R.color.custom_theme_color));
                layout_main.setBackground(getResources().getDrawable(R.drawable.bg_white));
                break;
            case 1:
                bottom_img_weekly.setImageResource(R.drawable.tabbar_sport_selected);
                bottom_text_weekly.setTextColor(getResources().getColor(R.color.custom_theme_color));
                layout_main.setBackground(getResources().getDrawable(R.drawable.bg_white));
                break;
            case 2:
                bottom_img_smartplay.setImageResource(R.drawable.tabbar_device_selected);
                bottom_text_smartplay.setTextColor(getResources().getColor(R.color.custom_theme_color));
                layout_main.setBackground(getResources().getDrawable(R.drawable.bg_white));
                break;
            case 3:// 当前选中的我的图标
                bottom_img_personalcenter.setImageResource(R.drawable.tabbar_my_selected);
                bottom_text_personalcenter.setTextColor(getResources().getColor(R.color.custom_theme_color));
                layout_main.setBackground(getResources().getDrawable(R.drawable.bg_white));
                break;
            default:
                break;
        }
    }

    /**
     * 清除掉所有的选中状态。
     */
    private void clearSelection() {
        // Resets all four tabs to their default icons and the gray text color; setTabSelection
        // then highlights one.
        bottom_img_homepage.setImageResource(R.drawable.tabbar_home_default);
        bottom_text_homepage.setTextColor(getResources().getColor(R.color.litterGray));
        bottom_img_smartplay.setImageResource(R.drawable.tabbar_device_default);
        bottom_text_smartplay.setTextColor(getResources().getColor(R.color.litterGray));
        bottom_img_personalcenter.setImageResource(R.drawable.tabbar_my_default);
        bottom_text_personalcenter.setTextColor(getResources().getColor(R.color.litterGray));
        bottom_img_weekly.setImageResource(R.drawable.tabbar_sport_default);
        bottom_text_weekly.setTextColor(getResources().getColor(R.color.litterGray));
        layout_main.setBackground(getResources().getDrawable(R.drawable.bg_white));
    }

    /**
     * 注册广播
     */
    private void registerReceiverMethod() {
        // One filter covers the app's own actions, the system discovery, bond and
        // profile-connection actions, and locale change, all handled by the single mReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ble_scan_action_taggplus");
        filter.addAction(GlobalVariable.READ_BLE_VERSION_ACTION);
        filter.addAction("action_gatt_connect_taggplus");
        filter.addAction("action_gatt_connect_failure_taggplus");
        filter.addAction("setting_exit_action_taggplus");
        filter.addAction(GlobalVariable.READ_BATTERY_ACTION);
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        filter.addAction("switch_to_smartplay_action_taggplus");
        filter.addAction("start_pairing_bt3_action_taggplus");
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction("start_remove_bond_bt3_action_taggplus");
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        // 监听蓝牙A2DP连接状态的变化
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        // 监听蓝牙HFP连接状态的变化
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction("popup_dialog_action_taggplus");
        LogHome.i("注册广播啦");
        // Registered as not exported, so other apps cannot send to it. It stays registered from
        // onCreate until onDestroy, so it also runs while another activity is on top.
        ContextCompat.registerReceiver(this, mReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 解除广播注册
     */
    private void unRegisterReceiverMethod() {
        LogHome.i("解除注册广播啦");
        // Unregistering a receiver that is not registered throws, and the catch only logs it so
        // that onDestroy still completes.
        try {
            unregisterReceiver(mReceiver);
        } catch (Exception e) {
            LogHome.i("解除注册广播异常啦 " + e);
        }
    }

    /**
     * Dispatches on the intent action through an if/else chain, so only the first matching branch
     * runs for each broadcast.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogHome.i("MainActivity action =" + action);
            // Auto-connect needs a saved address that is neither empty nor all zeros, a bind
            // status other than 0, and Bluetooth on; the connect runs 1 s later through
            // autoConnectRunnable. Without a saved device the device tab opens. With a saved
            // device but Bluetooth off, nothing happens.
            if (action.equals("ble_scan_action_taggplus")) {
                String lastConnectDeviceAddress = SPUtil.getInstance().getLastConnectDeviceAddress();
                if (!lastConnectDeviceAddress.equals("00:00:00:00:00:00") &&
                        !lastConnectDeviceAddress.equals("") && SPUtil.getInstance().getBindDeviceStatus() != 0) {
                    mBLEServiceOperate = BLEServiceOperate.getInstance(mContext);
                    if (mBLEServiceOperate.getBluetoothAdapter().isEnabled()) {
                        mHandler.postDelayed(autoConnectRunnable, 1000);
                    }
                } else {
                    setTabSelection(2);
                }
                return;
            } else if (action.equals(GlobalVariable.READ_BLE_VERSION_ACTION)) {
                // A firmware-version read first refreshes the feature list on the device tab.
                // While connected it also reports device info to analytics and, for a "TM" prefix,
                // checks for a paired classic device.
                if (mFragmentSmartPlay != null) {
                    mFragmentSmartPlay.isSupportFunction();
                }
                if (SPUtil.getInstance().getBleConnectStatus()) {
                    String imgLocalVersion = SPUtil.getInstance().getImgLocalVersion();
                    String versionPrefix = "RM07";
                    // The firmware version is split at the first "V": "TM01V1.2" gives vIndex 4
                    // and versionPrefix "TM01". Without a "V", versionPrefix stays "RM07" and no
                    // discovery starts.
                    if (imgLocalVersion.contains("V")) {
                        int vIndex = imgLocalVersion.indexOf("V");
                        // Example: "V1.2" has vIndex 0, so versionPrefix becomes "" and no
                        // discovery starts. "TM01V1.2" gives "TM01", which contains "TM".
                        if (imgLocalVersion.length() > 2) {
                            versionPrefix = imgLocalVersion.substring(0, vIndex);
                        }
                    }
                    postVersionToUmeng();
                    if (versionPrefix != null && versionPrefix.contains("TM")) {
                        LogHome.i(" 刚连接的是通话设备");
                        doDiscovery();
                    }
                }
            } else if ("action_gatt_connect_taggplus".equals(action)) {
                // A successful connect marks the device bound, so later launches open the home tab
                // and the scan branch auto-connects. It also cancels any 5 s refresh still queued
                // from an earlier failure broadcast.
                SPUtil.getInstance().setBindDeviceStatus(1);
                mFragmentSmartPlay.updateConnectStatus();
                mFragmentHomePage.updateConnectStatus();
                LogHome.i("收到连接成功的广播");
                mHandler.removeCallbacks(connectStatusRunnable);
            } else if (action.equals(GlobalVariable.READ_BATTERY_ACTION)) {
                if (mFragmentSmartPlay != null) {
                    // The battery level is read from stored preferences, not from the broadcast's
                    // extras.
                    int value = SPUtil.getInstance().getBleBatteryValue();
                    mFragmentSmartPlay.updateBattery(value);
                }
            } else if (action.equals("action_gatt_connect_failure_taggplus")) {
                LogHome.i("收到连接失败的广播");
                // After a failure the fragments are refreshed only after 5 s. A success broadcast
                // inside that window removes the pending refresh.
                mHandler.postDelayed(connectStatusRunnable, 5000);
            } else if (action.equals("setting_exit_action_taggplus")) {
                finish();
                System.exit(0);
            } else if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
                // A locale change finishes the activity and kills the process, so the next launch
                // builds every screen from scratch with the new locale's resources.
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            } else if (action.equals("switch_to_smartplay_action_taggplus")) {
                setTabSelection(2);
            } else if (action.equals("start_pairing_bt3_action_taggplus")) {
                LogConnect.d("是否扫描 isPopupDialog=" + GlobalVariable.isPopupDialog);
                // Ignored while GlobalVariable.isPopupDialog is true. In the shown code only
                // pairing63EDevices' 20-second runnable sets it true, so after that delay this
                // broadcast starts no further scans.
                if (!GlobalVariable.isPopupDialog) {
                    reScanBt = true;
                    // 开始扫描
                    pairing63EDevices();
                }
            } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                //寻找蓝牙设备，android会将查找到的设备以广播形式发出去
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (bluetoothDevice == null)
                    return;
                String deviceName = bluetoothDevice.getName();
                final String deviceAddress = bluetoothDevice.getAddress();
                if (deviceName == null || deviceAddress == null)
                    return;
                LogConnect.d("搜索到的设备 deviceName =" + deviceName + ",deviceAddress=" + deviceAddress + ",BondState =" + bluetoothDevice.getBondState());
                // Pairs only an unbonded device whose name is contained in the saved name and
                // whose address equals the saved last address. Example: found "ABC-01" at the
                // saved address, with "ABC-01 Pro" saved as the name, matches. The scan stops and
                // reScanBt clears, so a later discovery-finished broadcast does not rescan.
                if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                    LogConnect.d("未配对的 deviceName =" + deviceName);
                    String deviceNameLocal = SPUtil.getInstance().getConnectDeviceName("");
                    String deviceAddressLocal = SPUtil.getInstance().getLastConnectDeviceAddress();
                    if (deviceNameLocal.contains(deviceName) && deviceAddressLocal.equals(deviceAddress)) {
                        //发起配对
                        reScanBt = false;
                        ScanPairingBtUtil.getInstance(mContext).stopScan();
                        try {
                            LogConnect.i("发起配对1 deviceName = " + deviceName + ",deviceAddress =" + deviceAddress);
                            boolean isCreateBond = ClsUtils.createBond(bluetoothDevice.getClass(), bluetoothDevice, 1);
                            // Kept in the static field so the remove-bond broadcast can later
                            // unpair this same device, even if the bond call threw after
                            // returning.
                            mBluetoothDeviceBt_3 = bluetoothDevice;
                            LogConnect.i("发起配对2 deviceName = " + deviceName + ",deviceAddress =" + deviceAddress + ",配对结果 = " + isCreateBond);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogConnect.i("发起配对 Exception =" + e);
                        }
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                LogConnect.d("BT 3.0 搜索完成 " + reScanBt);
                // Still true means the scan ended without a match. The flag is cleared before
                // pairing63EDevices runs, and that method never sets it, so each pairing broadcast
                // gives at most one extra scan.
                if (reScanBt) {
                    LogConnect.d("BT 3.0 搜索完成 没搜索到设备 再次搜索");
                    reScanBt = false;
                    pairing63EDevices();
                }
            } else if ("start_remove_bond_bt3_action_taggplus".equals(action)) {
                // Unpairs the remembered classic device and then drops the reference whatever the
                // result, so a second remove broadcast only logs.
                if (mBluetoothDeviceBt_3 != null) {
                    try {
                        LogConnect.d("取消配对 BT 3.0 isRemoveBond = " + ClsUtils.removeBond(mBluetoothDeviceBt_3.getClass(), mBluetoothDeviceBt_3) + ",mBluetoothDeviceBt_3 =" + mBluetoothDeviceBt_3.getAddress());
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogConnect.d("取消配对 BT 3.0 Exception = " + e);
                    }
                    mBluetoothDeviceBt_3 = null;
                } else {
                    LogConnect.d("不需要取消配对 BT 3.0 mBluetoothDeviceBt_3 = " + mBluetoothDeviceBt_3);
                }

            } else if (TextUtils.equals(action, BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                BluetoothDevice mDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // When the bond completes, the headset profile connection to that device starts
                // through ClsUtils. The bonding and unbonded states are only logged.
                switch (mDevice.getBondState()) {
                    case BluetoothDevice.BOND_BONDING:
                        LogConnect.d("正在配对...");
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        LogConnect.d("已配对");
                        //连接被配对的设备
                        ClsUtils.connectBondDeviceProfileProxyHeadset(mContext, mDevice, mBluetoothAdapter);
                        break;
                    case BluetoothDevice.BOND_NONE:
                        LogConnect.d("已解除配对");
                        break;
                }

            } else if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
                // The adapter's connection state is only logged. A missing extra gives -1, which
                // matches no case.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, -1);
                LogConnect.d("=======BluetoothAdapter state:" + state);
                switch (state) {
                    case BluetoothAdapter.STATE_CONNECTED: {
                        LogConnect.d("=======STATE_CONNECTED 连接成功");
                        break;
                    }

                    case BluetoothAdapter.STATE_CONNECTING: {
                        LogConnect.d("=======STATE_CONNECTING 连接中");
                        break;
                    }
                    case BluetoothAdapter.STATE_DISCONNECTED: {
                        LogConnect.d("=======STATE_DISCONNECTED 断开连接");
                        break;
                    }
                }
            } else if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // BluetoothA2dp and BluetoothHeadset both take EXTRA_STATE and the STATE_
                // constants from BluetoothProfile, so the headset names read A2DP values correctly
                // here. This branch only logs.
                int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
                LogConnect.d("=======A2DP state:" + state);
                switch (state) {
                    case BluetoothHeadset.STATE_CONNECTED:
                        LogConnect.d("=====A2DP 连接成功 device: " + device.getAddress() + " connected");
                        break;
                    case BluetoothHeadset.STATE_CONNECTING:
                        LogConnect.d("=====A2DP 连接中: " + device.getName() + " connecting");
                        break;
                    case BluetoothHeadset.STATE_DISCONNECTED:
                        LogConnect.d("=====A2DP 连接断开2 device: ");
                        break;
                    case BluetoothHeadset.STATE_DISCONNECTING:
                        LogConnect.d("=====A2DP 连接断开 device: ");
                        break;
                }
            } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
                LogConnect.d("=======HFP state:" + state);
                switch (state) {
                    case BluetoothHeadset.STATE_CONNECTED:
                        LogConnect.d("=====HFP 连接成功 device: " + device.getAddress() + " connected");
                        // Once HFP is connected, the other profile proxy is connected for the same
                        // device through ClsUtils.
                        ClsUtils.connectBondDeviceProfileProxy(mContext, device, mBluetoothAdapter);
                        break;
                    case BluetoothHeadset.STATE_CONNECTING:
                        LogConnect.d("=====HFP 连接中: " + device.getName() + " connecting");
                        break;
                    case BluetoothHeadset.STATE_DISCONNECTED:
                        LogConnect.d("=====HFP 连接断开2 device: ");
                        break;
                    case BluetoothHeadset.STATE_DISCONNECTING:
                        LogConnect.d("=====HFP 连接断开 device: ");
                        break;

                }
            } else if (action.equals("popup_dialog_action_taggplus")) {
                // The guide dialog is shown at once only when this activity is
                // GlobalVariable.currentActivity; otherwise it is deferred through isShowBtDialog
                // to onResume. The static isDialogShowing flag prevents a second copy.
                final boolean isMain = GlobalVariable.currentActivity.getClass().equals(MainActivity.class);
                LogUtils.i("弹窗 isMain=" + isMain + ",isShowBtDialog" + isShowBtDialog);
                if (isMain) {
                    if (!BtConnectGuideDialogFragment.isDialogShowing) {
                        new BtConnectGuideDialogFragment().show(getSupportFragmentManager(), "UTE");
                    }
                } else {
                    isShowBtDialog = true;
                }
            }
        }

    };

    /**
     * 连接状态通知
     */
    private Runnable connectStatusRunnable = new Runnable() {
        @Override
        public void run() {
            LogHome.i("将连接状态通知各个界面");
            if (mFragmentSmartPlay != null) {
                mFragmentSmartPlay.updateConnectStatus();
                int value = SPUtil.getInstance().getBleBatteryValue();
                mFragmentSmartPlay.updateBattery(value);
                mFragmentSmartPlay.isSupportFunction();
            }
            if (mFragmentHomePage != null) {
                mFragmentHomePage.updateConnectStatus();
            }
            mHandler.removeCallbacks(this);
        }
    };

    /**
     * 前台时，自动连接已绑定的设备
     */
    private Runnable autoConnectRunnable = new Runnable() {
        @Override
        public void run() {
            // Saved address and bind status are read again when the runnable runs, because they
            // can change during the one-second delay before it runs.
            String lastConnectDeviceAddress = SPUtil.getInstance().getLastConnectDeviceAddress();
            if (mBLEServiceOperate != null) {
                // The service is fetched again because it may have been bound after onCreate, when
                // the field could still be null.
                mBluetoothLeService = mBLEServiceOperate.getBleService();
            }
            if (mBluetoothLeService != null) {
                if (!mBLEServiceOperate.isSupportBle4_0()) {
                    Toast.makeText(mContext, R.string.not_support_ble, Toast.LENGTH_SHORT).show();
                } else {
                    if (lastConnectDeviceAddress.equals("00:00:00:00:00:00")
                            || lastConnectDeviceAddress.equals("") || SPUtil.getInstance().getBindDeviceStatus() == 0) {
                        setTabSelection(2);
                    } else {
                        LogHome.i("MianActivity里面建立重新连接已绑定的设备 CONNECTION_STATUS =" + GlobalVariable.CONNECTION_STATUS);
                        // Connects only when GlobalVariable.CONNECTION_STATUS is not 1. This path
                        // passes 20 as the second argument, and checkConnectStatus passes 21.
                        if (GlobalVariable.CONNECTION_STATUS != 1) {
                            mBluetoothLeService.connect(lastConnectDeviceAddress, 20);
                        }
                    }
                }
            }
            // Collapses duplicate posts from the scan broadcast and from onActivityResult into
            // this one run.
            mHandler.removeCallbacks(this);
        }
    };

    /**
     * 退出菜单栏是否显示
     */
    private boolean back = false;

    protected void onResume() {
        super.onResume();
        LogHome.i("主界面生命周期--onResume");
        // Each return to this screen clears the manual-disconnect flag before checkConnectStatus
        // decides whether to reconnect.
        GlobalVariable.isManualDisconnect = false;
        //判断是否是假连接
        checkConnectStatus();
        MobclickAgent.onResume(this);
        // A quit bar left open when the screen was last left is hidden without animation, and back
        // returns to false.
        if (back) {
            quit_bar.setVisibility(View.GONE);
            back ^= true;
        }
        // Finishes only when no adapter is cached and the service reports no BLE 4.0 support.
        if (mBluetoothAdapter == null && !BLEServiceOperate.getInstance(mContext).isSupportBle4_0()) {
            this.finish();
            return;
        }
        mBluetoothAdapter = BLEServiceOperate.getInstance(mContext).getBluetoothAdapter();
        if (!mBluetoothAdapter.isEnabled()) {
            // Asks at most while fewer than two refusals are counted. Example: refusals 0 then 1
            // each lead to a prompt; once onActivityResult raises the count to 2, the screen stops
            // asking.
            if (GlobalVariable.rejectBluetoothTimes < 2 && !isRequestBluetoothPermissions) {
                LogConnect.i("在MainActivity开启蓝牙");
                isRequestBluetoothPermissions = true;
                Intent enableBtIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, ENABLE_BT);
            }
        }
        // The update helper gets this activity again on every resume.
        CustomUpdate.getInstance(mContext).setActivity(this);
        // Shows a guide dialog that the receiver deferred while another activity was in front.
        if (isShowBtDialog) {
            isShowBtDialog = false;
            if (!BtConnectGuideDialogFragment.isDialogShowing) {
                new BtConnectGuideDialogFragment().show(getSupportFragmentManager(), "UTE");
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogHome.i("onStop");
        // Allows the next visible period to ask for Bluetooth once more.
        isRequestBluetoothPermissions = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver lives for the whole life of the
        // activity instance.
        unRegisterReceiverMethod();
    }

    protected void onPause() {
        super.onPause();
        LogHome.i("生命周期--onPause");
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogHome.i("MainActivity--onActivityResult,requestCode=" + requestCode + ",resultCode=" + resultCode);
        switch (requestCode) {
            case ENABLE_BT:
                // If the user turned Bluetooth on, auto-connect runs 1 s later. A refusal raises
                // the static count that limits prompts in onResume.
                if (Activity.RESULT_OK == resultCode) {
                    mBLEServiceOperate = BLEServiceOperate.getInstance(mContext);
                    mHandler.postDelayed(autoConnectRunnable, 1000);
                } else {
                    ++GlobalVariable.rejectBluetoothTimes;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves the screen directly; it toggles the quit bar, and leaving needs one of
        // the bar's buttons.
        OnKeyBack();
    }

    private LinearLayout quit_bar;
    private TextView yc_quit_bar_trunback, yc_quit_bar_quit, yc_quit_bar_cancel;

    /**
     * Wires the quit bar's three text buttons into the shared onClick.
     */
    private void initQuitBar() {
        quit_bar = (LinearLayout) findViewById(R.id.quit_bar);
        yc_quit_bar_trunback = (TextView) findViewById(R.id.yc_quit_bar_trunback);
        yc_quit_bar_quit = (TextView) findViewById(R.id.yc_quit_bar_quit);
        yc_quit_bar_cancel = (TextView) findViewById(R.id.yc_quit_bar_cancel);
        yc_quit_bar_quit.setOnClickListener(this);
        yc_quit_bar_trunback.setOnClickListener(this);
        yc_quit_bar_cancel.setOnClickListener(this);
    }

    /**
     * 实现点击按钮时，菜单栏的弹入弹出效果
     */
    private void OnKeyBack() {
        // Hiding slides the bar 400 px down over 200 ms and sets it GONE after 200 ms, so it stays
        // visible while it moves. Showing slides it up from 400 px over 400 ms and sets it VISIBLE
        // after 200 ms.
        if (back) {
            TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 400f);
            animation.setDuration(200);
            quit_bar.startAnimation(animation);
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    quit_bar.setVisibility(View.GONE);
                }
            }, 200);
            // back flips at once rather than after the animation, so a second press during the
            // delay takes the other branch.
            back ^= true;
        } else {
            TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 400f, Animation.ABSOLUTE, 0);
            animation.setDuration(400);
            quit_bar.startAnimation(animation);
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    quit_bar.setVisibility(View.VISIBLE);
                }
            }, 200);
            back ^= true;
        }
    }

    /**
     * Static, so the classic device being paired outlives this activity instance. ACTION_FOUND and
     * pairing63EDevices set it, and only the remove-bond branch clears it.
     */
    public static BluetoothDevice mBluetoothDeviceBt_3;

    /**
     * 已配对列表里没有TalkBand X1时，询问用户是否扫描蓝牙耳机
     */
    private void doDiscovery() {
        if (mBLEServiceOperate == null)
            mBLEServiceOperate = BLEServiceOperate.getInstance(mContext);
        // Checked again in case getInstance returns null; with no service operate object nothing
        // is scanned.
        if (mBLEServiceOperate == null)
            return;
        mBluetoothAdapter = mBLEServiceOperate.getBluetoothAdapter();
        if (mBluetoothAdapter != null) {
            Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();//获取已经配对的设备列表
            // An empty bonded set skips the loop and goes straight to the prompt. A bonded device
            // with the name checked in the loop ends the method without prompting.
            if (bondedDevices.size() > 0) { //如果设备数量大于0
                for (BluetoothDevice device : bondedDevices) {
                    //如果已经配对的蓝牙列表里含有这台设备就不用再扫描了
                    String deviceName = device.getName();
                    if ("TalkBand X1".equals(deviceName)) {
                        LogHome.i("已有TalkBand X1配对");
                        return;
                    }
                }
            }
            // The flag is set right after the dialog opens and is cleared by either dialog button.
            if (!isScanEarphoneDialogShow) {//让用户选择是否扫描蓝牙设备
                showIsScanEarphoneDialog();
                isScanEarphoneDialogShow = true;
            }
        } else {
            LogHome.i("doDiscovery  mBluetoothAdapter =" + mBluetoothAdapter);
        }
    }

    /**
     * 如果没有已经配对的蓝牙设备，就让用户选择是否搜索蓝牙设备
     */
    private void showIsScanEarphoneDialog() {
        NoTitleDoubleDialog.Builder builder = new NoTitleDoubleDialog.Builder(this);
        String message = StringUtil.getInstance().getStringResources(R.string.is_scan_bluetooth_earphone);
        builder.setPositiveButton(
                StringUtil.getInstance().getStringResources(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isScanEarphoneDialogShow = false;
                        LogHome.i("搜索到的设备");
                        // Confirm closes the prompt and opens the device list. Cancel only closes
                        // it, so a later version broadcast can prompt again.
                        showSelectDevicesDialog();
                    }
                });
        builder.setNegativeButton(
                StringUtil.getInstance().getStringResources(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        LogHome.i("取消启动扫描配对蓝牙耳机界面");
                        isScanEarphoneDialogShow = false;
                    }
                });
        builder.create().show();
        builder.setMessage(message);
    }

    /**
     * 显示之前未绑定的耳机列表信息
     */
    private void showSelectDevicesDialog() {
        // Uses the platform FragmentManager from android.app, not the support manager that holds
        // the pager fragments.
        final FragmentManager fm = getFragmentManager();
        final ScannerFragment dialog = ScannerFragment.getInstance(this);
        // The list cannot be dismissed by tapping outside, so the user leaves it through
        // ScannerFragment's own controls.
        dialog.setCancelable(false); // 搜索的时候不能点空白部分消失
        dialog.show(fm, "scan_fragment");// 展示
    }

    @Override
    public void onDeviceSelected(final BluetoothDevice device) {
        // connect() blocks, so the try runs off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                connectBt3_0(device);
            }
        }).start();
    }

    /**
     * Returns true only when connect() succeeds. The socket is closed in both outcomes, so no link
     * is kept open, and onDeviceSelected ignores the result.
     */
    private boolean connectBt3_0(final BluetoothDevice device) {
        boolean connect = false;
        if (device == null) {
            return connect;
        }
        BluetoothSocket socket = null;
        try {
            UUID uuid = UUID.fromString(MY_UUID);
            // If socket creation throws, socket stays null, the catch returns false and the close
            // step is skipped.
            socket = device.createRfcommSocketToServiceRecord(uuid);
            LogConnect.i("socket=" + socket);
            if (socket != null) {
                socket.connect();
                LogConnect.i("连接成功！");
                connect = true;
            }
        } catch (IOException e) {
            LogConnect.i("连接失败1--e =" + e);
            connect = false;
        }

        if (socket != null) {
            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return connect;
    }


    /**
     * 发布设备与版本信息给友盟
     */
    private void postVersionToUmeng() {
        // Sends one analytics event, "deviceInfo", with four keys. An empty SIM country falls back
        // to "cn".
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(TELEPHONY_SERVICE);
        String simCountryIso = tm.getSimCountryIso();
        if (TextUtils.isEmpty(simCountryIso)) {
            simCountryIso = "cn";
        }
        String release = android.os.Build.VERSION.RELEASE;
        String bleVersion = SPUtil.getInstance().getImgLocalVersion2();
        String phone = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " Android" + release;
        // Example: maker "Maker", model "M1", Android "13", country "de" and firmware "V1.0" give
        // "Maker M1 Android13(de)V1.0".
        String phone_CountryIso_bleVersion = android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " Android" + release +
                "(" + simCountryIso + ")" + bleVersion;
        LogUpDownload.d("getDeviceInfo", "phone_CountryIso_bleVersion=" + phone_CountryIso_bleVersion);
        Map<String, String> map = new HashMap<String, String>();
        map.put("CountryIso", simCountryIso);
        map.put("bleVersion", bleVersion);
        map.put("phone", phone);
        map.put("phone_CountryIso_bleVersion", phone_CountryIso_bleVersion);
        MobclickAgent.onEvent(mContext, "deviceInfo", map);
    }

    /**
     * 系统回收内存回调这个方法
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * 判断是否蓝牙是否是假连接
     */
    private void checkConnectStatus() {
        // Runs only for a bound device. It catches the case where stored state says connected but
        // the GATT check says not connected.
        if (SPUtil.getInstance().getBindDeviceStatus() == 1) {
            boolean isStoredConnected = SPUtil.getInstance().getBleConnectStatus();
            boolean isGattConnected = GattDeviveConnection.isConnect(mContext);
            LogConnect.i("主界面--判断是否是假连接--ble_connect =" + isStoredConnected + ",isConnect =" + isGattConnected + ",CONNECTION_STATUS=" + GlobalVariable.CONNECTION_STATUS);
            if (isStoredConnected && !isGattConnected) {
                // Reconnects only when GlobalVariable.CONNECTION_STATUS is not 1, the saved
                // address is not all zeros, and the service exists; this path passes 21 to
                // connect.
                if (GlobalVariable.CONNECTION_STATUS != 1) {
                    String lastConnectDeviceAddress = SPUtil.getInstance().getLastConnectDeviceAddress();
                    //如果lastConnectDeviceAddress是初始化的数据或者 getBleService() 为null的话就不连接
                    if (!lastConnectDeviceAddress.equals("00:00:00:00:00:00")
                            && BLEServiceOperate.getInstance(mContext).getBleService() != null) {
                        BluetoothLeService bleService = BLEServiceOperate.getInstance(mContext).getBleService();
                        bleService.connect(lastConnectDeviceAddress, 21);
                    }
                }
            }
        }
    }

    /**
     * 避免Fragement状态不一致的情况
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogHome.i("onSaveInstanceState  outState =" + outState);
        if (outState != null) {
            // Dropping the saved fragment state stops the FragmentManager from restoring old
            // fragment instances on recreation, so initViewPage builds the pages again. AndroidX
            // keeps that state inside the saved-state registry's bundle.
            outState.remove("android:support:fragments");
            Bundle registryState = outState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
            if (registryState != null) {
                registryState.remove("android:support:fragments");
            }
        }
    }

    /**
     * Gets the adapter lazily when onCreate's delayed check never set it, for example when the
     * pairing broadcast arrives first.
     */
    private void pairing63EDevices() {
        if (mBluetoothAdapter == null) {
            if (mBLEServiceOperate == null)
                mBLEServiceOperate = BLEServiceOperate.getInstance(mContext);
            if (mBLEServiceOperate == null)
                return;
            mBluetoothAdapter = mBLEServiceOperate.getBluetoothAdapter();
        }
        boolean search63E = false;
        if (mBluetoothAdapter != null) {
            Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();//获取已经配对的设备列表
            // Matches a bonded device whose name is contained in the saved classic-Bluetooth name
            // and whose address equals the saved classic address. A match is remembered in
            // mBluetoothDeviceBt_3, and no scan starts.
            if (bondedDevices.size() > 0) { //如果设备数量大于0
                for (BluetoothDevice device : bondedDevices) {
                    //如果已经配对的蓝牙列表里含有这台设备就不用再扫描了
                    String deviceName = device.getName();
                    String address = device.getAddress();
                    String connectDeviceNameBt3 = SPUtil.getInstance().getConnectDeviceNameBt3();
                    String connectDeviceAddressBt3 = SPUtil.getInstance().getLastConnectDeviceAddressBt3();
                    if (deviceName != null && connectDeviceNameBt3.contains(deviceName) && connectDeviceAddressBt3.equals(address)) {
                        search63E = true;
                        mBluetoothDeviceBt_3 = device;
                        LogConnect.i("已经配对了，不需要再配对");
                        break;
                    }
                }
            }
        }
        // With no bonded match it starts a scan, which ACTION_FOUND and DISCOVERY_FINISHED
        // continue. Twenty seconds later it sets GlobalVariable.isPopupDialog and either sends the
        // classic-Bluetooth command now, when GlobalVariable.SYNC_CLICK_ENABLE is true, or queues
        // command index 145 with SyncParameterUtils.
        if (!search63E) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogConnect.i("20秒后，再次查询配对状态");
                    GlobalVariable.isPopupDialog = true;
                    if (GlobalVariable.SYNC_CLICK_ENABLE) {
                        WriteCommandToBLE.getInstance(mContext).sendBt3AgreementCommand();
                    } else {
                        SyncParameterUtils.getInstance(mContext).addCommandIndex(145);
                    }
                }
            }, 20000);
            //开始扫描
            ScanPairingBtUtil.getInstance(mContext).startScan();
        }
    }
}
