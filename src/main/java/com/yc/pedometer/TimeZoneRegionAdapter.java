/*
 * RecyclerView adapter that shows one region name per row and reports taps, with the row's
 * position, through OnMyRegionItemClickListener. notifyData swaps in a fresh copy of the given
 * list and redraws every row. The activity sets the click listener once; while it is null, taps do
 * nothing.
 */
package com.yc.pedometer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yc.gloryfit.R;
import com.yc.pedometer.info.TimeZoneInfo;

import java.util.ArrayList;
import java.util.List;

/*
    RecyclerView的适配器
 */
public class TimeZoneRegionAdapter extends RecyclerView.Adapter<TimeZoneRegionAdapter.MyViewHolder> {

    List<TimeZoneInfo> itemList = new ArrayList<>();


    public TimeZoneRegionAdapter(List<TimeZoneInfo> list) {
        itemList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.time_zome_reigon_item, parent, false);
        MyViewHolder holder = new MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        String regionItem = itemList.get(position).getTimeZoneRegion();
        int timeZoneIdItem = itemList.get(position).getTimeZoneId();
        int timeZone = itemList.get(position).getTimeZone();
        holder.tv_region.setText(regionItem);
        // A new click listener is attached on every bind and captures the position the row was
        // bound at. myRegionItemClickListener is read at tap time, so a listener set after binding
        // still receives the tap.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myRegionItemClickListener != null) {
                    myRegionItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    //刷新要显示的数据
    public void notifyData(List<TimeZoneInfo> mlist) {
        // Builds a new list and copies mlist into it, so later changes to the caller's list do not
        // reach the adapter until notifyData is called again. mlist must not be null.
        if (itemList != null) {
            itemList = new ArrayList<>();
        }
        itemList.addAll(mlist);
        notifyDataSetChanged();
    }

    //定义一个RecyclerView的ViewHolder
    class MyViewHolder extends RecyclerView.ViewHolder {
        //获取控件的实例
        public RelativeLayout ll_item;
        public TextView tv_region;

        public MyViewHolder(View itemView) {
            super(itemView);
            ll_item = itemView.findViewById(R.id.ll_item);
            tv_region = itemView.findViewById(R.id.tv_region);

        }
    }


    /**
     * position is the index the row was last bound at, within the list most recently passed to
     * notifyData.
     */
    public interface OnMyRegionItemClickListener {
        void onItemClick(View v, int position);
    }

    private OnMyRegionItemClickListener myRegionItemClickListener;

    public void setOnMyRegionItemClickListener(OnMyRegionItemClickListener OnMyRegionItemClickListener) {
        this.myRegionItemClickListener = OnMyRegionItemClickListener;
    }


}
