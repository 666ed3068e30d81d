/*
 * Robolectric UI tests that seed exercise rows, open the sport tab of MainActivity and read what
 * each history page lists, then open HistoryDetailActivity and drive its map fragment. shown()
 * flattens the visible TextViews of a view tree into one string, so a single assertEquals checks
 * the text, the order and the visibility together. Map drawing is observed through dynamic proxies
 * of the maps interfaces: fake() records each add* and animate* call into a shared list, answers a
 * snapshot with a bitmap, and returns nested fakes or default values for everything else. The tall
 * h2000dp screen gives the lists room to lay out every seeded row.
 */
package com.yc.pedometer.sports.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.*;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.maps.*;
import com.google.android.gms.maps.internal.*;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.yc.gloryfit.R;
import com.yc.pedometer.MainActivity;
import com.yc.pedometer.fragment.FragAdapter;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sports.activity.HistoryDetailActivity;
import com.yc.pedometer.utils.SPUtil;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

import java.io.*;
import java.lang.reflect.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

/** The sport tab's history pages (HistoryFragment) and the exercise detail on the map. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HistoryTest {
    /**
     * The 14-digit StartDate of the record that the detail tests open. It uses the same format the
     * database stores.
     */
    private static final String DATE = "20240501083000";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The preference file SPUtil reads. Tests write unit and function flags into it before a page
     * is built.
     */
    private final SharedPreferences sp = app.getSharedPreferences(SPUtil.SP_NAME, 0);
    /**
     * Filled in call order by every fake that detail() creates.
     */
    private final List<String> mapCalls = new ArrayList<>();
    private MainActivity main;
    /**
     * Kept so that a test can hand the fragment a second map after its view is recreated.
     */
    private HistoryGoogleMapFragment fragment;

    /** Into this test's own database: 30 min, 3000 steps, 150 kcal, 120 bpm, 300 counts, 5'30" a km, two GPS segments. */
    private void add(String start, int type, int metres, int from) {
        // The fixed columns explain the expected texts. Duration 1800 s shows as 00:30:00, pace
        // 330 s shows as 5'30", count 300 shows as 300times, and distance in metres, such as 2500,
        // shows as 2.50km. The two GPS segments produce two addPolyline calls.
        UTESQLOperate.getInstance(app).getWritableDatabase().execSQL("insert into ExciseTable(StartDate,sports_type,distance,sports_data_from_type,duration,step,calories,"
                + "heart,count,pace,GpsDataList) values(?,?,?,?,1800,3000,150,120,300,330,?)", new Object[]{start, type, metres, from,
                "[[{\"latitude\":22.5,\"longitude\":113.9,\"speed\":3}],[{\"latitude\":22.6,\"longitude\":114}]]"});
    }

    /** Page p of the sport tab, after a tap on its label. */
    private View page(int p) {
        // Builds MainActivity only on the first call. Bluetooth LE is reported as present and
        // enabled, and the service is declared unbindable, so binding to it fails instead of
        // starting it.
        if (main == null) {
            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            shadowOf(app).declareComponentUnbindable(new ComponentName(app, BluetoothLeService.class));
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.bottom_layout_weekly).performClick();
        }
        // The index picks the tab label: 0 run, 1 riding, 2 skipping, 3 swim.
        main.findViewById(new int[]{R.id.tv_tab_run, R.id.tv_tab_riding, R.id.tv_tab_skipping, R.id.tv_tab_swim}[p]).performClick();
        // Runs the work posted by the tap, so the page's list is filled before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // Returns the view of the adapter's fragment at p, which is null if that fragment has no
        // view yet.
        return ((FragAdapter) ((ViewPager) main.findViewById(R.id.vp_history)).getAdapter()).getItem(p).getView();
    }

    private static View row(View page, int position) {
        // Throws a NullPointerException if no row at that position has been laid out.
        return ((RecyclerView) page.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts a view shows, in layout order. */
    private static String shown(View v) {
        // trim() stops empty children from adding extra spaces. An invisible view returns "",
        // which hides its whole subtree.
        String s = v instanceof TextView ? ((TextView) v).getText() + "" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s = (s + " " + shown(((ViewGroup) v).getChildAt(i))).trim();
        }
        return v.getVisibility() == View.VISIBLE ? s : "";
    }

    /** The map renderer's part: a maps-SDK interface recording the calls. */
    private <T> T fake(Class<T> type, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            if (m.getName().matches("add.*|animate.*")) {
                calls.add(m.getName());
            }
            // Hands the callback a 40×40 bitmap at once, so the screenshot code gets an image
            // without a renderer.
            if (m.getName().equals("snapshot")) {
                ((zzbw) args[0]).zzb(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
            }
            Class<?> r = m.getReturnType();
            // Interface returns get another recording fake that shares the same list. For
            // primitives, reading a new one-element array gives the zero or false default. Void
            // and class returns give null.
            return r.isInterface() ? fake(r, calls) : r.isPrimitive() && r != void.class ? Array.get(Array.newInstance(r, 1), 0) : null;
        }));
    }

    /** HistoryDetailActivity for DATE's record; its map handed over when ready. */
    private View detail() {
        // Carries the same two extras that a tap in the history list sends.
        Intent intent = new Intent(app, HistoryDetailActivity.class).putExtra("sportType", 0).putExtra("exercise", DATE);
        HistoryDetailActivity activity = Robolectric.buildActivity(HistoryDetailActivity.class, intent).setup().get();
        // The static factories must be set before onMapReady, because drawing markers and moving
        // the camera goes through them.
        BitmapDescriptorFactory.zza(fake(zzi.class, mapCalls));
        CameraUpdateFactory.zza(fake(ICameraUpdateFactoryDelegate.class, mapCalls));
        fragment = (HistoryGoogleMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_history_detail);
        // onMapReady is called directly with a map around the fake delegate.
        fragment.onMapReady(new GoogleMap(fake(IGoogleMapDelegate.class, mapCalls)));
        return activity.getWindow().getDecorView();
    }

    @Test
    public void historyPagesListTheirRecordsAndATapOpensTheDetail() {
        // Type 8 is listed on page 0 as Walk. The riding and skipping rows show no step count.
        // Skipping shows its count, and the empty swim page shows its placeholder.
        add(DATE, 0, 2500, 0);
        add("20240502070000", 8, 1000, 0);
        add("20240503180000", 1, 12000, 0);
        add("20240504090000", 2, 0, 0);
        assertEquals("Run 2024-05-01 08:30:00 > 2.50km 00:30:00 150.0 kcal 3000 steps 120 bpm "
                + "Walk 2024-05-02 07:00:00 > 1.00km 00:30:00 150.0 kcal 3000 steps 120 bpm", shown(page(0)));
        assertEquals("Riding 2024-05-03 18:00:00 > 12.00km 00:30:00 150.0 kcal 120 bpm", shown(page(1)));
        assertEquals("Rope skipping 2024-05-04 09:00:00 > 300times 00:30:00 150.0 kcal 120 bpm", shown(page(2)));
        assertEquals("No exercise records", shown(page(3)));

        // A tap on the riding row sends sportType 1, which is the page index, together with the
        // row's start date.
        row(page(1), 0).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(HistoryDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("sportType", -1));
        assertEquals("20240503180000", opened.getStringExtra("exercise"));
    }

    @Test
    public void detailShowsTheRecordOnTheMapRecentresAndSavesAScreenshot() throws Exception {
        add(DATE, 0, 5300, 0);
        File pictures = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // A 400-pixel head portrait stored where the detail screen reads it.
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "personage_head_taggplus.jpg"))) {
            Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        View screen = detail();
        // The order is a circle, a marker, one polyline per GPS segment, a marker and a camera
        // move.
        String drawn = "[addCircle, addMarker, addPolyline, addPolyline, addMarker, animateCamera";
        assertEquals(drawn + "]", mapCalls.toString());
        assertEquals("2024-05-01 08:30:00 5.30 km 00:30:00 Duration 5'30\" Average pace 150.0 Calories 3000 Steps",
                shown(screen.findViewById(R.id.llDetail)));
        // The stored head portrait, decoded down to about 200 px:
        assertEquals(200, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.ivHead)).getDrawable()).getBitmap().getWidth());

        // A tap on txtType only moves the camera again.
        screen.findViewById(R.id.txtType).performClick();
        assertEquals(drawn + ", animateCamera]", mapCalls.toString());
        screen.findViewById(R.id.tv_history_screenshot).performClick();
        // Bytes 1 to 3 of any PNG file spell "PNG", so this checks that the screenshot was written
        // as a PNG.
        assertEquals("PNG", new String(Files.readAllBytes(new File(pictures, "sport_map_screenshot.png").toPath()), 1, 3));
    }

    @Test
    public void aRecreatedDetailViewDrawsOnTheNewMap() {
        add(DATE, 0, 5300, 0);
        detail();
        mapCalls.clear();
        // Detaching and re-attaching with commitNow destroys and recreates the fragment's view
        // synchronously.
        fragment.getParentFragmentManager().beginTransaction().detach(fragment).commitNow();
        fragment.getParentFragmentManager().beginTransaction().attach(fragment).commitNow();
        List<String> newMap = new ArrayList<>();
        fragment.onMapReady(new GoogleMap(fake(IGoogleMapDelegate.class, newMap)));
        assertEquals("[addCircle, addMarker, addPolyline, addPolyline, addMarker, animateCamera]", newMap.toString());
        // Nothing more was drawn on the first map after the view was recreated.
        assertEquals("[]", mapCalls.toString());
    }

    @Test
    public void page0HoldsEveryTypeButRidingSkippingAndSwimming() {
        // Each type gets its own day, 2024-05-01 to 2024-05-05. Type 3 is shown on the swim page,
        // and the other four are on page 0.
        int[] types = {0, 5, 7, 20, 3};
        for (int i = 0; i < types.length; i++) {
            add("2024050" + (i + 1) + "080000", types[i], 1000, 0);
        }
        // 32768 is bit 15.
        sp.edit().putInt("function_list_4", 32768).commit(); // type 0 becomes an outdoor run
        String steps = " 08:00:00 > 1.00km 00:30:00 150.0 kcal 3000 steps 120 bpm";
        // The type-5 record shows no title and no step count.
        assertEquals("Outdoor run 2024-05-01" + steps + " 2024-05-02 08:00:00 > 1.00km 00:30:00 150.0 kcal 120 bpm Climbing 2024-05-03"
                + steps + " Indoor run 2024-05-04" + steps, shown(page(0)));
        assertEquals("No exercise records", shown(page(1)));
        assertEquals("Swimming 2024-05-05 08:00:00 > 300times 00:30:00 150.0 kcal 120 bpm", shown(page(3)));
    }

    @Test
    public void milesAreShownInTheListAndTheDetail() {
        // false switches distances and paces to miles.
        sp.edit().putBoolean("is_km_type", false).commit();
        add(DATE, 0, 2500, 0);
        assertTrue(shown(page(0)).contains(" 1.55mi "));
        // 2.5 km are 1.55 miles; 330 s a km are 531 s a mile.
        assertEquals("2024-05-01 08:30:00 1.55 mi 00:30:00 Duration 8'51\" Average pace 150.0 Calories 3000 Steps",
                shown(detail().findViewById(R.id.llDetail)));
    }

    @Test
    public void bandRecordsOpenTheDetailOnlyWithFunctionBit() {
        // A from value of 1 marks a band record, which opens only when function_list_3 has bit 1
        // set.
        add(DATE, 0, 2500, 1);
        sp.edit().putInt("function_list_3", 2).commit(); // another bit
        View run = page(0);
        // The first 30 characters end right after the distance. With no ">" between the time and
        // the distance, the row shows no arrow.
        assertEquals("Run 2024-05-01 08:30:00 2.50km", shown(run).substring(0, 30)); // no arrow
        row(run, 0).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        sp.edit().putInt("function_list_3", 1).commit();
        row(run, 0).performClick();
        assertEquals(DATE, shadowOf(app).getNextStartedActivity().getStringExtra("exercise"));
    }
}
