/*
 * Robolectric tests that drive the world-clock screens, three dialog builders, a progress ring and
 * the offset text formatter. The world-clock test walks MainActivity into TimeZoneAddActivity,
 * whose search button starts TimeZoneRegionActivity for a result. keep types into that search,
 * picks the one city and hands the result back by hand. rows reads the add screen's list back as
 * text. The main looper is paused, so each step that posts work is followed by an idle before
 * anything is read. Clocks saved from one add screen show up in a newly built one, which is how
 * persistence is checked.
 */
package com.yc.pedometer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;
import com.yc.pedometer.customview.*;
import com.yc.pedometer.info.*;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.utils.TimeZoneUtil;
import com.yc.pedometer.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;

/** Time-zone search and world clocks, the three dialogs, the ring view. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {

    /** Drags a 5-row wheel by whole items (negative: up, to later ones), held still before lifting. */
    private static void drag(View wheel, int items) {
        // The extra quarter item in the drag's direction takes the finger past the item boundary
        // rather than onto it; with a 500 px wheel and items = -1, dy is -1.25 * 100 = -125 px.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, dy = (items + Math.signum(items) / 4) * wheel.getHeight() / 5;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int k = 0; k < 4; k++) {
            // Events come at 0, 100, 400 and 900 ms with offsets 0, dy/2, dy and dy, so the finger
            // rests at the full offset for 500 ms before the up and the lift adds no fling speed.
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, k * k * 100, actions[k], x, y + Math.min(k, 2) * dy / 2, 0));
        }
        // One idle second lets any settle scroll the wheel has posted finish before the selection
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The world clock's rows as shown: region, offset and, in delete mode, the check box. */
    private static String rows(ListView list) {
        // Idling first lets the adapter's pending layout run, so the children read below match the
        // data.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder shown = new StringBuilder();
        for (int k = 0; k < list.getChildCount(); k++) {
            CheckBox box = list.getChildAt(k).findViewById(R.id.delete_alarm_status);
            // Each row becomes region, space, offset, then " [x]" or " [ ]" only while the check
            // box is visible, and a semicolon, e.g. "Tokyo GMT+09:00 [ ];".
            shown.append(text(list.getChildAt(k), R.id.tv_region)).append(" ").append(text(list.getChildAt(k), R.id.tv_time_zone))
                    .append(box.getVisibility() != View.VISIBLE ? "" : box.isChecked() ? " [x]" : " [ ]").append(";");
        }
        return shown.toString();
    }

    /** Opens the search from the world clock, types the text and picks the only city found. */
    private static void keep(TimeZoneAddActivity add, String typed) {
        // The search loads its cities through an AsyncTask; routing those tasks to a paused
        // executor lets the test run them at a chosen point, after the activity is set up.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        add.findViewById(R.id.btn_region_search).performClick();
        ShadowActivity.IntentForResult started = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(TimeZoneRegionActivity.class.getName(), started.intent.getComponent().getClassName());
        // The search is built from the exact intent the add screen started, and its result is
        // passed back at the end because the two controllers are separate.
        TimeZoneRegionActivity search = Robolectric.buildActivity(TimeZoneRegionActivity.class, started.intent).setup().get();
        RecyclerView list = search.findViewById(R.id.mRecyclerView);
        // Running the queued load and then idling delivers the city list to the main thread before
        // any text is typed.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) search.findViewById(R.id.edit_region_search)).setText(typed);
        shadowOf(Looper.getMainLooper()).idle();
        // The typed text must narrow the list to one row; "NEW Y" and "tokyo" give "New York" and
        // "Tokyo", so case does not matter to the filter.
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        // Result code and data are copied from the finished search, as the add screen would
        // receive them.
        shadowOf(add).receiveResult(started.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    @Test
    public void worldClockFromDeviceTabKeepsSearchedCitiesAndDeletesTheChecked() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Binding to BluetoothLeService is declared to fail, so MainActivity comes up without a
        // running service.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, BluetoothLeService.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_world_clock).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(TimeZoneAddActivity.class.getName(), open.getComponent().getClassName());
        TimeZoneAddActivity add = Robolectric.buildActivity(TimeZoneAddActivity.class, open).setup().get();
        keep(add, "NEW Y");
        assertEquals("New York GMT-05:00;", rows(add.findViewById(R.id.lv_time_zone)));
        keep(add, "tokyo");
        // left and opened again: the clocks come from the table
        add = Robolectric.buildActivity(TimeZoneAddActivity.class, open).setup().get();
        ListView clocks = add.findViewById(R.id.lv_time_zone);
        assertEquals("New York GMT-05:00;Tokyo GMT+09:00;", rows(clocks));
        // This click at index 1 outside delete mode leaves Tokyo unchecked in the row check below.
        clocks.performItemClick(clocks.getChildAt(1), 1, 0); // not in delete mode: nothing checked
        // Edit, then delete, shows the check boxes; a second delete press removes the checked
        // rows.
        add.findViewById(R.id.btn_time_zone_edit).performClick();
        add.findViewById(R.id.btn_time_zone_delete).performClick();
        clocks.performItemClick(clocks.getChildAt(0), 0, 0);
        assertEquals("New York GMT-05:00 [x];Tokyo GMT+09:00 [ ];", rows(clocks));
        add.findViewById(R.id.btn_time_zone_delete).performClick();
        assertEquals("Tokyo GMT+09:00 [ ];", rows(clocks));
        // A fresh add screen shows only Tokyo, so the removal reached the stored table and not
        // just the list.
        assertEquals("Tokyo GMT+09:00;", rows(Robolectric.setupActivity(TimeZoneAddActivity.class).findViewById(R.id.lv_time_zone)));
    }

    @Test
    public void timeSetTimeZoneAndSwitchCityDialogs() {
        Activity activity = Robolectric.setupActivity(TimeZoneAddActivity.class);
        List<Object> clicks = new ArrayList<>();
        DialogInterface.OnClickListener ok = (d, which) -> clicks.addAll(Arrays.asList("ok", d, which));
        DialogInterface.OnClickListener no = (d, which) -> clicks.addAll(Arrays.asList("no", d, which));

        TimeSetDialog.Builder timeSet = new TimeSetDialog.Builder(activity);
        // The dialog is created before the wheels are initialised, since initWheelWiew and
        // saveData work on the wheels found inside timeDialog.
        TimeSetDialog timeDialog = timeSet.create();
        TimeSetInfo alarm = new TimeSetInfo();
        alarm.setHour(7);
        alarm.setMinute(30);
        timeSet.initWheelWiew("Alarm", alarm);
        // saveData reads the wheels on each call, so 7 and 30 come back as set.
        assertEquals("7:30", timeSet.saveData().getHour() + ":" + timeSet.saveData().getMinute());
        ((WheelView) timeDialog.findViewById(R.id.passw_1)).setCurrentItem(9);
        ((WheelView) timeDialog.findViewById(R.id.passw_2)).setCurrentItem(45);
        // Items 9 and 45 read as 9:45, so an item index equals the hour or minute value.
        assertEquals("9:45", timeSet.saveData().getHour() + ":" + timeSet.saveData().getMinute());

        TimeZoneDialog.Builder zone = new TimeZoneDialog.Builder(activity);
        TimeZoneDialog zoneDialog = zone.create();
        zone.initWheel(8f);
        // Showing and idling lays the picker out, which drag needs for its height-based distances.
        zoneDialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        WheelView picker = zoneDialog.findViewById(R.id.mWheelPicker);
        assertEquals(8f, zone.getSelectedItemValue(), 0);
        drag(picker, -1);
        // One item on from 8 gives 8.5, so the offsets step by half an hour; from -12 to +12 that
        // is 24 / 0.5 + 1 = 49 items.
        assertEquals(8.5f, zone.getSelectedItemValue(), 0);
        // opened again at +12: one step on wraps round the 49 offsets to -12 at index 0
        zone.initWheel(12f);
        drag(picker, -1);
        assertEquals(-12f, zone.getSelectedItemValue(), 0);
        assertEquals(0, picker.getCurrentItem());

        SwitchCityDialog.Builder switchCity = new SwitchCityDialog.Builder(activity)
                .setPositiveButton("Switch", ok).setNegativeButton("Stay", no);
        // create comes before the setters, which then change the created dialog's views.
        SwitchCityDialog cityDialog = switchCity.create();
        switchCity.setTitle("Switch city");
        switchCity.setMessage("Use London?");
        switchCity.setIconVisibility(false);
        cityDialog.show();
        View city = cityDialog.getWindow().getDecorView();
        assertEquals("Switch city/Use London?/Switch", text(city, R.id.title) + "/" + text(city, R.id.message) + "/" + text(city, R.id.confirm));
        assertEquals(View.GONE, city.findViewById(R.id.icon_tip).getVisibility());
        city.findViewById(R.id.confirm).performClick();
        city.findViewById(R.id.cancel).performClick();
        // Each listener gets the dialog itself and the standard button constant, in click order.
        assertEquals(Arrays.asList("ok", cityDialog, DialogInterface.BUTTON_POSITIVE, "no", cityDialog,
                DialogInterface.BUTTON_NEGATIVE), clicks);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void ringDrawsRingArcAndEndDotAtHalf() {
        SportsRingView ring = new SportsRingView(RuntimeEnvironment.getApplication());
        // A 200 x 200 layout puts the centre at (100, 100).
        ring.layout(0, 0, 200, 200);
        // 50 of 100 maps to a 180 degree sweep, half of 360.
        ring.updateProgress(50);
        Canvas canvas = new Canvas();
        ring.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // the arc: clockwise from the top, half way; the ring (radius 100 - 35 / 2), then the end dot
        assertEquals("270.0 180.0", drawn.getDrawnArc(0).startAngle + " " + drawn.getDrawnArc(0).sweepAngle);
        assertEquals(2, drawn.getCirclePaintHistoryCount());
        // The expected 83 rather than 82.5 means the half from 35 / 2 is dropped.
        assertEquals(83f, drawn.getDrawnCircle(0).radius, 0);
        ShadowCanvas.CirclePaintHistoryEvent dot = drawn.getDrawnCircle(1);
        // After 180 degrees from the top the arc ends straight below the centre, so the dot sits
        // at (100, 100 + 83) = (100, 183).
        assertEquals("100.0 183.0 " + 0xFF1E88E5, dot.centerX + " " + dot.centerY + " " + dot.paint.getColor());
    }

    @Test
    public void offsetTextSignsHoursAndMinutes() {
        // The input is minutes: 345 is 5 h 45 min, -210 is minus 3 h 30 min, and zero still takes
        // a plus sign.
        assertEquals("GMT+05:45", TimeZoneUtil.getInstance().getShowTimeZoneStr(345));
        assertEquals("GMT-03:30", TimeZoneUtil.getInstance().getShowTimeZoneStr(-210));
        assertEquals("GMT+00:00", TimeZoneUtil.getInstance().getShowTimeZoneStr(0));
    }
}
