/*
 * Edits the point and line attributes of one map marker in two tabbed fragments. The marker comes
 * from Constants.markerMap, keyed by the mapid and position Intent extras. Confirm shows a loading
 * dialog and starts the point upload. A point success passes its info to the line fragment, and a
 * line success writes that info onto the marker's MarkerObject, sets result 100 and finishes. Any
 * failure only dismisses the dialog. Tapping the number label opens a chooser that switches the
 * marker in both fragments.
 */
package com.zennonix.map.view.activity.attr;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.base.XFragmentAdapter;
import cn.droidlover.xdroidmvp.mvp.XActivity;

import com.amap.api.maps.model.Marker;
import com.google.android.material.tabs.TabLayout;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.zennonix.map.Constants;
import com.zennonix.map.R;
import com.zennonix.map.dialog.MarkerChooseDialog;
import com.zennonix.map.entity.MarkerObject;
import com.zennonix.map.utils.MapUtil;
import com.zennonix.map.view.customview.SliderLayout;
import com.zennonix.map.view.fragment.LineAttrFragment;
import com.zennonix.map.view.fragment.PointAttrFragment;

import java.util.ArrayList;
import java.util.List;

public class AttrByTwoActivity extends XActivity {


    /**
     * Titles follow fragmentList order, so index 0 is the point tab and index 1 is the line tab.
     */
    String[] titles = {"点属性", "线属性"};
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_attr_title)
    TextView tv_attr_title;
    @BindView(R.id.iv_sure)
    Button iv_sure;
    @BindView(R.id.sl)
    SliderLayout sl;
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    @BindView(R.id.viewpage)
    ViewPager viewpage;
    @BindView(R.id.tv_no)
    TextView tv_no;
    XFragmentAdapter adapter;

    List<Fragment> fragmentList = new ArrayList<>();
    private PointAttrFragment pointAttrFragment;
    private LineAttrFragment lineAttrFragment;

    private BaseNiceDialog loadingDialog;
    /**
     * This marker starts as the one named by the Intent and is replaced by a chooser pick; a line
     * upload success writes its info to whichever marker is current at that moment.
     */
    private Marker currentMarker;
    private String project_no;
    private int mapid;
    private int position;
    private int is_owner;

    @Override
    public void initData(Bundle savedInstanceState) {
        project_no = getIntent().getStringExtra("project_no");
        // Both mapid and position default to 0 when the extra is missing.
        mapid = getIntent().getIntExtra("mapid", 0);
        position = getIntent().getIntExtra("position", 0);
        // A missing is_owner counts as the owner (1), so the confirm button stays visible.
        is_owner = getIntent().getIntExtra("is_owner",1);

        // Both lookups must resolve to a marker, because its object is read to fill tv_no a few
        // lines below.
        currentMarker=Constants.markerMap.get(mapid).get(position);
        fragmentList.clear();
        loadingDialog = MapUtil.loadingDialog("正在上传，请稍后");
        pointAttrFragment = PointAttrFragment.newInstance(project_no, mapid, position,is_owner);
        lineAttrFragment = LineAttrFragment.newInstance(project_no, mapid, position,is_owner);

        fragmentList.add(pointAttrFragment);
        fragmentList.add(lineAttrFragment);
        tv_no.setText(((MarkerObject)currentMarker.getObject()).getId());
        // The adapter is built only once per activity instance.
        if(adapter==null){
            adapter = new XFragmentAdapter(getSupportFragmentManager(), fragmentList, titles);
        }
        viewpage.setAdapter(adapter);
        viewpage.setOffscreenPageLimit(2);
        tab_layout.setupWithViewPager(viewpage);
        viewpage.clearOnPageChangeListeners();
        viewpage.addOnPageChangeListener(new SliderLayout.SliderOnPageChangeListener(tab_layout, sl));
        sl.setCallback(new SliderLayout.ViewpageChangeCallback() {
            @Override
            public void getCurrentPosition(int position) {
                // Page 1 is the line tab; any other index shows the point title.
                if (position == 1) {
                    tv_attr_title.setText("建筑线属性");
                } else {
                    tv_attr_title.setText("建筑点属性");
                }
            }
        });

        // The uploads run in a chain: the point success does not dismiss the dialog, so it stays
        // up until the line fragment reports back.
        pointAttrFragment.setCallback(new PointAttrFragment.UploadCallback() {
            @Override
            public void uploadSuccess(String biaoZhuInfo) {
                lineAttrFragment.updateLineAttr(biaoZhuInfo);
            }

            @Override
            public void uploadFailed() {
                loadingDialog.dismiss();
            }
        });

        lineAttrFragment.setCallback(new LineAttrFragment.UploadCallback() {
            @Override
            public void uploadSuccess(String biaoZhuInfo) {
                loadingDialog.dismiss();
                ((MarkerObject)currentMarker.getObject()).setBiaozhu(biaoZhuInfo);
                // Result code 100 tells the caller that the marker's attributes changed.
                AttrByTwoActivity.this.setResult(100);
                finish();
            }
            @Override
            public void uploadFailed() {
                loadingDialog.dismiss();
            }
        });
        //登录的不是该操作用户
        if(is_owner!=1){
          iv_sure.setVisibility(View.GONE);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_attrtwo;
    }

    @Override
    public Object newP() {
        return null;
    }

    @OnClick({R.id.iv_back, R.id.iv_sure, R.id.tv_no})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_sure:
                // The dialog is shown before the upload starts, so it covers the whole chain until
                // one of the callbacks dismisses it.
                loadingDialog.show(getSupportFragmentManager());
                pointAttrFragment.uploadPic();
                break;
            case R.id.tv_no:
                // The chooser lists only the markers of the same map. A pick updates the label and
                // reloads both fragments, so a later confirm uploads the newly chosen marker.
                MarkerChooseDialog.newInstance(this, new MarkerChooseDialog.OnClick() {
                    @Override
                    public void onclickListener(Marker marker) {
                        currentMarker=marker;
                        tv_no.setText(((MarkerObject)marker.getObject()).getId());
                        pointAttrFragment.getData(marker);
                        lineAttrFragment.getData(marker);
                    }
                }).setChooseList(Constants.markerMap.get(mapid)).setOutCancel(true).setGravity(Gravity.BOTTOM).show(getSupportFragmentManager());
                break;
        }
    }



}
