/*
 * Creates the SQLite tables the SDK uses to store weather and city lists, health measurements,
 * sports sessions and device settings. A shared instance offers one method per area. Each method
 * builds a CREATE TABLE IF NOT EXISTS statement and runs it on the SQLiteDatabase passed in, so
 * the caller owns the database and decides when it is open. The methods share no state and need no
 * call order. Running any of them again leaves existing tables and rows untouched, and it also
 * leaves their columns unchanged.
 */
package com.yc.pedometer.sdk;

import android.database.sqlite.SQLiteDatabase;

/**
 * 集中创建本地数据库中各业务所用的表
 */
public class UTESQLUtil {
    /**
     * Shared instance, null until the first getInstance call. The class has no other fields, so
     * every method works only on the database passed to it.
     */
    private static UTESQLUtil instance;
    /**
     * Returns the shared instance and constructs it on first use. Because the methods keep no
     * state, any UTESQLUtil instance creates the same tables.
     */
    public static UTESQLUtil getInstance(){
        if(instance==null){
            instance= new UTESQLUtil();
        }
        return instance;
    }
    /**
     * Creates four tables one after another: the weather table, then recent_city_table,
     * city_table_zh and city_table_en. Each execSQL runs on its own, so if one throws an
     * SQLException, the tables before it stay created and the later ones are never attempted.
     */
    public void createWeatherTable(SQLiteDatabase db){
        //建表-增加一張表格[天气]
        String tabWeatherSql="create table if not exists weather_table_name" +
                "(id integer primary key," +
                "celsius_fahrenheit integer," +
                "city_district TEXT," +
                "update_time_loc TEXT," +
                "now_tmp integer," +
                "now_weather_code integer," +
                "now_weather_txt TEXT," +
                "pm25 integer," +
                "hum integer," +
                "uv integer," +
                "aqi integer," +
                "today_date TEXT," +
                "today_tmp_max integer," +
                "today_tmp_min integer," +
                "today_weather_code integer," +
                "today_weather_txt TEXT," +
                "today_sunrise TEXT," +
                "today_sunset TEXT," +

                "second_day_date TEXT," +
                "second_day_tmp_max integer," +
                "second_day_tmp_min integer," +
                "second_day_weather_code integer," +
                "second_day_weather_txt TEXT," +
                "second_day_sunrise TEXT," +
                "second_day_sunset TEXT," +

                "third_day_date TEXT," +
                "third_day_tmp_max integer," +
                "third_day_tmp_min integer," +
                "third_day_weather_code integer," +
                "third_day_weather_txt TEXT," +
                "third_day_sunrise TEXT," +
                "third_day_sunset TEXT," +

                "fourth_day_date TEXT," +
                "fourth_day_tmp_max integer," +
                "fourth_day_tmp_min integer," +
                "fourth_day_weather_code integer," +
                "fourth_day_weather_txt TEXT," +
                "fourth_day_sunrise TEXT," +
                "fourth_day_sunset TEXT," +

                "fifth_day_date TEXT," +
                "fifth_day_tmp_max integer," +
                "fifth_day_tmp_min integer," +
                "fifth_day_weather_code integer," +
                "fifth_day_weather_txt TEXT," +
                "fifth_day_sunrise TEXT," +
                "fifth_day_sunset TEXT," +

                "sixth_day_date TEXT," +
                "sixth_day_tmp_max integer," +
                "sixth_day_tmp_min integer," +
                "sixth_day_weather_code integer," +
                "sixth_day_weather_txt TEXT," +
                "sixth_day_sunrise TEXT," +
                "sixth_day_sunset TEXT," +

                "seventh_day_date TEXT," +
                "seventh_day_tmp_max integer," +
                "seventh_day_tmp_min integer," +
                "seventh_day_weather_code integer," +
                "seventh_day_weather_txt TEXT," +
                "seventh_day_sunrise TEXT," +
                "seventh_day_sunset TEXT " +
                ")";
        // The weather table has 60 columns: id, ten current-conditions columns from
        // celsius_fahrenheit to aqi, and seven day blocks (today, then second to seventh day) of
        // seven columns each (date, tmp_max, tmp_min, weather_code, weather_txt, sunrise, sunset),
        // so 1 + 10 + 7 × 7 = 60. The final block ends without a comma before the closing bracket.
        db.execSQL(tabWeatherSql);
        //建表-增加一張表格[城市库中最近的城市]
        String tabCityRecentSql="create table if not exists recent_city_table(id integer primary key,city_id TEXT,city_en TEXT,city_zh TEXT,leader_zh TEXT,country_code TEXT,country_en TEXT,country_zh TEXT,lat TEXT,lon TEXT,date TEXT )";
        // recent_city_table repeats the columns of the two city tables and adds a trailing date
        // column. lat and lon are TEXT here, so SQL comparisons and ORDER BY on them are textual,
        // not numeric.
        db.execSQL(tabCityRecentSql);
        //建表-增加一張表格[城市库）
        String tabCityZhSql="create table if not exists city_table_zh(id integer primary key,city_id TEXT,city_en TEXT,city_zh TEXT,leader_zh TEXT,country_code TEXT,country_en TEXT,country_zh TEXT,lat TEXT,lon TEXT )";
        // city_table_zh and city_table_en have identical column lists, so a row that fits one fits
        // the other. Only the table name tells them apart.
        db.execSQL(tabCityZhSql);
        //建表-增加一張表格[城市库]
        String tabCityEnSql="create table if not exists city_table_en(id integer primary key,city_id TEXT,city_en TEXT,city_zh TEXT,leader_zh TEXT,country_code TEXT,country_en TEXT,country_zh TEXT,lat TEXT,lon TEXT )";
        db.execSQL(tabCityEnSql);
    }
    //☆建表-增加一張表格[训练设置]
    public void createTrainingTable(SQLiteDatabase db){
        // As in every table here, id integer primary key makes id the SQLite rowid, which is
        // assigned automatically when an insert leaves it out. Apart from calendar, every training
        // setting is an integer column, so the reminder switch and times are stored as whole
        // numbers.
        String sql="create table if not exists training_table_name(id integer primary key,calendar TEXT,training_start_time integer,training_week integer,training_step_goal integer,training_open_remind integer,training_remind_time integer )";
        db.execSQL(sql);
    }
    //★建表-创建步数总表
    public void createStepTotalTable(SQLiteDatabase db){
        // Holds day totals (step, distance, sport_time, calories), then run_ and walk_ groups with
        // steps, calories, distance and duration. Each group also has its own TEXT column of
        // hourly details. SQLite does not check the format inside those TEXT columns; whatever
        // string the writer stores is kept as is.
        String sql="create table if not exists step_total_table(id integer primary key,date TEXT,step integer,distance integer,sport_time integer,calories integer,hour_details_array TEXT,run_steps integer,run_calories integer,run_distance integer,run_duration integer,run_hour_details_array TEXT,walk_steps integer,walk_calories integer,walk_distance integer,walk_duration integer,walk_hour_details_array TEXT )";
        db.execSQL(sql);
    }

