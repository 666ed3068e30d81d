/*
 * Shows one recorded session as a route on a Google map, together with its summary figures and the
 * user's avatar. newInstance stores the sport category and the start-date string, and onCreate
 * reads them back. onCreateView binds the views with ButterKnife, requests the map asynchronously
 * and loads the avatar. When onMapReady fires, it loads the session by date and category, draws
 * each GPS segment as a polyline with start and end markers, fits the camera to all points and
 * fills the text fields. cameraUpdate is shared with the re-centre click handler and aMap with the
 * screenshot method, so both depend on onMapReady having run.
 */
package com.yc.pedometer.sports.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yc.gloryfit.R;
import com.yc.pedometer.MyApplication;
import com.yc.pedometer.sdk.UTESQLOperate;
import com.yc.pedometer.sports.device.Utils;
import com.yc.pedometer.sports.entity.ExerciseData;
import com.yc.pedometer.sports.entity.GPSData;
import com.yc.pedometer.sports.util.GradientHelper;
import com.yc.pedometer.sports.widget.CircleImageView;
import com.yc.pedometer.sports.widget.ItemHistoryView;
import com.yc.pedometer.utils.CalendarUtil;
import com.yc.pedometer.utils.GetBitmapFromFile;
import com.yc.pedometer.utils.MapScreenShotUtil;
import com.yc.pedometer.utils.SPUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HistoryGoogleMapFragment extends BaseFragment implements OnMapReadyCallback {

    public static final String ARGS_PAGE = "args_page";
    public static final String ARGS_TIME = "args_time";
    private int mPage = 0;
    /**
     * Holds the map handed over in onMapReady; it is null until then, and getMapScreenShot passes
     * it on as it is.
     */
    private GoogleMap aMap;
    List<LatLng> lngList;

    /**
     * Start-date string that, together with mPage, is used to look up the session.
     */
    String date;
    /**
     * Camera move that fits every drawn point; it is set only after the last segment is drawn, so
     * it stays null when there is no session or no segment.
     */
    CameraUpdate cameraUpdate;

    boolean isCreated;
    /**
     * Holds the latest visibility hint given to the fragment.
     */
    boolean isVisable;

    Unbinder unbinder;
    @BindView(R.id.llDetail)
    LinearLayout llDetail;
    @BindView(R.id.itemStep)
    ItemHistoryView itemStep;
    @BindView(R.id.itemDuration)
    ItemHistoryView itemDuration;
    @BindView(R.id.itemalo)
    ItemHistoryView itemalo;
    @BindView(R.id.ivHead)
    CircleImageView ivHead;
    @BindView(R.id.txtDistance)
    TextView txtDistance;
    @BindView(R.id.txtUnit)
    TextView txtUnit;
    @BindView(R.id.txtTime)
    TextView txtTime;
    @BindView(R.id.itemPingjunPeisu)
    ItemHistoryView itemPingjunPeisu;
    @BindView(R.id.rl_screen_short)
    RelativeLayout rl_screen_short;

    /**
     * Fixed JSON list of longitude/latitude objects that onMapReady parses into lngList; the route
     * on the map is built from the stored session instead.
     */
    String json = "[{\"longitude\":113.9192,\"latitude\":22.543346},{\"longitude\":113.91882,\"latitude\":22.54334},{\"longitude\":113.91834,\"latitude\":22.54335},{\"longitude\":113.91772,\"latitude\":22.543371},{\"longitude\":113.91696,\"latitude\":22.543398},{\"longitude\":113.9162,\"latitude\":22.543444},{\"longitude\":113.91542,\"latitude\":22.54354},{\"longitude\":113.9146,\"latitude\":22.543718},{\"longitude\":113.913734,\"latitude\":22.543983},{\"longitude\":113.91281,\"latitude\":22.544289},{\"longitude\":113.91187,\"latitude\":22.544588},{\"longitude\":113.91089,\"latitude\":22.544746},{\"longitude\":113.909904,\"latitude\":22.544727},{\"longitude\":113.90891,\"latitude\":22.544699},{\"longitude\":113.907906,\"latitude\":22.544685},{\"longitude\":113.90694,\"latitude\":22.544668},{\"longitude\":113.90599,\"latitude\":22.544695},{\"longitude\":113.905014,\"latitude\":22.544727},{\"longitude\":113.90414,\"latitude\":22.544893},{\"longitude\":113.90337,\"latitude\":22.545256},{\"longitude\":113.90274,\"latitude\":22.545769},{\"longitude\":113.902214,\"latitude\":22.546394},{\"longitude\":113.901695,\"latitude\":22.547037},{\"longitude\":113.90116,\"latitude\":22.547691},{\"longitude\":113.9006,\"latitude\":22.548346},{\"longitude\":113.89997,\"latitude\":22.54898},{\"longitude\":113.899345,\"latitude\":22.549597},{\"longitude\":113.89871,\"latitude\":22.550205},{\"longitude\":113.89812,\"latitude\":22.55079},{\"longitude\":113.897545,\"latitude\":22.551361},{\"longitude\":113.89695,\"latitude\":22.551968},{\"longitude\":113.89632,\"latitude\":22.552599},{\"longitude\":113.895676,\"latitude\":22.55324},{\"longitude\":113.89506,\"latitude\":22.55382},{\"longitude\":113.89449,\"latitude\":22.554344},{\"longitude\":113.89394,\"latitude\":22.554865},{\"longitude\":113.89342,\"latitude\":22.555384},{\"longitude\":113.8929,\"latitude\":22.55589},{\"longitude\":113.89239,\"latitude\":22.556356},{\"longitude\":113.89189,\"latitude\":22.556833},{\"longitude\":113.89137,\"latitude\":22.55733},{\"longitude\":113.89085,\"latitude\":22.557848},{\"longitude\":113.89035,\"latitude\":22.558342},{\"longitude\":113.88987,\"latitude\":22.558805},{\"longitude\":113.889404,\"latitude\":22.559246}]";

    /**
     * Both the category and the date go into the arguments so they survive recreation, and
     * onCreate needs both of them.
     */
    public static HistoryGoogleMapFragment newInstance(int page, String date) {
        Bundle args = new Bundle();

        args.putInt(ARGS_PAGE, page);
        args.putString(ARGS_TIME, date);
        HistoryGoogleMapFragment fragment = new HistoryGoogleMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments from newInstance; getArguments() is null otherwise.
        mPage = getArguments().getInt(ARGS_PAGE);
        date = getArguments().getString(ARGS_TIME);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_outdoor_google_map, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        isCreated = true;

        // Looks up the map fragment inside R.id.map. If none is found, a new SupportMapFragment is
        // committed into that container, and the callback is registered on whichever fragment is
        // used.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        if (mapFragment == null) {
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            mapFragment = SupportMapFragment.newInstance();
            fragmentTransaction.replace(R.id.map, mapFragment).commit();
        }
        // getMapAsync calls onMapReady later on the main thread, so the drawing and text filling
        // there run after this method has returned and the views are bound.
        mapFragment.getMapAsync(this);
        upDateHeadPortrait();
        return rootView;
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // A recreated view brings a new map, which replaces the one of the destroyed view.
        aMap = map;

        // Turns off the my-location layer and its buttons, so only the stored route is shown.
        aMap.setMyLocationEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        // Category 1 hides the step figure.
        if (mPage == 1) {
            itemStep.setVisibility(View.GONE);
        }

        GradientHelper gradientHelper = new GradientHelper(20f, 0xff0fd59b, 0xffef735d);
        Gson gson = new Gson();
        lngList = gson.fromJson(json, new TypeToken<List<LatLng>>() {
        }.getType());
        List<Integer> colorList = new ArrayList<>();
        PolylineOptions polylineOptions = new PolylineOptions();
        Random random = new Random();

        //缩放至轨迹全览
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        // Returns null when no session matches; the map then stays without a route and the method
        // returns before the text fields are filled.
        ExerciseData exerciseData = UTESQLOperate.getInstance(getContext()).getExciseDataByDate(date, mPage);
        List<List<GPSData>> gpsDataList = new ArrayList<>();
        if (exerciseData != null) {
            // The session keeps its GPS points as a JSON string of nested arrays: each inner array
            // is one segment. For example, [[p1,p2],[p3]] gives two segments, which are drawn as
            // two separate polylines, so the gap between them is not joined.
            gpsDataList = new Gson().fromJson(exerciseData.getGpsDataList(), new TypeToken<List<List<GPSData>>>() {
            }.getType());
        }

        // Gson returns null for null or empty JSON, and in that case nothing is drawn.
        if (gpsDataList != null) {
            int pointsSize = gpsDataList.size();

            for (int k = 0; k < gpsDataList.size(); k++) {
                List<GPSData> gpsData = gpsDataList.get(k);
                List<LatLng> latLngsOne = new ArrayList<>();
                // Each segment gets its own PolylineOptions with width 16 and one fixed colour.
                polylineOptions = new PolylineOptions();
                polylineOptions.width(16).color(0xff0ed06d);
                for (GPSData point : gpsData) {
                    latLngsOne.add(new LatLng(point.getLatitude(), point.getLongitude()));
                    // Every point is added to the bounds builder, so the final camera fits all
                    // segments and not only the last one.
                    builder.include(latLngsOne.get(latLngsOne.size() - 1));

                    // Turns the point's speed into a hue through GradientHelper, at full
                    // saturation and brightness, and collects the resulting RGB colour in
                    // colorList.
                    int[] color = GradientHelper.hsb2rgb(GradientHelper.getHbySpeed(point.speed), 1, 1);
                    colorList.add(Color.rgb(color[0], color[1], color[2]));
                    polylineOptions.add(new LatLng(point.getLatitude(), point.getLongitude()));
                }
                // zIndex 11 keeps the line above the dimming circle, which sits at zIndex 10.
                polylineOptions.zIndex(11);
                // Only for the first segment: a large translucent black circle centred on that
                // segment's last point darkens the map under the route, and the start marker goes
                // on its first point.
                if (k == 0) {
                    //绘制遮罩层和起点
                    aMap.addCircle(new CircleOptions()
                            .fillColor(Color.argb(0x51, 0, 0, 0))
                            .strokeColor(Color.argb(0x51, 0, 0, 0))
                            .zIndex(10)
                            .center(latLngsOne.get(latLngsOne.size() - 1))
                            .radius(2000000));

                    aMap.addMarker(new MarkerOptions().position(latLngsOne.get(0))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.qi)));
                }

                aMap.addPolyline(polylineOptions);

                // Only for the last segment: the end marker goes on its final point, and the
                // camera is fitted to the bounds of all points with no padding. With a single
                // segment, k is both 0 and the last index, so both markers land on the same line.
                if (k == pointsSize - 1) {
                    aMap.addMarker(new MarkerOptions().position(latLngsOne.get(latLngsOne.size() - 1))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.zhong)));

                    cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 0);
                    aMap.animateCamera(cameraUpdate);
                }
            }

        }

        // Without a session the text fields keep their layout defaults.
        if (exerciseData == null) {
            return;
        }

        itemDuration.setValue(Utils.secToDetailHMS(exerciseData.getDuration()));
        itemalo.setValue("" + exerciseData.getCalories());
        itemStep.setValue("" + exerciseData.getStep());
        txtTime.setText(CalendarUtil.displayDateTimeSecond(exerciseData.getStartDate()));
        // In kilometre mode the stored metres are divided by 1000 and the pace is formatted as it
        // is. Otherwise the distance and the pace are both converted to miles, and the unit label
        // is switched to the mile string.
        if (SPUtil.getInstance().isKmType()) {
            txtDistance.setText(Utils.formatSimpleData((float) exerciseData.getDistance() / 1000));
            itemPingjunPeisu.setValue(Utils.formatPeisu(exerciseData.getPace()));
        } else {
            txtDistance.setText(Utils.formatSimpleData(Utils.km2yl((float) exerciseData.getDistance() / 1000)));
            txtUnit.setText(getString(R.string.mile));
            itemPingjunPeisu.setValue(Utils.formatPeisu(Utils.kmPace2ylPace(exerciseData.getPace())));
        }
        // The average-pace item is hidden for category 1 when the session's data source is 1.
        if (mPage == 1 && exerciseData.getSportsDataFrom() == 1) {
            itemPingjunPeisu.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isCreated = false;
        // Releases the ButterKnife bindings made in onCreateView; the bound views must not be
        // touched after this.
        unbinder.unbind();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisable = isVisibleToUser;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Re-fits the camera to the bounds saved in onMapReady; it does nothing until the last segment
     * has been drawn.
     */
    @OnClick(R.id.txtType)
    public void onViewClicked() {
        if (null != cameraUpdate) {
            aMap.animateCamera(cameraUpdate);
        }
    }

    /**
     * 刷新头像
     */
    private void upDateHeadPortrait() {
        // Loads the avatar from a fixed file in the app's external pictures folder, scaled to 200
        // by 200. A missing file, a null bitmap or any exception falls back to a default picture
        // chosen by the stored gender flag, where true gives the male picture.
        String path = MyApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + "personage_head_taggplus.jpg";

        File file = new File(path);
        if (file.exists()) {
            try {
                Bitmap bitmap = GetBitmapFromFile.getBitmapFromFile(file, 200, 200, getContext());
                if (bitmap == null) {
                    if (SPUtil.getInstance().getPersonageGender()) {
                        ivHead.setImageResource(R.drawable.head_portrait_default_male);
                    } else {
                        ivHead.setImageResource(R.drawable.head_portrait_default_female);
                    }
                } else {
                    ivHead.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                if (SPUtil.getInstance().getPersonageGender()) {
                    ivHead.setImageResource(R.drawable.head_portrait_default_male);
                } else {
                    ivHead.setImageResource(R.drawable.head_portrait_default_female);
                }
            }

        } else {
            if (SPUtil.getInstance().getPersonageGender()) {
                ivHead.setImageResource(R.drawable.head_portrait_default_male);
            } else {
                ivHead.setImageResource(R.drawable.head_portrait_default_female);
            }
        }
    }

    /**
     * Screenshot helper used by getMapScreenShot.
     */
    public MapScreenShotUtil mMapScreenShotUtil = new MapScreenShotUtil();

    /**
     * Hands the map, the screenshot container and the detail layout to MapScreenShotUtil; call it
     * only after onMapReady has set aMap.
     */
    public void getMapScreenShot() {
        mMapScreenShotUtil.screenshot(getContext(), aMap, rl_screen_short, llDetail);
    }
}
