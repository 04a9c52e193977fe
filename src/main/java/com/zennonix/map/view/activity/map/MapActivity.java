/*
 * Hosts three NewMapFragment pages in a tabbed pager, at positions 0, 1 and 2, matching the titles
 * and the overhead, cable and building parts of the map response. initData builds the pages,
 * resets the shared Constants.markerMap lists, asks the presenter for the map and subscribes to
 * ZhuangCoutEvent. getNewMapData then gives each page its own layer plus the other two as gray
 * layers, and seeds the point counter. Uploads send all three pages' marker lists with the loaded
 * version, and uploadMapData either finishes or clears the shared lists and reloads. The settings
 * screen reports back through onActivityResult, either to refresh display options or to link two
 * markers.
 */
package com.zennonix.map.view.activity.map;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import cn.droidlover.xdroidmvp.base.XFragmentAdapter;
import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.router.Router;

import com.blankj.rxbus.RxBus;
import com.google.android.material.tabs.TabLayout;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.zennonix.map.Constants;
import com.zennonix.map.R;
import com.zennonix.map.dialog.TipDialogTwoBottom;
import com.zennonix.map.entity.MarkerObject;
import com.zennonix.map.event.ZhuangCoutEvent;
import com.zennonix.map.model.BaseModel;
import com.zennonix.map.model.MapValuesModel;
import com.zennonix.map.model.NewMapValuesModel;
import com.zennonix.map.present.MapPresent;
import com.zennonix.map.utils.MapUtil;
import com.zennonix.map.view.customview.NoScrollViewPager;
import com.zennonix.map.view.customview.SliderLayout;
import com.zennonix.map.view.fragment.NewMapFragment;
import com.zennonix.map.view.view.MapView;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图存放架空层，电缆层，建筑层数据
 */