    //★建表-创建睡眠总表
    public void createSleepTotalTable(SQLiteDatabase db){
        // Builds the statement piece by piece. Each fragment ends with the comma that separates it
        // from the next column, and the last column ends with a space instead. To add a column
        // after sleep_time_status_array, a comma must also be added to that fragment, or execSQL
        // fails with a syntax error.
        StringBuilder buffer = new StringBuilder();
        buffer.append("create table if not exists sleep_total_table(");
        buffer.append("id integer primary key,");
        buffer.append("date TEXT,");//2016-08-25
        buffer.append("time integer,");//时间戳
        // All sleep status entries for the row share this one TEXT column and are not spread over
        // separate rows.
        buffer.append("sleep_time_status_array TEXT ");
        buffer.append(")");
        db.execSQL(buffer.toString());
    }

    //★建表-创建心率表
    public void createRate24HourTable(SQLiteDatabase db){
        //calendar:	2016-08-25	日期
        //time:	每次采集的时间戳
        //rate:	心率值
        String sql="create table if not exists rate_24_hour_table_name(id integer primary key,calendar TEXT,time integer,rate integer )";
        // Each heart-rate reading is one row. Rows that share a calendar value make up one day's
        // readings, and time orders them within that day.
        db.execSQL(sql);
    }

