/*
 * Shows one project map on an AMap MapView, picked by map id 0, 1 or 2 for its point-name prefix
 * and colour, and lets the project owner drop, link, move and delete survey points. Markers live
 * in the shared list Constants.markerMap.get(mapId), and each carries a MarkerObject holding its
 * id, label, linked markers, lines and leiju. Lines drawn by addPolyline are stored on both end
 * markers, and their distance labels are kept in textList. Each finished camera move sets the drop
 * position and redraws a dashed preview from the selected or last marker. Button clicks then drop,
 * move or delete at that position, or open the connect and attribute screens. setName must supply
 * the name table before setMapContains or setMapContainsGray rebuilds points from server data.
 */
package com.zennonix.map.view.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.event.BusProvider;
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
import com.zennonix.map.event.ZhuangCoutEvent;
import com.zennonix.map.model.NewMapValuesModel;
import com.zennonix.map.utils.MapUtil;
import com.zennonix.map.view.activity.attr.AttrByTwoActivity;
import com.zennonix.map.view.activity.attr.DianlanAttrActivity;
import com.zennonix.map.view.activity.attr.JiakongAttrActivity;
import com.zennonix.map.view.activity.map.MapConnectActivity;
import com.zennonix.map.view.customview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The MapView lifecycle is forwarded by hand, from initData and the overridden callbacks below,
 * and the map is resumed only while the page is visible to the user.
 */
public class NewMapFragment extends XFragment {

