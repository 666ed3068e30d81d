/*
 * Backs a list of saved time zones. Each row shows a region name and its offset formatted by
 * TimeZoneUtil, with an optional delete checkbox. updateData installs the list that the adapter
 * reads directly and turns delete mode off, and setVisibleDelete toggles the checkbox column.
 * remove deletes from that same list. getView recycles rows through a ViewHolder stored as the
 * view tag and rebinds every field in initView.
 */
package com.yc.pedometer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yc.gloryfit.R;
import com.yc.pedometer.info.TimeZoneInfo;
import com.yc.pedometer.log.LogUtils;
import com.yc.pedometer.utils.TimeZoneUtil;

import java.util.List;

/**
 * 时区列表适配器
 */
public class TimeZoneListViewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference rather than copied, so remove also changes the list the caller passed to
     * updateData. Null means no data: getCount returns 0 and getItem returns null.
     */
    private List<TimeZoneInfo> mTimeZoneInfoList;
    /**
     * When true, rows also show the delete checkbox; updateData resets it to false.
     */
    private boolean isVisibleDelete = false;

    public TimeZoneListViewAdapter(Context context) {
        this.mContext = context;
        this.isVisibleDelete = false;
    }

    public void updateData(List<TimeZoneInfo> timeZoneInfoList) {
        this.mTimeZoneInfoList = timeZoneInfoList;
        this.isVisibleDelete = false;
        notifyDataSetChanged();
    }

    public void setVisibleDelete(boolean isVisibleDelete) {
        this.isVisibleDelete = isVisibleDelete;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mTimeZoneInfoList == null) {
            return 0;
        }
        return mTimeZoneInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        if (mTimeZoneInfoList == null) {
            return null;
        }
        return mTimeZoneInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Deletes by index from the shared list and redraws. position must lie in 0..size-1, or
     * List.remove throws.
     */
    public void remove(int position) {
        if (mTimeZoneInfoList == null) {
            return;
        }
        mTimeZoneInfoList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A row is inflated only when there is no recycled view. Otherwise the holder saved with
        // setTag is reused, which skips the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.time_zone_item, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_region = (TextView) convertView.findViewById(R.id.tv_region);
            viewHolder.tv_time_zone = (TextView) convertView.findViewById(R.id.tv_time_zone);
            viewHolder.delete_alarm_status = (CheckBox) convertView.findViewById(R.id.delete_alarm_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //显示控制
        if (mTimeZoneInfoList != null) {
            TimeZoneInfo timeZoneInfo = mTimeZoneInfoList.get(position);
            if (timeZoneInfo != null) {
                initView(viewHolder,timeZoneInfo);
            }
        } else {
            LogUtils.i("mTimeZoneInfoList == null");
        }
        return convertView;
    }

    private void initView(ViewHolder viewHolder, TimeZoneInfo timeZoneInfo) {
        viewHolder.tv_region.setText(timeZoneInfo.getTimeZoneRegion());
        viewHolder.tv_time_zone.setText(TimeZoneUtil.getInstance().getShowTimeZoneStr(timeZoneInfo.getTimeZone()) + "");
        // A recycled row keeps the checkbox state from its last binding, so the state is set from
        // isCheckedDelete on every bind.
        if (isVisibleDelete) {
            viewHolder.delete_alarm_status.setVisibility(View.VISIBLE);
            viewHolder.delete_alarm_status.setChecked(false);
            if (timeZoneInfo.isCheckedDelete()) {
                viewHolder.delete_alarm_status.setChecked(true);
            } else {
                viewHolder.delete_alarm_status.setChecked(false);
            }
        } else {
            // GONE rather than INVISIBLE, so outside delete mode the row keeps no space for the
            // checkbox.
            viewHolder.delete_alarm_status.setVisibility(View.GONE);
        }
    }

    private class ViewHolder {
        private TextView tv_region,tv_time_zone;
        private CheckBox delete_alarm_status;
    }

}