    //★创建血压表
    public void createBpAllDateTable(SQLiteDatabase db){
        //calendar	:	2016-08-25	日期
        //time	:	每次采集的时间戳
        //blood_pressure_value_high:	高压值
        //blood_pressure_value_low：	低压值
        String sql="create table if not exists blood_pressure_all_data_table(id integer primary key,calendar TEXT,time integer,blood_pressure_value_high integer ,blood_pressure_value_low integer )";
        // One row per reading, with the high and low values in separate integer columns. The
        // schema does not require high to exceed low.
        db.execSQL(sql);
    }

    //★建表-创建体脂秤表
    public void createBodyFatTable(SQLiteDatabase db){
        // Time is kept in several forms: calendar as a day string, time and month as TEXT, and
        // start_time as an integer timestamp. Nothing in the schema keeps these forms consistent
        // with each other.
        StringBuilder buffer = new StringBuilder();
        buffer.append("create table if not exists body_fat_table(");
        buffer.append("id integer primary key,");
        buffer.append("calendar TEXT,");//calendar日期	2016-08-25
        buffer.append("time TEXT,");//时间 20160825230000
        buffer.append("month TEXT,");//月数据
        buffer.append("start_time integer,");//时间戳
        // The body composition values and body_weight are REAL, so fractional values are kept.
        // Gender, age and height are integer columns.
        buffer.append("body_fat REAL,");
        buffer.append("body_water REAL,");
        buffer.append("body_protein REAL,");
        buffer.append("body_bmr REAL,");
        buffer.append("body_bone_salt REAL,");
        buffer.append("body_muscle REAL,");
        buffer.append("body_gender integer,");
        buffer.append("body_age integer,");
        buffer.append("body_height integer,");
        buffer.append("body_weight REAL ");
        buffer.append(")");
        db.execSQL(buffer.toString());
    }

    //★建表-创建心电表
    public void createEcgTable(SQLiteDatabase db){
        // Puts a whole ECG recording in one row. Scalar results such as average_rate, HRV, risk
        // level and fatigue index sit beside TEXT columns that hold the sampled data and the
        // real-value array.
        StringBuilder buffer = new StringBuilder();
        buffer.append("create table if not exists ecg_table(");
        buffer.append("id integer primary key,");
        buffer.append("calendar TEXT,");//2016-08-25
        buffer.append("time TEXT,");//采集时间
        buffer.append("month TEXT,");//2016-08 用于月数据表
        buffer.append("start_time integer,");//时间戳
        buffer.append("average_rate integer,");//平均心率
        buffer.append("ecg_HRV integer,");//HRV值
        buffer.append("ecg_strength integer,");//频域
        buffer.append("ecg_risk_level integer,");//风险等级
        buffer.append("ecg_fatigue_index integer,");//ecg 疲劳指数
        buffer.append("ecg_sampling_data TEXT,");//采样数据
        // ecg_total_count and ecg_duration are stored apart from the sample text, so a reader can
        // get the length without parsing ecg_sampling_data.
        buffer.append("ecg_total_count integer,");// ecg 采样总的长度
        buffer.append("ecg_duration integer,");// ecg duration
        buffer.append("ecg_person integer,");//ecg 测量人
        buffer.append("ecg_label TEXT,");//ecg 文件标示
        buffer.append("ecg_real_value_array TEXT ");//心率真实值
        buffer.append(")");
        db.execSQL(buffer.toString());
    }

