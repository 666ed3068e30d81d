/*
 * Checks MainActivity's home list against records written straight into the app's SQLite tables:
 * the text each row shows and the screen each row opens. Each test fills tables through add, then
 * calls start, which builds MainActivity and captures the RecyclerView and its adapter. row idles
 * the main looper briefly and flattens one row's views into text with shown. Shared preferences
 * written before start, and table or preference changes made between clicks, decide which texts
 * and screens appear.
 */
package com.yc.pedometer.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.bluetooth.BluetoothAdapter;
import android.content.*;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;
import com.yc.pedometer.MainActivity;
import com.yc.pedometer.sdk.BluetoothLeService;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** MainActivity's home tab, FragmentHomePage's ten health rows (position = row type). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeListTest {
    /**
     * Table names with their column lists, so add inserts into exactly those columns; times are
     * minutes of the day, as the expected texts show (600 is 10:00, 605 is 10:05).
     */
    private static final String SLEEP = "sleep_total_table(date,sleep_time_status_array)";
    private static final String RATE = "rate_24_hour_table_name(calendar,time,rate)";
    private static final String BP = "blood_pressure_all_data_table(calendar,time,blood_pressure_value_high,blood_pressure_value_low)";
    private static final String OXYGEN = "oxygen_table(calendar,time,oxygen_value)";
    private static final String TEMP = "temperature_table(calendar,time,body_temperature)";
    private static final String MOOD = "mood_pressure_fatigue_table(calendar,time,pressure_value,fatigue_value,mood_value)";
    /**
     * Each row's text when it has no record for today, indexed by adapter position.
     */
    private static final String[] NONE = {"Body fat -- Score", "Heart rate -- bpm No data", "Sleep 0 h 0 min",
            "Blood pressure -- mmHg No data", "Blood oxygen -- % No data", "ECG -- HRV", "Body temperature -- °C No data",
            "Pressure -- No data", "Fatigue -- No data", "Mood -- No data"};
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences sp = app.getSharedPreferences(SPUtil.SP_NAME, 0);
    /**
     * Date strings in CalendarUtil's format for today and the day before, computed once per test
     * instance and embedded in the expected texts.
     */
    private final String today = CalendarUtil.getCalendar(0);
    private final String yesterday = CalendarUtil.getCalendar(-1);
    private SQLiteDatabase db;
    private MainActivity main;
    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so the h2000dp
     * screen height keeps all ten rows attached.
     */
    private RecyclerView list;
    private FragmentHomeItemAdapter adapter;

    @Before
    public void setUp() {
        db = UTESQLOperate.getInstance(app).getWritableDatabase(); // this test's own, empty database
        // Committed, not applied, so the value is on disk before start builds MainActivity.
        sp.edit().putInt("bind_device_status", 1).commit();
    }

    private void add(String into, Object... values) {
        // Emits one placeholder per value, e.g. three values give values(?,?,?); values must not
        // be empty, since String.repeat throws on a negative count.
        db.execSQL("insert into " + into + " values(?" + ",?".repeat(values.length - 1) + ")", values);
    }

    /** MainActivity with Bluetooth LE on (band service unbound): the home tab. */
    private void start() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // bindService for the band service fails, so the activity runs without it.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, BluetoothLeService.class));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.rv_home);
        // The cast holds only while rv_home is backed by FragmentHomeItemAdapter; the tests call
        // its notify methods directly.
        adapter = (FragmentHomeItemAdapter) list.getAdapter();
    }

    /** The texts a row shows (the clock stays before MainActivity's 1 s tasks). */
    private String row(int position) {
        // The view holder exists only once the row is bound, so this short idle lets posted layout
        // passes run before the lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return shown(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static String shown(View v) {
        // Takes the view's own text, then each child's, depth-first, joined by single spaces;
        // trimming after every step removes the space an empty child would add. A view that is not
        // VISIBLE yields an empty string, including all its children.
        String s = v instanceof TextView ? ((TextView) v).getText() + "" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s = (s + " " + shown(((ViewGroup) v).getChildAt(i))).trim();
        }
        return v.getVisibility() == View.VISIBLE ? s : "";
    }

    @Test
    public void homeRowsShowTodaysRecordsAndOpenTheirScreens() throws Exception {
        // 1350 minutes is 22:30, the start shown; the 60 and 390 minute spans make the 7 h 30 min
        // total, and the 10 minute span from 06:00 ends the night at 06:10 as awake time.
        add(SLEEP, today, "1350,1,60;1410,0,390;360,2,10"); // begun after 18:00: the day before
        // Two readings: the row shows only the later one, 72 at 10:05, while the details screen
        // lists both.
        add(RATE, today, 600, 60);
        add(RATE, today, 605, 72);
        add(BP, today, 610, 120, 80);
        add(OXYGEN, today, 615, 98);
        add("ecg_table(calendar,start_time,ecg_HRV,ecg_real_value_array)", today, 620, 45, "1,-2,3");
        add(TEMP, today, 630, 36.5);
        add(MOOD, today, 640, 30, 40, 2);
        add("body_fat_table(calendar,start_time,body_score,body_fat,body_water,body_gender,body_height,body_weight)",
                today, 650, 88, 20.5, 55, 1, 170, 65);
        start();
        // Only the body fat, sleep and ECG rows show a date before the time; the others show the
        // time alone.
        String[] rows = {"Body fat 88 Score " + today + " 10:50", "Heart rate 72 bpm 10:05",
                "Sleep 7 h 30 min " + yesterday + " 22:30", "Blood pressure 120/80 mmHg 10:10", "Blood oxygen 98 % 10:15",
                "ECG 45 HRV " + today + " 10:20", "Body temperature 36.5 °C 10:30", "Pressure 30 10:40", "Fatigue 40 10:40",
                "Mood Positive 10:40"};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(rows[i], row(i));
        }

        // Entries 0 to 9 are opened from the row at the same position; entries 10 to 12 reopen
        // rows 3, 0 and 5 after the changes made at i == 10 and expect the alternate screens.
        String[] screens = {"bodyfat.BodyReport", "RateDetails", "SleepDetails", "BpDetails", "oxygen.OxygenDetails",
                "ecg.EcgReport", "temperature.TemperatureDetails", "mood.PressureDetails", "mood.FatigueDetails",
                "mood.MoodDetails", "BpCustomDetails", "bodyfat.BodyEmpty", "ecg.EcgEmpty"};
        String bp = "Blood pressure 10:10 120/80 mmHg";
        String[] texts = {"Body fat " + today + " 10:50 Score 88 Body fat 20.5 % Body water 55.0 % Gender Male Height 170 cm"
                + " Weight 65.0 kg", "Heart rate 10:00 60 bpm 10:05 72 bpm", "Sleep Start " + yesterday + " 22:30 End 06:10"
                + " Total 7 h 30 min Deep sleep 6 h 30 min Light sleep 1 h 0 min Awake 0 h 10 min Woke up 1 times", bp,
                "Blood oxygen 10:15 98 %", "ECG " + today + " 10:20 HRV 45 Samples 3", "Body temperature 10:30 36.5 °C",
                "Pressure 10:40 30", "Fatigue 10:40 40", "Mood 10:40 Positive", bp, "No body fat records yet", "No ECG records yet"};
        for (int i = 0; i < screens.length; i++) {
            if (i == 10) { // device type 1; no body fat or ECG records
                sp.edit().putInt("device_type", 1).commit();
                // The deletions run once but stay in force for i == 11 and 12, which is why those
                // clicks open the empty screens.
                db.delete("body_fat_table", null, null);
                db.delete("ecg_table", null, null);
            }
            list.findViewHolderForAdapterPosition(i < 10 ? i : new int[]{3, 0, 5}[i - 10]).itemView.performClick();
            // getNextStartedActivity removes the intent from the queue, so each click is checked
            // against its own intent.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals("com.yc.pedometer." + screens[i] + "Activity", next.getComponent().getClassName());
            assertEquals(texts[i], screen(next));
        }
    }

    /** The texts of the screen the intent opens. */
    private static String screen(Intent intent) throws Exception {
        // A fresh activity is built and set up from the intent, so the screen reads the database
        // as it stands at that click.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return shown(Robolectric.buildActivity(screen, intent).setup().get().findViewById(android.R.id.content));
    }

    @Test
    public void zeroOrOtherDaysReadingsShowThePlaceholder() throws Exception {
        // The later reading of 0 wins over the earlier 72, and 0 counts as no reading, so the row
        // shows the placeholder.
        add(RATE, today, 600, 72);
        add(RATE, today, 605, 0);
        add(OXYGEN, today, 615, 0);
        add(TEMP, today, 630, 0.0);
        add(MOOD, today, 640, 0, 0, 1);
        // A record dated yesterday is not today's record and leaves the blood pressure row empty.
        add(BP, yesterday, 610, 120, 80);
        start();
        // Row 9 is not checked: the stored mood value 1 maps to a text, as
        // moodValuesMapToTheirTexts shows.
        for (int i = 0; i < 9; i++) {
            assertEquals(NONE[i], row(i));
        }
        list.findViewHolderForAdapterPosition(4).itemView.performClick(); // a reading of 0 is none
        assertEquals("Blood oxygen No records today", screen(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void quickValuesShowOnceThenTheStoredOnesAlsoInFahrenheit() throws Exception {
        // 1080 minutes is 18:00; the 60 and 390 minute spans give 7 h 30 min once the database is
        // read.
        add(SLEEP, today, "1080,1,60;1140,0,390"); // begun at 18:00: still today's date
        add(TEMP, today, 630, 36.5);
        // With this set to 1 the texts are in °F: the stored 36.5 °C shows as 97.7 °F and the
        // quick 37 °C as 98.6 °F.
        sp.edit().putInt("temperature_unit_status", 1).commit();
        start();
        // Each notify call puts a value straight into the row at the given position without
        // reading the database.
        adapter.notifySleepItemData(2);
        adapter.notifyRateItemData(1, 90, "11:11");
        adapter.notifyBpItemData(3, "130/85");
        adapter.notifyOxygenItemData(4, 0);
        adapter.notifyTemperatureItemData(6, 37f);
        adapter.notifyPressureItemData(7, 55);
        adapter.notifyFatigueItemData(8, 66);
        adapter.notifyMoodItemData(9, 1);
        // Quick values are shown as given, even an oxygen value of 0; rows given no time show No
        // data in its place, and the sleep row keeps the stored start but shows 0 h 0 min.
        String[] quick = {NONE[0], "Heart rate 90 bpm 11:11", "Sleep 0 h 0 min " + today + " 18:00",
                "Blood pressure 130/85 mmHg " + today, "Blood oxygen 0 % No data", NONE[5], "Body temperature 98.6 °F 10:30",
                "Pressure 55 No data", "Fatigue 66 No data", "Mood 1 No data"};
        for (int i = 0; i < 10; i++) {
            String shown = row(i);
            assertTrue(shown, shown.startsWith(quick[i])); // BP: then the phone's time
        }

        adapter.notifyDataSetChanged(); // a full bind reads the database again
        quick[2] = "Sleep 7 h 30 min " + today + " 18:00";
        quick[6] = "Body temperature 97.7 °F 10:30";
        for (int i = 0; i < 10; i++) {
            // The full bind drops every quick value: only the sleep and temperature rows, which
            // have stored records, differ from the placeholders.
            assertEquals(i == 2 || i == 6 ? quick[i] : NONE[i], row(i));
        }
        list.findViewHolderForAdapterPosition(6).itemView.performClick();
        assertEquals("Body temperature 10:30 97.7 °F", screen(shadowOf(main).getNextStartedActivity()));
    }

    @Test
    public void moodValuesMapToTheirTexts() {
        String[] moods = {"Negative", "Neutral", "Positive"};
        start();
        // Counting down inserts moods 2, 1 and 0 at 10:00, 10:01 and 10:02, so each new record is
        // the latest, and the row must follow it after notifyOneItemData.
        for (int value = 2; value >= 0; value--) {
            add(MOOD, today, 602 - value, 30, 40, value);
            adapter.notifyOneItemData(9);
            // Value 0 is Negative, 1 Neutral and 2 Positive; the suffix 10:0 + (2 - value) matches
            // the stored 600 + (2 - value) minutes.
            assertEquals("Mood " + moods[value] + " 10:0" + (2 - value), row(9));
        }
    }
}
