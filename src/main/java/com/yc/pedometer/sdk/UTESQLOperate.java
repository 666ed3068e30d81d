/*
 * Opens ute_pedometer.db at version 1 through one helper per application context, creates every
 * table the first time the file is missing, and reads day or history rows into info objects. Each
 * query walks a cursor, and the i, f and s helpers look up each column by name. Sleep segments and
 * ECG samples are stored as delimited text and split into int arrays with ints. queryExcise serves
 * both exercise readers and builds its WHERE clause from the page and an optional start date.
 */
package com.yc.pedometer.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.yc.pedometer.column.BodyInfo;
import com.yc.pedometer.ecg.EcgInfo;
import com.yc.pedometer.info.BPVOneDayInfo;
import com.yc.pedometer.info.RateDataInfo;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.info.TimeZoneInfo;
import com.yc.pedometer.mood.MoodPressureFatigueInfo;
import com.yc.pedometer.oxygen.OxygenInfo;
import com.yc.pedometer.sports.entity.ExerciseData;
import com.yc.pedometer.temperature.TemperatureInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local database: every table of UTESQLUtil, and the queries the screens and services
 * read. Rows are written by the band's sync, the world clocks by TimeZoneAddActivity. Dates are
 * "yyyy-MM-dd"; the time columns read here are minutes from midnight.
 */
public class UTESQLOperate extends SQLiteOpenHelper {
    private static final String DB_NAME = "ute_pedometer.db";
    private static UTESQLOperate instance;
    private final Context mContext;