    //★建表-创建手环固件信息上传表
    public void createBandInfoTable(SQLiteDatabase db){
        // Each upload payload is one TEXT value. Apart from the rowid, there is no column to key
        // or order the rows by.
        String sql="create table if not exists band_info_table(id integer primary key,band_info_upload_data TEXT )";
        db.execSQL(sql);
    }
    // 建表-增加一張表格：
    public void createAlarmEventTable(SQLiteDatabase db){
        //★闹钟表
        StringBuilder buffer=new StringBuilder();
        // Creates three tables in order: alarm_clock_table, clock_period and event_table. A
        // failure in a later execSQL leaves the earlier tables in place.
        buffer.append("create table if not exists alarm_clock_table(");
        buffer.append("id integer primary key,");//主键id
        buffer.append("alarm_id integer,");//活动id
        buffer.append("alarm_status integer,");//活动状态
        // The alarm time is stored twice: once combined in alarm_hour_minute and once split into
        // alarm_hour and alarm_minute. The schema does not keep them in agreement, so writers must
        // update all three together.
        buffer.append("alarm_hour_minute integer,");//闹钟时刻 3920
        buffer.append("alarm_hour integer,");//闹钟时刻 小时01234...23
        buffer.append("alarm_minute integer,");//闹钟时刻 分钟01234...59
        buffer.append("alarm_shake_count integer,");//震动
        buffer.append("alarm_cycle integer,");//活动循环
        buffer.append("alarm_cycle_status integer,");// 活动循环标记 本周/下周
        buffer.append("alarm_time_stamp integer,");// 闹钟时间戳
        buffer.append("alarm_des TEXT ");//活动描述
        buffer.append(")");
        db.execSQL(buffer.toString());
        //★闹钟、事件的 循环周期表
        buffer=new StringBuilder();
        buffer.append("create table if not exists clock_period(");
        buffer.append("id integer primary key,");
        buffer.append("whitch TEXT,");//属于那一天
        // sun to sat give one integer column per weekday, starting with Sunday.
        buffer.append("sun integer,");
        buffer.append("mon integer,");
        buffer.append("tue integer,");
        buffer.append("wed integer,");
        buffer.append("thu integer,");
        buffer.append("fri integer,");
        buffer.append("sat integer ");
        buffer.append(")");
        db.execSQL(buffer.toString());
        //智能事件提醒表
        buffer=new StringBuilder();
        // event_table mirrors alarm_clock_table but adds a calendar day and has no timestamp
        // column.
        buffer.append("create table if not exists event_table(");
        buffer.append("id integer primary key,");//主键id
        buffer.append("event_id integer,");//活动id
        buffer.append("event_status integer,");
        buffer.append("calendar TEXT,");//活动日期 2016-08-26
        buffer.append("event_hour_minute integer,");//活动时刻 3920
        buffer.append("event_hour integer,");//活动 小时01234...23
        buffer.append("event_minute integer,");//活动 分钟01234...59
        buffer.append("event_shake_count integer,");//震动
        buffer.append("event_cycle integer,");//活动循环
        buffer.append("event_cycle_status integer,");
        buffer.append("event_des TEXT ");//活动描述
        buffer.append(")");
        db.execSQL(buffer.toString());
    }
    //建表-创建本地数据库存储的   运动参表
    public void createExciseTable(SQLiteDatabase db){
        StringBuilder buffer=new StringBuilder();
        // The distance, calories, pace and speed columns are declared Float, which SQLite maps to
        // REAL affinity, so fractional values are kept. step, heart, count and duration are
        // integers.
        buffer.append("create table if not exists ExciseTable(");
        //id:主键/account：账号/calendar：日期
        buffer.append("id integer primary key,");
        buffer.append("account TEXT,");//用戶id
        buffer.append("StartDate TEXT,");//运动开始时间 20160703001121
        buffer.append("EndDate TEXT,");//运动结束时间 20160703001123
        buffer.append("calendar TEXT,");//运动日期
        buffer.append("step integer,");//步数
        buffer.append("distance Float,");//距离
        buffer.append("calories Float,");//卡路里
        buffer.append("heart integer,");//心率
        buffer.append("sport_max_heart integer,");//▲心跳率的最大值
        buffer.append("sport_min_heart integer,");//▲心跳率的最小值
        buffer.append("count integer,");//运动中的计数
        buffer.append("duration integer,");//时长
        buffer.append("sports_type integer,");//★运动类型
        // The speed and pace columns hold stored results; the schema does not derive them from
        // distance and duration.
        buffer.append("pace Float,");//▲每公里耗时
        buffer.append("RealSpeed Float,");//▲实时速度
        buffer.append("max_speed Float,");//▲最大速度
        buffer.append("min_speed Float,");//▲最小速度
        buffer.append("ver_speed Float,");//▲平均速度
        buffer.append("map_type integer,");//★地图类型
        buffer.append("sports_data_from_type integer,");//★运动数据来源类型
        // SQLite has no boolean type, so this source flag is stored as an integer.
        buffer.append("sports_data_is_from_band integer,");//★运动数据是否是来源蓝牙手环
        // The whole track goes into one TEXT value with points separated by '|', so it is read and
        // written as a single string. A point's own text must therefore not contain '|', or the
        // split breaks.
        buffer.append("GpsDataList TEXT ");//GPS 点字符串，每个点之间使用‘|’分割
        buffer.append(")");
        db.execSQL(buffer.toString());
    }
    //★建表-自定义表盘本地数据库
    public void createCustomDialTable(SQLiteDatabase db){
        StringBuilder buffer=new StringBuilder();
        // Every dial attribute except custom_dial_pathstatus is TEXT, including id, type and dpi.
        // Comparisons on them are therefore textual: '10' sorts before '9'.
        buffer.append("create table if not exists custom_dial_table(");
        buffer.append("id integer primary key,");
        buffer.append("custom_dial_id TEXT,");
        buffer.append("custom_dial_type TEXT,");
        buffer.append("custom_dial_dpi TEXT,");
        buffer.append("custom_dial_file TEXT,");
        buffer.append("custom_dial_note TEXT,");//备注
        buffer.append("custom_dial_createtime TEXT,");//创建日期
        buffer.append("custom_dial_folderdial TEXT,");
        buffer.append("custom_dial_pathstatus integer ");
        buffer.append(")");
        db.execSQL(buffer.toString());
    }
    //★建表-体表温度表
    public void createTemperatureTable(SQLiteDatabase db){
        StringBuilder buffer=new StringBuilder();
        // Stores three Float temperatures per row (surface, body and ambient) with an integer
        // type. calendar and StartDate are strings, and time is the minute-precision timestamp.
        buffer.append("create table if not exists temperature_table(");
        buffer.append("id integer primary key,");
        buffer.append("type integer,");
        buffer.append("calendar TEXT,");//2016-08-25
        buffer.append("StartDate TEXT,");//:2016-08-25 14:24
        buffer.append("time integer,");//精确到到分钟的时间戳
        buffer.append("body_surface_temperature Float,");//体表温度
        buffer.append("body_temperature Float,");//体温
        buffer.append("ambient_temperature Float ");//环境温度
        buffer.append(")");
        db.execSQL(buffer.toString());
    }
    //★建表-血氧表格
    public void createOxygenTable(SQLiteDatabase db){
        StringBuilder buffer=new StringBuilder();
        // Uses the same calendar, StartDate and time layout as the temperature table, with one
        // integer oxygen value per row.
        buffer.append("create table if not exists oxygen_table(");
        buffer.append("id integer primary key,");//主键id
        buffer.append("calendar TEXT,");//2016-08-26
        buffer.append("StartDate TEXT,");// 2016-08-25 23:12:00
        buffer.append("time integer,");// 精确到分钟的时间戳
        buffer.append("oxygen_value integer ");//血氧值
        buffer.append(")");
        db.execSQL(buffer.toString());
    }
    //建表-创建本地数据库存储的   壓力，疲劳度,情绪表
    public void createMoodPressureFatigueTable(SQLiteDatabase db){
        StringBuilder buffer=new StringBuilder();
        // Pressure, fatigue and mood share one row per timestamp. A reading that supplies only
        // some of them leaves the other columns NULL unless the writer fills them in.
        buffer.append("create table if not exists mood_pressure_fatigue_table(");
        buffer.append("id integer primary key,");
        buffer.append("calendar TEXT,");//2016-08-25 需要精确到天
        buffer.append("StartDate TEXT,");//2016-08-25 14:24 精确到分钟
        buffer.append("time integer,");//精确到分钟的时间戳
        buffer.append("pressure_value integer,");
        buffer.append("fatigue_value integer,");
        buffer.append("mood_value integer ");
        buffer.append(")");
        db.execSQL(buffer.toString());
    }
    //★建表-创建久坐时间表
    public void createStandingTimeTable(SQLiteDatabase db){
        StringBuilder buffer=new StringBuilder();
        // Start and end are TEXT while the duration is a separate integer. The schema does not
        // check that the duration matches the gap between start and end.
        buffer.append("create table if not exists standing_time_table(");
        buffer.append("id integer primary key,");
        buffer.append("calendar TEXT,");//2016-08-25 需要精确到天
        buffer.append("standing_time_start_date TEXT,");//开始时间
        buffer.append("standing_time_end_date TEXT,");//结束时间
        buffer.append("standing_time_duration integer ");//时长
        buffer.append(")");
        db.execSQL(buffer.toString());
    }
    //★建表-创建时区表
    public void createTimeZoneTable(SQLiteDatabase db){
        StringBuilder buffer=new StringBuilder();
        // The index and the zone are both integer columns, and the region name is TEXT.
        buffer.append("create table if not exists time_zone_table(");
        buffer.append("id integer primary key,");
        buffer.append("time_zone_id integer,");//时区序号
        buffer.append("time_zone integer,");//时区
        buffer.append("time_zone_region TEXT ");//时区地区
        buffer.append(")");
        db.execSQL(buffer.toString());
    }
    //建表-创建本地数据库存储的   推送，来电，信息
    public void createRemindAppTable(SQLiteDatabase db){
        StringBuilder buffer=new StringBuilder();
        // There is no UNIQUE constraint, so the same package_name can appear in several rows
        // unless the writer prevents it.
        buffer.append("create table if not exists remind_app_table(");
        //id:主键
        buffer.append("id integer primary key,");
        buffer.append("app_name TEXT,");//应用名称
        buffer.append("package_name TEXT ");//包名
        buffer.append(")");
        db.execSQL(buffer.toString());
    }
    //★建表-创建BP定時测量表格
    public void createPTimedTestTable(SQLiteDatabase db){
        StringBuilder buffer=new StringBuilder();
        // bp_timed_test_id is separate from the rowid id and is not declared unique. Each row
        // holds one scheduled test: an integer status plus hour and minute.
        buffer.append("create table if not exists bp_timed_test_table(");
        buffer.append("id integer primary key,");//主键id
        buffer.append("bp_timed_test_id integer,");//序号
        buffer.append("bp_timed_test_status integer,");//on/off 设置状态
        buffer.append("bp_timed_test_hour integer,");//小时
        buffer.append("bp_timed_test_minute integer ");//分钟
        buffer.append(")");
        db.execSQL(buffer.toString());
    }

