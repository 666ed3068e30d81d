/*
 * Drives a RecyclerView of health summary cards (body fat, heart rate, sleep, blood pressure,
 * oxygen, ECG, temperature, pressure, fatigue and mood), where each HomeItemInfo id selects both
 * the layout and the holder class. A full bind runs the card's update method, which queries
 * UTESQLOperate and shows the latest stored record, or placeholder strings when there is none. The
 * notifyXxxItemData methods take a quicker path: they cache a value, raise a one-shot flag and
 * request a rebind of one position, and onBindViewHolder then writes only that cached value and
 * clears the flag without touching the database. Taps on a card's root layout, and on rate or
 * blood-pressure charts through the listener callbacks, start the matching details activity.
 */
package com.yc.pedometer.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;
import com.yc.pedometer.BpCustomDetailsActivity;
import com.yc.pedometer.BpDetailsActivity;
import com.yc.pedometer.RateDetailsActivity;
import com.yc.pedometer.SleepDetailsActivity;
import com.yc.pedometer.bodyfat.BodyEmptyActivity;
import com.yc.pedometer.bodyfat.BodyReportActivity;
import com.yc.pedometer.column.BodyInfo;
import com.yc.pedometer.column.BodyUtil;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.column.TempratureUtils;
import com.yc.pedometer.customview.BpChartView;
import com.yc.pedometer.customview.BpCustomChartView;
import com.yc.pedometer.customview.RateDetailsPointChartView;
import com.yc.pedometer.ecg.EcgEmptyActivity;
import com.yc.pedometer.ecg.EcgInfo;
import com.yc.pedometer.ecg.EcgReportActivity;
import com.yc.pedometer.info.BPVOneDayInfo;
import com.yc.pedometer.info.HomeItemInfo;
import com.yc.pedometer.info.RateDataInfo;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.log.LogHome;
import com.yc.pedometer.mood.FatigueDetailsActivity;
import com.yc.pedometer.mood.MoodDetailsActivity;
import com.yc.pedometer.mood.MoodPressureFatigueInfo;
import com.yc.pedometer.mood.PressureDetailsActivity;
import com.yc.pedometer.oxygen.OxygenDetailsActivity;
import com.yc.pedometer.oxygen.OxygenInfo;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sports.db.DataRepo;
import com.yc.pedometer.temperature.TemperatureDetailsActivity;
import com.yc.pedometer.temperature.TemperatureInfo;
import com.yc.pedometer.temperature.TemperatureUtil;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One OnClickBpJump method answers for both blood-pressure chart listener interfaces, and
 * OnClickRateJump answers for the rate chart, so chart taps open the same screens as card taps in
 * onClick.
 */
public class FragmentHomeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, RateDetailsPointChartView.OnClickRateJumpLisenter , BpChartView.OnClickBpJumpLisenter , BpCustomChartView.OnClickBpJumpLisenter {
    /**
     * Items in display order, whose getId values become view types. The constructor stores the
     * caller's list unfiltered, while notifyData swaps in a new list holding only entries with
     * status 1.
     */
    List<HomeItemInfo> itemList = new ArrayList<>();
    /**
     * Used for every UTESQLOperate query and as both the source and the launcher of every Intent
     * in the click handlers.
     */
    private Context mContext;

