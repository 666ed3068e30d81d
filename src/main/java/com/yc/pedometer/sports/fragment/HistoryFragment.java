/*
 * Lists the stored exercise sessions of one sport category and opens a detail screen when a row is
 * tapped. newInstance puts the category number into the arguments, and onCreate reads it back into
 * mPage. onCreateView queries the database with mPage, builds the adapter over the returned list
 * and switches between the list and the empty-state layout. The inner adapter fills each row from
 * an ExerciseData, choosing a label and which blocks to show from sportsType. The same condition
 * that gates the click handler also decides whether a row shows its arrow.
 */
package com.yc.pedometer.sports.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.pedometer.column.GetFunctionList;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sports.activity.HistoryDetailActivity;
import com.yc.pedometer.sports.device.Utils;
import com.yc.pedometer.sports.entity.ExerciseData;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.SPUtil;
import com.yc.pedometer.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class HistoryFragment extends BaseFragment {

    /**
     * Bundle key shared by newInstance and onCreate; its value is the sport category passed to the
     * database query and to the detail screen.
     */
    public static final String ARGS_PAGE = "args_page";
    /**
     * Sport category this page lists; it stays 0 until onCreate reads it from the arguments.
     */
    private int mPage = 0;

    RecyclerView recyclerView;
    LinearLayout history_no_data;
    boolean isCreated;
    private SimpleDateFormat mDayFormat;

    /**
     * Storing the category in the arguments lets it survive fragment recreation, because the
     * system rebuilds the fragment with the same Bundle.
     */
    public static HistoryFragment newInstance(int page) {
        Bundle args = new Bundle();

        args.putInt(ARGS_PAGE, page);
        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the fragment to come from newInstance: without arguments getArguments() is null
        // and this line throws.
        mPage = getArguments().getInt(ARGS_PAGE);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_history, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        history_no_data = rootView.findViewById(R.id.history_no_data);
        isCreated = true;

        LogUtils.i("HistoryFragment mPage =" + mPage);
        // The sessions are loaded once, while the view is built, so a session saved later appears
        // only after the view is created again.
        List<ExerciseData> exerciseDataList = UTESQLOperate.getInstance(getContext()).getAllExciseList(mPage);
        LogUtils.i("HistoryFragment exerciseDataList =" + new Gson().toJson(exerciseDataList));

        // Users on kilometres get a year-first pattern and imperial users a day-first one, both
        // with 24-hour time in the US locale.
        String formatStyle = SPUtil.getInstance().isKmType() ? "yyyy-MM-dd HH:mm" : "dd-MM-yyyy HH:mm";
        mDayFormat = new SimpleDateFormat(formatStyle, Locale.US);
        HistoryAdatper adatper = new HistoryAdatper(exerciseDataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adatper);

        // An empty result still gets an adapter with zero rows; only the no-data layout tells the
        // user there is nothing to show.
        if (exerciseDataList.size() > 0) {
            history_no_data.setVisibility(View.GONE);
        } else {
            history_no_data.setVisibility(View.VISIBLE);
        }


        // The handler reads the same list the adapter was built from, so position maps directly to
        // a session. A tap opens the detail only when the session's data source is 0 or
        // GetFunctionList.isSupportFunction_Third(1) is true; other rows ignore taps.
        adatper.setOnItemClickListener((adapter, view, position) -> {
            if (exerciseDataList.get(position).getSportsDataFrom() == 0 || GetFunctionList.isSupportFunction_Third(1)) {
                Intent intent = new Intent(getContext(), HistoryDetailActivity.class);
                intent.putExtra("sportType", mPage);
                // The detail screen receives the category and the session's start date, and this
                // pair is the lookup key used for a session.
                intent.putExtra("exercise", exerciseDataList.get(position).getStartDate());
                startActivity(intent);
            }
        });

        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isCreated = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 汇总
     */
    class HistoryAdatper extends BaseQuickAdapter<ExerciseData, BaseViewHolder> {

        /**
         * Each row is inflated from item_history and filled by convert.
         */
        public HistoryAdatper(@Nullable List<ExerciseData> data) {
            super(R.layout.item_history, data);
        }

        /**
         * Both llStep and llType are hidden first, so a recycled holder does not keep blocks from
         * a different sport. Each sportsType branch then reveals only the blocks that apply to it.
         */
        @Override
        protected void convert(BaseViewHolder helper, ExerciseData item) {
            LogUtils.i("convert item=" + item.toString());
            helper.setGone(R.id.llStep, true);
            helper.setGone(R.id.llType, true);

            // Distance is stored in metres. Dividing by 1000 gives kilometres, for example 5230
            // becomes 5.23 before formatSimpleData; for miles that kilometre value goes through
            // Utils.km2yl first.
            if (SPUtil.getInstance().isKmType()) {
                helper.setText(R.id.txtDistance, Utils.formatSimpleData((float) item.distance / 1000) + getString(R.string.kilometer));
            } else {
                helper.setText(R.id.txtDistance, Utils.formatSimpleData(Utils.km2yl((float) item.distance / 1000)) + getString(R.string.mile));
            }
            // Type 1 shows only the type label, with no step block.
            if (item.sportsType == 1) {
                helper.setVisible(R.id.llType, true);
                helper.setText(R.id.txtTypeLabel, getString(R.string.sport_Riding));
            } else if (item.sportsType == 8 || item.sportsType == 20 || item.sportsType == 0) {
                helper.setVisible(R.id.llStep, true);
                if (item.sportsType == 8) {
                    helper.setText(R.id.txtTypeLabel, getString(R.string.sport_Walk));
                } else if (item.sportsType == 20) {
                    helper.setText(R.id.txtTypeLabel, getString(R.string.sport_IndoorRun));
                } else {
                    // For type 0 the label depends on the device's function flags: the outdoor-run
                    // string when either GetFunctionList check passes, the plain run string
                    // otherwise.
                    if(GetFunctionList.isSupportFunction_Third(1)||GetFunctionList.isSupportFunction_Fourth(32768)){
                        helper.setText(R.id.txtTypeLabel, getString(R.string.sport_outRun));
                    }else{
                        helper.setText(R.id.txtTypeLabel, getString(R.string.run));
                    }
                }
                helper.setVisible(R.id.llType, true);
            } else if (item.sportsType == 2) {
                helper.setVisible(R.id.llType, true);
                helper.setText(R.id.txtTypeLabel, getString(R.string.sport_Tiaosheng));
                // For types 2 and 3 the distance text set above is overwritten with a count.
                helper.setText(R.id.txtDistance, item.getCount() + getString(R.string.count));
            } else if (item.sportsType == 3) {
                helper.setVisible(R.id.llType, true);
                helper.setText(R.id.txtTypeLabel, getString(R.string.sport_Swim));
                helper.setText(R.id.txtDistance, item.getCount() + getString(R.string.count));
            } else if (item.sportsType == 7 || 25 == item.sportsType || 26 == item.sportsType || 28 == item.sportsType
                    || item.sportsType == 34 || 42 == item.sportsType || 103 == item.sportsType ||
                    114 == item.sportsType) {
                helper.setVisible(R.id.llStep, true);
                helper.setVisible(R.id.llType, true);
                String sportType = "";
                // Only the eight codes admitted by the condition above reach this switch, and each
                // has a case, so sportType is always set to a label.
                switch (item.sportsType) {
                    case 25:
                        sportType = StringUtil.getInstance().getStringResources(R.string.sport_indoor_walk);
                        break;
                    case 26:
                        sportType = StringUtil.getInstance().getStringResources(R.string.sport_indoor_run);
                        break;
                    case 7:
                        sportType = StringUtil.getInstance().getStringResources(R.string.sport_climb);
                        break;
                    case 28:
                        sportType = StringUtil.getInstance().getStringResources(R.string.sport_step_training);
                        break;
                    case 42:
                        sportType = StringUtil.getInstance().getStringResources(R.string.sport_hiking);
                        break;
                    case 34:
                        sportType = StringUtil.getInstance().getStringResources(R.string.sport_outdoor_walk);
                        break;
                    case 103:
                        sportType = StringUtil.getInstance().getStringResources(R.string.sport_parkour);
                        break;
                    case 114:
                        sportType = StringUtil.getInstance().getStringResources(R.string.sport_marathon);
                        break;
                }
                helper.setText(R.id.txtTypeLabel, sportType);
            }

            String formatStyle = SPUtil.getInstance().isKmType() ? "yyyy-MM-dd HH:mm" : "dd-MM-yyyy HH:mm";
            // The heart block is hidden when SPUtil reports no heart support.
            if (!SPUtil.getInstance().isSupportHeartFunction()) {
                helper.setGone(R.id.llHeart, true);
            }

            mDayFormat = new SimpleDateFormat(formatStyle, Locale.US);
            helper.setText(R.id.txtTime, CalendarUtil.displayDateTimeSecond(item.startDate));
            // The duration goes through secToDetailHMS, and the steps, calories and heart rate are
            // shown as stored, each followed by its unit string.
            helper.setText(R.id.txtDuration, Utils.secToDetailHMS(item.duration));
            helper.setText(R.id.txtStep, item.step + " " + getString(R.string.step));
            helper.setText(R.id.txtCalo, item.calories + " " + getString(R.string.kilocalorie));
            helper.setText(R.id.txtHeart, item.heart + " " + getString(R.string.bpm));

            // Uses the same condition as the click handler, so the arrow appears on exactly the
            // rows that open the detail screen.
            if (item.getSportsDataFrom() == 0 || GetFunctionList.isSupportFunction_Third(1)) {
                helper.setVisible(R.id.setting_right, true);
            } else {
                helper.setGone(R.id.setting_right, true);
            }
        }
    }
}