    /**☆ ★建表-创建骑行表
     */
    public void createRideTable(SQLiteDatabase db){
        StringBuilder buffer=new StringBuilder();
        // Here ver_speed, calories and distance are integer columns, while ExciseTable declares
        // its speeds and distance Float. Code that copies values between these tables must allow
        // for that difference.
        buffer.append("create table if not exists ride_table_name(");
        //id:主键
        buffer.append("id integer primary key,");
        buffer.append("calendar TEXT,");//日期
        buffer.append("start_time integer,");//开始时间
        buffer.append("end_time integer,");//结束时间
        buffer.append("use_time integer,");//真实的锻炼时长
        buffer.append("ver_speed integer,");//平均速度
        buffer.append("calories integer,");//卡路里
        buffer.append("distance integer ");//运动的距离
        buffer.append(")");
        db.execSQL(buffer.toString());
    }

    /**☆ ★建表-创建球类
     * */
    public void createBallSportsTable(SQLiteDatabase db){
        StringBuilder buffer=new StringBuilder();
        // The ball, swim and skip tables share the core columns calendar, start_time, end_time,
        // use_time and calories. The ball table adds sports_type, while the swim and skip tables
        // add count instead.
        buffer.append("create table if not exists ball_sports_table_name(");
        //id:主键
        buffer.append("id integer primary key,");
        buffer.append("calendar TEXT,");//日期
        buffer.append("start_time integer,");//开始时间
        buffer.append("end_time integer,");//结束时间
        buffer.append("use_time integer,");//运动的时长
        buffer.append("calories integer,");//卡路里
        buffer.append("sports_type integer ");//运动类型
        buffer.append(")");
        db.execSQL(buffer.toString());
    }

