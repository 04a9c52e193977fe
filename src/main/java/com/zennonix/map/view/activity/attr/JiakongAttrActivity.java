/*
 * Shows and edits the attributes of one overhead-line map marker. initData takes the marker from
 * Constants.markerMap using the intent extras, fills the header from the marker, and asks the
 * AttrPresent presenter for the form; getMapForm then fills the pickers and the picture grid from
 * the reply. Picker choices and text fields collect in needUpload. On confirm, the picture paths
 * go out through uploadFile, and uploadImage counts the replies down and joins the returned values
 * before saveMapData sends the map. saveMapAttr closes the screen on success, and non-owners
 * cannot save or use the pickers.
 */
package com.zennonix.map.view.activity.attr;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.router.Router;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;
import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

import com.amap.api.maps.model.Marker;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.shehuan.nicedialog.BaseNiceDialog;
import com.zennonix.map.Constants;
import com.zennonix.map.R;
import com.zennonix.map.dialog.AttrChooseDialog;
import com.zennonix.map.dialog.ChooseDialog;
import com.zennonix.map.entity.MarkerObject;
import com.zennonix.map.model.BaseModel;
import com.zennonix.map.model.MapFormModel;
import com.zennonix.map.model.UploadFileModel;
import com.zennonix.map.present.AttrPresent;
import com.zennonix.map.utils.GlideEngine;
import com.zennonix.map.utils.MapUtil;
import com.zennonix.map.view.adapter.AddPicItemAdapter;
import com.zennonix.map.view.customview.JiakongAttrHeader;
import com.zennonix.map.view.view.AttrView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Implements AttrView so the presenter can hand back three replies: the form (getMapForm), each
 * uploaded picture (uploadImage) and the save result (saveMapAttr). Each reply counts status 10000
 * as success and otherwise toasts the server message.
 */
