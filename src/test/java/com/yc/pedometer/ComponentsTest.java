package com.yc.pedometer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;
import com.yc.pedometer.customview.*;
import com.yc.pedometer.info.*;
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
import java.util.function.Function;

/** Jobs 14-17: time-zone search, world-clock adapter, the three dialogs, the ring view. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {

    /** Drags a 5-row wheel by whole items (negative: up, to later ones), held still before lifting. */
    private static void drag(View wheel, int items) {
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, dy = (items + Math.signum(items) / 4) * wheel.getHeight() / 5;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int k = 0; k < 4; k++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, k * k * 100, actions[k], x, y + Math.min(k, 2) * dy / 2, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void regionSearchReturnsThePickedCity() {
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        TimeZoneAddActivity add = Robolectric.buildActivity(TimeZoneAddActivity.class).setup().get();
        add.findViewById(R.id.btn_region_search).performClick();
        ShadowActivity.IntentForResult started = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(TimeZoneRegionActivity.class.getName(), started.intent.getComponent().getClassName());

        TimeZoneRegionActivity search = Robolectric.buildActivity(TimeZoneRegionActivity.class, started.intent).setup().get();
        RecyclerView list = search.findViewById(R.id.mRecyclerView);
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(50, list.getAdapter().getItemCount());
        EditText query = search.findViewById(R.id.edit_region_search);
        query.setText("york");
        assertEquals(1, list.getAdapter().getItemCount());
        query.setText("NEW Y");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        assertEquals("New York", text(list.getChildAt(0), R.id.tv_region));
        list.getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        shadowOf(add).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        View screen = add.getWindow().getDecorView();
        assertEquals("New York GMT-05:00", text(screen, R.id.tv_region) + " " + text(screen, R.id.tv_time_zone));
    }

    @Test
    public void worldClockRowsInBothModesAndRemove() {
        List<TimeZoneInfo> clocks = new ArrayList<>(Arrays.asList(new TimeZoneInfo(1, 540, "Tokyo"), new TimeZoneInfo(2, 0, "London")));
        TimeZoneListViewAdapter adapter = new TimeZoneListViewAdapter(RuntimeEnvironment.getApplication());
        ListView parent = new ListView(RuntimeEnvironment.getApplication());
        Function<View, String> shown = row -> {
            CheckBox box = row.findViewById(R.id.delete_alarm_status);
            return text(row, R.id.tv_region) + " " + text(row, R.id.tv_time_zone)
                    + (box.getVisibility() != View.VISIBLE ? "" : box.isChecked() ? " [x]" : " [ ]");
        };
        assertEquals(0, adapter.getCount());
        adapter.updateData(clocks);
        View row = adapter.getView(0, null, parent);
        assertEquals("Tokyo GMT+09:00", shown.apply(row));
        clocks.get(1).setCheckedDelete(true);
        adapter.setVisibleDelete(true);
        // delete mode, on a recycled row and on a new one
        assertEquals("London GMT+00:00 [x]", shown.apply(adapter.getView(1, row, parent)));
        assertEquals("Tokyo GMT+09:00 [ ]", shown.apply(adapter.getView(0, null, parent)));
        adapter.remove(0);
        assertEquals(1, clocks.size());
        assertEquals("London GMT+00:00 [x]", shown.apply(adapter.getView(adapter.getCount() - 1, row, parent)));
        adapter.updateData(clocks);
        assertEquals("London GMT+00:00", shown.apply(adapter.getView(0, row, parent)));
    }

    @Test
    public void timeSetTimeZoneAndSwitchCityDialogs() {
        Activity activity = Robolectric.setupActivity(TimeZoneAddActivity.class);
        List<Object> clicks = new ArrayList<>();
        DialogInterface.OnClickListener ok = (d, which) -> clicks.addAll(Arrays.asList("ok", d, which));
        DialogInterface.OnClickListener no = (d, which) -> clicks.addAll(Arrays.asList("no", d, which));

        TimeSetDialog.Builder timeSet = new TimeSetDialog.Builder(activity);
        TimeSetDialog timeDialog = timeSet.create();
        TimeSetInfo alarm = new TimeSetInfo();
        alarm.setHour(7);
        alarm.setMinute(30);
        timeSet.initWheelWiew("Alarm", alarm);
        assertEquals("7:30", timeSet.saveData().getHour() + ":" + timeSet.saveData().getMinute());
        ((WheelView) timeDialog.findViewById(R.id.passw_1)).setCurrentItem(9);
        ((WheelView) timeDialog.findViewById(R.id.passw_2)).setCurrentItem(45);
        assertEquals("9:45", timeSet.saveData().getHour() + ":" + timeSet.saveData().getMinute());

        TimeZoneDialog.Builder zone = new TimeZoneDialog.Builder(activity);
        TimeZoneDialog zoneDialog = zone.create();
        zone.initWheel(8f);
        zoneDialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        WheelView picker = zoneDialog.findViewById(R.id.mWheelPicker);
        assertEquals(8f, zone.getSelectedItemValue(), 0);
        drag(picker, -1);
        assertEquals(8.5f, zone.getSelectedItemValue(), 0);
        // opened again at +12: one step on wraps round the 49 offsets to -12 at index 0
        zone.initWheel(12f);
        drag(picker, -1);
        assertEquals(-12f, zone.getSelectedItemValue(), 0);
        assertEquals(0, picker.getCurrentItem());

        SwitchCityDialog.Builder switchCity = new SwitchCityDialog.Builder(activity)
                .setPositiveButton("Switch", ok).setNegativeButton("Stay", no);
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
        assertEquals(Arrays.asList("ok", cityDialog, DialogInterface.BUTTON_POSITIVE, "no", cityDialog,
                DialogInterface.BUTTON_NEGATIVE), clicks);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void ringDrawsRingArcAndEndDotAtHalf() {
        SportsRingView ring = new SportsRingView(RuntimeEnvironment.getApplication());
        ring.layout(0, 0, 200, 200);
        ring.updateProgress(50);
        Canvas canvas = new Canvas();
        ring.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // the arc: clockwise from the top, half way; the ring (radius 100 - 35 / 2), then the end dot
        assertEquals("270.0 180.0", drawn.getDrawnArc(0).startAngle + " " + drawn.getDrawnArc(0).sweepAngle);
        assertEquals(2, drawn.getCirclePaintHistoryCount());
        assertEquals(83f, drawn.getDrawnCircle(0).radius, 0);
        ShadowCanvas.CirclePaintHistoryEvent dot = drawn.getDrawnCircle(1);
        assertEquals("100.0 183.0 " + 0xFF1E88E5, dot.centerX + " " + dot.centerY + " " + dot.paint.getColor());
    }

    @Test
    public void offsetTextSignsHoursAndMinutes() {
        assertEquals("GMT+05:45", TimeZoneUtil.getInstance().getShowTimeZoneStr(345));
        assertEquals("GMT-03:30", TimeZoneUtil.getInstance().getShowTimeZoneStr(-210));
        assertEquals("GMT+00:00", TimeZoneUtil.getInstance().getShowTimeZoneStr(0));
    }
}