public class MapActivity extends XActivity<MapPresent> implements MapView {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_setting)
    ImageView iv_setting;
    @BindView(R.id.btn_syn)
    Button btn_syn;

    @BindView(R.id.viewpage)
    NoScrollViewPager viewpage;
    @BindView(R.id.sl)
    SliderLayout sl;
    @BindView(R.id.tab_layout)
    TabLayout tab_layout;
    /**
     * Tab titles in page order: the title at position i labels the fragment added at position i of
     * fragmentList.
     */
    String[] titles = {"架空层", "电缆层", "建筑层"};
    XFragmentAdapter adapter;
    private NewMapFragment jiakongMapFrg;
    private NewMapFragment dianlanMapFrg;
    private NewMapFragment buildMapFrg;
    /**
     * Last successful map response, kept so the gray layers can be reapplied when the settings
     * screen returns; null until a load succeeds.
     */
    private NewMapValuesModel newMapValuesModel;
    /**
     * Map version from the last successful load, sent back with every upload.
     */
    private String version;
    List<Fragment> fragmentList = new ArrayList<>();
    private BaseNiceDialog loadingDialog;
    private String project_no;
    private int is_owner;

    @Override
    public int getLayoutId() {
        return R.layout.activity_map;
    }

    /**
     * Points counted against the CONFIG_MAXPOINT limit: the sum of the three layers' maxId values
     * at load time, plus one for each ZhuangCoutEvent since then.
     */
    private int totalCount = 0;

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing extra gives a null project_no and an is_owner of 1. Both are passed to every
        // page, and project_no is also used for each load and upload.
        project_no = getIntent().getStringExtra("project_no");
        is_owner = getIntent().getIntExtra("is_owner", 1);
        // The list is cleared so that a repeat call cannot leave old fragments ahead of the new
        // ones. The first newInstance argument matches the page's position and the markerMap key
        // used for it.
        fragmentList.clear();
        jiakongMapFrg = NewMapFragment.newInstance(0, project_no, is_owner);
        dianlanMapFrg = NewMapFragment.newInstance(1, project_no, is_owner);
        buildMapFrg = NewMapFragment.newInstance(2, project_no, is_owner);
        fragmentList.add(jiakongMapFrg);
        fragmentList.add(dianlanMapFrg);
        fragmentList.add(buildMapFrg);
        if (adapter == null) {
            adapter = new XFragmentAdapter(getSupportFragmentManager(), fragmentList, titles);
        }
        viewpage.setAdapter(adapter);
        // A limit of 3 keeps all three pages alive across tab switches, so each fragment still
        // exists when its marker list is read for an upload.
        viewpage.setOffscreenPageLimit(3);
        tab_layout.setupWithViewPager(viewpage);
        // Old listeners are dropped first so that repeated setup does not stack slider listeners.
        viewpage.clearOnPageChangeListeners();
        viewpage.addOnPageChangeListener(new SliderLayout.SliderOnPageChangeListener(tab_layout, sl));
        // Fresh empty lists for keys 0 to 2 replace any left in the shared static map.
        // onActivityResult and uploadMapData read all three keys and expect them to exist.
        Constants.markerMap.put(0, new ArrayList<>());
        Constants.markerMap.put(1, new ArrayList<>());
        Constants.markerMap.put(2, new ArrayList<>());
        getP().getMapValueRelease(project_no);
        registBus();
        // The dialog is created only here, and every upload path below shows it, so those paths
        // depend on initData having run.
        loadingDialog = MapUtil.loadingDialog("正在上传地图数据，请稍后");
    }

    @OnClick({R.id.iv_back, R.id.iv_setting, R.id.btn_syn})
    void onClick(View v) {
        switch (v.getId()) {
            // Sync uploads with isFinish false, so a successful upload keeps the screen open and
            // reloads the map.
            case R.id.btn_syn:
                loadingDialog.show(getSupportFragmentManager());
                getP().uploadMapValue(project_no, version, jiakongMapFrg.getMarkerList(), dianlanMapFrg.getMarkerList(), buildMapFrg.getMarkerList(), false);
                break;
            case R.id.iv_back:
                // Choosing save uploads with isFinish true, so the screen closes only after a
                // successful upload. Choosing not to save closes the screen at once without
                // uploading. Tapping outside does not dismiss the prompt.
                TipDialogTwoBottom.newInstance("温馨提醒", "是否需要保存当前地图数据", "保存", "不保存", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingDialog.show(getSupportFragmentManager());
                        getP().uploadMapValue(project_no, version, jiakongMapFrg.getMarkerList(), dianlanMapFrg.getMarkerList(), buildMapFrg.getMarkerList(), true);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).setMargin(Constants.DIALOG_PADDING).setOutCancel(false).show(getSupportFragmentManager());
                break;
            case R.id.iv_setting:
                // Request code 100 is the code onActivityResult checks for both of its result
                // codes.
                Router.newIntent(this).to(MapSettingActivity.class).requestCode(100).launch();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The hardware back key shows the same save prompt as the back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            TipDialogTwoBottom.newInstance("温馨提醒", "是否需要保存当前地图数据", "保存", "不保存", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingDialog.show(getSupportFragmentManager());
                    getP().uploadMapValue(project_no, version, jiakongMapFrg.getMarkerList(), dianlanMapFrg.getMarkerList(), buildMapFrg.getMarkerList(), true);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }).setMargin(Constants.DIALOG_PADDING).setOutCancel(false).show(getSupportFragmentManager());
        }
        return false;
    }

    @Override
    public MapPresent newP() {
        return new MapPresent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 100 from settings reapplies the map type and the two show flags on every page.
        // Each flag defaults to true when it was never stored.
        if (requestCode == 100 && resultCode == 100) {
            jiakongMapFrg.setMapType();
            dianlanMapFrg.setMapType();
            buildMapFrg.setMapType();
            //更新图标状态
            jiakongMapFrg.updateMapShow(Constants.markerMap.get(0), SharedPref.getInstance(this).getBoolean(Constants.SHOW_ZHUANGWEI, true), SharedPref.getInstance(this).getBoolean(Constants.SHOW_BIAOZHU, true));
            dianlanMapFrg.updateMapShow(Constants.markerMap.get(1), SharedPref.getInstance(this).getBoolean(Constants.SHOW_ZHUANGWEI, true), SharedPref.getInstance(this).getBoolean(Constants.SHOW_BIAOZHU, true));
            buildMapFrg.updateMapShow(Constants.markerMap.get(2), SharedPref.getInstance(this).getBoolean(Constants.SHOW_ZHUANGWEI, true), SharedPref.getInstance(this).getBoolean(Constants.SHOW_BIAOZHU, true));
            // 地图数据未加载成功时没有灰色图层可显示
            if (newMapValuesModel != null) {
                // This is the same cross-assignment as at load time: each layer is drawn gray on
                // the two pages that do not own it.
                if (newMapValuesModel.getData().getMap().getOverhead() != null) {
                    dianlanMapFrg.setMapContainsGray(newMapValuesModel.getData().getMap().getOverhead());
                    buildMapFrg.setMapContainsGray(newMapValuesModel.getData().getMap().getOverhead());
                }
                if (newMapValuesModel.getData().getMap().getCable() != null) {
                    jiakongMapFrg.setMapContainsGray(newMapValuesModel.getData().getMap().getCable());
                    buildMapFrg.setMapContainsGray(newMapValuesModel.getData().getMap().getCable());
                }
                if (newMapValuesModel.getData().getMap().getBuilding() != null) {
                    jiakongMapFrg.setMapContainsGray(newMapValuesModel.getData().getMap().getBuilding());
                    dianlanMapFrg.setMapContainsGray(newMapValuesModel.getData().getMap().getBuilding());
                }
            }
        } else if (requestCode == 100 && resultCode == 200) {//电杆关系添加
            // A missing mapid extra counts as 0. Each branch links the two markers both ways
            // through their MarkerObject connect lists, then draws the line on that page. A mapid
            // outside 0 to 2 links nothing.
            if (data.getIntExtra("mapid", 0) == 0) {
                ((MarkerObject) Constants.marker1.getObject()).getConnectMarkers().add(Constants.marker2);
                ((MarkerObject) Constants.marker2.getObject()).getConnectMarkers().add(Constants.marker1);
                jiakongMapFrg.addPolyline(Constants.marker1, Constants.marker2);
            } else if (data.getIntExtra("mapid", 0) == 1) {
                ((MarkerObject) Constants.marker1.getObject()).getConnectMarkers().add(Constants.marker2);
                ((MarkerObject) Constants.marker2.getObject()).getConnectMarkers().add(Constants.marker1);
                dianlanMapFrg.addPolyline(Constants.marker1, Constants.marker2);
            } else if (data.getIntExtra("mapid", 0) == 2) {
                ((MarkerObject) Constants.marker1.getObject()).getConnectMarkers().add(Constants.marker2);
                ((MarkerObject) Constants.marker2.getObject()).getConnectMarkers().add(Constants.marker1);
                buildMapFrg.addPolyline(Constants.marker1, Constants.marker2);
            }
            // The shared pair is cleared on every 200 result, whether or not a page matched, so
            // the next link starts from nothing.
            Constants.marker1 = null;
            Constants.marker2 = null;
        }

    };

    @Override
    public void getMapData(MapValuesModel mapValuesModel) {

    }

    @Override
    public void getNewMapData(NewMapValuesModel mapValuesModel) {
        // The counter is reset before the checks, so after a failed load it is 0 rather than the
        // old total.
        totalCount = 0;
        if (mapValuesModel == null) {
            getvDelegate().toastShort("获取地图数据出现了错误，服务器正在抢修中，请稍后重试");
            return;
        }
        // Only status 10000 counts as success. Any other status shows the server message and keeps
        // the previous model and version.
        if (mapValuesModel.getStatus() != 10000) {
            getvDelegate().toastShort(mapValuesModel.getMessage());
            return;
        }
        this.newMapValuesModel = mapValuesModel;
        version = mapValuesModel.getData().getMap().getVersion();
        // Every page receives the same mapData names.
        jiakongMapFrg.setName(mapValuesModel.getData().getMapData());
        dianlanMapFrg.setName(mapValuesModel.getData().getMapData());
        buildMapFrg.setName(mapValuesModel.getData().getMapData());

        if (mapValuesModel.getData().getMap().getOverhead() != null) {
            // Each layer that is present adds its maxId, with an empty value counted as 0. For
            // example, maxIds "12", "" and "5" give a total of 17.
            totalCount += Integer.parseInt(TextUtils.isEmpty(mapValuesModel.getData().getMap().getOverhead().getMaxId()) ? "0" : mapValuesModel.getData().getMap().getOverhead().getMaxId());
            jiakongMapFrg.setMapContains(mapValuesModel.getData().getMap().getOverhead());
        }
        if (mapValuesModel.getData().getMap().getCable() != null) {
            totalCount += Integer.parseInt(TextUtils.isEmpty(mapValuesModel.getData().getMap().getCable().getMaxId()) ? "0" : mapValuesModel.getData().getMap().getCable().getMaxId());
            dianlanMapFrg.setMapContains(mapValuesModel.getData().getMap().getCable());
        }
        if (mapValuesModel.getData().getMap().getBuilding() != null) {
            totalCount += Integer.parseInt(TextUtils.isEmpty(mapValuesModel.getData().getMap().getBuilding().getMaxId()) ? "0" : mapValuesModel.getData().getMap().getBuilding().getMaxId());
            buildMapFrg.setMapContains(mapValuesModel.getData().getMap().getBuilding());
        }
        // Gray layers are set only after all own layers. Each page shows the other two layers in
        // gray; for example, the cable layer appears on pages 0 and 2.
        if (mapValuesModel.getData().getMap().getOverhead() != null) {
            dianlanMapFrg.setMapContainsGray(mapValuesModel.getData().getMap().getOverhead());
            buildMapFrg.setMapContainsGray(mapValuesModel.getData().getMap().getOverhead());
        }
        if (mapValuesModel.getData().getMap().getCable() != null) {
            jiakongMapFrg.setMapContainsGray(mapValuesModel.getData().getMap().getCable());
            buildMapFrg.setMapContainsGray(mapValuesModel.getData().getMap().getCable());
        }
        if (mapValuesModel.getData().getMap().getBuilding() != null) {
            jiakongMapFrg.setMapContainsGray(mapValuesModel.getData().getMap().getBuilding());
            dianlanMapFrg.setMapContainsGray(mapValuesModel.getData().getMap().getBuilding());
        }
    }

    @Override
    public void uploadMapData(BaseModel baseModel, boolean isFinish) {
        // The dialog is dismissed before any check, so it also closes when the upload fails.
        loadingDialog.dismiss();
        if (baseModel == null) {
            getvDelegate().toastShort("上传地图数据出现了问题，服务器正在抢修中，请稍后重试");
            return;
        }
        if (baseModel.getStatus() != 10000) {
            getvDelegate().toastShort(baseModel.getMessage());
            return;
        }
        getvDelegate().toastShort(baseModel.getMessage());
        // isFinish true, from the save prompt, closes the screen. isFinish false, from sync,
        // empties the shared marker lists and fetches the map again, and getNewMapData then resets
        // totalCount.
        if (isFinish) {
            finish();
        } else {
            Constants.markerMap.get(0).clear();
            Constants.markerMap.get(1).clear();
            Constants.markerMap.get(2).clear();
            getP().getMapValueRelease(project_no);
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Each ZhuangCoutEvent asks to place one point. The counter rises first, and a request is
     * refused with a toast if the counter then exceeds CONFIG_MAXPOINT, which is 0 when unset.
     * With a total of 17 and a limit of 18, the first event makes 18 and proceeds, and the second
     * makes 19 and is refused.
     */
    private void registBus() {
        BusProvider.getBus().subscribe(this, new RxBus.Callback<ZhuangCoutEvent>() {
            @Override
            public void onEvent(ZhuangCoutEvent event) {
                totalCount++;
                //判断是否超过了自己的权限点位数量
                if (totalCount > SharedPref.getInstance(MapActivity.this).getInt(Constants.CONFIG_MAXPOINT, 0)) {
                    getvDelegate().toastShort("您定的桩数量已经最大了，请升级会员再使用，谢谢");
                    return;
                }
                // An id of 0 or 1 selects the first or second page; any other id goes to the third
                // page.
                if (event.getId() == 0) {
                    jiakongMapFrg.realDingzhuang();
                } else if (event.getId() == 1) {
                    dianlanMapFrg.realDingzhuang();
                } else {
                    buildMapFrg.realDingzhuang();
                }
            }
        });
    }
}
