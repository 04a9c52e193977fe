/*
 * Shows an AMap map on which the user drops stake markers at the screen centre, links them with
 * solid lines labelled with their length in metres, and moves or deletes a selected marker.
 * Markers live in the shared Constants.markerMap list under this fragment's mapId, while lines and
 * their labels are tracked in polylineList and textList and paired only by the label sitting at
 * the line's midpoint. Each finished camera move records the centre and redraws a dotted preview
 * line from the selected or last-added marker to it. Clicking a marker selects it into
 * currentMarker and swaps the bottom toolbar, whose move, delete and exit actions act on that
 * marker. initData must run before the public methods, since it creates aMap and both lists, and
 * setName must precede setMapContains, which reads nameMaps without a null check.
 */
package com.zennonix.map.view.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xdroidmvp.router.Router;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;
import com.zennonix.map.Constants;
import com.zennonix.map.R;
import com.zennonix.map.entity.MarkerObject;
import com.zennonix.map.model.NewMapValuesModel;
import com.zennonix.map.utils.MapUtil;
import com.zennonix.map.view.activity.attr.AttrByTwoActivity;
import com.zennonix.map.view.activity.attr.DianlanAttrActivity;
import com.zennonix.map.view.activity.attr.JiakongAttrActivity;
import com.zennonix.map.view.activity.map.MapConnectActivity;
import com.zennonix.map.view.customview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapFragment extends XFragment {
    @BindView(R.id.iv_move)
    ImageView iv_move;

    @BindView(R.id.tv_move)
    TextView tv_move;
    @BindView(R.id.btn_dingzhuang)
    Button btn_dingzhuang;
    @BindView(R.id.ck_connect_auto)
    CheckBox ck_connect_auto;

    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;

    @BindView(R.id.iv_zoomin)
    ImageView iv_zoomin;

    @BindView(R.id.iv_zoomout)
    ImageView iv_zoomout;

    @BindView(R.id.mapview)
    MapView mapview;

    @BindView(R.id.ll_exit)
    LinearLayout ll_exit;

    @BindView(R.id.ll_move)
    LinearLayout ll_move;

    @BindView(R.id.ll_connect)
    LinearLayout ll_connect;
    @BindView(R.id.ll_delete)
    LinearLayout ll_delete;

    @BindView(R.id.ll_attr)
    LinearLayout ll_attr;
    /**
     * Also serves as the key into Constants.markerMap, and initData uses it to pick the name
     * prefix and the colour.
     */
    private int mapId;//0：架空，1：电缆，2：建筑

    /**
     * The id travels in the arguments under "id" and is read back in initData; any value other
     * than 0, 1 or 2 leaves nameStart empty and color at its default.
     */
    public static MapFragment newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt("id", id);
        MapFragment fragment = new MapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Obtained once from mapview in initData; every overlay in this class is added through it.
     */
    AMap aMap;

    //当前屏幕中心的经纬度
    private double currentLatitude;
    /**
     * Written only in onCameraChangeFinish, so both stay 0.0 until the first camera move finishes;
     * the stake button and the move action place things here.
     */
    private double currentLongitude;

    /**
     * Set by a marker click and cleared by exit or delete; it decides whether the preview line
     * starts at currentMarker or at the last-added marker.
     */
    private boolean isChoosedMarker = false;//是否选择了某个定桩

    MyLocationStyle myLocationStyle;
    private UiSettings mUiSettings;//定义一个UiSettings对象

    /**
     * Holds a colour resource id, not a colour value, so every use resolves it through
     * getResources().getColor.
     */
    private int color;//定桩的颜色

    /**
     * The dotted preview line and its distance label are never added to polylineList or textList;
     * each camera finish, move or delete removes them before any redraw.
     */
    private Polyline dummyPolyline;
    private Text dummyText;

    private List<Polyline> polylineList;//保存所有连线
    private List<Text> textList;//保存所有连线上的文字

    /**
     * Scratch list for the move action, filled and emptied within a single click.
     */
    private List<Polyline> polylineNeedUpdate = new ArrayList<>();//用于需要更新位置的线

    private String nameStart = "";//桩名前半段

    /**
     * The number given to the next manually placed stake; the stake button advances it and
     * setRenamePointStart resets it.
     */
    private int currentZhuangNo = 0;//当前定桩编号

    /**
     * Both flags are read by dingZhuang when it builds a marker view, so they must be set before
     * markers are added; setMapContains sets them.
     */
    boolean mIsNeedNo;//是否显示编号
    boolean mIsNeedBiaozhu;//是否显示标注

    /**
     * Maps a point id to the value whose name becomes the marker's text label.
     */
    private HashMap<String, NewMapValuesModel.MapDataValue> nameMaps;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_map;
    }

    @Override
    public Object newP() {
        // No presenter is used, so newP returns null.
        return null;
    }

    // The MapView follows the fragment's lifecycle, so its rendering and location stop while the
    // fragment is paused and are released when it is destroyed.
    @Override
    public void onResume() {
        super.onResume();
        mapview.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapview.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapview.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapview.onDestroy();
    }

    /**
     * These hold only the most recently inflated marker view; dingZhuang inflates a fresh one for
     * every marker and overwrites them.
     */
    View markerView;
    CircleImageView img_marker;
    TextView tv_jishu, tv_marketname;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Requires the arguments set by newInstance.
        mapId = getArguments().getInt("id");
        // A new empty list replaces whatever list the shared map already held for this mapId.
        Constants.markerMap.put(mapId, new ArrayList<Marker>());
        switch (mapId) {
            case 0://架空
                nameStart = "J";
                color = R.color.btn_choose_bg;
                break;
            case 1://电缆
                nameStart = "D";
                color = R.color.red;
                break;
            case 2://建筑
                nameStart = "B";
                color = R.color.green;
                break;
        }
        // Saved state is forwarded to the MapView before getMap is called.
        mapview.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapview.getMap();
        }
        // Preference value 0 selects the normal map and any other value selects satellite, the
        // same rule setMapType applies.
        if (SharedPref.getInstance(context).getInt(Constants.MAP_CHOOSE, 0) == 0) {
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        } else {
            aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        }

        // Created here, so addPolyline, deletePolyline and setMapContains rely on initData having
        // run first.
        polylineList = new ArrayList<>();
        textList = new ArrayList<>();
        mUiSettings = aMap.getUiSettings();

        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        myLocationStyle.strokeColor(getResources().getColor(android.R.color.transparent));//设置定位蓝点精度圆圈的边框颜色的方法。
        myLocationStyle.radiusFillColor(getResources().getColor(android.R.color.transparent));//设置定位蓝点精度圆圈的填充颜色的方法。
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);//显示默认定位按钮
        aMap.setMyLocationEnabled(true);//显示定位蓝点并进行定位

        //控件设置
        mUiSettings.setCompassEnabled(true);//显示指南针
        mUiSettings.setScaleControlsEnabled(true);//显示比例尺
        mUiSettings.setZoomControlsEnabled(false);//隐藏缩放按钮
        //监听地图画面中心点改变
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Example: with the last marker at (30.000, 120.000) and the new centre at
                // (30.002, 120.002), the preview runs between them and its label sits at (30.001,
                // 120.001).
                LatLng latLng = cameraPosition.target;
                currentLatitude = latLng.latitude;
                currentLongitude = latLng.longitude;

                // With no markers there is nothing to anchor the preview, so nothing is drawn.
                if (Constants.markerMap.get(mapId).size() > 0) {
                    if (dummyPolyline != null) {
                        dummyPolyline.remove();
                    }
                    if (dummyText != null) {
                        dummyText.remove();
                    }
                    List<LatLng> points = new ArrayList<LatLng>();

                    if (isChoosedMarker) {
                        points.add(currentMarker.getPosition());
                    } else {
                        // Without a selection the anchor is the newest entry in the list, since
                        // markers are appended in placement order.
                        points.add(Constants.markerMap.get(mapId).get(Constants.markerMap.get(mapId).size() - 1).getPosition());
                    }
                    points.add(new LatLng(currentLatitude, currentLongitude));

                    TextOptions textOptions = new TextOptions();
                    double midLat = (points.get(0).latitude + points.get(1).latitude) / 2.0;
                    double midLng = (points.get(0).longitude + points.get(1).longitude) / 2.0;
                    textOptions.position(new LatLng(midLat, midLng));
                    textOptions.fontColor(context.getResources().getColor(color));
                    textOptions.fontSize(30);
                    // calculateLineDistance returns metres as a float, which is concatenated
                    // unformatted before the unit.
                    textOptions.text(AMapUtils.calculateLineDistance(points.get(0), points.get(1)) + "米");
                    dummyText = aMap.addText(textOptions);

                    dummyPolyline = aMap.addPolyline(new PolylineOptions()
                            .addAll(points)
                            .setDottedLine(true)//虚线
                            .width(5)
                            .color(context.getResources().getColor(color)));
                }
            }
        });

        //设置标记点击监听
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Each marker placed by dingZhuang carries a MarkerObject, which makes the casts
                // here valid.
                Log.e("aaa", "孤独吗？  " + ((MarkerObject) marker.getObject()).isAlone() + ";id是 = "
                        + ((MarkerObject) marker.getObject()).getId());
                // Selection hides the stake button and auto-connect box and shows the edit
                // toolbar; the preview moves to the selected marker only after the next camera
                // move finishes.
                ll_bottom.setVisibility(View.VISIBLE);
                btn_dingzhuang.setVisibility(View.GONE);
                ck_connect_auto.setVisibility(View.GONE);
                currentMarker = marker;
                isChoosedMarker = true;
                // Returning false leaves the map's own marker-click handling in place.
                return false;
            }
        });


        aMap.addOnPolylineClickListener(new AMap.OnPolylineClickListener() {
            @Override
            public void onPolylineClick(Polyline polyline) {
                getvDelegate().toastShort("点击了线" + polyline.getId());
            }
        });

        // Only the text colour changes here; dingZhuang reads the checked state when it decides
        // whether to auto-connect.
        ck_connect_auto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ck_connect_auto.setTextColor(getResources().getColor(R.color.btn_choose_bg));
                } else {
                    ck_connect_auto.setTextColor(getResources().getColor(R.color.text_color));
                }
            }
        });
    }


    @OnClick({R.id.btn_dingzhuang, R.id.iv_zoomout, R.id.iv_zoomin, R.id.ll_move, R.id.ll_exit, R.id.ll_delete, R.id.ll_connect, R.id.ll_attr})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_dingzhuang://定桩
                // Places a manual stake at the screen centre with the counter as its id; for
                // example, prefix "J" and counter 3 give both the label and the object id "J3".
                dingZhuang(currentLatitude, currentLongitude, currentZhuangNo + "", "", false, true);
                currentZhuangNo++;
                break;
            case R.id.iv_zoomin://放大地图
                aMap.animateCamera(CameraUpdateFactory
                        .zoomIn(), 100, null);
                break;
            case R.id.iv_zoomout://缩小地图
                aMap.animateCamera(CameraUpdateFactory
                        .zoomOut(), 100, null);
                break;
            case R.id.ll_connect://连线
                tv_move.setTextColor(getResources().getColor(R.color.text_color));
                iv_move.setImageResource(R.mipmap.function_move_unchoose);
                Router.newIntent(context).to(MapConnectActivity.class).launch();
                break;
            case R.id.ll_exit://退出
                tv_move.setTextColor(getResources().getColor(R.color.text_color));
                iv_move.setImageResource(R.mipmap.function_move_unchoose);
                ll_bottom.setVisibility(View.GONE);
                btn_dingzhuang.setVisibility(View.VISIBLE);
                ck_connect_auto.setVisibility(View.VISIBLE);
                // With the selection cleared, the next preview starts from the last-added marker
                // again.
                isChoosedMarker = false;
                break;
            case R.id.ll_move://移动
                tv_move.setTextColor(getResources().getColor(R.color.btn_choose_bg));
                iv_move.setImageResource(R.mipmap.function_move_choose);
                // First pass: collect every line with a vertex exactly equal to the selected
                // marker's position. Exact comparison of doubles works because line endpoints are
                // copied from marker positions.
                for (Polyline polyline : polylineList) {
                    for (LatLng latLng : polyline.getPoints()) {
                        if (latLng.latitude == currentMarker.getPosition().latitude && latLng.longitude == currentMarker.getPosition().longitude) {
                            polylineNeedUpdate.add(polyline);
                        }
                    }
                }
                // Second pass: rebuild each collected line with that vertex moved to the screen
                // centre. For example, line A–B with the marker at A and the centre at C becomes
                // C–B with a new label, and A–B and its label are removed.
                for (Polyline polyline : polylineNeedUpdate) {
                    List<LatLng> latLngs = new ArrayList<LatLng>();
                    for (LatLng latLng : polyline.getPoints()) {
                        if (latLng.latitude == currentMarker.getPosition().latitude && latLng.longitude == currentMarker.getPosition().longitude) {
                            latLngs.add(new LatLng(currentLatitude, currentLongitude));
                        } else {
                            latLngs.add(latLng);
                        }
                    }
                    addPolyline(latLngs);
                    deletePolyline(polyline);
                }
                // Moved only after both passes, because they match against the old position.
                currentMarker.setPosition(new LatLng(currentLatitude, currentLongitude));
                polylineList.removeAll(polylineNeedUpdate);
                polylineNeedUpdate.clear();

                if (dummyPolyline != null) {
                    dummyPolyline.remove();
                }
                if (dummyText != null) {
                    dummyText.remove();
                }
                break;
            case R.id.ll_delete://删除
                tv_move.setTextColor(getResources().getColor(R.color.text_color));
                iv_move.setImageResource(R.mipmap.function_move_unchoose);
                // This position in placement order identifies the list neighbours used below.
                int i = Constants.markerMap.get(mapId).indexOf(currentMarker);//当前定桩是第几个
                //遍历副本，deletePolyine会修改polylineList
                for (Polyline polyline : new ArrayList<>(polylineList)) {
                    for (LatLng latLng : polyline.getPoints()) {
                        if (latLng.latitude == currentMarker.getPosition().latitude && latLng.longitude == currentMarker.getPosition().longitude) {
                            deletePolyline(polyline);
                        }
                    }
                }
                // A middle marker that is not alone gets its two list neighbours bridged; for
                // example, deleting P1 from [P0, P1, P2] removes P0–P1 and P1–P2 and adds P0–P2.
                // The neighbours come from list order, not from the lines that were actually
                // removed.
                if (i != 0 && i != Constants.markerMap.get(mapId).size() - 1 && !((MarkerObject) currentMarker.getObject()).isAlone()) {
                    List<LatLng> latLngs = new ArrayList<>();
                    latLngs.add(Constants.markerMap.get(mapId).get(i - 1).getPosition());
                    latLngs.add(Constants.markerMap.get(mapId).get(i + 1).getPosition());
                    addPolyline(latLngs);
                } else if (i == 0 && Constants.markerMap.get(mapId).size() > 1) {
                    //如果删除的是起点，下一个点没有连线时标记为孤立
                    boolean hasNoLine = true;
                    for (Polyline polyline : polylineList) {
                        for (LatLng latLng : polyline.getPoints()) {
                            if (latLng.latitude == Constants.markerMap.get(mapId).get(i + 1).getPosition().latitude && latLng.longitude == Constants.markerMap.get(mapId).get(i + 1).getPosition().longitude) {
                                hasNoLine = false;
                                break;
                            }
                        }
                    }
                    if (hasNoLine) {
                        ((MarkerObject) Constants.markerMap.get(mapId).get(i + 1).getObject()).setAlone(true);
                    }
                } else if (i > 0 && i == Constants.markerMap.get(mapId).size() - 1) {
                    //如果删除的是终点，上一个点没有连线时标记为孤立
                    boolean hasNoLine = true;
                    for (Polyline polyline : polylineList) {
                        for (LatLng latLng : polyline.getPoints()) {
                            if (latLng.latitude == Constants.markerMap.get(mapId).get(i - 1).getPosition().latitude && latLng.longitude == Constants.markerMap.get(mapId).get(i - 1).getPosition().longitude) {
                                hasNoLine = false;
                                break;
                            }
                        }
                    }
                    if (hasNoLine) {
                        ((MarkerObject) Constants.markerMap.get(mapId).get(i - 1).getObject()).setAlone(true);
                    }
                }
                // The marker leaves the shared list before destroy takes it off the map;
                // currentMarker still refers to it until the next marker click.
                Constants.markerMap.get(mapId).remove(currentMarker);
                currentMarker.destroy();
                ll_bottom.setVisibility(View.GONE);
                btn_dingzhuang.setVisibility(View.VISIBLE);
                ck_connect_auto.setVisibility(View.VISIBLE);
                isChoosedMarker = false;
                // The preview may have started at the deleted marker, so it is removed.
                if (dummyPolyline != null) {
                    dummyPolyline.remove();
                }
                if (dummyText != null) {
                    dummyText.remove();
                }
                break;
            case R.id.ll_attr://定桩属性
                tv_move.setTextColor(getResources().getColor(R.color.text_color));
                iv_move.setImageResource(R.mipmap.function_move_unchoose);
                // mapId 0 and 1 have their own attribute screens, and every other id opens
                // AttrByTwoActivity.
                switch (mapId) {
                    case 0:
                        Router.newIntent(context).to(JiakongAttrActivity.class).launch();
                        break;
                    case 1:
                        Router.newIntent(context).to(DianlanAttrActivity.class).launch();
                        break;
                    default:
                        Router.newIntent(context).to(AttrByTwoActivity.class).launch();
                        break;
                }
                break;
        }
    }

    /**
     * 定桩
     *
     * @param latitude
     * @param longitude
     */
    private void dingZhuang(double latitude, double longitude, String id, String name, boolean isAuto, boolean isAlone) {
        // Duplicates are detected by exact coordinate equality among this mapId's markers. Loaded
        // data fails silently while a manual tap shows a toast, so a line endpoint already placed
        // from the point list keeps its original marker and alone flag.
        boolean isDuplicate = false;
        for (Marker marker : Constants.markerMap.get(mapId)) {
            if (marker.getPosition().latitude == latitude && marker.getPosition().longitude == longitude) {
                isDuplicate = true;
                break;
            }
        }
        if (isDuplicate) {
            if (!isAuto) {
                getvDelegate().toastShort("已添加过点位");
            }
            return;
        }
        Marker marker;
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(latitude, longitude));
        markerOptions.draggable(false);//设置Marker不可拖动
        markerView = ViewGroup.inflate(context, R.layout.market_show, null);
        img_marker = markerView.findViewById(R.id.img_marker);
        tv_jishu = markerView.findViewById(R.id.tv_jishu);
        tv_marketname = markerView.findViewById(R.id.tv_marketname);

        tv_jishu.setVisibility(mIsNeedNo ? View.VISIBLE : View.GONE);
        tv_marketname.setVisibility(mIsNeedBiaozhu ? View.VISIBLE : View.GONE);

        // The marker dot is a 20dp square bitmap filled with this map's colour.
        Bitmap bitmap = Bitmap.createBitmap(MapUtil.dp2px(context, 20.0F), MapUtil.dp2px(context, 20.0F), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(context.getResources().getColor(color));
        img_marker.setImageBitmap(bitmap);
        // The visible label always carries the prefix, but loaded markers keep the raw model id in
        // their object, while manual markers store the prefixed id.
        tv_jishu.setText(nameStart + id);
        tv_marketname.setText(name);
        tv_marketname.setTextColor(context.getResources().getColor(color));

        markerOptions.icon(BitmapDescriptorFactory.fromView(markerView));
        markerOptions.setFlat(true);//设置marker平贴地图效果
        marker = aMap.addMarker(markerOptions);
        if (isAuto) {
            marker.setObject(new MarkerObject(isAlone, id));
        } else {
            marker.setObject(new MarkerObject(isAlone, nameStart + id));
        }
        Constants.markerMap.get(mapId).add(marker);
        // Auto-connect applies only to manual stakes when the box is checked and an earlier marker
        // exists. It joins the new marker to the previous one in list order and marks both as no
        // longer alone.
        if (ck_connect_auto.isChecked() && Constants.markerMap.get(mapId).size() > 1 && !isAuto) {
            List<LatLng> latLngs = new ArrayList<>();
            latLngs.add(Constants.markerMap.get(mapId).get(Constants.markerMap.get(mapId).size() - 2).getPosition());
            latLngs.add(marker.getPosition());
            ((MarkerObject) Constants.markerMap.get(mapId).get(Constants.markerMap.get(mapId).size() - 2).getObject()).setAlone(false);
            ((MarkerObject) marker.getObject()).setAlone(false);
            addPolyline(latLngs);//添加连线
        }

    }

    /**
     * Assigned by a marker click and then used by the move, delete and preview logic.
     */
    private Marker currentMarker;

    /**
     * 更新polyline数据
     *
     * @param polyline
     * @param points
     */
    private void updatePolyline(Polyline polyline, List<LatLng> points) {
        // Replaces the vertex list of an existing line in place, without moving its distance
        // label.
        polyline.setPoints(points);
    }

    /**
     * 连线
     *
     * @param points
     */
    public void addPolyline(List<LatLng> points) {
        // The label is added first, then a 20px solid line in this map's colour, which is recorded
        // in polylineList so the move and delete actions can find it.
        addDistance(points);
        Polyline polyline = aMap.addPolyline(new PolylineOptions().
                addAll(points).width(20).color(context.getResources().getColor(color)));
        polylineList.add(polyline);

    }

    /**
     * 两点连线中加距离
     */
    private void addDistance(List<LatLng> points) {
        // Only the first two points are measured and labelled; a list with fewer than two gets no
        // label.
        if (points.size() > 1) {
            TextOptions textOptions = new TextOptions();
            double midLat = (points.get(0).latitude + points.get(1).latitude) / 2.0;
            double midLng = (points.get(0).longitude + points.get(1).longitude) / 2.0;
            textOptions.position(new LatLng(midLat, midLng));
            textOptions.fontColor(context.getResources().getColor(color));
            textOptions.fontSize(30);
            textOptions.text(AMapUtils.calculateLineDistance(points.get(0), points.get(1)) + "米");
            Text text = aMap.addText(textOptions);
            textList.add(text);
        }
    }

    /**
     * 改变地图样式
     */
    public void setMapType() {
        // Does nothing before initData has obtained aMap; it is meant to be called again after the
        // preference changes.
        if (aMap != null) {
            if (SharedPref.getInstance(context).getInt(Constants.MAP_CHOOSE, 0) == 0) {
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            } else {
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
            }
        }
    }

    /**
     * 根据传入的数据设置地图数据
     *
     * @param mapContains
     */
    public void setMapContains(NewMapValuesModel.MapContains mapContains, boolean isNeedNo, boolean isNeedBiaozhu, boolean isClearLast) {
        // Clearing empties the shared marker list, removes every overlay from the map and resets
        // both tracking lists. The preview fields keep their old references, although their
        // overlays have been cleared.
        if (isClearLast) {
            Constants.markerMap.get(mapId).clear();
            aMap.clear();
            polylineList.clear();
            textList.clear();
        }
        // Set before any dingZhuang call so that loaded markers honour the number and label
        // visibility.
        mIsNeedNo = isNeedNo;
        mIsNeedBiaozhu = isNeedBiaozhu;
        // Standalone points are placed first as alone markers, and a missing name becomes an empty
        // label.
        for (NewMapValuesModel.PointEntity pointEntity : mapContains.getPoint()) {
            dingZhuang(pointEntity.getLat(), pointEntity.getLng(), pointEntity.getId(), nameMaps.get(pointEntity.getId()) == null ? "" : nameMaps.get(pointEntity.getId()).getName(), true, true);
        }
        for (List<NewMapValuesModel.PointEntity> pointEntitys : mapContains.getLine()) {
            // Only the first two entries of each line are used, and lines with fewer than two are
            // skipped.
            if (pointEntitys.size() > 1) {
                List<LatLng> latLngs = new ArrayList<>();
                latLngs.add(new LatLng(pointEntitys.get(0).getLat(), pointEntitys.get(0).getLng()));
                latLngs.add(new LatLng(pointEntitys.get(1).getLat(), pointEntitys.get(1).getLng()));

                // Endpoints already placed are rejected silently by the duplicate check, so only
                // new endpoints are created, with alone set to false.
                dingZhuang(pointEntitys.get(0).getLat(), pointEntitys.get(0).getLng(), pointEntitys.get(0).getId(), nameMaps.get(pointEntitys.get(0).getId()) == null ? "" : nameMaps.get(pointEntitys.get(0).getId()).getName(), true, false);
                dingZhuang(pointEntitys.get(1).getLat(), pointEntitys.get(1).getLng(), pointEntitys.get(1).getId(), nameMaps.get(pointEntitys.get(1).getId()) == null ? "" : nameMaps.get(pointEntitys.get(1).getId()).getName(), true, false);

                addPolyline(latLngs);
            }

        }
    }

    public void setRenamePointStart(int start) {
        // For example, start 5 makes the next manual stake number 6, labelled "J6" on mapId 0.
        currentZhuangNo = start + 1;
    }


    public void setName(HashMap<String, NewMapValuesModel.MapDataValue> nameMap) {
        // The map is stored by reference and read later by setMapContains.
        nameMaps = nameMap;
    }

    /**
     * 删除连线
     *
     * @param polyline
     */
    public void deletePolyline(Polyline polyline) {
        // The line is removed from the list and the map, and then its label is found by exact
        // equality with the midpoint of its first two points.
        polylineList.remove(polyline);
        polyline.remove();
        for (Text text : textList) {
            if (text.getPosition().latitude == (polyline.getPoints().get(0).latitude + polyline.getPoints().get(1).latitude) / 2.0 &&
                    text.getPosition().longitude == (polyline.getPoints().get(0).longitude + polyline.getPoints().get(1).longitude) / 2.0) {
                text.remove();
                textList.remove(text);
                // Stopping after the first match is required, because removing from textList
                // inside its for-each loop would fail on the next iteration.
                break;
            }
        }

    }
}
