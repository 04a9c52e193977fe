/*
 * Lets the user choose a layer and two of its markers, then hands the pair back to the caller.
 * initData seeds the first marker from the launching intent. The click handler swaps the layer or
 * the markers through bottom dialogs. The confirm button checks the pair, stores it in static
 * fields and finishes. mapid ties these steps together: it picks which list in Constants.markerMap
 * the dialogs show, and it is returned to the caller.
 */
package com.zennonix.map.view.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.mvp.XActivity;

import com.amap.api.maps.model.Marker;
import com.zennonix.map.Constants;
import com.zennonix.map.R;
import com.zennonix.map.dialog.ChooseDialog;
import com.zennonix.map.dialog.MarkerChooseDialog;
import com.zennonix.map.entity.MarkerObject;

import java.util.ArrayList;

/**
 * Lets the user pick two markers from one layer and link them. The pair goes back through
 * Constants.marker1 and Constants.marker2, with result code 200 and the layer in the "mapid"
 * extra.
 */
public class MapConnectActivity extends XActivity {
    @BindView(R.id.tv_mapconnect_currentpoint)
    TextView tv_mapconnect_currentpoint;
    @BindView(R.id.tv_mapconnect_chooseotherpoint)
    TextView tv_mapconnect_chooseotherpoint;
    @BindView(R.id.tv_mapconnect_attr)
    TextView tv_mapconnect_attr;
    @BindView(R.id.btn_sure)
    Button btn_sure;

    /**
     * Index of the layer in Constants.markerMap and of the label shown in attrs; the label dialog
     * only ever sets it to 0, 1 or 2.
     */
    private int mapid;
    /**
     * First end of the link; it starts as the launching marker and is cleared whenever the layer
     * changes.
     */
    private Marker marker1;
    private Marker marker2;
    private String attrStr;
    private Marker currentMarker;
    /**
     * Layer labels in index order, so label i matches mapid i both in initData and in the label
     * dialog.
     */
    ArrayList<String> attrs;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mapconnect;
    }

    @Override
    public Object newP() {
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mapid = getIntent().getIntExtra("mapid", 0);
        // Both extras default to 0, so a missing extra picks the first layer and its first marker;
        // position is an index into that layer's list.
        currentMarker = Constants.markerMap.get(mapid).get(getIntent().getIntExtra("position", 0));
        marker1=currentMarker;
        tv_mapconnect_currentpoint.setText(((MarkerObject) (currentMarker.getObject())).getId());
        attrs = new ArrayList<>();
        attrs.add("架空线路");
        attrs.add("电缆线路");
        attrs.add("建筑边缘");
        // Shows the label for mapid; for example, mapid 1 selects the second entry of attrs.
        switch (mapid) {
            case 0:
                attrStr = "架空线路";
                break;
            case 1:
                attrStr = "电缆线路";
                break;
            case 2:
                attrStr = "建筑边缘";
        }
        tv_mapconnect_attr.setText(attrStr);
    }

    @OnClick({R.id.tv_mapconnect_currentpoint, R.id.tv_mapconnect_chooseotherpoint,
            R.id.tv_mapconnect_attr, R.id.btn_sure, R.id.iv_back})
    void onClick(View view) {
        switch (view.getId()) {
            // Finishing here sets no result, so the caller does not receive code 200.
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_mapconnect_currentpoint:
                // Stops before opening a dialog that has nothing to choose from; the other-point
                // picker has the same guard.
                if (Constants.markerMap.get(mapid).isEmpty()) {
                    getvDelegate().toastShort("当前图层还没有桩位");
                    return;
                }
                MarkerChooseDialog.newInstance(this, new MarkerChooseDialog.OnClick() {
                    @Override
                    public void onclickListener(Marker marker) {
                        marker1 = marker;
                        tv_mapconnect_currentpoint.setText(((MarkerObject) (marker.getObject())).getId());
                    }
                }).setChooseList(Constants.markerMap.get(mapid))
                        .setOutCancel(true).setGravity(Gravity.BOTTOM).show(getSupportFragmentManager());
                break;
            case R.id.tv_mapconnect_chooseotherpoint:
                if (Constants.markerMap.get(mapid).isEmpty()) {
                    getvDelegate().toastShort("当前图层还没有桩位");
                    return;
                }
                MarkerChooseDialog.newInstance(this, new MarkerChooseDialog.OnClick() {
                    @Override
                    public void onclickListener(Marker marker) {
                        marker2 = marker;
                        tv_mapconnect_chooseotherpoint.setText(((MarkerObject) (marker.getObject())).getId());
                    }
                }).setChooseList(Constants.markerMap.get(mapid))
                        .setOutCancel(true).setGravity(Gravity.BOTTOM).show(getSupportFragmentManager());
                break;
            case R.id.tv_mapconnect_attr:
                ChooseDialog.newInstance(this, attrs, new ChooseDialog.OnClick() {
                    @Override
                    public void onclickListener(String lineType) {
                        // Switching layer clears both picks and their labels, so a confirmed pair
                        // always comes from the list that mapid names.
                        tv_mapconnect_currentpoint.setText("");
                        tv_mapconnect_chooseotherpoint.setText("");
                        tv_mapconnect_attr.setText(lineType);
                        marker1 = null;
                        marker2 = null;
                        // Any label other than the first two maps to 2, so the three labels give
                        // 0, 1 and 2.
                        if (lineType.equals("架空线路")) {
                            mapid = 0;
                        } else if (lineType.equals("电缆线路")) {
                            mapid = 1;
                        } else {
                            mapid = 2;
                        }
                    }
                }).setOutCancel(true).setGravity(Gravity.BOTTOM).show(getSupportFragmentManager());
                break;
            case R.id.btn_sure:
                // The checks run in order: both ends set, then two distinct objects, then not yet
                // linked; the first failure shows a toast and keeps the screen open.
                if (marker1 == null) {
                    getvDelegate().toastShort("请选择当前点");
                    return;
                }
                if (marker2==null){
                    getvDelegate().toastShort("请选择链接点");
                    return;
                }
                if (marker2==marker1){
                    getvDelegate().toastShort("选择的两个点重复");
                    return;
                }
                // Only marker1's connection list is scanned, and markers are compared by
                // reference.
                for (Marker marker:((MarkerObject)(marker1.getObject())).getConnectMarkers()){
                    if (marker2==marker){
                        getvDelegate().toastShort("两个点已连接");
                        return;
                    }
                }
                // The pair travels through static fields rather than the intent; the caller reads
                // them once result 200 arrives with mapid.
                Constants.marker1 = marker1;
                Constants.marker2 = marker2;
                Intent intent = new Intent();
                intent.putExtra("mapid", mapid);
                setResult(200, intent);
                finish();
                break;
        }
    }
}