    /**
     * The caller's list is kept by reference, with no status filtering, until the first notifyData
     * call replaces it.
     */
    public FragmentHomeItemAdapter(Context mContext,  List<HomeItemInfo> itemList) {
        this.mContext = mContext;
        this.itemList = itemList;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the HomeItemInfo id returned by getItemViewType: 0 body fat, 1 rate, 2
        // sleep, 3 blood pressure, 4 oxygen, 5 ECG, 6 temperature, 7 pressure, 8 fatigue, 9 mood.
        // Each layout is inflated with attachToRoot false, because RecyclerView attaches the item
        // view itself.
        switch (viewType) {
            case 0:
                View view0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_body_fat, parent, false);
                return new BodyFatHolder(view0);
            case 1:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_rate, parent, false);
                return new RateHolder(view1);
            case 2:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_sleep, parent, false);
                return new SleepHolder(view2);
            case 3:
                View view3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_bp, parent, false);
                return new BPHolder(view3);
            case 4:
                View view4 = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_oxygen, parent, false);
                return new OxygenHolder(view4);
            case 5:
                View view5 = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_ecg, parent, false);
                return new EcgHolder(view5);
            case 6:
                View view6 = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_temperature, parent, false);
                return new TemperatureHolder(view6);
            case 7:
                View view7 = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_pressure, parent, false);
                return new PressureHolder(view7);
            case 8:
                View view8 = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_fatigue, parent, false);
                return new FatigueHolder(view8);
            case 9:
                View view9 = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_item_mood, parent, false);
                return new MoodHolder(view9);
        }
        // Reached only for an id outside 0 to 9, so each item placed in itemList must carry one of
        // the ten ids above.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogHome.i( "onBindViewHolder holder=" + holder + ",position=" + position);
        if (holder instanceof SleepHolder) {
            SleepHolder mSleepHolder = (SleepHolder) holder;

            // Every card routes to the same onClick, which tells the cards apart by the root view
            // id.
            mSleepHolder.ll_sleep_item.setOnClickListener(this);
            // Raised only by notifySleepItemData and cleared before use, so the next sleep bind
            // runs the full query again. The quick path writes 0 hours and 0 minutes rather than a
            // cached value, and it leaves tv_sleep_time unchanged.
            if (isOnlyNotifySleep) {
                isOnlyNotifySleep = false;
                LogHome.i( "只更新睡眠");
                mSleepHolder.tv_sleep_hour.setText("" + 0);
                mSleepHolder.tv_sleep_minute.setText("" + 0);
                return;
            }
            updateSleepData(mSleepHolder);

        } else if (holder instanceof RateHolder) {
            LogHome.i( "更新心率");

            RateHolder mRateHolder = (RateHolder) holder;
            mRateHolder.ll_rate_item.setOnClickListener(this);
            // rateValue and rateTime come from the latest notifyRateItemData call. rateTime is
            // shown as the caller formatted it, not through CalendarUtil.
            if (isOnlyNotifyRate) {
                isOnlyNotifyRate = false;
                LogHome.i( "只更新心率值 2");

                mRateHolder.tv_rate_item.setText("" + rateValue);
                mRateHolder.rate_time.setText(rateTime);

                return;
            }

            updateRateData(mRateHolder);
        } else if (holder instanceof TemperatureHolder) {
            LogHome.i( "更新体温");

            TemperatureHolder mTemperatureHolder = (TemperatureHolder) holder;
            mTemperatureHolder.ll_temperature_item.setOnClickListener(this);
            // currentTemperature arrives in Celsius from notifyTemperatureItemData. The flag is
            // cleared first, so the conversion below happens at most once per notify call.
            if (isOnlyNotifyTemperature) {
                LogHome.i( "只更新体温值");
                isOnlyNotifyTemperature = false;

                // Unit status 1 selects Fahrenheit. The field itself is overwritten, so after this
                // bind currentTemperature holds the converted value; for example, 36.5 becomes
                // about 97.7.
                if (SPUtil.getInstance().getTemperatureUnitStatus() == 1) {
                    currentTemperature = TemperatureUtil.getInstance().celsiusToFahrenheitF(currentTemperature);
                }

                mTemperatureHolder.tv_temperature_item.setText(String.valueOf(TemperatureUtil.getInstance().roundingToFloatDisplay(1, currentTemperature)));

                // The unit label follows the same setting as the number. Any status other than 1
                // shows the Celsius unit.
                if (SPUtil.getInstance().getTemperatureUnitStatus() == 1) {
                    mTemperatureHolder.temperature_unit.setText(StringUtil.getInstance().getStringResources(R.string.fahrenheit_unit));
                } else {
                    mTemperatureHolder.temperature_unit.setText(StringUtil.getInstance().getStringResources(R.string.celsius_unit));
                }

                return;
            }

            updateTemperatureData(mTemperatureHolder);
        } else if (holder instanceof BodyFatHolder) {
            LogHome.i( "更新体脂");

            // Body fat and ECG have no notify method or flag, so every bind reruns their full
            // query.
            BodyFatHolder mBodyFatHolder = (BodyFatHolder) holder;
            mBodyFatHolder.ll_body_fat_item.setOnClickListener(this);
            updateBodyFatData(mBodyFatHolder);
        } else if (holder instanceof EcgHolder) {
            LogHome.i( "更新心电");

            EcgHolder mEcgHolder = (EcgHolder) holder;
            mEcgHolder.ll_ecg_item.setOnClickListener(this);
            updateEcgData(mEcgHolder);
        } else if (holder instanceof OxygenHolder) {
            LogHome.i( "更新血氧");

            OxygenHolder mOxygenHolder = (OxygenHolder) holder;
            mOxygenHolder.ll_oxygen_item.setOnClickListener(this);
            // Only the number changes on this path, and oxygen_time keeps its previous text.
            if (isOnlyNotifyOxygen) {
                LogHome.i( "只更新血氧值");
                isOnlyNotifyOxygen = false;
                mOxygenHolder.tv_oxygen_item.setText(String.valueOf(currentOxygen));
                return;
            }
            updateOxygenData(mOxygenHolder);
        } else if (holder instanceof BPHolder) {
            LogHome.i( "更新血压");

            BPHolder mBPHolder = (BPHolder) holder;
            mBPHolder.ll_blood_item.setOnClickListener(this);
            // The time label shows the current clock time rather than a measurement time, and
            // currentBPValue is shown exactly as passed in, for example "120/80".
            if (isOnlyNotifyBp) {
                LogHome.i( "只更新血压值");
                isOnlyNotifyBp = false;
                mBPHolder.tv_blood_item.setText(String.valueOf(currentBPValue));
                mBPHolder.bp_time.setText(CalendarUtil.displayCurrentDateTime());
                return;
            }
            updateBPData(mBPHolder);
        } else if (holder instanceof PressureHolder) {
            LogHome.i( "更新压力");
            PressureHolder mPressureHolder = (PressureHolder) holder;
            mPressureHolder.ll_pressure_item.setOnClickListener(this);
            // Like oxygen, only the value text changes here, and pressure_time is left as it was.
            if (isOnlyNotifyPressure) {
                LogHome.i( "只更新压力值");
                isOnlyNotifyPressure = false;
                mPressureHolder.tv_pressure_item.setText(String.valueOf(currentPressure));
                return;
            }
            updatePressureData(mPressureHolder);
        } else if (holder instanceof FatigueHolder) {
            LogHome.i( "更新疲劳");
            FatigueHolder mFatigueHolder = (FatigueHolder) holder;
            mFatigueHolder.ll_fatigue_item.setOnClickListener(this);
            // Shows the cached fatigue number and leaves fatigue_time untouched.
            if (isOnlyNotifyFatigue) {
                LogHome.i( "只更新疲劳值");
                isOnlyNotifyFatigue = false;
                mFatigueHolder.tv_fatigue_item.setText(String.valueOf(currentFatigue));
                return;
            }
            updateFatigueData(mFatigueHolder);

        } else if (holder instanceof MoodHolder) {
            LogHome.i( "更新情绪");

            MoodHolder mMoodHolder = (MoodHolder) holder;
            mMoodHolder.ll_mood_item.setOnClickListener(this);
            // This path shows the raw number currentMoodPositive. The full path in updateMoodData
            // shows a mood status string chosen from the stored value 0, 1 or 2.
            if (isOnlyNotifyMood) {
                LogHome.i( "只更新情绪值");
                isOnlyNotifyMood = false;
                mMoodHolder.tv_mood_item.setText(String.valueOf(currentMoodPositive));
                return;
            }
            updateMoodData(mMoodHolder);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        LogHome.i( "onBindViewHolder holder=" + holder + ",position=" + position + ",payloads=" + payloads);
    }

    /**
     * The item's id doubles as the view type, matching the cases in onCreateViewHolder. The
     * empty-list branch returns the default type, but with zero items no position is ever asked
     * for.
     */
    @Override
    public int getItemViewType(int position) {
        if (itemList.size() > 0) {
            return itemList.get(position).getId();
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // The count reflects whichever list itemList currently points to, the constructor's list
        // or the one rebuilt by notifyData.
        return itemList.size();
    }

    /**
     * itemDataList must not be null. Entries keep their order and only status 1 survives; for
     * example, ids 1, 3, 2 with statuses 1, 0, 1 leave cards 1 and 2.
     */
    public void notifyData(List<HomeItemInfo> itemDataList) {
        // A non-null itemList is replaced by a fresh empty list rather than cleared, so the list
        // handed to the constructor is no longer read or modified.
        if (itemList != null) {
            itemList = new ArrayList<>();
        }

        for (int i = 0; i < itemDataList.size(); i++) {
            if (itemDataList.get(i).getStatus() == 1) {
                itemList.add(itemDataList.get(i));
            }
        }
        // Rebinds every visible card through the full path, unless an isOnlyNotify flag is still
        // raised for a card type, in which case that card takes the quick path once.
        notifyDataSetChanged();
    }

    /**
     * Sends no payload and raises no flag, so the card at position reloads from the database,
     * unless a flag for its type is still pending.
     */
    public void notifyOneItemData(int position) {
        LogHome.i( "notifyOneItemData position=" + position);
        notifyItemChanged(position);
    }

    /**
     * One-shot flag. It is cleared by whichever SleepHolder is bound next, so position must point
     * at the sleep card for the quick update to land there.
     */
    private boolean isOnlyNotifySleep = false;

    /**
     * position is an index into itemList, not an item id. The caller must pass the index where the
     * sleep card currently sits.
     */
    public void notifySleepItemData(int position) {
        LogHome.i( "notifySleepItemData position=" + position);
        isOnlyNotifySleep = true;
        notifyItemChanged(position, "UTE");

    }

    private boolean isOnlyNotifyRate = false;
    /**
     * The rate shown on the quick path. It is kept after use, but it is only read while
     * isOnlyNotifyRate is set.
     */
    private int rateValue = 0;
    /**
     * Preformatted time text for the quick path, and an empty string until the first
     * notifyRateItemData call.
     */
    private String rateTime = "";

    /**
     * Caches both values before notifyItemChanged, because the rebind reads the fields later
     * rather than taking arguments.
     */
    public void notifyRateItemData(int position, int rateValue, String rateTime) {
        LogHome.i( "notifyRateItemData position=" + position + ",rateValue=" + rateValue + ",rateTime=" + rateTime);
        isOnlyNotifyRate = true;
        this.rateValue = rateValue;
        this.rateTime = rateTime;
        notifyItemChanged(position, "UTE");

    }

    /**
     * Expected in Celsius. The quick path may overwrite it with the Fahrenheit figure.
     */
    private float currentTemperature = 0;
    private boolean isOnlyNotifyTemperature = false;

    /**
     * The value must be in Celsius, because the bind converts it when the unit setting is
     * Fahrenheit.
     */
    public void notifyTemperatureItemData(int position, float currentTemperature) {
        LogHome.i( "notifyTemperatureItemData position=" + position + ",currentTemperature=" + currentTemperature);
        isOnlyNotifyTemperature = true;
        this.currentTemperature = currentTemperature;
        notifyItemChanged(position, "UTE");

    }

    /**
     * Oxygen reading for the quick path, shown as a plain integer.
     */
    private int currentOxygen = 0;
    private boolean isOnlyNotifyOxygen = false;

    /**
     * Stores the reading and flags the oxygen card so that its next bind skips the database query.
     */
    public void notifyOxygenItemData(int position, int currentOxygen) {
        LogHome.i( "notifyTemperatureItemData position=" + position + ",currentOxygen=" + currentOxygen);
        isOnlyNotifyOxygen = true;
        this.currentOxygen = currentOxygen;
        notifyItemChanged(position, "UTE");

    }

    /**
     * Text written verbatim into tv_blood_item on the quick path, so the caller chooses its
     * format.
     */
    private String currentBPValue = "";
    private boolean isOnlyNotifyBp = false;

    /**
     * Besides the value, the quick bind stamps the card with the current date and time from
     * CalendarUtil.displayCurrentDateTime.
     */
    public void notifyBpItemData(int position, String currentBPValue) {
        LogHome.i( "notifyBpItemData position=" + position + ",currentBPValue=" + currentBPValue);
        isOnlyNotifyBp = true;
        this.currentBPValue = currentBPValue;
        notifyItemChanged(position, "UTE");

    }

    /**
     * Pressure value for the quick path.
     */
    private int currentPressure = 0;
    private boolean isOnlyNotifyPressure = false;

    /**
     * Stores the value and flags the pressure card for a quick bind at position.
     */
    public void notifyPressureItemData(int position, int currentPressure) {
        LogHome.i( "notifyPressureItemData position=" + position + ",currentPressure=" + currentPressure);
        isOnlyNotifyPressure = true;
        this.currentPressure = currentPressure;
        notifyItemChanged(position, "UTE");

    }

    /**
     * Fatigue value for the quick path.
     */
    private int currentFatigue = 0;
    private boolean isOnlyNotifyFatigue = false;

    /**
     * Stores the value and flags the fatigue card. The stored value stays in the field after the
     * flag is cleared.
     */
    public void notifyFatigueItemData(int position, int currentFatigue) {
        LogHome.i( "notifyFatigueItemData position=" + position + ",currentFatigue=" + currentFatigue);
        isOnlyNotifyFatigue = true;
        this.currentFatigue = currentFatigue;
        notifyItemChanged(position, "UTE");

    }

    /**
     * Number shown as text on the mood quick path, unlike the status string the full path shows.
     */
    private int currentMoodPositive = 0;
    private boolean isOnlyNotifyMood = false;

    /**
     * Stores the value and raises the mood flag, then asks RecyclerView to rebind the given
     * position.
     */
    public void notifyMoodItemData(int position, int currentMoodPositive) {
        LogHome.i( "notifyMoodItemData position=" + position + ",currentMoodPositive=" + currentMoodPositive);
        isOnlyNotifyMood = true;
        this.currentMoodPositive = currentMoodPositive;
        notifyItemChanged(position, "UTE");

    }

    @Override
    public void onClick(View view) {
        // Each case matches the root RelativeLayout id of one card. Other views never reach this
        // method, because only those roots get this listener.
        switch (view.getId()) {
            case R.id.ll_blood_item:
                // Device type 1 opens BpCustomDetailsActivity and any other type opens
                // BpDetailsActivity. OnClickBpJump repeats this same branch.
                if (SPUtil.getInstance().getDeviceType() == 1) {
                    mContext.startActivity(new Intent(mContext, BpCustomDetailsActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, BpDetailsActivity.class));
                }
                break;
            case R.id.ll_body_fat_item:
                // The choice runs a full body-fat query on each tap. BodyReportActivity opens when
                // at least one record exists, and BodyEmptyActivity opens otherwise.
                boolean isBodyData = checkBodyData();
                if (isBodyData) {
                    mContext.startActivity(new Intent(mContext, BodyReportActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, BodyEmptyActivity.class));
                }
                break;
            case R.id.ll_ecg_item:
                // Same rule as body fat: a non-empty ECG table opens EcgReportActivity, and an
                // empty or null result opens EcgEmptyActivity.
                boolean isEcgData = checkEcgData();
                if (isEcgData) {
                    mContext.startActivity(new Intent(mContext, EcgReportActivity.class));
                } else {
                    mContext.startActivity(new Intent(mContext, EcgEmptyActivity.class));
                }
                break;
            case R.id.ll_fatigue_item:
                mContext.startActivity(new Intent(mContext, FatigueDetailsActivity.class));
                break;
            case R.id.ll_mood_item:
                mContext.startActivity(new Intent(mContext, MoodDetailsActivity.class));
                break;
            case R.id.ll_oxygen_item:
                mContext.startActivity(new Intent(mContext, OxygenDetailsActivity.class));

                break;
            case R.id.ll_pressure_item:
                mContext.startActivity(new Intent(mContext, PressureDetailsActivity.class));
                break;
            case R.id.ll_rate_item:

                mContext.startActivity(new Intent(mContext, RateDetailsActivity.class));
                break;
            case R.id.ll_sleep_item:
                mContext.startActivity(new Intent(mContext, SleepDetailsActivity.class));
                break;
            case R.id.ll_temperature_item:
                mContext.startActivity(new Intent(mContext, TemperatureDetailsActivity.class));
                break;
        }
    }

    @Override
    public void OnClickRateJump() {
        mContext.startActivity(new Intent(mContext, RateDetailsActivity.class));
    }


    @Override
    public void OnClickBpJump() {
        if (SPUtil.getInstance().getDeviceType() == 1) {
            mContext.startActivity(new Intent(mContext, BpCustomDetailsActivity.class));
        } else {
            mContext.startActivity(new Intent(mContext, BpDetailsActivity.class));

        }
    }


    /**
     * True only when the query returns a non-null list with at least one record. The " ASC"
     * ordering does not affect this result.
     */
    private boolean checkBodyData() {
        List<BodyInfo> bodyInfoList = UTESQLOperate.getInstance(mContext).queryBodyFatAll(" ASC");
        if (bodyInfoList != null && bodyInfoList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only for a non-null, non-empty ECG list, which is the same test updateEcgData uses
     * before it reads the last record.
     */
    private boolean checkEcgData() {
        List<EcgInfo> ecgInfoList = UTESQLOperate.getInstance(mContext).queryEcgAll(" ASC");
        if (ecgInfoList != null && ecgInfoList.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Holds the sleep card's views. ll_sleep_item is the clickable root whose id onClick matches.
     */
    class  SleepHolder extends RecyclerView.ViewHolder {
        private TextView tv_sleep_hour;
        private TextView tv_sleep_minute;
        private TextView tv_sleep_time;
        private RelativeLayout ll_sleep_item;

        public SleepHolder(View itemView) {
            super(itemView);
            tv_sleep_hour = (TextView) itemView.findViewById(R.id.tv_sleep_hour);
            tv_sleep_minute = (TextView) itemView.findViewById(R.id.tv_sleep_minute);
            tv_sleep_time = (TextView) itemView.findViewById(R.id.tv_sleep_time);
            ll_sleep_item = (RelativeLayout) itemView.findViewById(R.id.ll_sleep_item);
        }
    }

    /**
     * Full sleep update. It loads today's SleepTimeInfo and shows the total sleep time split into
     * hours and minutes, plus a start label built from a date and the begin time.
     */
    private void updateSleepData(SleepHolder mSleepHolder) {
        int deepTime;
        int lightTime;
        int awakeTime;
        int awakeCount;
        int sleepTotalTime;
        int hour;
        int minute;
        String sleepTime;
        int[] colorArray;
        int[] timeArray;
        int[] timePointArray;
        // CalendarUtil.getCalendar(0) is today's date key. The same key is logged below and reused
        // as currentCalendar.
        SleepTimeInfo    sleepTimeInfo = UTESQLOperate.getInstance(mContext).querySleepInfo(CalendarUtil.getCalendar(0));
        if (sleepTimeInfo != null) {
            deepTime = sleepTimeInfo.getDeepTime();
            lightTime = sleepTimeInfo.getLightTime();
            awakeCount = sleepTimeInfo.getAwakeCount();
            sleepTotalTime = sleepTimeInfo.getSleepTotalTime();
            awakeTime = sleepTimeInfo.getAwakeTime();

            colorArray = sleepTimeInfo.getSleepStatueArray();
            timeArray = sleepTimeInfo.getDurationTimeArray();
            timePointArray = sleepTimeInfo.getTimePointArray();
            // Logs the lengths of the duration, status and time-point arrays, so all three must be
            // non-null whenever sleepTimeInfo is.
            LogHome.i("Calendar=" + CalendarUtil.getCalendar(0) + ",timeArray =" + timeArray + ",timeArray.length =" + timeArray.length + ",colorArray =" + colorArray + ",colorArray.length =" + colorArray.length + ",timePointArray =" + timePointArray + ",timePointArray.length =" + timePointArray.length);

            // beginTime is compared with 18 * 60 below, which treats it as minutes after midnight.
            int beginTime = sleepTimeInfo.getBeginTime();

            String currentCalendar = CalendarUtil.getCalendar(0);
            String calendar = null;
            // Sleep that began after 18:00 belongs to the previous day
            if (beginTime > 18 * 60) {
                // For example, a beginTime of 1350 (22:30) is greater than 1080, so the label uses
                // yesterday's date; a beginTime of 90 (01:30) keeps today's.
                calendar = CalendarUtil.getCalendar(-1);
            } else {
                calendar = currentCalendar;
            }


            // The total is in minutes. For example, 455 gives hour 7 and minute 35.
            hour = sleepTotalTime / 60;
            minute = sleepTotalTime % 60;
            sleepTime = CalendarUtil.displayCalendarTime(calendar, beginTime);

            mSleepHolder.tv_sleep_hour.setText("" + hour);
            mSleepHolder.tv_sleep_minute.setText("" + minute);
            mSleepHolder.tv_sleep_time.setText(sleepTime);

        } else {
            // With no record for today, both counters show 0 and tv_sleep_time keeps its previous
            // text.
            LogHome.i("睡眠异步操作onPostExecute--sleepTimeInfo3=" + sleepTimeInfo);
            mSleepHolder.tv_sleep_hour.setText("" + 0);
            mSleepHolder.tv_sleep_minute.setText("" + 0);
        }


    }


    /**
     * Holds the rate card's views. tv_rate_title is relabelled by updateRateData depending on the
     * device.
     */
    class  RateHolder extends RecyclerView.ViewHolder {
        private TextView tv_rate_item;
        private TextView rate_time;
        private TextView tv_rate_title;
        private RelativeLayout ll_rate_item;


        public RateHolder(View itemView) {
            super(itemView);
            LogHome.i("心率的 holder");
            tv_rate_item = (TextView) itemView.findViewById(R.id.tv_rate_item);
            rate_time = (TextView) itemView.findViewById(R.id.rate_time);
            tv_rate_title = (TextView) itemView.findViewById(R.id.tv_rate_title);
            ll_rate_item = (RelativeLayout) itemView.findViewById(R.id.ll_rate_item);
        }
    }

    /**
     * Both branches run the same query and display for today. The first branch also sets the card
     * title; the other branch leaves the title from the layout.
     */
    private void updateRateData(RateHolder mRateHolder) {


        LogHome.i("更新整个心率 item ");
        // The 24-hour branch is taken when GetFunctionList reports support for the 16384 function
        // bit, or when the device type is 1. Device type 1 additionally gets the pulse_rate title.
        if (GetFunctionList.isSupportFunction_Second(16384)|| SPUtil.getInstance().getDeviceType() == 1) {
            if (SPUtil.getInstance().getDeviceType() == 1) {
                mRateHolder.tv_rate_title.setText(StringUtil.getInstance().getStringResources(R.string.pulse_rate));
            } else {
                mRateHolder.tv_rate_title.setText(StringUtil.getInstance().getStringResources(R.string.rate_record));
            }
            update24HourRateMainUI(CalendarUtil.getCalendar(0), mRateHolder);
        } else {
            LogHome.i("更新普通心率item");
            updateRateMainUI(CalendarUtil.getCalendar(0), mRateHolder);
        }

    }


    /***
     * 更新心率整天的页面，恢复默认界面
     * @param currentDay
     */
    private void updateRateMainUI(String currentDay, RateHolder mRateHolder) {
        // mRateList must not be null, because size() is called with no check. The last entry is
        // treated as the latest reading, which depends on the query's order.
        List<RateDataInfo> mRateList = UTESQLOperate.getInstance(mContext).queryHeartRateDayInfo(currentDay);

        int length = mRateList.size();
        int[] rates;
        int[] times;
        if (length > 0) {
            rates = new int[length];
            times = new int[length];
            // Times are minutes after midnight. For example, 510 splits into hour 8 and minute 30,
            // which pad to "08" and "30".
            for (int i = 0; i < length; i++) {
                rates[i] = mRateList.get(i).getRate();
                times[i] = mRateList.get(i).getTime();
                int hour = times[i] / 60;
                int minute = times[i] % 60;
                String hourStr = String.valueOf(hour);
                String minuteStr = String.valueOf(minute);
                if (hour < 10) {
                    hourStr = "0" + hourStr;
                }

                if (minute < 10) {
                    minuteStr = "0" + minuteStr;
                }
            }
            int lastIndex = length - 1;
            int heartRate = rates[lastIndex];
            int time = times[lastIndex];
            // A latest rate of 0 counts as no reading, and the card shows the gang_gang and
            // no_sleep_data placeholder strings.
            if (heartRate == 0) {
                mRateHolder.tv_rate_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
                mRateHolder.rate_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
            } else {
                mRateHolder.tv_rate_item.setText("" + heartRate);
                //发送出去
                DataRepo.getInstance().setCurrentHeart(heartRate);
                // time is the latest record's minute of the day, formatted by CalendarUtil.
                mRateHolder.rate_time.setText(CalendarUtil.displayCalendarTime(time));
            }

        } else {
            // An empty day shows the same placeholders as a latest reading of 0.
            mRateHolder.tv_rate_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            mRateHolder.rate_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
        }
    }

    /*** 更新24小时的心率主页面UI */
    private void update24HourRateMainUI(String currentDay, RateHolder mRateHolder) {
        // Same query, latest-reading choice, zero handling and DataRepo update as
        // updateRateMainUI. Only updateRateData's choice of branch and title differs.
        List<RateDataInfo> mRateList = UTESQLOperate.getInstance(mContext).queryHeartRateDayInfo(currentDay);

        int length = mRateList.size();
        int[] rates;
        int[] times;
        if (length > 0) {
            rates = new int[length];
            times = new int[length];
            for (int i = 0; i < length; i++) {
                rates[i] = mRateList.get(i).getRate();
                times[i] = mRateList.get(i).getTime();
                int hour = times[i] / 60;
                int minute = times[i] % 60;
                String hourStr = String.valueOf(hour);
                String minuteStr = String.valueOf(minute);
                if (hour < 10) {
                    hourStr = "0" + hourStr;
                }

                if (minute < 10) {
                    minuteStr = "0" + minuteStr;
                }
            }
            int lastIndex = length - 1;
            int heartRate = rates[lastIndex];
            int time = times[lastIndex];

            // Zero means no valid reading, so the placeholders appear and DataRepo is not updated.
            if (heartRate == 0) {
                mRateHolder.tv_rate_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
                mRateHolder.rate_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
            } else {
                mRateHolder.tv_rate_item.setText("" + heartRate);
                //发送出去
                DataRepo.getInstance().setCurrentHeart(heartRate);
                mRateHolder.rate_time.setText(CalendarUtil.displayCalendarTime(time));
            }
        } else {
            mRateHolder.tv_rate_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            mRateHolder.rate_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
        }
    }



    /**
     * Holds the temperature card's views. temperature_unit is set on every full and quick bind.
     */
    class  TemperatureHolder extends RecyclerView.ViewHolder {
        private TextView tv_temperature_no_data;
        private TextView tv_temperature_item;
        private TextView temperature_unit;
        private TextView temperature_time;
        private RelativeLayout ll_temperature_item;

        public TemperatureHolder(View itemView) {
            super(itemView);
            tv_temperature_item = (TextView) itemView.findViewById(R.id.tv_temperature_item);
            temperature_unit = (TextView) itemView.findViewById(R.id.temperature_unit);
            temperature_time = (TextView) itemView.findViewById(R.id.temperature_time);
            ll_temperature_item = (RelativeLayout) itemView.findViewById(R.id.ll_temperature_item);
        }
    }

    /**
     * Reads today's temperature records, shows the last one converted to the chosen unit, and
     * always sets the unit label, even when there is no data.
     */
    private void updateTemperatureData(TemperatureHolder mTemperatureHolder) {
        String currentDay = CalendarUtil.getCalendar(0);

        List<TemperatureInfo> mBodyList = UTESQLOperate.getInstance(mContext).queryTemperatureDate(currentDay);
        float[] temperatureValue;
        int[] timeArray;
        int length = mBodyList.size();
        if (length > 0) {
            temperatureValue = new float[length];
            timeArray = new int[length];
            for (int i = 0; i < length; i++) {
                temperatureValue[i] = mBodyList.get(i).getBodyTemperature();
                // Stored times are seconds after midnight and are reduced to minutes here. For
                // example, 30600 seconds becomes 510 minutes, which is 08:30.
                timeArray[i] = mBodyList.get(i).getSecondTime() / 60;

                int hour = timeArray[i] / 60;
                int minute = timeArray[i] % 60;
                String hourStr = String.valueOf(hour);
                String minuteStr = String.valueOf(minute);

                if (hour < 10) {
                    hourStr = "0" + hourStr;
                }

                if (minute < 10) {
                    minuteStr = "0" + minuteStr;
                }
                String timeStr = hourStr + ":" + minuteStr;
                // Logs each reading with its zero-padded clock time, for example "08:30".
                LogHome.i("temperatureValue[" + i + "] =" + temperatureValue[i] + ",timeArray[" + i + "] =" + timeStr);

            }

            float temperatureValue_last = temperatureValue[length - 1];
            int timeArray_last = timeArray[length - 1];

            // A latest value of exactly 0 is treated as no reading.
            if (temperatureValue_last == 0) {

                mTemperatureHolder.tv_temperature_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
                mTemperatureHolder.temperature_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));

            } else {
                float showValuef = temperatureValue_last;
                // Only the displayed copy is converted; the stored values stay in Celsius.
                if (SPUtil.getInstance().getTemperatureUnitStatus() == 1) {
                    //在华氏的情况下
                    showValuef = TemperatureUtil.getInstance().celsiusToFahrenheitF(temperatureValue_last);
                }
                mTemperatureHolder.tv_temperature_item.setText(String.valueOf(TemperatureUtil.getInstance().roundingToFloatDisplay(1, showValuef)));
                mTemperatureHolder.temperature_time.setText(CalendarUtil.displayCalendarTime(timeArray_last));
            }

        } else {
            mTemperatureHolder.tv_temperature_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            mTemperatureHolder.temperature_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
        }

        // Runs after both branches, so the label matches the setting even when the placeholders
        // are shown.
        if (SPUtil.getInstance().getTemperatureUnitStatus() == 1) {
            //在华氏的情况下
            mTemperatureHolder.temperature_unit.setText(StringUtil.getInstance().getStringResources(R.string.fahrenheit_unit));
        } else {
            mTemperatureHolder.temperature_unit.setText(StringUtil.getInstance().getStringResources(R.string.celsius_unit));
        }
    }

    /**
     * Holds the ECG card's views: the HRV value, the measurement time and the clickable root.
     */
    class  EcgHolder extends RecyclerView.ViewHolder {
        private TextView tv_ecg_value;
        private TextView tv_ecg_time;
        private RelativeLayout ll_ecg_item;

        public EcgHolder(View itemView) {
            super(itemView);
            tv_ecg_value = (TextView) itemView.findViewById(R.id.tv_ecg_value);
            tv_ecg_time = (TextView) itemView.findViewById(R.id.tv_ecg_time);
            ll_ecg_item = (RelativeLayout) itemView.findViewById(R.id.ll_ecg_item);
        }
    }

    /**
     * Loads every ECG record in ascending order and shows the last one's HRV and start time.
     * Unlike the other cards, it has no today filter.
     */
    private void updateEcgData(EcgHolder mEcgHolder) {
        List<EcgInfo> mEcgInfoList = UTESQLOperate.getInstance(mContext).queryEcgAll(" ASC");
        EcgInfo mEcgInfo = null;
        if (mEcgInfoList != null && mEcgInfoList.size() > 0) {
            mEcgInfo = mEcgInfoList.get(mEcgInfoList.size() - 1);
        }

        // There is no else branch, so with no records both text views keep their layout defaults
        // or whatever they showed last.
        if (mEcgInfo != null) {
            String mCalendar = mEcgInfo.getCalendar();
            int mStartTime = mEcgInfo.getStartTime();
            int mEcgHRV = mEcgInfo.getEcgHRV();
            int[] mEcgArray = mEcgInfo.getRealEcgValueArray();

            // The label combines the record's own calendar date with its start time, because the
            // record may be from any day.
            mEcgHolder.tv_ecg_time.setText(CalendarUtil.displayCalendarTime(mCalendar, mStartTime));
            mEcgHolder.tv_ecg_value.setText("" + mEcgHRV);
        }
    }

    /**
     * Holds the oxygen card's views: the value, its time and the clickable root.
     */
    class  OxygenHolder extends RecyclerView.ViewHolder {
        private TextView tv_oxygen_item;
        private TextView oxygen_time;
        private RelativeLayout ll_oxygen_item;

        public OxygenHolder(View itemView) {
            super(itemView);
            tv_oxygen_item = (TextView) itemView.findViewById(R.id.tv_oxygen_item);
            oxygen_time = (TextView) itemView.findViewById(R.id.oxygen_time);
            ll_oxygen_item = (RelativeLayout) itemView.findViewById(R.id.ll_oxygen_item);
        }
    }

    /**
     * Loads today's oxygen readings in ascending order and shows the last one. The list must be
     * non-null, because size() is called on it unchecked.
     */
    private void updateOxygenData(OxygenHolder mOxygenHolder) {
        String currentDate = CalendarUtil.getCalendar(0);
        List<OxygenInfo> mOxygenList = UTESQLOperate.getInstance(mContext).queryOxygenDate(currentDate, " ASC");
        int[] valueArray;
        int[] timeArray;
        int length = mOxygenList.size();
        if (length > 0) {
            valueArray = new int[length];
            timeArray = new int[length];

            for (int i = 0; i < length; i++) {
                valueArray[i] = mOxygenList.get(i).getOxygenValue();
                timeArray[i] = mOxygenList.get(i).getTime();
            }
            int value_last = valueArray[length - 1];
            int time_last = timeArray[length - 1];
            // A latest reading of 0 shows the placeholders instead of a value.
            if (value_last == 0) {
                mOxygenHolder.tv_oxygen_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
                mOxygenHolder.oxygen_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
            } else {

                mOxygenHolder.tv_oxygen_item.setText(String.valueOf(value_last));
                mOxygenHolder.oxygen_time.setText(CalendarUtil.displayCalendarTime(time_last));
            }

        } else {
            mOxygenHolder.tv_oxygen_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            mOxygenHolder.oxygen_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
        }
    }

    /**
     * Holds the blood-pressure card's views: the reading, its time and the clickable root.
     */
    class  BPHolder extends RecyclerView.ViewHolder {
        private TextView tv_blood_item;
        private TextView bp_time;
        private RelativeLayout ll_blood_item;

        public BPHolder(View itemView) {
            super(itemView);
            tv_blood_item = (TextView) itemView.findViewById(R.id.tv_blood_item);
            bp_time = (TextView) itemView.findViewById(R.id.bp_time);
            ll_blood_item = (RelativeLayout) itemView.findViewById(R.id.ll_blood_item);
        }
    }

    /**
     * Loads today's blood-pressure readings in ascending order. Unlike most cards here, it checks
     * the list for null before reading it.
     */
    private void updateBPData(BPHolder mBPHolder) {
        String currentDate = CalendarUtil.getCalendar(0);
        List<BPVOneDayInfo> mBpvOneDayInfos;
        mBpvOneDayInfos = UTESQLOperate.getInstance(mContext).queryBloodPressureOneDayInfo(currentDate, " ASC");

        LogHome.i("stringBuilder", "mBpvOneDayInfos =" + mBpvOneDayInfos);
        if (mBpvOneDayInfos != null && mBpvOneDayInfos.size() > 0) {
            int length = mBpvOneDayInfos.size();
            LogHome.i("stringBuilder", "mBpvOneDayInfos.size() =" + (length));
            int bp_time = mBpvOneDayInfos.get(length - 1).getBPV_time();

            // Shows the last reading as high over low, for example 120/80. No zero check applies
            // to this card.
            mBPHolder.tv_blood_item.setText(mBpvOneDayInfos.get(length - 1).getBPV_H() + "/" + mBpvOneDayInfos.get(length - 1).getBPV_L());
            mBPHolder.bp_time.setText(CalendarUtil.displayCalendarTime(bp_time));

            // Only the log depends on this branch: it logs the previous reading when there are two
            // or more, and the latest otherwise. The display is already set.
            if (length >= 2) {
                LogHome.i("stringBuilder", "高压 =" + mBpvOneDayInfos.get(length - 2).getBPV_H() + ",低压 =" + mBpvOneDayInfos.get(length - 2).getBPV_L());

            } else {
                LogHome.i("stringBuilder", "高压 =" + mBpvOneDayInfos.get(length - 1).getBPV_H() + ",低压 =" + mBpvOneDayInfos.get(length - 1).getBPV_L());
            }

        } else {
            LogHome.i("stringBuilder", "mBpvOneDayInfos =" + mBpvOneDayInfos);
            // The placeholder strings are used when the list is null or empty.
            mBPHolder.tv_blood_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            mBPHolder.bp_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
        }

    }

    /**
     * Holds the pressure card's views: the value, its time and the clickable root.
     */
    class  PressureHolder extends RecyclerView.ViewHolder {
        private TextView tv_pressure_item;
        private TextView pressure_time;
        private RelativeLayout ll_pressure_item;

        public PressureHolder(View itemView) {
            super(itemView);
            tv_pressure_item = (TextView) itemView.findViewById(R.id.tv_pressure_item);
            pressure_time = (TextView) itemView.findViewById(R.id.pressure_time);
            ll_pressure_item = (RelativeLayout) itemView.findViewById(R.id.ll_pressure_item);
        }
    }

    /**
     * The mood, pressure and fatigue cards share queryMoodPressureFatigueDate. This method reads
     * the pressure field of today's last record.
     */
    private void updatePressureData(PressureHolder mPressureHolder) {
        String currentDay = CalendarUtil.getCalendar(0);
        int[] timeArray;
        int[] pressureValueArray;
        List<MoodPressureFatigueInfo> mMoodPressureFatigueList = UTESQLOperate.getInstance(mContext).queryMoodPressureFatigueDate(currentDay, " ASC");
        int length = mMoodPressureFatigueList.size();
        if (length > 0) {

            pressureValueArray = new int[length];
            timeArray = new int[length];

            for (int i = 0; i < length; i++) {
                pressureValueArray[i] = mMoodPressureFatigueList.get(i).getPressureValue();
                timeArray[i] = mMoodPressureFatigueList.get(i).getTime();
            }
            int value_last = pressureValueArray[length - 1];
            int time_last = timeArray[length - 1];
            // A latest pressure of 0 shows the placeholders.
            if (value_last == 0) {

                mPressureHolder.tv_pressure_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
                mPressureHolder.pressure_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
            } else {

                mPressureHolder.tv_pressure_item.setText(String.valueOf(value_last));
                mPressureHolder.pressure_time.setText(CalendarUtil.displayCalendarTime(time_last));
            }

        } else {
            mPressureHolder.tv_pressure_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            mPressureHolder.pressure_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
        }
    }

    /**
     * Holds the fatigue card's views: the value, its time and the clickable root.
     */
    class  FatigueHolder extends RecyclerView.ViewHolder {
        private TextView tv_fatigue_item;
        private TextView fatigue_time;
        private RelativeLayout ll_fatigue_item;

        public FatigueHolder(View itemView) {
            super(itemView);
            tv_fatigue_item = (TextView) itemView.findViewById(R.id.tv_fatigue_item);
            fatigue_time = (TextView) itemView.findViewById(R.id.fatigue_time);
            ll_fatigue_item = (RelativeLayout) itemView.findViewById(R.id.ll_fatigue_item);
        }
    }

    /**
     * Uses the same shared query as pressure and mood, but takes the fatigue field of the last
     * record.
     */
    private void updateFatigueData(FatigueHolder mFatigueHolder) {
        String currentDay = CalendarUtil.getCalendar(0);
        int[] timeArray;
        int[] fatigueValueArray;
        List<MoodPressureFatigueInfo> mMoodPressureFatigueList = UTESQLOperate.getInstance(mContext).queryMoodPressureFatigueDate(currentDay, " ASC");
        int length = mMoodPressureFatigueList.size();
        if (length > 0) {
            fatigueValueArray = new int[length];
            timeArray = new int[length];

            for (int i = 0; i < length; i++) {
                fatigueValueArray[i] = mMoodPressureFatigueList.get(i).getFatigueValue();
                timeArray[i] = mMoodPressureFatigueList.get(i).getTime();
            }

            int value_last = fatigueValueArray[length - 1];
            int time_last = timeArray[length - 1];
            // A latest fatigue value of 0 counts as no reading.
            if (value_last == 0) {
                mFatigueHolder.tv_fatigue_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
                mFatigueHolder.fatigue_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));

            } else {
                mFatigueHolder.tv_fatigue_item.setText(String.valueOf(value_last));
                mFatigueHolder.fatigue_time.setText(CalendarUtil.displayCalendarTime(time_last));
            }

        } else {
            mFatigueHolder.tv_fatigue_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            mFatigueHolder.fatigue_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
        }
    }

    /**
     * Holds the mood card's views: the status text, its time and the clickable root.
     */
    class MoodHolder extends RecyclerView.ViewHolder {
        private TextView tv_mood_item;
        private TextView mood_time;
        private RelativeLayout ll_mood_item;

        public MoodHolder(View itemView) {
            super(itemView);
            tv_mood_item = (TextView) itemView.findViewById(R.id.tv_mood_item);
            mood_time = (TextView) itemView.findViewById(R.id.mood_time);
            ll_mood_item = (RelativeLayout) itemView.findViewById(R.id.ll_mood_item);
        }
    }

    /**
     * Shows a status string for the last shared record today rather than a number.
     */
    private void updateMoodData(MoodHolder mMoodHolder) {
        String currentDay = CalendarUtil.getCalendar(0);
        List<MoodPressureFatigueInfo> mMoodPressureFatigueList = UTESQLOperate.getInstance(mContext).queryMoodPressureFatigueDate(currentDay, " ASC");
        int length = mMoodPressureFatigueList.size();

        if (length > 0) {
            int moodValue = mMoodPressureFatigueList.get(length - 1).getMoodValue();
            int time = mMoodPressureFatigueList.get(length - 1).getTime();
            // The stored values 2, 1 and 0 map to mood_status_1, mood_status_2 and mood_status_3.
            // Any other value leaves the text unchanged, although the time below is still updated.
            if (moodValue == 2) {
                mMoodHolder.tv_mood_item.setText(StringUtil.getInstance().getStringResources(R.string.mood_status_1));
            } else if (moodValue == 1) {
                mMoodHolder.tv_mood_item.setText(StringUtil.getInstance().getStringResources(R.string.mood_status_2));
            } else if (moodValue == 0) {
                mMoodHolder.tv_mood_item.setText(StringUtil.getInstance().getStringResources(R.string.mood_status_3));

            }
            mMoodHolder.mood_time.setText(CalendarUtil.displayCalendarTime(time));
        } else {
            mMoodHolder.tv_mood_item.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            mMoodHolder.mood_time.setText(StringUtil.getInstance().getStringResources(R.string.no_sleep_data));
        }
    }

    /**
     * Holds the body-fat card's views: the score, its time and the clickable root.
     */
    class  BodyFatHolder extends RecyclerView.ViewHolder {
        private TextView tv_body_score_value;
        private TextView tv_body_fat_time;
        private RelativeLayout ll_body_fat_item;

        public BodyFatHolder(View itemView) {
            super(itemView);
            tv_body_score_value = (TextView) itemView.findViewById(R.id.tv_body_score_value);
            tv_body_fat_time = (TextView) itemView.findViewById(R.id.tv_body_fat_time);
            ll_body_fat_item = (RelativeLayout) itemView.findViewById(R.id.ll_body_fat_item);

        }
    }

    /**
     * Loads every body-fat record in ascending order and takes the last one. As with ECG, the
     * latest record may come from any day.
     */
    private void updateBodyFatData(BodyFatHolder mBodyFatHolder) {
        List<BodyInfo> mBodyInfoList = UTESQLOperate.getInstance(mContext).queryBodyFatAll(" ASC");
        BodyInfo mBodyInfo = null;
        if (mBodyInfoList != null && mBodyInfoList.size() > 0) {
            mBodyInfo = mBodyInfoList.get(mBodyInfoList.size() - 1);
        }

        if (mBodyInfo != null) {
            String mCalendar = mBodyInfo.getCalendar();
            int mStartTime = mBodyInfo.getStartTime();
            float mBodyFat = mBodyInfo.getBodyFat();
            float mBodyWater = mBodyInfo.getBodyWater();
            boolean mBodyGender = mBodyInfo.isBodyGender();
            int mBodyScore = mBodyInfo.getBodyScore();

            // The card shows only the body score as a whole number.
            mBodyFatHolder.tv_body_score_value.setText(mBodyScore + "");

            String bodyFatValue = TempratureUtils.getInstance().roundingToFloatString(1, mBodyFat);
            String mWaterValue = TempratureUtils.getInstance().roundingToFloatString(1, mBodyWater);

            // The label is built from the record's own date and start time.
            mBodyFatHolder.tv_body_fat_time.setText(CalendarUtil.displayCalendarTime(mCalendar, mStartTime));

            // Passes the latest record to BodyUtil.bodyTypePaddingStatus with the argument 1.
            BodyUtil.getInstance().bodyTypePaddingStatus(1, mBodyInfo);
        } else {
            SPUtil.getInstance().getPersonageGender();

            // With no record, the score shows the gang_gang placeholder and the time text is
            // cleared to empty, rather than showing no_sleep_data as the other cards do.
            mBodyFatHolder.tv_body_score_value.setText(StringUtil.getInstance().getStringResources(R.string.gang_gang));
            mBodyFatHolder.tv_body_fat_time.setText("");
        }
    }

}
