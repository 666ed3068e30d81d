/*
 * Lets the user pick a region from a bundled city list and returns its name and offset to the
 * calling screen. onCreate builds the RecyclerView and starts queryTask, which parses the raw JSON
 * resource off the UI thread. In onPostExecute the task publishes that data as both timeZoneInfos
 * (the full list) and curTimeZoneInfos (what is shown). The search box's watcher replaces
 * curTimeZoneInfos with searchRegion's matches or with the full list, and each time hands the
 * adapter a copy, so a clicked position indexes curTimeZoneInfos. A click puts the region and
 * offset into the result Intent and finishes.
 */
package com.yc.pedometer;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.yc.gloryfit.R;
import com.yc.pedometer.info.TimeZoneInfo;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.utils.TimeZoneUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 时区选择
 */
public class TimeZoneRegionActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;
    private TimeZoneInfo timeInfo = null;
    /**
     * Mode taken from the caller's time_zone_clock_key extra, default 1. alarmChangeId is read
     * from time_zone_clock_id_key only when the mode is 1, and otherwise stays -1.
     */
    private int timeZoneAddChangeStatus = 1;
    private int alarmChangeId = -1;
    private RecyclerView mRecyclerView;
    private TimeZoneRegionAdapter mAdapter;
    private EditText edit_region_search;
    /**
     * timeZoneInfos is the full parsed list, replaced as a whole by queryTask. curTimeZoneInfos is
     * null until the load finishes or the search text changes, and then matches the list the
     * adapter was last given.
     */
    private List<TimeZoneInfo> timeZoneInfos, curTimeZoneInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_zone_region);
        this.mContext = TimeZoneRegionActivity.this.getApplicationContext();
        mFindViewById();
        // Started before the listener is attached. Until onPostExecute runs, the adapter holds an
        // empty list, so no row can be clicked while curTimeZoneInfos is still null.
        new queryTask().execute(0);
        setListener();

        Intent intent = getIntent();
        timeZoneAddChangeStatus = intent.getIntExtra("time_zone_clock_key", 1);
        LogUtils.i("timeZoneAddChangeStatus = " + timeZoneAddChangeStatus);
        if (timeZoneAddChangeStatus == 1) {
            alarmChangeId = intent.getIntExtra("time_zone_clock_id_key", -1);
        }
    }

    private void mFindViewById() {
        mRecyclerView = (RecyclerView) this.findViewById(R.id.mRecyclerView);
        edit_region_search = (EditText) this.findViewById(R.id.edit_region_search);
        timeZoneInfos = new ArrayList<>();
        // The adapter starts on this empty list. Later notifyData calls give it its own copies.
        mAdapter = new TimeZoneRegionAdapter(timeZoneInfos);
        // 创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // 设置item的点击事件
        mAdapter.setOnMyRegionItemClickListener(new TimeZoneRegionAdapter.OnMyRegionItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position refers to the displayed list, which is a copy of curTimeZoneInfos,
                // so it picks the same entry even while a filter is active.
                String region = curTimeZoneInfos.get(position).getTimeZoneRegion();
                int id = curTimeZoneInfos.get(position).getTimeZoneId();
                int timeZone = curTimeZoneInfos.get(position).getTimeZone();
                int timeZoneId = TimeZoneUtil.getInstance().generateNextId(mContext);
                LogUtils.d("region=" + region + ",timeZone=" + timeZone + ",id=" + id + ",timeZoneId=" + (timeZoneAddChangeStatus == 1 ? alarmChangeId : timeZoneId));
                Intent intent = new Intent(TimeZoneRegionActivity.this, TimeZoneAddActivity.class);
                // The calling screen receives only the region name and the signed offset.
                // RESULT_OK followed by finish returns straight to it.
                intent.putExtra("time_zone_search_region_key", region);
                intent.putExtra("time_zone_search_region_time_zone_key", timeZone);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /*
      从输入流中读取文本
     */
    private static String readTextFromStream(InputStream is) throws Exception {
        InputStreamReader reader = new InputStreamReader(is);
        BufferedReader bufferedReader = new BufferedReader(reader);
        // Each line gets back its newline, which readLine strips. JSONArray ignores that
        // whitespace.
        StringBuffer buffer = new StringBuffer("");
        String str;
        while ((str = bufferedReader.readLine()) != null) {
            buffer.append(str);
            buffer.append("\n");
        }
        bufferedReader.close();
        return buffer.toString();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
    }


    private void setListener() {
        edit_region_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String edit_search_city_str = edit_region_search.getText().toString();
                // Non-empty text always filters the full list rather than the previous result, so
                // deleting characters widens the matches again. Clearing the box restores the full
                // list.
                if (edit_search_city_str.length() > 0) {
                    List<TimeZoneInfo> fileterList = searchRegion(edit_search_city_str, timeZoneInfos);
                    Log.i("sss", "fileterList=" + fileterList);
                    curTimeZoneInfos = fileterList;
                    mAdapter.notifyData(fileterList);
                } else {
                    curTimeZoneInfos = timeZoneInfos;
                    mAdapter.notifyData(timeZoneInfos);
                }

            }
        });

    }

    /**
     * Matches without regard to case, against either the query as typed or the query with hyphens
     * and whitespace removed. For example, "hong kong" is also tried as "hongkong", so a region
     * named "HongKong" matches, while one named "Hong Kong" matches through the raw query. Entries
     * with an empty or null region are skipped, an entry already added (judged by equals) is not
     * added again, and the source order is kept.
     */
    public List<TimeZoneInfo> searchRegion(String str, List<TimeZoneInfo> list) {
        List<TimeZoneInfo> filterList = new ArrayList<>();
        String simpleStr = str.replaceAll("\\-|\\s", "");
        Log.i("sss", "str=" + str + "simpleStr=" + simpleStr);
        for (TimeZoneInfo timeZoneInfo : list) {
            String name = timeZoneInfo.getTimeZoneRegion();
            if (!TextUtils.isEmpty(name)) {
                if (name.toLowerCase().contains(str.toLowerCase())
                        || name.toLowerCase().contains(simpleStr.toLowerCase())) {
                    if (!filterList.contains(timeZoneInfo)) {
                        filterList.add(timeZoneInfo);
                    }
                }
            }
        }
        return filterList;
    }

    private class queryTask extends AsyncTask<Integer, Integer, Boolean> {

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Integer... btns) {
            long startTime = System.currentTimeMillis();
            // Filled here and handed over whole, since the search box reads timeZoneInfos on the UI thread.
            List<TimeZoneInfo> infos = new ArrayList<>();
            try {
                String json = readTextFromStream(mContext.getResources().openRawResource(R.raw.timezome_city));
                JSONArray array = new JSONArray(json);
                int length = array.length();
                Log.i("sss", "length=" + length);
                for (int i = 0; i < length; i++) {
                    JSONObject object = array.getJSONObject(i);
                    // Missing keys fall back to id 0, an empty city and offset 0, so a sparse JSON
                    // object still yields a row.
                    int id = object.has("id") ? object.getInt("id") : 0;
                    String city = object.has("city") ? object.getString("city") : "";
                    int timeZone = object.has("signed_value") ? object.getInt("signed_value") : 0;
                    TimeZoneInfo timeZoneInfo = new TimeZoneInfo(id, timeZone, city);
                    infos.add(timeZoneInfo);
                }
                Log.i("sss", "timeZoneInfos = " + new Gson().toJson(infos));


            } catch (Exception e) {
                e.printStackTrace();
            }
            timeZoneInfos = infos;

            long endTime = System.currentTimeMillis();

            Log.i("sss", " 耗时" + (endTime - startTime) + " 豪秒");
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Runs on the UI thread. It shows the full list even if text was typed into the search
            // box during loading.
            curTimeZoneInfos = timeZoneInfos;
            mAdapter.notifyData(timeZoneInfos);
        }
    }

}
