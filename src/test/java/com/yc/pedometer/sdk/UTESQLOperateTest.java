/*
 * Robolectric tests that put raw rows into the app's SQLite database and check that
 * UTESQLOperate's query methods read them back filtered, ordered and converted. Each test seeds
 * tables with row() and then renders a query's result into one space-joined string with all(), so
 * a single assertEquals checks both the order and the fields. The database is the writable handle
 * of UTESQLOperate's instance for the Robolectric application. The tests expect the tables to
 * start empty: the package lookup is false and the largest time zone id is 0 before any insert.
 */
package com.yc.pedometer.sdk;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.yc.pedometer.column.BodyInfo;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.sports.entity.ExerciseData;
import com.yc.pedometer.utils.TimeZoneUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/** The database's tables, and its queries answering from rows made here. */
@RunWith(RobolectricTestRunner.class)
public class UTESQLOperateTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final UTESQLOperate op = UTESQLOperate.getInstance(app);
    private final SQLiteDatabase db = op.getWritableDatabase();

    /**
     * Takes alternating column-name/value arguments, so an odd count fails on pairs[k + 1]. Every
     * value is stored through String.valueOf, so numbers go in as text and the column's type
     * affinity decides how SQLite keeps them. insertOrThrow makes an unknown column or table fail
     * the test instead of returning -1.
     */
    private void row(String table, Object... pairs) {
        ContentValues v = new ContentValues();
        for (int k = 0; k < pairs.length; k += 2) {
            v.put((String) pairs[k], String.valueOf(pairs[k + 1]));
        }
        db.insertOrThrow(table, null, v);
    }

    /**
     * Joins each item's shown value with single spaces, so an empty list gives "".
     */
    private static <T> String all(List<T> list, Function<T, Object> show) {
        return list.stream().map(t -> String.valueOf(show.apply(t))).collect(Collectors.joining(" "));
    }

    @Test
    public void everyTableExists() {
        // the 29 tables of UTESQLUtil, and the score column the home list reads
        assertEquals(29, DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM sqlite_master WHERE type='table'"
                + " AND name NOT LIKE 'android%' AND name NOT LIKE 'sqlite%'", null));
        // COUNT of a named column fails to compile if that column is absent, so this checks
        // body_score exists even though the table is empty and the count is 0.
        assertEquals(0, DatabaseUtils.longForQuery(db, "SELECT COUNT(body_score) FROM body_fat_table", null));
    }

    @Test
    public void dayQueriesReadTheirDayInTimeOrder() {
        // The times go in out of order, and the 100 row lands on the other day. For 2024-05-02
        // only 600 and 300 remain, so an ascending answer of 300 then 600 proves both the day
        // filter and the sort.
        for (int t : new int[]{600, 100, 300}) {
            String day = t == 100 ? "2024-05-01" : "2024-05-02";
            row("rate_24_hour_table_name", "calendar", day, "time", t, "rate", t / 10);
            row("blood_pressure_all_data_table", "calendar", day, "time", t,
                    "blood_pressure_value_high", t / 5, "blood_pressure_value_low", t / 10);
            row("oxygen_table", "calendar", day, "time", t, "oxygen_value", t / 10);
            // Gives 36.3 for 300 and 36.6 for 600. The time column is in minutes, and 300 × 60 =
            // 18000 seconds in the answer.
            row("temperature_table", "calendar", day, "time", t, "body_temperature", 36 + t / 1000f);
            row("mood_pressure_fatigue_table", "calendar", day, "time", t,
                    "pressure_value", t / 10, "fatigue_value", t / 20, "mood_value", t / 300);
        }
        String day = "2024-05-02";
        assertEquals("300:30 600:60", all(op.queryHeartRateDayInfo(day), r -> r.getTime() + ":" + r.getRate()));
        // The order argument is passed as text with a leading space, and " DESC" reverses the
        // order to 600 then 300.
        assertEquals("600:120/60 300:60/30", all(op.queryBloodPressureOneDayInfo(day, " DESC"),
                b -> b.getBPV_time() + ":" + b.getBPV_H() + "/" + b.getBPV_L()));
        assertEquals("300:30 600:60", all(op.queryOxygenDate(day, " ASC"), o -> o.getTime() + ":" + o.getOxygenValue()));
        // minutes in the table, seconds in the answer
        assertEquals("18000:36.3 36000:36.6", all(op.queryTemperatureDate(day), t -> t.getSecondTime() + ":" + t.getBodyTemperature()));
        assertEquals("300:30/15/1 600:60/30/2", all(op.queryMoodPressureFatigueDate(day, " ASC"),
                m -> m.getTime() + ":" + m.getPressureValue() + "/" + m.getFatigueValue() + "/" + m.getMoodValue()));
    }

    @Test
    public void bodyFatAndEcgGoByDateThenStartTime() {
        // Each entry is calendar/start_time/gender. Ascending order is by calendar first, then
        // start_time, which gives 05-01/100, 05-01/900, 05-02/100. A gender of 1 reads as true and
        // 0 as false.
        for (String r : "2024-05-02/100/1 2024-05-01/900/0 2024-05-01/100/1".split(" ")) {
            String[] f = r.split("/");
            row("body_fat_table", "calendar", f[0], "start_time", f[1], "body_gender", f[2], "body_fat", 20.5,
                    "body_water", 55, "body_height", 175, "body_weight", 70.5, "body_score", 88);
            // ecg_HRV repeats the start time, and the comma-separated text "1,-2,3" is parsed into
            // the integer array [1, -2, 3].
            row("ecg_table", "calendar", f[0], "start_time", f[1], "ecg_HRV", f[1], "ecg_real_value_array", "1,-2,3");
        }
        assertEquals("2024-05-01/100/true 2024-05-01/900/false 2024-05-02/100/true",
                all(op.queryBodyFatAll(" ASC"), b -> b.getCalendar() + "/" + b.getStartTime() + "/" + b.isBodyGender()));
        BodyInfo b = op.queryBodyFatAll(" DESC").get(0);
        assertEquals("2024-05-02 20.5 55.0 175 70.5 88", b.getCalendar() + " " + b.getBodyFat() + " "
                + b.getBodyWater() + " " + b.getBodyHeight() + " " + b.getBodyWeight() + " " + b.getBodyScore());
        assertEquals("2024-05-02/100:100[1, -2, 3] 2024-05-01/900:900[1, -2, 3] 2024-05-01/100:100[1, -2, 3]",
                all(op.queryEcgAll(" DESC"), e -> e.getCalendar() + "/" + e.getStartTime() + ":" + e.getEcgHRV()
                        + Arrays.toString(e.getRealEcgValueArray())));
    }

    @Test
    public void sleepTotalsOfTheDaysLatestRow() {
        // Both rows share the date, and only the later row is counted. The earlier row's 30 would
        // otherwise have shown up in the totals.
        row("sleep_total_table", "date", "2024-05-02", "sleep_time_status_array", "1300,0,30");
        // The segments are separated by semicolons. The results trace status 0 to deep (90), 1 to
        // light (60) and 2 to awake (10, one awakening). The total of 150 is 90 + 60 without the
        // awake time, and the begin time 1350 is the first segment's start.
        row("sleep_total_table", "date", "2024-05-02", "sleep_time_status_array", "1350,1,60;1410,0,90;60,2,10");
        SleepTimeInfo s = op.querySleepInfo("2024-05-02");
        assertEquals("90 60 10 1 150 1350", s.getDeepTime() + " " + s.getLightTime() + " " + s.getAwakeTime() + " "
                + s.getAwakeCount() + " " + s.getSleepTotalTime() + " " + s.getBeginTime());
        assertNull(op.querySleepInfo("2024-05-01"));
    }

    @Test
    public void exercisePagesHoldTheirCategoriesOldestFirst() {
        String gps = "[[{\"latitude\":22.5}]]";
        // Each entry is a 14-digit StartDate and a sports_type after the colon, and the rows are
        // inserted in no date order.
        for (String r : "20240503080000:1 20240502070000:4 20240501060000:0 20240504090000:2 20240505100000:3".split(" ")) {
            row("ExciseTable", "StartDate", r.substring(0, 14), "sports_type", r.substring(15), "distance", 12000,
                    "duration", 3600, "sports_data_from_type", 1, "GpsDataList", gps);
        }
        // Page 0 holds types 0 and 4, oldest first. Pages 1, 2 and 3 each hold one type.
        String[] pages = {"20240501060000:0 20240502070000:4", "20240503080000:1",
                "20240504090000:2", "20240505100000:3"};
        for (int page = 0; page < 4; page++) {
            assertEquals(pages[page], all(op.getAllExciseList(page), e -> e.startDate + ":" + e.sportsType));
        }
        // The second argument is the page, not the exact type. The type-4 walk is found under page
        // 0, while the ride of type 1 is not found under 0.
        ExerciseData ride = op.getExciseDataByDate("20240503080000", 1);
        assertEquals("12000 3600 1 " + gps, ride.getDistance() + " " + ride.getDuration() + " "
                + ride.getSportsDataFrom() + " " + ride.getGpsDataList());
        assertEquals(4, op.getExciseDataByDate("20240502070000", 0).sportsType);
        assertNull(op.getExciseDataByDate("20240503080000", 0));
    }

    @Test
    public void remindPackagesAndTimeZoneIds() {
        // The match is exact: a longer package name that starts with a stored one is not found.
        assertFalse(op.isPackageNameExit("com.whatsapp"));
        row("remind_app_table", "package_name", "com.whatsapp");
        assertTrue(op.isPackageNameExit("com.whatsapp"));
        assertFalse(op.isPackageNameExit("com.whatsapp.w4b"));

        // The largest id is 0 on an empty table, and the next id is that largest value plus 1.
        // Inserting 7 and then 3 gives a largest id of 7 and a next id of 8, whatever the insert
        // order.
        assertEquals(0, op.queryMaxTimeZoneId());
        assertEquals(1, TimeZoneUtil.getInstance().generateNextId(app));
        row("time_zone_table", "time_zone_id", 7);
        row("time_zone_table", "time_zone_id", 3);
        assertEquals(7, op.queryMaxTimeZoneId());
        assertEquals(8, TimeZoneUtil.getInstance().generateNextId(app));
    }
}