    /**
     * Hosts the AMap instance; it needs onCreate, onResume, onPause, onSaveInstanceState and
     * onDestroy passed on from this fragment.
     */
    @BindView(R.id.mapview)
    MapView mapview;
    /**
     * Drop button, hidden for non-owners and while a marker is selected.
     */
    @BindView(R.id.btn_dingzhuang)
    Button btn_dingzhuang;
    @BindView(R.id.iv_zoomin)
    ImageView iv_zoomin;
    @BindView(R.id.iv_zoomout)
    ImageView iv_zoomout;
    /**
     * When checked, each manually dropped point is linked by a line to the marker added just
     * before it.
     */
    @BindView(R.id.ck_connect_auto)
    CheckBox ck_connect_auto;
    /**
     * Bottom action bar (exit, attributes, delete, move, connect), shown only while a marker is
     * selected.
     */
    @BindView(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @BindView(R.id.ll_exit)
    LinearLayout ll_exit;
    @BindView(R.id.ll_attr)
    LinearLayout ll_attr;
    @BindView(R.id.ll_delete)
    LinearLayout ll_delete;
    @BindView(R.id.ll_move)
    LinearLayout ll_move;
    @BindView(R.id.ll_connect)
    LinearLayout ll_connect;
    /**
     * Together with tv_move this shows whether move is active: the move branch highlights both,
     * and every other bar action resets them.
     */
    @BindView(R.id.iv_move)
    ImageView iv_move;
    @BindView(R.id.tv_move)
    TextView tv_move;

    /**
     * Key into Constants.markerMap and selector for nameStart and color; read from the arguments
     * in initData.
     */
    private int mapId;
    private String nameStart="";//记录多地图的名称
    private int color;//记录多地图的颜色
    /**
     * Number for the next manually dropped point, so the next name is nameStart + currentZhuangNo;
     * only manual drops advance it.
     */
    private int currentZhuangNo=0;
    /**
     * Camera target after the last finished camera move, used as the drop spot and the move
     * target; both stay 0 until the first move finishes.
     */
    private double currentLatitude;
    private double currentLongitude;
    /**
     * Every distance label drawn by addDistance, so deletePolyline can find a line's label by its
     * midpoint and updateMapShow can wipe them all.
     */
    private List<Text> textList;
    /**
     * The dashed preview line and its distance label from the camera-change listener; each camera
     * move removes the old pair before drawing a new one.
     */
    private Text dummyText;
    private Polyline dummyPolyline;
    private String project_no;
    /**
     * 1 means the user owns the project; any other value hides the drop controls and blocks
     * connect, move and delete.
     */
    private int is_owner=0;

    /**
     * Last clicked marker; exit leaves it set, and only delete destroys it.
     */
    private Marker currentMarker;
    private HashMap<String, NewMapValuesModel.MapDataValue> nameMaps;//数据库中正确的点位、名称对应集合，用于重新进入地图、地图数据刷新

    /**
     * True while a marker is selected; it makes the preview start at currentMarker rather than at
     * the last marker in the list.
     */
    private boolean isChoosedMarker=false;

    /**
     * Packs the map id, project number and owner flag into the arguments that initData reads back.
     */
    public static NewMapFragment newInstance(int mapid,String project_no,int is_owner) {
        Bundle args = new Bundle();
        args.putInt("id", mapid);
        args.putString("project_no", project_no);
        args.putInt("is_owner", is_owner);
        NewMapFragment fragment = new NewMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fetched lazily from mapview in initData; setMapType returns early while it is still null.
     */
    AMap aMap;


    MyLocationStyle myLocationStyle;//定位点样式
    private UiSettings mUiSettings;//地图控制器
    /**
     * Whether icons show the point number and the label; read from SharedPref when data loads and
     * replaced by updateMapShow.
     */
    boolean mIsNeedNo;
    boolean mIsNeedBiaozhu;
    /**
     * Scratch views reused for every icon build; each build inflates a fresh layout, renders it
     * with fromView, and leaves these pointing at the last one.
     */
    View markerView;
    CircleImageView img_marker;
    TextView tv_jishu;
    TextView tv_marketname;

    /**
     * Returns this map's list from Constants.markerMap, the list that dingZhuang appends to and
     * delete removes from.
     */
    public List<Marker> getMarkerList(){
        return Constants.markerMap.get(mapId);
    }


    /**
     * Reads the arguments, prepares the map and registers the click and camera listeners; textList
     * is created here, so this must run before any point or line is added.
     */
    public void initData(Bundle savedInstanceState) {
        mapId = getArguments().getInt("id");
        project_no=getArguments().getString("project_no");
        is_owner = getArguments().getInt("is_owner",0);
        // Forwarding onCreate to the MapView before getMap below is what the AMap MapView needs in
        // order to build its map.
        mapview.onCreate(savedInstanceState);//很重要的 必须要执行

        // Any id other than 0, 1 or 2 keeps an empty prefix and a color of 0.
        switch (mapId){
            case 0:
                nameStart="J";
                color=R.color.btn_choose_bg;
                break;
            case 1:
                nameStart="D";
                color=R.color.red;
                break;
            case 2:
                nameStart="B";
                color=R.color.green;
                break;
        }

        if (aMap == null) {
            aMap = mapview.getMap();
        }
        // A stored value of 0 (also the default) selects the vector map; any other value selects
        // satellite.
        if (SharedPref.getInstance(context).getInt(Constants.MAP_CHOOSE,0)==0) {
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);// 矢量地图模式
        }else{
            aMap.setMapType(AMap.MAP_TYPE_SATELLITE);// 卫星地图模式
        }

        // Non-owners can only view, so the drop button and the auto-connect box are hidden from
        // the start.
        if(is_owner!=1){
            btn_dingzhuang.setVisibility(View.GONE);
            ck_connect_auto.setVisibility(View.GONE);
        }

        textList=new ArrayList<>();

        //地图基础设置
        mUiSettings = aMap.getUiSettings();
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);//定位一次，且将视角移动到地图中心点。
        myLocationStyle.strokeColor(getResources().getColor(android.R.color.transparent));
        myLocationStyle.radiusFillColor(getResources().getColor(android.R.color.transparent));
        // The current-location icon is scaled to 70 by 70 before it becomes the blue-dot bitmap.
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(MapUtil.resizeImage(BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon_currentlocation,null),70,70)));// 设置小蓝点的图标
        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
        aMap.setMyLocationEnabled(true);//可以触发定位并显示定位层
        mUiSettings.setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示，非必需设置
        mUiSettings.setCompassEnabled(true);// 设置罗盘是否显示
        mUiSettings.setScaleControlsEnabled(true);// 设置比例尺是否可见
        mUiSettings.setZoomControlsEnabled(false);

        // Only recolours the checkbox text; dingZhuang reads isChecked directly when a point is
        // dropped.
        ck_connect_auto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    ck_connect_auto.setTextColor(getResources().getColor(R.color.white));
                }else{
                    ck_connect_auto.setTextColor(getResources().getColor(R.color.text_color));
                }
            }
        });



        //marker点击事件、连接线等相关操作
        aMap.addOnPolylineClickListener(new AMap.OnPolylineClickListener() {
            @Override
            public void onPolylineClick(Polyline polyline) {

            }
        });

        // Selecting a marker swaps the drop controls for the bottom bar and records the marker for
        // the move, delete, connect and attribute actions.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                ll_bottom.setVisibility(View.VISIBLE);
                btn_dingzhuang.setVisibility(View.GONE);
                ck_connect_auto.setVisibility(View.GONE);
                Log.e("aaa","marker = "+marker.getId());
                currentMarker=marker;
                isChoosedMarker=true;

                return false;
            }
        });

        //镜头拖动事件监听，用于用于拖动marker
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                LatLng target = cameraPosition.target;
                currentLatitude=target.latitude;
                currentLongitude=target.longitude;

                // With no markers on this map there is nothing to measure from, so no preview is
                // drawn; the position above is still recorded.
                if(Constants.markerMap.get(mapId).size()>0){
                   if(dummyPolyline!=null){
                       dummyPolyline.remove();
                   }

                    if(dummyText!=null){
                        dummyText.remove();
                    }

                    List<LatLng> points=new ArrayList<>();
                    // The preview starts from the selected marker when there is one, and otherwise
                    // from the most recently added marker.
                    if(isChoosedMarker){//如果是操作已點選過的marker
                        points.add(currentMarker.getPosition());
                    }else{//如果非操作已點選過的marker，取最後一個來計算距離
                        points.add(Constants.markerMap.get(mapId).get(Constants.markerMap.get(mapId).size() - 1).getPosition());
                    }
                    points.add(new LatLng(currentLatitude, currentLongitude));

                    TextOptions textOptions = new TextOptions();
                    // The label sits at the plain average of the two ends, e.g. (30.0,120.0) and
                    // (30.2,120.4) give (30.1,120.2).
                    double lat=(points.get(0).latitude+points.get(1).latitude)/2;
                    double lng=(points.get(0).longitude+points.get(1).longitude)/2;
                    textOptions.position(new LatLng(lat, lng));
                    textOptions.fontColor(context.getResources().getColor(color));
                    textOptions.fontSize(30);//字体大小
                    // Adding 0.5 and truncating rounds to whole metres: 12.4 m shows as 12m and
                    // 12.5 m as 13m.
                    textOptions.text((int)(AMapUtils.calculateLineDistance(points.get(0), points.get(1))+0.5) + "m");
                    dummyText = aMap.addText(textOptions);

                    dummyPolyline = aMap.addPolyline(new PolylineOptions().
                            addAll(points).setDottedLine(true).
                            width(5).
                            color(context.getResources().getColor(color)));
                }
            }
        });
    }


    /**
     *  mapview手动丢点操作
     */
    public void realDingzhuang(){
        // Drops a manual point at the last camera target with the next sequential name, the same
        // call the drop button makes when no point limit is set.
        dingZhuang(0, currentLatitude, currentLongitude, nameStart + currentZhuangNo, "",false);
    }

    /**
     * The owner check guards only connect, move and delete; attributes, exit, drop and zoom run
     * for any user.
     */
    @OnClick({R.id.btn_dingzhuang,R.id.iv_zoomin,R.id.iv_zoomout,R.id.ll_exit,R.id.ll_attr,
            R.id.ll_delete,R.id.ll_move,R.id.ll_connect})
    void onClick(View v) {

        switch (v.getId()) {
            // Opens the connect screen with this map id and the selected marker's index in the
            // shared list; indexOf gives -1 if the marker is not in it.
            case R.id.ll_connect://连接功能
                if (is_owner != 1) {
                    getvDelegate().toastShort("当前非本人项目，不可操作");
                    return;
                }
                tv_move.setTextColor(getResources().getColor(R.color.text_color));
                iv_move.setImageResource(R.mipmap.function_move_unchoose);
                Router.newIntent(context)
                        .to(MapConnectActivity.class)
                        .putInt("mapid", mapId)
                        .putInt("position",Constants.markerMap.get(mapId).indexOf(currentMarker))
                        .requestCode(100)
                        .launch();
                break;
            case R.id.ll_move://移动功能

                if (is_owner != 1) {
                    getvDelegate().toastShort("当前非本人项目，不可操作");
                    return;
                }

                // Move needs a selected marker, since currentMarker and its MarkerObject are used
                // without a null check.
                tv_move.setTextColor(getResources().getColor(R.color.btn_choose_bg));
                iv_move.setImageResource(R.mipmap.function_move_choose);
                // The selected marker jumps to the camera centre. All its lines and labels are
                // removed, also from both ends' line lists, then a line is redrawn to each
                // connected marker.
                currentMarker.setPosition(new LatLng(currentLatitude,currentLongitude));
                // 遍历连接直线并更新、里程数更新
                for (Polyline polyline : ((MarkerObject) currentMarker.getObject()).getPolylineList()) {
                    // deletePolyline removes the line and its midpoint label; the line stays in
                    // the lists until the steps below.
                    deletePolyline(polyline);
                }
                for (Marker pointItem : ((MarkerObject) currentMarker.getObject()).getConnectMarkers()) {
                    ((MarkerObject) pointItem.getObject()).getPolylineList().removeAll(((MarkerObject) currentMarker.getObject()).getPolylineList());
                }
                ((MarkerObject) currentMarker.getObject()).getPolylineList().clear();
                // addPolyline stores each new line on both currentMarker and the neighbour, so the
                // lists emptied above are filled again.
                for (Marker pointItem : ((MarkerObject) currentMarker.getObject()).getConnectMarkers()) {
                    addPolyline(pointItem, currentMarker);
                    //更新连接线起端的marker顺路里程耗时
                    if (Integer.parseInt(((MarkerObject) pointItem.getObject()).getId().contains("J")
                            ||((MarkerObject) pointItem.getObject()).getId().contains("D")
                            ||((MarkerObject) pointItem.getObject()).getId().contains("B")?((MarkerObject) pointItem.getObject()).getId().substring(1):"0")
                            < Integer.parseInt(((MarkerObject) currentMarker.getObject()).getId().contains("J")
                            ||((MarkerObject) currentMarker.getObject()).getId().contains("D")
                            ||((MarkerObject) currentMarker.getObject()).getId().contains("B")?((MarkerObject) currentMarker.getObject()).getId().substring(1):"0")) {
                        ((MarkerObject) currentMarker.getObject()).setLeiju(((MarkerObject) pointItem.getObject()).getLeiju()
                                + (int) (AMapUtils.calculateLineDistance(currentMarker.getPosition(), pointItem.getPosition())+0.5));
                    }
                }
                //更新连接线末端的marker顺路里程耗时
                for (Marker pointItem : ((MarkerObject) currentMarker.getObject()).getConnectMarkers()) {
                    // Runs after the loop above so that higher-numbered neighbours build on this
                    // marker's updated leiju, e.g. J5 at 130 plus 20.6 m gives J6 151.
                    if (Integer.parseInt(((MarkerObject) pointItem.getObject()).getId().contains("J")
                            ||((MarkerObject) pointItem.getObject()).getId().contains("D")
                            ||((MarkerObject) pointItem.getObject()).getId().contains("B")?((MarkerObject) pointItem.getObject()).getId().substring(1):"0")
                            > Integer.parseInt(((MarkerObject) currentMarker.getObject()).getId().contains("J")
                            ||((MarkerObject) currentMarker.getObject()).getId().contains("D")
                            ||((MarkerObject) currentMarker.getObject()).getId().contains("B")?((MarkerObject) currentMarker.getObject()).getId().substring(1):"0")) {
                        ((MarkerObject) pointItem.getObject()).setLeiju(((MarkerObject) currentMarker.getObject()).getLeiju()
                                + (int) (AMapUtils.calculateLineDistance(currentMarker.getPosition(), pointItem.getPosition())+0.5));
                    }
                }

                // The preview was drawn from the old position, so it is removed; the next camera
                // move draws a fresh one.
                if(dummyPolyline!=null){
                    dummyPolyline.remove();
                }

                if(dummyText!=null){
                    dummyText.remove();
                }
                break;
            case R.id.ll_delete://删点功能

                // Delete also needs a selected marker, since currentMarker is used without a null
                // check.
                if (is_owner != 1) {
                    getvDelegate().toastShort("当前非本人项目，不可操作");
                    return;
                }

                tv_move.setTextColor(getResources().getColor(R.color.text_color));
                iv_move.setImageResource(R.mipmap.function_move_unchoose);
                // 遍历连接直线并更新
                for (Polyline polyline : ((MarkerObject) currentMarker.getObject()).getPolylineList()) {
                    // Removing the lines also removes their distance labels. Each neighbour drops
                    // its link back to this marker and the lines they shared, and neighbours with
                    // a higher number lose their leiju, which is reset to 0.
                    deletePolyline(polyline);
                }
                // 遍历连接点进标注的连接marker,并更新与其他点的顺路里程耗时
                for (Marker pointItem : ((MarkerObject) currentMarker.getObject()).getConnectMarkers()) {//当前点的连接点
                    ((MarkerObject) pointItem.getObject()).getConnectMarkers().remove(currentMarker);
                    ((MarkerObject) pointItem.getObject()).getPolylineList().removeAll(((MarkerObject) currentMarker.getObject()).getPolylineList());
                    // Uses the same id-number rule as move, and only neighbours numbered above the
                    // deleted marker are reset.
                    if (Integer.parseInt(((MarkerObject) pointItem.getObject()).getId().contains("J")
                            ||((MarkerObject) pointItem.getObject()).getId().contains("D")
                            ||((MarkerObject) pointItem.getObject()).getId().contains("B")?((MarkerObject) pointItem.getObject()).getId().substring(1):"0")
                            > Integer.parseInt(((MarkerObject) currentMarker.getObject()).getId().contains("J")
                            ||((MarkerObject) currentMarker.getObject()).getId().contains("D")
                            ||((MarkerObject) currentMarker.getObject()).getId().contains("B")?((MarkerObject) currentMarker.getObject()).getId().substring(1):"0")) {
                        ((MarkerObject) pointItem.getObject()).setLeiju(0);
                    }
                }
                // The marker leaves the shared list before destroy, so later index lookups and
                // previews no longer see it.
                Constants.markerMap.get(mapId).remove(currentMarker);
                currentMarker.destroy();

                // Resets the controls to the no-selection state; the owner check above means only
                // an owner reaches this point.
                ll_bottom.setVisibility(View.GONE);
                btn_dingzhuang.setVisibility(View.VISIBLE);
                ck_connect_auto.setVisibility(View.VISIBLE);
                isChoosedMarker=false;

                if(dummyPolyline!=null){
                    dummyPolyline.remove();
                }

                if(dummyText!=null){
                    dummyText.remove();
                }
                break;
            // Opens an attribute screen picked by map id (0, 1, or any other), passing the
            // selected marker's index and the owner flag so the screen can decide what may be
            // edited.
            case R.id.ll_attr://marker 属性
                tv_move.setTextColor(getResources().getColor(R.color.text_color));
                iv_move.setImageResource(R.mipmap.function_move_unchoose);
                if (mapId == 0) {
                    Router.newIntent(context)
                            .to(JiakongAttrActivity.class)
                            .putString("project_no",project_no)
                            .putInt("mapid", mapId)
                            .putInt("position",Constants.markerMap.get(mapId).indexOf(currentMarker))
                            .putInt("is_owner", is_owner)
                            .requestCode(100)
                            .launch();
                } else if (mapId == 1) {
                    Router.newIntent(context)
                            .to(DianlanAttrActivity.class)
                            .putString("project_no",project_no)
                            .putInt("mapid", mapId)
                            .putInt("position",Constants.markerMap.get(mapId).indexOf(currentMarker))
                            .putInt("is_owner", is_owner)
                            .requestCode(100)
                            .launch();
                } else {

                    Router.newIntent(context)
                            .to(AttrByTwoActivity.class)
                            .putString("project_no",project_no)
                            .putInt("mapid", mapId)
                            .putInt("position",Constants.markerMap.get(mapId).indexOf(currentMarker))
                            .putInt("is_owner", is_owner)
                            .requestCode(100)
                            .launch();

                }
                break;
            // Leaves selection mode; currentMarker keeps its value, but the cleared flag makes the
            // preview start from the last marker again.
            case R.id.ll_exit:
                tv_move.setTextColor(getResources().getColor(R.color.text_color));
                iv_move.setImageResource(R.mipmap.function_move_unchoose);
                ll_bottom.setVisibility(View.GONE);
                if(is_owner==1){
                    btn_dingzhuang.setVisibility(View.VISIBLE);
                    ck_connect_auto.setVisibility(View.VISIBLE);
                }
                isChoosedMarker=false;
                break;
            case R.id.btn_dingzhuang://实时丢点
                // When CONFIG_MAXPOINT is -1 the point is dropped at once; otherwise only a
                // ZhuangCoutEvent with this map id is posted on the bus, and nothing is dropped
                // here.
                if(SharedPref.getInstance(context).getInt(Constants.CONFIG_MAXPOINT,0)==-1){
                    dingZhuang(0, currentLatitude, currentLongitude, nameStart + currentZhuangNo, "", false);
                }else{
                    ZhuangCoutEvent zhuangCoutEvent=new ZhuangCoutEvent();
                    zhuangCoutEvent.setId(mapId);
                    BusProvider.getBus().post(zhuangCoutEvent);
                }
                break;
            case R.id.iv_zoomin:
                // Both zoom buttons step the zoom by one level in a 100 ms animation with no
                // finish callback.
                aMap.animateCamera(CameraUpdateFactory.zoomIn(),100,null);
                break;
            case R.id.iv_zoomout:
                aMap.animateCamera(CameraUpdateFactory.zoomOut(),100,null);
                break;
        }
    }


    //更改地图默认图层
    public void setMapType() {
        // Before initData sets aMap there is nothing to update.
        if (aMap == null) {
            return;
        }
        if (SharedPref.getInstance(context).getInt(Constants.MAP_CHOOSE,0)==0) {
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);// 矢量地图模式
        }else{
            aMap.setMapType(AMap.MAP_TYPE_SATELLITE);// 卫星地图模式
        }
        // The location style is set again after the map type changes, using the same style object
        // built in initData.
        aMap.setMyLocationStyle(myLocationStyle);

    }

    /**
     * 用于重新进入项目时
     * @param nameMaps
     */
    public void setName(HashMap<String, NewMapValuesModel.MapDataValue> nameMaps) {
        // setMapContains and setMapContainsGray look labels up in this map by point id, so it must
        // be set before they run; ids not found get an empty label.
        this.nameMaps = nameMaps;
    }

    /**
     * The next manual point gets the number after the server's highest, e.g. maxId 7 on map 0
     * makes the next name J8.
     */
    private void setRenamePointStart(int maxId) {
        currentZhuangNo=maxId+1;
        Log.e("aaa","setRenamePointStart = "+currentZhuangNo);
    }

    /**
     * 用于重新进入项目时的数据展示
     * @param mapContains
     */
    public void setMapContains(NewMapValuesModel.MapContains mapContains) {
        // Clears everything drawn on the map, the preview included, then rebuilds markers and
        // lines from server data with the stored visibility flags.
        mIsNeedNo = SharedPref.getInstance(context).getBoolean(Constants.SHOW_ZHUANGWEI,true);
        mIsNeedBiaozhu = SharedPref.getInstance(context).getBoolean(Constants.SHOW_BIAOZHU,true);
        aMap.clear();
        textList.clear();
        // getMaxId must be a decimal string, or parseInt throws before any point is drawn.
        setRenamePointStart(Integer.parseInt(mapContains.getMaxId()));
        for (NewMapValuesModel.PointEntity point : mapContains.getPoint()) {
            // isGet is true, so the counter stays at the value just set and each marker's leiju
            // comes from the server's acc_distance.
            dingZhuang(point.getAcc_distance(), point.getLat(), point.getLng(), point.getId(), (nameMaps.get(point.getId())==null)?"":nameMaps.get(point.getId()).getName(),true);
        }
        for (List<NewMapValuesModel.PointEntity> points : mapContains.getLine()) {
            // Only the first two points of each line are used; dingZhuang finds a marker already
            // at the same coordinates and returns it, so line ends reuse the point markers instead
            // of duplicating them.
            if (points.size() > 1) {
                Marker mark1 = dingZhuang(points.get(0).getAcc_distance(), points.get(0).getLat(), points.get(0).getLng(), points.get(0).getId(), (nameMaps.get(points.get(0).getId())==null)?"":nameMaps.get(points.get(0).getId()).getName(),true);
                Marker mark2 = dingZhuang(points.get(1).getAcc_distance(), points.get(1).getLat(), points.get(1).getLng(), points.get(1).getId(), (nameMaps.get(points.get(1).getId())==null)?"":nameMaps.get(points.get(1).getId()).getName(),true);
                ((MarkerObject) mark1.getObject()).getConnectMarkers().add(mark2);
                ((MarkerObject) mark2.getObject()).getConnectMarkers().add(mark1);
                // The links above and this line make the pair behave like manually linked markers
                // for move and delete.
                addPolyline(mark1, mark2);
            }
        }
    }

    /**
     * 用于返回Fragment 是更新地图显示
     */
    public void updateMapShow(List<Marker> markList, boolean showZhuangWei, boolean showBiaozhu) {
        // textList is cleared, its labels taken off the map, even when markList is empty. In that
        // case the flags, the bottom bar and the selection are left unchanged.
        for (Text text : textList) {
            // Labels are removed from the map here; every line still stored on a marker gets a new
            // label below.
            text.remove();
        }
        textList.clear();
        if (markList.isEmpty()) return;
        mIsNeedNo = showZhuangWei;
        mIsNeedBiaozhu = showBiaozhu;
        // Each icon is rebuilt with the current number and label visibility. Then every line
        // stored on the marker is drawn again from its options, along with its label. A line is
        // stored on both its markers, so it is redrawn once, in place of the old one, and the new
        // line takes its place in every marker's list.
        List<Polyline> redrawnList = new ArrayList<>();
        // markList is walked by index, and each marker's icon is rebuilt from its MarkerObject id
        // and biaozhu.
        for (int i = 0; i < markList.size(); i++) {
            MarkerOptions options = markList.get(i).getOptions();
            markerView = View.inflate(context, R.layout.market_show, null);
            img_marker = markerView.findViewById(R.id.img_marker);
            tv_jishu = markerView.findViewById(R.id.tv_jishu);
            tv_marketname = markerView.findViewById(R.id.tv_marketname);
            tv_jishu.setText(((MarkerObject) markList.get(i).getObject()).getId());
            tv_marketname.setText(((MarkerObject) markList.get(i).getObject()).getBiaozhu());
            tv_jishu.setVisibility((mIsNeedNo ?  View.VISIBLE : View.GONE));
            tv_marketname.setVisibility((mIsNeedBiaozhu ?  View.VISIBLE : View.GONE));
            // A 20 dp square filled with the map colour forms the dot part of the icon.
            Bitmap bitmap = Bitmap.createBitmap(MapUtil.dp2px(context, 20), MapUtil.dp2px(context, 20), Bitmap.Config.ARGB_8888);// 创建一张和控件一样大小的位图
            bitmap.eraseColor(context.getResources().getColor(color));// 初始化背景颜色
            img_marker.setImageBitmap(bitmap);
            tv_marketname.setTextColor(context.getResources().getColor(color));
            options.icon(BitmapDescriptorFactory.fromView(markerView));
            markList.get(i).setMarkerOptions(options);
            // Iterates over a copy, so the replacement below changes only the stored lists and not
            // the loop.
            for (Polyline polyline : new ArrayList<>(((MarkerObject)markList.get(i).getObject()).getPolylineList())) {
                // The new line is already in this marker's list when its other end was handled
                // earlier, so it is skipped here.
                if (redrawnList.contains(polyline)) {
                    continue;
                }
                polyline.remove();
                Polyline redrawn = aMap.addPolyline(polyline.getOptions());
                redrawnList.add(redrawn);
                // Only markers in markList have the old line swapped for the new one; a marker
                // outside it keeps the removed line.
                for (Marker marker : markList) {
                    Collections.replaceAll(((MarkerObject) marker.getObject()).getPolylineList(), polyline, redrawn);
                }
                // The old line's points still give the midpoint, so the new label lands where
                // deletePolyline will look for it.
                addDistance(polyline.getPoints());
            }
        }

        // The rebuild also ends any selection and restores the drop controls for owners.
        ll_bottom.setVisibility(View.GONE);
        if(is_owner==1){
            btn_dingzhuang.setVisibility(View.VISIBLE);
            ck_connect_auto.setVisibility(View.VISIBLE);
        }
        isChoosedMarker=false;
    }

    /**
     * 点位，坐标添加
     *
     * @param acc_distance
     * @param wgLat
     * @param wgLng
     * @param zhuang
     * @param name
     * @param isGet(true:从服务器获取点,false:手动测量点)
     */
    private Marker dingZhuang(int acc_distance, double wgLat, double wgLng, String zhuang, String name, boolean isGet) {

        // Adds a marker at the given coordinates, or returns the one already there. Manual points
        // advance the counter and may auto-link to the previous marker, while server points take
        // their leiju from acc_distance.
        Log.e("aaa","dingZhuang  id= "+zhuang);
        // Coordinates are compared for exact equality; a repeat drop returns the existing marker
        // without advancing the counter, and only a manual drop shows the toast.
        for (Marker marker:Constants.markerMap.get(mapId)){
            if(marker.getPosition().latitude==wgLat&&marker.getPosition().longitude==wgLng){
                if(!isGet){
                    getvDelegate().toastShort("已添加过点位");
                }

                return marker;
            }
        }

        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(wgLat, wgLng));//设置Marker的坐标
        options.draggable(false);//设置Marker不可拖动
        markerView = View.inflate(context, R.layout.market_show, null);
        img_marker = markerView.findViewById(R.id.img_marker);
        tv_jishu = markerView.findViewById(R.id.tv_jishu);
        tv_marketname = markerView.findViewById(R.id.tv_marketname);
        tv_jishu.setVisibility((mIsNeedNo ?  View.VISIBLE : View.GONE));
        tv_marketname.setVisibility((mIsNeedBiaozhu ?  View.VISIBLE : View.GONE));

        Bitmap bitmap = Bitmap.createBitmap(MapUtil.dp2px(context, 20), MapUtil.dp2px(context, 20), Bitmap.Config.ARGB_8888);// 创建一张和控件一样大小的位图
        bitmap.eraseColor(context.getResources().getColor(color));// 初始化背景颜色
        img_marker.setImageBitmap(bitmap);
        tv_jishu.setText(zhuang);
        tv_marketname.setText(name);
        tv_marketname.setTextColor(context.getResources().getColor(color));
        options.icon(BitmapDescriptorFactory.fromView(markerView));// 设置标记的图标，如果没有调用此方法,则为默认气泡图标
        // Anchors the icon horizontally centred and three quarters of the way down.
        options.anchor(0.5f, 0.75f);//锚点屏幕中心下方
        options.setFlat(true);// 这个属性用来 设置标记点图标是否跟随地图的旋转而旋转。true标记跟随地图旋转，false标记图标会始终面对屏幕
        Marker mark = aMap.addMarker(options);//在地图上添加一个Marker
        // The MarkerObject starts with empty lists for linked markers and lines, which addPolyline
        // and the link code fill in.
        mark.setObject(new MarkerObject(zhuang, name, new ArrayList<>(), new ArrayList<>()));//在标记中存入name,用于，连接直线时取到点位的所有连接点
        // The marker is appended before the auto-link step, so the previous marker now sits at
        // index size-2.
        Constants.markerMap.get(mapId).add(mark);
        if(!isGet){//手动测量点

            // Only manual points advance the counter; the name for this point was already built by
            // the caller.
            currentZhuangNo++;
            Log.e("aaa","dingZhuang = "+currentZhuangNo);

            //与序号邻近的点连线
            if (ck_connect_auto.isChecked()&&Constants.markerMap.get(mapId).size()>1) {
                ((MarkerObject) Constants.markerMap.get(mapId).get(Constants.markerMap.get(mapId).size()-2).getObject()).getConnectMarkers().add(mark);
                ((MarkerObject) mark.getObject()).getConnectMarkers().add(Constants.markerMap.get(mapId).get(Constants.markerMap.get(mapId).size()-2));
                ((MarkerObject) mark.getObject()).setLeiju((int)(((MarkerObject) Constants.markerMap.get(mapId).get(Constants.markerMap.get(mapId).size()-2).getObject()).getLeiju() + AMapUtils.calculateLineDistance(Constants.markerMap.get(mapId).get(Constants.markerMap.get(mapId).size()-2).getPosition(), mark.getPosition())+0.5));
                addPolyline(Constants.markerMap.get(mapId).get(Constants.markerMap.get(mapId).size()-2), mark);
            } else {
                ((MarkerObject) mark.getObject()).setLeiju(0);
            }
        }else{//点位由服务器获取时，直接更新顺路里程
            ((MarkerObject)mark.getObject()).setLeiju(acc_distance);
        }
        return mark;
    }


    /**
     * Draws server points and lines in gray on top of what is already shown, without clearing the
     * map and without adding anything to Constants.markerMap, so none of these markers can be
     * moved, deleted or linked.
     */
    public void setMapContainsGray(NewMapValuesModel.MapContains mapContains) {
        mIsNeedNo = SharedPref.getInstance(context).getBoolean(Constants.SHOW_ZHUANGWEI,true);
        mIsNeedBiaozhu = SharedPref.getInstance(context).getBoolean(Constants.SHOW_BIAOZHU,true);
        for (NewMapValuesModel.PointEntity point : mapContains.getPoint()) {
            dingZhuangGray(point.getLat(), point.getLng(), point.getId(), (nameMaps.get(point.getId())==null)?"":nameMaps.get(point.getId()).getName());
        }
        for (List<NewMapValuesModel.PointEntity> points : mapContains.getLine()) {
            if (points.size() > 1) {
                // dingZhuangGray keeps no list, so each line end gets a new gray marker even where
                // a point marker already sits at the same spot.
                Marker mark1 = dingZhuangGray(points.get(0).getLat(), points.get(0).getLng(), points.get(0).getId(), (nameMaps.get(points.get(0).getId())==null)?"":nameMaps.get(points.get(0).getId()).getName());
                Marker mark2 = dingZhuangGray(points.get(1).getLat(), points.get(1).getLng(), points.get(1).getId(), (nameMaps.get(points.get(1).getId())==null)?"":nameMaps.get(points.get(1).getId()).getName());
                addPolylineGray(mark1, mark2);
            }
        }
    }

    /**
     * Builds the same icon as dingZhuang, but in gray, and returns a new marker every time, with
     * no duplicate check, no counter and no leiju.
     */
    private Marker dingZhuangGray(double wgLat, double wgLng, String zhuang, String name) {
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(wgLat, wgLng));//设置Marker的坐标
        options.draggable(false);//设置Marker不可拖动
        markerView = View.inflate(context, R.layout.market_show, null);
        img_marker = markerView.findViewById(R.id.img_marker);
        tv_jishu = markerView.findViewById(R.id.tv_jishu);
        tv_marketname = markerView.findViewById(R.id.tv_marketname);
        tv_jishu.setVisibility((mIsNeedNo ?  View.VISIBLE : View.GONE));
        tv_marketname.setVisibility((mIsNeedBiaozhu ?  View.VISIBLE : View.GONE));
        Bitmap bitmap = Bitmap.createBitmap(MapUtil.dp2px(context, 20), MapUtil.dp2px(context, 20), Bitmap.Config.ARGB_8888);// 创建一张和控件一样大小的位图
        bitmap.eraseColor(context.getResources().getColor(R.color.gray));// 初始化背景颜色
        img_marker.setImageBitmap(bitmap);
        tv_jishu.setText(zhuang);
        tv_marketname.setText(name);
        tv_marketname.setTextColor(context.getResources().getColor(R.color.gray));
        options.icon(BitmapDescriptorFactory.fromView(markerView));// 设置标记的图标，如果没有调用此方法,则为默认气泡图标
        options.anchor(0.5f, 0.75f);//锚点屏幕中心下方
        options.setFlat(true);// 这个属性用来 设置标记点图标是否跟随地图的旋转而旋转。true标记跟随地图旋转，false标记图标会始终面对屏幕
        Marker mark = aMap.addMarker(options);//在地图上添加一个Marker
        mark.setObject(new MarkerObject(zhuang, name, new ArrayList<>(), new ArrayList<>()));//在标记中存入name,用于，连接直线时取到点位的所有连接点
        // Gray markers ignore clicks, so they can never become currentMarker.
        mark.setClickable(false);//灰点marker不容许点击
        return mark;
    }

    /**
     * 画灰色线
     *
     * @param mark1 标记点
     * @param mark2 标记点
     */
    private void addPolylineGray(Marker mark1, Marker mark2) {
        // The gray line is not stored on either marker, so the move, delete and redraw code never
        // reaches it. Its label goes into textList and uses the map colour, not gray.
        List<LatLng> points = new ArrayList<>();
        points.add(mark1.getPosition());
        points.add(mark2.getPosition());
        addDistance(points);
        aMap.addPolyline(new PolylineOptions().addAll(points).width(10).color(context.getResources().getColor(R.color.gray)));
    }

    /**
     * 画线
     *
     * @param mark1 标记点
     * @param mark2 标记点
     */
    public void addPolyline(Marker mark1, Marker mark2) {
        // Draws a solid 10-wide line in the map colour with its length label and stores the line
        // on both markers. It does not touch their linked-marker lists, so callers add those links
        // themselves.
        List<LatLng> points = new ArrayList<>();
        points.add(mark1.getPosition());
        points.add(mark2.getPosition());
        addDistance(points);
        Polyline polyline = aMap.addPolyline(new PolylineOptions().addAll(points).width(10).color(context.getResources().getColor(color)));
        ((MarkerObject) mark1.getObject()).getPolylineList().add(polyline);
        ((MarkerObject) mark2.getObject()).getPolylineList().add(polyline);
    }

    private void addDistance(List<LatLng> points) {
        // Only the first two points are used, and a list with fewer than two draws nothing; the
        // label sits at their midpoint and shows the rounded length in metres.
        if (points.size() > 1) {
            TextOptions textOptions = new TextOptions();
            double lat=(points.get(0).latitude+points.get(1).latitude)/2;
            double lng=(points.get(0).longitude+points.get(1).longitude)/2;
            textOptions.position(new LatLng(lat, lng));
            textOptions.fontColor(context.getResources().getColor(color));
            textOptions.fontSize(30);//字体大小
            textOptions.text((int)(AMapUtils.calculateLineDistance(points.get(0), points.get(1))+0.5) + "m");
            Text text = aMap.addText(textOptions);
            textList.add(text);
        }
    }

    /**
     * 删线
     *
     * @param polyline 连接线
     */
    public void deletePolyline(Polyline polyline) {
        // Removes the line, then the label whose position exactly equals the line's midpoint,
        // matching how addDistance placed it.
        polyline.remove();
        for(Text text:textList){
            if(text.getPosition().latitude==(polyline.getPoints().get(0).latitude+polyline.getPoints().get(1).latitude)/2
                    &&text.getPosition().longitude==(polyline.getPoints().get(0).longitude+polyline.getPoints().get(1).longitude)/2){
                text.remove();
                textList.remove(text);
                // Stopping after the first match is needed because textList was changed inside its
                // own for-each loop, and continuing would throw ConcurrentModificationException;
                // so when two lines share a midpoint, only one label goes.
                break;
            }
        }
    }


    /**
     * 当Fragment对用户可见或不可见的时候回调
     *
     * @param isVisibleToUser 是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Ties the MapView to page visibility: it is resumed only when the page becomes visible
        // while the fragment is already resumed, and it is paused whenever the page is hidden.
        super.setUserVisibleHint(isVisibleToUser);
        //可见性变化时手动调用onResume/onPause
        if (isVisibleToUser && isResumed()) {
            onResume();
        } else if (!isVisibleToUser) {
            onPause();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // While the page is hidden, a lifecycle resume leaves the MapView paused.
        if (getUserVisibleHint()) {
            mapview.onResume();
            if(mapId==0){
                Constants.markerMap.get(mapId).size();
            }else if(mapId==1){
                Constants.markerMap.get(mapId).size();
            }else if(mapId==2){
                Constants.markerMap.get(mapId).size();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // setUserVisibleHint also calls this before the view exists.
        if (mapview != null) {
            mapview.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView save its own state into the same bundle, which initData passes back to
        // mapview.onCreate.
        mapview.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the MapView when the fragment is destroyed.
        mapview.onDestroy();
    }


    @Override
    public int getLayoutId() {
        // Layout that holds every view bound by @BindView above.
        return R.layout.fragment_map;
    }

    @Override
    public Object newP() {
        // Returns no presenter object; the fragment talks to the map and to Constants.markerMap
        // directly.
        return null;
    }


}