    /**☆ ★建表-创建游泳
     * */
    public void createSwimTable(SQLiteDatabase db){
        StringBuilder buffer=new StringBuilder();
        // Same core columns as the ball table, with count taking the place of sports_type.
        buffer.append("create table if not exists swim_table_name(");
        //id:主键
        buffer.append("id integer primary key,");
        buffer.append("calendar TEXT,");//日期
        buffer.append("start_time integer,");//开始时间
        buffer.append("end_time integer,");//结束时间
        buffer.append("use_time integer,");//运动的时长
        buffer.append("count integer,");//次数
        buffer.append("calories integer ");//卡路里
        buffer.append(")");
        db.execSQL(buffer.toString());
    }
    /**☆ ★建表-创建跳繩
     *     开始时间,结束时间,使用时间,次数,卡路里
     */
    public void createSkipTable(SQLiteDatabase db){
        StringBuilder buffer=new StringBuilder();
        // Same layout as the swim table, with count holding the number of jumps.
        buffer.append("create table if not exists skip_table_name(");
        //id:主键
        buffer.append("id integer primary key,");
        buffer.append("calendar TEXT,");//日期
        buffer.append("start_time integer,");//开始时间
        buffer.append("end_time integer,");//结束时间
        buffer.append("use_time integer,");//真实的锻炼时长
        buffer.append("count integer,");//跳繩次数
        buffer.append("calories integer ");//卡路里
        buffer.append(")");
        db.execSQL(buffer.toString());
    }
    /**☆ 建表-创建地图运动表*/
    public void createMapTable(SQLiteDatabase db){
        StringBuilder buffer=new StringBuilder();
        // The table name ends with an underscore (map_table_), and queries must use that exact
        // name. Speeds and distance are integer columns here, as in the ride table.
        buffer.append("create table if not exists map_table_(");
        //id:主键
        buffer.append("id integer primary key,");
        buffer.append("calendar TEXT,");//日期
        buffer.append("time TEXT,");//完全日期
        buffer.append("start_time integer,");//开始时间
        buffer.append("end_time integer,");//结束时间
        buffer.append("use_time integer,");//真实的锻炼时长
        buffer.append("step integer,");//步数
        buffer.append("distance integer,");// 运动的距离米
        buffer.append("calories integer,");//卡路里
        buffer.append("max_speed integer,");//最大速度
        buffer.append("min_speed integer,");//最小速度
        buffer.append("ver_speed integer,");//平均速度
        // lat_lng holds the whole path as one TEXT value per session and is not split into one row
        // per point.
        buffer.append("lat_lng TEXT,");//path lat_lng
        buffer.append("sports_type integer,");//运动类型
        //★地图类型
        buffer.append("map_type integer,");
        //★运动数据来源类型
        buffer.append("sports_data_from_type integer,");
        //速高
        buffer.append("speed_altitude TEXT ");
        // Closes the column list. speed_altitude is the last column, so its fragment has no
        // trailing comma; a column added after it needs a comma added there first.
        buffer.append(")");
        db.execSQL(buffer.toString());
    }
}