public class JiakongAttrActivity extends XActivity<AttrPresent> implements AttrView {
    @BindView(R.id.xrecyclecl)
    XRecyclerContentLayout xrecyclecl;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.btn_sure)
    Button btn_sure;
    /**
     * Upload progress dialog, built once in initData. It is shown on confirm and dismissed on any
     * failed picture reply, when the last picture reply arrives, and again when the save reply
     * arrives.
     */
    private BaseNiceDialog loadingDialog;
    private JiakongAttrHeader header;
    /**
     * Marker being edited. Its object is always cast to MarkerObject, whose id keys both the form
     * request and the save.
     */
    private Marker currentMarker;
    private int mapid;

    /**
     * Form entries from the last successful getMapForm reply. It is empty until then, so every
     * picker toasts 数据为空 before the reply arrives; pickers find their entry by exact title.
     */
    private List<MapFormModel.MapForm> mapFormList = new ArrayList<>();
    private AddPicItemAdapter addPicItemAdapter;
    /**
     * Picture paths shown in the grid, where an empty string is the add slot. Uploads skip it, and
     * deleting restores it when none is left.
     */
    private List<String> stringList;
    private String project_no;

    /**
     * Fields sent with saveMapData, keyed by form name or by name, remark, altitude and images. It
     * lives for the whole screen and is never cleared, so a value put by an earlier pick or
     * confirm stays in it.
     */
    private HashMap<String, String> needUpload;
    /**
     * Picture uploads in the current confirm round that still await a successful reply.
     */
    private int uploadCount = 0;
    /**
     * Values returned by the picture uploads, each followed by a comma in reply order, e.g. u1
     * then u2 gives "u1,u2,".
     */
    private StringBuffer sb = new StringBuffer();
    /**
     * Read from the intent, with 1 when the extra is absent. Any other value hides the confirm
     * button and makes the pickers and the picture grid toast instead of acting.
     */
    private int is_owner;

    @Override
    public void initData(Bundle savedInstanceState) {
        this.needUpload = new HashMap<>();
        is_owner = getIntent().getIntExtra("is_owner", 1);
        this.project_no = getIntent().getStringExtra("project_no");
        this.mapid = getIntent().getIntExtra("mapid", 0);
        // The outer lookup is by map id and the inner one by the position extra; both extras
        // default to 0 when absent.
        this.currentMarker = Constants.markerMap.get(mapid).get(getIntent().getIntExtra("position", 0));
        this.stringList = new ArrayList<>();
        // The list starts with just the add slot, so the user can add pictures before any form
        // reply.
        stringList.add("");
        header = new JiakongAttrHeader(context);
        addPicItemAdapter = new AddPicItemAdapter(context);
        // Four-column grid; the header view holding the marker fields scrolls above the pictures.
        xrecyclecl.getRecyclerView().gridLayoutManager(context, 4);
        xrecyclecl.getRecyclerView().setRefreshEnabled(false);
        xrecyclecl.getRecyclerView().setAdapter(addPicItemAdapter);
        xrecyclecl.getRecyclerView().setVerticalScrollBarEnabled(false);
        xrecyclecl.getRecyclerView().addHeaderView(header);
        addPicItemAdapter.setData(stringList);
        // Requests the overhead form for this marker. The reply is handled in
        // getMapForm(MapFormModel), which fills the pickers and may replace stringList.
        getP().getMapForm("overhead", project_no, ((MarkerObject) currentMarker.getObject()).getId());
        setData();
        // Listeners go on after header and adapter exist, because each one reads them.
        setListener();
        loadingDialog = MapUtil.loadingDialog("正在上传，请稍后");
        if (is_owner != 1) {
            btn_sure.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the header from the marker alone, before the form reply arrives: the id, the position
     * rounded through MapUtil.doubleTwo, and the stored label.
     */
    private void setData() {
        header.setTv_linename(((MarkerObject) currentMarker.getObject()).getId() + "");
        header.setTv_jiakong_jingdu(MapUtil.doubleTwo(currentMarker.getPosition().longitude));
        header.setTv_jiakong_weidu(MapUtil.doubleTwo(currentMarker.getPosition().latitude));
        header.setEt_jiakong_name(((MarkerObject) currentMarker.getObject()).getBiaozhu());

        // lengthMintoMax yields both side distances in one string split on "-", so "12-30" shows
        // 小号侧：12米 and 大号侧：30米. When it is empty, the cumulative and first side fields show -- and
        // the second side field is left as it is.
        if (TextUtils.isEmpty(MapUtil.lengthMintoMax(currentMarker))) {
            header.setTv_jiakong_leiju("--");
            header.setTv_jiakong_dangju_1("--");
        } else {
            header.setTv_jiakong_leiju(((MarkerObject) currentMarker.getObject()).getLeiju() + "米");
            header.setTv_jiakong_dangju_1("小号侧：" + MapUtil.lengthMintoMax(currentMarker).split("-")[0] + "米");
            header.setTv_jiakong_dangju_2("大号侧：" + MapUtil.lengthMintoMax(currentMarker).split("-")[1] + "米");

        }


    }

    private void setListener() {
        //返回
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //确认
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog.show(getSupportFragmentManager());
                //先上传图片，再上传数据
                uploadCount = 0;
                // Both the counter and the joined text restart here. A failed earlier round
                // returned without decrementing, so its leftovers do not carry over.
                sb.setLength(0);

                // Only paths other than the add slot go to uploadFile, one call each. Each path is
                // counted before its call, and the save then waits for uploadImage to bring the
                // count back to zero.
                if (stringList.size() > 1) {
                    for (String url : stringList) {
                        if (!TextUtils.isEmpty(url)) {
                            uploadCount++;
                            getP().uploadFile(JiakongAttrActivity.this, url, "image");
                        }

                    }
                } else {
                    //直接上传表
                    if (!TextUtils.isEmpty(header.getEt_jiakong_name().getText())) {
                        // Text fields are read at confirm time and put only when non-empty, so an
                        // emptied field adds nothing.
                        needUpload.put("name", header.getEt_jiakong_name().getText().toString());
                    }
                    if (!TextUtils.isEmpty(header.getEt_jiakong_beizhu().getText())) {
                        needUpload.put("remark", header.getEt_jiakong_beizhu().getText().toString());

                    }
                    if (!TextUtils.isEmpty(header.getEt_jiakong_gaocheng().getText())) {
                        needUpload.put("altitude", header.getEt_jiakong_gaocheng().getText().toString());
                    }
                    // No picture is left, so the images field is sent empty.
                    needUpload.put("images", "");
                    // Sends the collected fields straight away, without a picture round;
                    // saveMapAttr gets the reply.
                    getP().saveMapData(project_no, ((MarkerObject) currentMarker.getObject()).getId(), needUpload);
                }
            }
        });
        //线路状态
        header.getTv_jiakong_status().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each picker below follows the same steps. Only owners may use it; it finds the
                // form entry whose title matches its label and refuses when that entry is absent
                // or has no options. Otherwise it opens a bottom AttrChooseDialog that outside
                // taps cancel.
                if (is_owner != 1) {
                    getvDelegate().toastShort("当前非本人项目，不可操作");
                    return;
                }
                MapFormModel.MapForm mapform = null;
                for (MapFormModel.MapForm m : mapFormList) {
                    if (m.getTitle().equals("线路状态")) {
                        mapform = m;
                        break;
                    }
                }
                if (mapform == null || mapform.getOption() == null || mapform.getOption().size() == 0) {
                    getvDelegate().toastShort("数据为空");
                    return;
                }
                AttrChooseDialog.newInstance(JiakongAttrActivity.this, mapform, new AttrChooseDialog.OnClick() {
                    @Override
                    public void onclickListener(MapFormModel.MapForm mapform, String option) {
                        header.setTv_jiakong_status(option);
                        // The chosen option is stored under the entry's name, not its title, and
                        // that name is the key saveMapData sends. The callback's mapform parameter
                        // shadows the outer one.
                        needUpload.put(mapform.getName(), option);

                    }
                }).setOutCancel(true).setGravity(Gravity.BOTTOM).show(getSupportFragmentManager());
            }
        });
        //杆塔
        header.getTv_jiakong_ganta().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_owner != 1) {
                    getvDelegate().toastShort("当前非本人项目，不可操作");
                    return;
                }
                MapFormModel.MapForm mapform = null;
                for (MapFormModel.MapForm m : mapFormList) {
                    if (m.getTitle().equals("杆塔")) {
                        mapform = m;
                        break;
                    }
                }
                if (mapform == null || mapform.getOption() == null || mapform.getOption().size() == 0) {
                    getvDelegate().toastShort("数据为空");
                    return;
                }
                AttrChooseDialog.newInstance(JiakongAttrActivity.this, mapform, new AttrChooseDialog.OnClick() {
                    @Override
                    public void onclickListener(MapFormModel.MapForm mapform, String option) {
                        header.setTv_jiakong_ganta(option);
                        needUpload.put(mapform.getName(), option);

                    }
                }).setOutCancel(true).setGravity(Gravity.BOTTOM).show(getSupportFragmentManager());
            }
        });
        //杆塔类型
        header.getTv_jiakong_gantatype().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_owner != 1) {
                    getvDelegate().toastShort("当前非本人项目，不可操作");
                    return;
                }
                MapFormModel.MapForm mapform = null;
                for (MapFormModel.MapForm m : mapFormList) {
                    if (m.getTitle().equals("杆塔类型")) {
                        mapform = m;
                        break;
                    }
                }
                if (mapform == null || mapform.getOption() == null || mapform.getOption().size() == 0) {
                    getvDelegate().toastShort("数据为空");
                    return;
                }
                AttrChooseDialog.newInstance(JiakongAttrActivity.this, mapform, new AttrChooseDialog.OnClick() {
                    @Override
                    public void onclickListener(MapFormModel.MapForm mapform, String option) {
                        header.setTv_jiakong_gantatype(option);
                        needUpload.put(mapform.getName(), option);

                    }
                }).setOutCancel(true).setGravity(Gravity.BOTTOM).show(getSupportFragmentManager());
            }
        });
        //电压等级
        header.getTv_jiakong_dianyalevel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_owner != 1) {
                    getvDelegate().toastShort("当前非本人项目，不可操作");
                    return;
                }
                MapFormModel.MapForm mapform = null;
                for (MapFormModel.MapForm m : mapFormList) {
                    if (m.getTitle().equals("电压等级")) {
                        mapform = m;
                        break;
                    }
                }
                if (mapform == null || mapform.getOption() == null || mapform.getOption().size() == 0) {
                    getvDelegate().toastShort("数据为空");
                    return;
                }
                AttrChooseDialog.newInstance(JiakongAttrActivity.this, mapform, new AttrChooseDialog.OnClick() {
                    @Override
                    public void onclickListener(MapFormModel.MapForm mapform, String option) {
                        header.setTv_jiakong_dianyalevel(option);
                        needUpload.put(mapform.getName(), option);

                    }
                }).setOutCancel(true).setGravity(Gravity.BOTTOM).show(getSupportFragmentManager());
            }
        });
        //杆上设备
        header.getTv_jiakong_ganshang().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_owner != 1) {
                    getvDelegate().toastShort("当前非本人项目，不可操作");
                    return;
                }
                MapFormModel.MapForm mapform = null;
                for (MapFormModel.MapForm m : mapFormList) {
                    if (m.getTitle().equals("杆上设备")) {
                        mapform = m;
                        break;
                    }
                }
                if (mapform == null || mapform.getOption() == null || mapform.getOption().size() == 0) {
                    getvDelegate().toastShort("数据为空");
                    return;
                }
                AttrChooseDialog.newInstance(JiakongAttrActivity.this, mapform, new AttrChooseDialog.OnClick() {
                    @Override
                    public void onclickListener(MapFormModel.MapForm mapform, String option) {
                        header.setTv_jiakong_ganshang(option);
                        needUpload.put(mapform.getName(), option);

                    }
                }).setOutCancel(true).setGravity(Gravity.BOTTOM).show(getSupportFragmentManager());
            }
        });
        //杆塔高度
        header.getTv_jiakong_gantaheight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_owner != 1) {
                    getvDelegate().toastShort("当前非本人项目，不可操作");
                    return;
                }
                MapFormModel.MapForm mapform = null;
                for (MapFormModel.MapForm m : mapFormList) {
                    if (m.getTitle().equals("杆塔高度")) {
                        mapform = m;
                        break;
                    }
                }
                if (mapform == null || mapform.getOption() == null || mapform.getOption().size() == 0) {
                    getvDelegate().toastShort("数据为空");
                    return;
                }
                AttrChooseDialog.newInstance(JiakongAttrActivity.this, mapform, new AttrChooseDialog.OnClick() {
                    @Override
                    public void onclickListener(MapFormModel.MapForm mapform, String option) {
                        header.setTv_jiakong_gantaheight(option);
                        needUpload.put(mapform.getName(), option);

                    }
                }).setOutCancel(true).setGravity(Gravity.BOTTOM).show(getSupportFragmentManager());
            }
        });
        //高低压
        header.getTv_jiakong_gaodiya().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_owner != 1) {
                    getvDelegate().toastShort("当前非本人项目，不可操作");
                    return;
                }
                MapFormModel.MapForm mapform = null;
                for (MapFormModel.MapForm m : mapFormList) {
                    if (m.getTitle().equals("高低压")) {
                        mapform = m;
                        break;
                    }
                }
                if (mapform == null || mapform.getOption() == null || mapform.getOption().size() == 0) {
                    getvDelegate().toastShort("数据为空");
                    return;
                }
                AttrChooseDialog.newInstance(JiakongAttrActivity.this, mapform, new AttrChooseDialog.OnClick() {
                    @Override
                    public void onclickListener(MapFormModel.MapForm mapform, String option) {
                        header.setTv_jiakong_gaodiya(option);
                        needUpload.put(mapform.getName(), option);

                    }
                }).setOutCancel(true).setGravity(Gravity.BOTTOM).show(getSupportFragmentManager());
            }
        });
        //杆的排列
        header.getTv_jiakong_gantapailie().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (is_owner != 1) {
                    getvDelegate().toastShort("当前非本人项目，不可操作");
                    return;
                }
                MapFormModel.MapForm mapform = null;
                for (MapFormModel.MapForm m : mapFormList) {
                    // This picker looks up the title 杆塔排列, the same title getMapForm uses to fill
                    // this field.
                    if (m.getTitle().equals("杆塔排列")) {
                        mapform = m;
                        break;
                    }
                }
                if (mapform == null || mapform.getOption() == null || mapform.getOption().size() == 0) {
                    getvDelegate().toastShort("数据为空");
                    return;
                }
                AttrChooseDialog.newInstance(JiakongAttrActivity.this, mapform, new AttrChooseDialog.OnClick() {
                    @Override
                    public void onclickListener(MapFormModel.MapForm mapform, String option) {
                        header.setTv_jiakong_gantapailie(option);
                        needUpload.put(mapform.getName(), option);

                    }
                }).setOutCancel(true).setGravity(Gravity.BOTTOM).show(getSupportFragmentManager());
            }
        });
        //添加图片
        addPicItemAdapter.setRecItemClick(new RecyclerItemCallback<String, AddPicItemAdapter.AddpicHolder>() {
            @Override
            public void onItemClick(int position, String model, int tag, AddPicItemAdapter.AddpicHolder holder) {
                super.onItemClick(position, model, tag, holder);
                // The owner check comes before the tag switch, so non-owners cannot even open a
                // picture full size.
                if (is_owner != 1) {
                    getvDelegate().toastShort("当前非本人项目，不可操作");
                    return;
                }
                // Tag 1 deletes and tag 2 opens the picture; any other tag is taken as the add
                // slot.
                if (tag == 1) {
                    //删除
                    stringList.remove(position);
                    //如果没有空元素，则添加
                    boolean hasAddSlot = false;
                    // Example: deleting b from [a, b, c] leaves [a, c], no empty entry is found,
                    // and the slot comes back as [a, c, ""]. Deleting from [a, b, ""] keeps the
                    // existing slot.
                    for (String path : stringList) {
                        if (TextUtils.isEmpty(path)) {
                            hasAddSlot = true;
                        }
                    }
                    if (!hasAddSlot) {
                        stringList.add("");
                    }
                    addPicItemAdapter.setData(stringList);
                } else if (tag == 2) {
                    //打开图片
                    Router.newIntent(context)
                            .to(BigPicActivity.class)
                            .putString("url", model)
                            .launch();
                } else {
                    //增加图片
                    //弹框，选择相册还是拍照
                    ArrayList<String> typeList = new ArrayList<>();
                    typeList.add("拍照");
                    typeList.add("从相册选择");
                    ChooseDialog.newInstance(JiakongAttrActivity.this, typeList, new ChooseDialog.OnClick() {
                        @Override
                        public void onclickListener(String text) {
                            if (text.equals("拍照")) {
                                PictureSelector.create(JiakongAttrActivity.this)
                                        .openCamera(PictureMimeType.ofImage())
                                        .imageEngine(GlideEngine.createGlideEngine())
                                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                                            @Override
                                            public void onResult(List<LocalMedia> result) {
                                                for (LocalMedia localMedia : result) {
                                                    // New paths go in at the front, which keeps the add
                                                    // slot last.
                                                    stringList.add(0, localMedia.getPath());
                                                }
                                                // CONFIG_MAXPICNUMBER, read with a default of 0,
                                                // caps the pictures. remove(int) drops the entry at
                                                // that index, which after a capped add is the add
                                                // slot. With 3, adding c to [a, b, ""] gives [c, a,
                                                // b, ""], size 4, so index 3 goes and [c, a, b] is
                                                // left with no slot.
                                                if (stringList.size() > SharedPref.getInstance(JiakongAttrActivity.this).getInt(Constants.CONFIG_MAXPICNUMBER, 0)) {
                                                    stringList.remove(SharedPref.getInstance(JiakongAttrActivity.this).getInt(Constants.CONFIG_MAXPICNUMBER, 0));
                                                }
                                                addPicItemAdapter.setData(stringList);
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });

                            } else {
                                PictureSelector.create(JiakongAttrActivity.this)
                                        .openGallery(PictureMimeType.ofImage())
                                        .imageEngine(GlideEngine.createGlideEngine())
                                        .maxSelectNum(SharedPref.getInstance(JiakongAttrActivity.this).getInt(Constants.CONFIG_MAXPICNUMBER, 0) + 1 - stringList.size())
                                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                                            @Override
                                            public void onResult(List<LocalMedia> result) {
                                                for (LocalMedia localMedia : result) {
                                                    stringList.add(0, localMedia.getPath());
                                                }
                                                // Same cap as for the camera: two picks x and y on
                                                // [a, ""] give [y, x, a, ""], which is trimmed at
                                                // index 3 to [y, x, a].
                                                if (stringList.size() > SharedPref.getInstance(JiakongAttrActivity.this).getInt(Constants.CONFIG_MAXPICNUMBER, 0)) {
                                                    stringList.remove(SharedPref.getInstance(JiakongAttrActivity.this).getInt(Constants.CONFIG_MAXPICNUMBER, 0));
                                                }
                                                addPicItemAdapter.setData(stringList);
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });

                            }
                        }
                    }).setOutCancel(true).setGravity(Gravity.BOTTOM).show(getSupportFragmentManager());


                }
            }
        });
    }

    @Override
    public AttrPresent newP() {
        return new AttrPresent();
    }


    @Override
    public void getMapForm(MapFormModel model) {
        if (model == null) {
            getvDelegate().toastShort("获取属性出现了问题，服务器正在抢修中，请稍后重试");
            return;
        } else if (model.getStatus() != 10000) {
            getvDelegate().toastShort(model.getMessage());
            return;
        }
        this.mapFormList = model.getData();
        for (MapFormModel.MapForm m : mapFormList) {
            if (m.getTitle().equals("线路状态")) {
                if (!TextUtils.isEmpty(m.getValue())) {
                    header.setTv_jiakong_status(m.getValue());
                }
            }
            if (m.getTitle().equals("杆塔")) {
                if (!TextUtils.isEmpty(m.getValue())) {
                    header.setTv_jiakong_ganta(m.getValue());
                }
            }
            if (m.getTitle().equals("杆塔类型")) {
                if (!TextUtils.isEmpty(m.getValue())) {
                    header.setTv_jiakong_gantatype(m.getValue());
                }
            }
            if (m.getTitle().equals("电压等级")) {
                if (!TextUtils.isEmpty(m.getValue())) {
                    header.setTv_jiakong_dianyalevel(m.getValue());
                }
            }
            if (m.getTitle().equals("杆上设备")) {
                if (!TextUtils.isEmpty(m.getValue())) {
                    header.setTv_jiakong_ganshang(m.getValue());
                }
            }
            if (m.getTitle().equals("杆塔高度")) {
                if (!TextUtils.isEmpty(m.getValue())) {
                    header.setTv_jiakong_gantaheight(m.getValue());
                }
            }
            if (m.getTitle().equals("高低压")) {
                if (!TextUtils.isEmpty(m.getValue())) {
                    header.setTv_jiakong_gaodiya(m.getValue());
                }
            }
            if (m.getTitle().equals("杆塔排列")) {
                if (!TextUtils.isEmpty(m.getValue())) {
                    header.setTv_jiakong_gantapailie(m.getValue());
                }
            }
            if (m.getTitle().equals("名字")) {
                if (!TextUtils.isEmpty(m.getValue())) {
                    header.setEt_jiakong_name(m.getValue());
                }
            }
            if (m.getTitle().equals("备注")) {
                if (!TextUtils.isEmpty(m.getValue())) {
                    header.setEt_jiakong_beizhu(m.getValue());
                }
            }
            if (m.getTitle().equals("高程")) {
                if (!TextUtils.isEmpty(m.getValue())) {
                    header.setEt_jiakong_gaocheng(m.getValue());
                }
            }
            if (m.getTitle().equals("图片")) {
                if (!TextUtils.isEmpty(m.getValue())) {
                    stringList.clear();
                    // String.split drops trailing empty strings, so a value like "a,b," yields [a,
                    // b] with no empty path. The local list is replaced wholesale, including any
                    // pictures picked before the reply.
                    stringList.addAll(Arrays.asList(m.getValue().split(",")));
                    // The "" add slot is appended only when fewer than CONFIG_MAXPICNUMBER pictures
                    // came back. With 3, "a,b" gives [a, b, ""], while "a,b,c" gives no slot.
                    if (stringList.size() < SharedPref.getInstance(JiakongAttrActivity.this).getInt(Constants.CONFIG_MAXPICNUMBER, 0)) {
                        stringList.add("");
                    }
                    addPicItemAdapter.setData(stringList);
                }
            }
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_jiakong;
    }

    @Override
    public void uploadImage(UploadFileModel model) {
        if (model == null) {
            getvDelegate().toastShort("图片上传出现了问题，服务器正在抢修中，请稍后重试");
            loadingDialog.dismiss();
            return;
        } else if (model.getStatus() != 10000) {
            getvDelegate().toastShort(model.getMessage());
            loadingDialog.dismiss();
            return;
        }
        uploadCount--;
        // model.getData() is appended as text as each reply arrives, so the joined order follows
        // the replies rather than the grid.
        sb.append(model.getData() + ",");
        // Only the reply that brings the count to zero goes on to save. The dialog is dismissed
        // here while the save is still pending.
        if (uploadCount == 0) {
//上传完毕,进行数据上传
            loadingDialog.dismiss();

            if (!TextUtils.isEmpty(header.getEt_jiakong_name().getText())) {
                needUpload.put("name", header.getEt_jiakong_name().getText().toString());
            }
            if (!TextUtils.isEmpty(header.getEt_jiakong_beizhu().getText())) {
                needUpload.put("remark", header.getEt_jiakong_beizhu().getText().toString());

            }
            if (!TextUtils.isEmpty(header.getEt_jiakong_gaocheng().getText())) {
                needUpload.put("altitude", header.getEt_jiakong_gaocheng().getText().toString());
            }
            // Overwrites any earlier images value with the joined list, trailing comma included.
            needUpload.put("images", sb.toString());
            getP().saveMapData(project_no, ((MarkerObject) currentMarker.getObject()).getId(), needUpload);
        }
    }

    @Override
    public void saveMapAttr(BaseModel baseModel) {
        loadingDialog.dismiss();

        if (baseModel == null) {
            getvDelegate().toastShort("数据保存出现了问题，服务器正在抢修中，请稍后重试");
            return;
        } else if (baseModel.getStatus() != 10000) {
            getvDelegate().toastShort(baseModel.getMessage());
            return;
        }
        getvDelegate().toastShort(baseModel.getMessage());
        ((MarkerObject) currentMarker.getObject()).setBiaozhu(header.getEt_jiakong_name().getText().toString());
        setResult(100);
        finish();
    }


}