    public static synchronized UTESQLOperate getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A new application context (a new process, or a new test) gets its own database.
        if (instance == null || instance.mContext != appContext) {
            instance = new UTESQLOperate(appContext);
        }
        return instance;
    }

    private UTESQLOperate(Context context) {
        // The null factory uses the default cursor, and version 1 means onUpgrade runs only once a
        // higher version is passed here.
        super(context, DB_NAME, null, 1);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file does not exist yet, so a table added here
        // reaches existing installs only through onUpgrade.
        UTESQLUtil util = UTESQLUtil.getInstance();
        util.createWeatherTable(db);
        util.createTrainingTable(db);
        util.createStepTotalTable(db);
        util.createSleepTotalTable(db);
        util.createRate24HourTable(db);
        util.createBpAllDateTable(db);
        util.createBodyFatTable(db);
        // The score shown on the home list has no column in the given SQL.
        db.execSQL("ALTER TABLE body_fat_table ADD COLUMN body_score integer");
        util.createEcgTable(db);
        util.createBandInfoTable(db);
        util.createAlarmEventTable(db);
        util.createExciseTable(db);
        util.createCustomDialTable(db);
        util.createTemperatureTable(db);
        util.createOxygenTable(db);
        util.createMoodPressureFatigueTable(db);
        util.createStandingTimeTable(db);
        util.createTimeZoneTable(db);
        util.createRemindAppTable(db);
        util.createPTimedTestTable(db);
        util.createRideTable(db);
        util.createBallSportsTable(db);
        util.createSwimTable(db);
        util.createSkipTable(db);
        util.createMapTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only version so far: nothing to migrate.
    }

    /**
     * The night of sleep_total_table's row for that date, or null. sleep_time_status_array holds
     * its segments as "start,status,duration;start,status,duration;..." where start is the minute
     * from midnight the segment begins, status 0 deep / 1 light / 2 awake, duration in minutes,
     * e.g. "1350,1,60;1410,0,90;60,2,10".
     */
    public SleepTimeInfo querySleepInfo(String calendar) {
        try (Cursor c = getReadableDatabase().query("sleep_total_table", new String[]{"sleep_time_status_array"},
                "date=?", new String[]{calendar}, null, null, "id DESC", "1")) {
            if (!c.moveToFirst()) {
                return null;
            }
            String text = c.getString(0);
            // Empty or null text gives zero segments, so the info is built from three empty arrays
            // rather than returning null.
            String[] segments = TextUtils.isEmpty(text) ? new String[0] : text.split(";");
            int[] points = new int[segments.length], statuses = new int[segments.length], durations = new int[segments.length];
            for (int i = 0; i < segments.length; i++) {
                // Each segment needs three numbers: fewer throws ArrayIndexOutOfBoundsException,
                // and a non-number throws NumberFormatException from ints.
                int[] s = ints(segments[i]);
                points[i] = s[0];
                statuses[i] = s[1];
                durations[i] = s[2];
            }
            // The three arrays are parallel: index i of points, statuses and durations describes
            // the same segment.
            return new SleepTimeInfo(points, statuses, durations);
        }
    }

    public List<RateDataInfo> queryHeartRateDayInfo(String calendar) {
        List<RateDataInfo> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("rate_24_hour_table_name", null, "calendar=?",
                new String[]{calendar}, null, null, "time ASC")) {
            while (c.moveToNext()) {
                // Rows come out in ascending time order, so the list can be drawn left to right
                // without sorting.
                list.add(new RateDataInfo(i(c, "rate"), i(c, "time")));
            }
        }
        return list;
    }

    public List<BPVOneDayInfo> queryBloodPressureOneDayInfo(String calendar, String order) {
        List<BPVOneDayInfo> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("blood_pressure_all_data_table", null, "calendar=?",
                new String[]{calendar}, null, null, "time" + order)) {
            while (c.moveToNext()) {
                // Each row becomes time, high, then low; the sort direction comes from the
                // caller's order text.
                list.add(new BPVOneDayInfo(i(c, "time"), i(c, "blood_pressure_value_high"), i(c, "blood_pressure_value_low")));
            }
        }
        return list;
    }

    public List<OxygenInfo> queryOxygenDate(String calendar, String order) {
        List<OxygenInfo> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("oxygen_table", null, "calendar=?",
                new String[]{calendar}, null, null, "time" + order)) {
            while (c.moveToNext()) {
                list.add(new OxygenInfo(i(c, "time"), i(c, "oxygen_value")));
            }
        }
        return list;
    }

    /** The day's body temperatures in Celsius; the time column (minutes) becomes seconds. */
    public List<TemperatureInfo> queryTemperatureDate(String calendar) {
        List<TemperatureInfo> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("temperature_table", null, "calendar=?",
                new String[]{calendar}, null, null, "time ASC")) {
            while (c.moveToNext()) {
                // Multiplying by 60 turns minutes into seconds, e.g. time 510 (08:30) gives 30600.
                list.add(new TemperatureInfo(f(c, "body_temperature"), i(c, "time") * 60));
            }
        }
        return list;
    }

    public List<MoodPressureFatigueInfo> queryMoodPressureFatigueDate(String calendar, String order) {
        List<MoodPressureFatigueInfo> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("mood_pressure_fatigue_table", null, "calendar=?",
                new String[]{calendar}, null, null, "time" + order)) {
            while (c.moveToNext()) {
                // Note the argument order: time, pressure, fatigue, then mood, unlike the table
                // name.
                list.add(new MoodPressureFatigueInfo(i(c, "time"), i(c, "pressure_value"), i(c, "fatigue_value"), i(c, "mood_value")));
            }
        }
        return list;
    }

    /** Every body fat record, by date then start time. body_gender 1 is male. */
    public List<BodyInfo> queryBodyFatAll(String order) {
        List<BodyInfo> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("body_fat_table", null, null, null, null, null,
                "calendar" + order + ", start_time" + order)) {
            while (c.moveToNext()) {
                // A body_gender of 1 becomes true and any other value false; body_score is the
                // column onCreate adds, and getColumnIndexOrThrow fails if it is missing.
                list.add(new BodyInfo(s(c, "calendar"), i(c, "start_time"), f(c, "body_fat"), f(c, "body_water"),
                        i(c, "body_gender") == 1, i(c, "body_height"), f(c, "body_weight"), i(c, "body_score")));
            }
        }
        return list;
    }

    /** Every ECG record, by date then start time. ecg_real_value_array is comma-separated ints. */
    public List<EcgInfo> queryEcgAll(String order) {
        List<EcgInfo> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("ecg_table", null, null, null, null, null,
                "calendar" + order + ", start_time" + order)) {
            while (c.moveToNext()) {
                // An empty or null sample text gives an empty sample array instead of failing.
                list.add(new EcgInfo(s(c, "calendar"), i(c, "start_time"), i(c, "ecg_HRV"), ints(s(c, "ecg_real_value_array"))));
            }
        }
        return list;
    }

    /** True when remind_app_table holds that package. */
    public boolean isPackageNameExit(String packageName) {
        // Counts the matching rows, so duplicate entries for a package still give true.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "remind_app_table", "package_name=?", new String[]{packageName}) > 0;
    }

    /** The exercise records of a history page, oldest first: 1 riding, 2 rope skipping, 3 swimming, 0 every other type. */
    public List<ExerciseData> getAllExciseList(int page) {
        // A null start date leaves the date condition out, so the whole category is returned.
        return queryExcise(page, null);
    }

    /** The record of that page's category whose StartDate ("yyyyMMddHHmmss") is startDate, or null. */
    public ExerciseData getExciseDataByDate(String startDate, int page) {
        List<ExerciseData> list = queryExcise(page, startDate);
        // With several rows sharing the start date, the one earliest in the ascending order is
        // returned.
        return list.isEmpty() ? null : list.get(0);
    }

    /** The largest time_zone_id of time_zone_table, 0 when it is empty. */
    public int queryMaxTimeZoneId() {
        // The result is narrowed to int; IFNULL turns the NULL that MAX gives on an empty table
        // into 0.
        return (int) DatabaseUtils.longForQuery(getReadableDatabase(), "SELECT IFNULL(MAX(time_zone_id), 0) FROM time_zone_table", null);
    }

    /** The kept world clocks, oldest first. */
    public List<TimeZoneInfo> queryTimeZoneAll() {
        List<TimeZoneInfo> list = new ArrayList<>();
        // Ordered by the row id, which follows insertion, so clocks keep the order they were added
        // in.
        try (Cursor c = getReadableDatabase().query("time_zone_table", null, null, null, null, null, "id ASC")) {
            while (c.moveToNext()) {
                list.add(new TimeZoneInfo(i(c, "time_zone_id"), i(c, "time_zone"), s(c, "time_zone_region")));
            }
        }
        return list;
    }

    public void insertTimeZone(TimeZoneInfo info) {
        ContentValues values = new ContentValues();
        values.put("time_zone_id", info.getTimeZoneId());
        values.put("time_zone", info.getTimeZone());
        values.put("time_zone_region", info.getTimeZoneRegion());
        // The SQLiteDatabase insert returns -1 on failure instead of throwing, and that result is
        // dropped here.
        getWritableDatabase().insert("time_zone_table", null, values);
    }

    public void deleteTimeZone(int timeZoneId) {
        // Removes every row with that id, so duplicates all go at once.
        getWritableDatabase().delete("time_zone_table", "time_zone_id=?", new String[]{String.valueOf(timeZoneId)});
    }

    private List<ExerciseData> queryExcise(int page, String startDate) {
        List<String> args = new ArrayList<>();
        // Page 0 matches every type outside 1, 2 and 3, so it takes no argument; the other pages
        // match their own type number.
        String where = page > 0 ? "sports_type=?" : "sports_type NOT IN (1,2,3)";
        // Arguments are added in the same order as the placeholders, e.g. page 2 with a start date
        // gives "sports_type=? AND StartDate=?" with {"2", startDate}.
        if (page > 0) {
            args.add(String.valueOf(page));
        }
        if (startDate != null) {
            where += " AND StartDate=?";
            args.add(startDate);
        }
        List<ExerciseData> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query("ExciseTable", null, where, args.toArray(new String[0]),
                null, null, "StartDate ASC")) {
            while (c.moveToNext()) {
                // Argument order must follow the ExerciseData constructor: count, pace and the
                // data source come after heart.
                list.add(new ExerciseData(s(c, "StartDate"), i(c, "sports_type"), i(c, "distance"), i(c, "duration"),
                        i(c, "step"), f(c, "calories"), i(c, "heart"), i(c, "count"), f(c, "pace"),
                        i(c, "sports_data_from_type"), s(c, "GpsDataList")));
            }
        }
        return list;
    }

    /** "1,-2,3" as {1, -2, 3}; empty text gives an empty array. */
    private static int[] ints(String text) {
        // TextUtils.isEmpty also covers null, so a missing column value gives an empty array.
        String[] parts = TextUtils.isEmpty(text) ? new String[0] : text.split(",");
        int[] values = new int[parts.length];
        for (int k = 0; k < parts.length; k++) {
            // Trimming allows spaces after commas, e.g. "1, 2" gives {1, 2}.
            values[k] = Integer.parseInt(parts[k].trim());
        }
        return values;
    }

    private static int i(Cursor c, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the column is missing from
        // the table, rather than reading a wrong index.
        return c.getInt(c.getColumnIndexOrThrow(column));
    }

    private static float f(Cursor c, String column) {
        return c.getFloat(c.getColumnIndexOrThrow(column));
    }

    private static String s(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }
}
