/*
 * Shows and edits the attribute form of one building line for a map marker, and saves it through
 * the AttrPresent presenter. initData reads the arguments, builds the header-plus-grid list and
 * requests the form. The reply comes back in getMapForm, which stores mapFormList and fills the
 * header. Each picker in setListener finds its form in mapFormList and writes the chosen value
 * into both the header and needUpload, keyed by the form name. updateLineAttr adds the typed name
 * and height and saves needUpload under a before-after point key, and saveMapAttr reports the
 * result to the UploadCallback; initData must run before getData or updateLineAttr, since it
 * creates the header and needUpload they use.
 */
package com.zennonix.map.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

import com.amap.api.maps.model.Marker;
import com.zennonix.map.Constants;
import com.zennonix.map.R;
import com.zennonix.map.dialog.AttrChooseDialog;
import com.zennonix.map.dialog.MarkerChooseDialog;
import com.zennonix.map.entity.MarkerObject;
import com.zennonix.map.model.BaseModel;
import com.zennonix.map.model.MapFormModel;
import com.zennonix.map.model.MapFormModel.MapForm;
import com.zennonix.map.model.UploadFileModel;
import com.zennonix.map.present.AttrPresent;
import com.zennonix.map.view.adapter.AddPicItemAdapter;
import com.zennonix.map.view.customview.BuildLineAttrHeader;
import com.zennonix.map.view.view.AttrView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Edits the attributes of one building line that starts at the current marker. Only projects where
 * is_owner is 1 can be edited. Picked values collect in needUpload and are sent together by
 * updateLineAttr.
 */
public class LineAttrFragment extends XFragment<AttrPresent> implements AttrView {
    /**
     * Injected by LineAttrFragment_ViewBinding; initData dereferences it, so the binding must
     * already exist when initData runs.
     */
    @BindView(R.id.xrecyclecl)
    XRecyclerContentLayout xrecyclecl;
    private AddPicItemAdapter addPicItemAdapter;
    private List<String> stringList;
    /**
     * Together with position, picks the starting marker from Constants.markerMap in initData;
     * neither value is read anywhere else.
     */
    private int mapid;
    private int position;
    private BuildLineAttrHeader header;
    /**
     * Starts empty and is replaced only by a getMapForm reply with status 10000, so a picker
     * tapped before that finds no form and shows the empty-data toast.
     */
    private List<MapFormModel.MapForm> mapFormList = new ArrayList<>();
    /**
     * The marker whose line is edited; its object is cast to MarkerObject, whose id keys the form
     * request and fills the before-point field.
     */
    private Marker currentMarker;
    /**
     * Only the value 1 opens the pickers; any other value, including the default 0 when the
     * argument is absent, makes each picker show a toast instead.
     */
    private int is_owner;
    /**
     * Kept from the latest updateLineAttr call and handed to uploadSuccess when the save reply
     * arrives.
     */
    private String pointName;
    /**
     * Maps form names to chosen values and is sent as a whole by updateLineAttr; entries build up
     * across saves, and only getData clears them.
     */
    private HashMap<String, String> needUpload;
    private String project_no;

    /**
     * Optional: saveMapAttr checks for null before each callback, so saving works without one.
     */
    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * saveMapAttr calls exactly one of these per save reply: uploadFailed for a null or non-10000
     * reply, uploadSuccess otherwise.
     */
    public interface UploadCallback {
        void uploadSuccess(String pointName);
        void uploadFailed();
    }
    private UploadCallback callback;

    /**
     * The four values go into the arguments bundle so they survive the fragment being recreated;
     * initData reads them back under the same keys.
     */
    public static LineAttrFragment newInstance(String project_no,int mapid, int position,int is_owner) {
        Bundle args = new Bundle();
        args.putInt("is_owner",is_owner);
        args.putString("project_no",project_no);
        args.putInt("mapid", mapid);
        args.putInt("position", position);
        LineAttrFragment fragment = new LineAttrFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        is_owner = getArguments().getInt("is_owner");
        project_no = getArguments().getString("project_no");
        mapid = getArguments().getInt("mapid");
        position = getArguments().getInt("position");
        // Looks up the markers for mapid, then the entry at position; that marker's object must be
        // a MarkerObject for the cast further down.
        currentMarker = Constants.markerMap.get(mapid).get(position);

        stringList = new ArrayList<>();
        needUpload = new HashMap<>();
        // Built once with the fragment context and reused for every marker; getData resets its
        // texts rather than replacing it.
        header = new BuildLineAttrHeader(context);
        addPicItemAdapter = new AddPicItemAdapter(context);
        // Four-column grid with pull-to-refresh off; the header added below becomes the first row,
        // so the form scrolls together with the picture grid.
        xrecyclecl.getRecyclerView().gridLayoutManager(context, 4);
        xrecyclecl.getRecyclerView().setRefreshEnabled(false);
        xrecyclecl.getRecyclerView().setAdapter(addPicItemAdapter);
        xrecyclecl.getRecyclerView().setVerticalScrollBarEnabled(false);
        xrecyclecl.getRecyclerView().addHeaderView(header);
        addPicItemAdapter.setData(stringList);

        // The presenter's reply reaches getMapForm, which is where mapFormList and the header get
        // filled.
        getP().getMapForm("building_line", project_no, ((MarkerObject) currentMarker.getObject()).getId());

        // Attached after the header is created, because every listener is set on one of its views.
        setListener();
    }

    /**
     * Switches to another marker and reloads its form. Values picked or shown for the previous
     * marker's line are dropped first, so they are not saved onto this one.
     */
    public void getData(Marker marker) {
        this.currentMarker = marker;
        needUpload.clear();
        header.setEt_linename("");
        header.setEt_lineheight("");
        header.setTv_afterpoint("");
        header.setTv_lineoftenuse("");
        header.setTv_linebuild("");
        header.setTv_lineroad("");
        header.setTv_linechange("");
        header.setTv_linedown("");
        header.setTv_linehomebuild("");
        header.setTv_other("");
        // The before-point text is not cleared above; getMapForm replaces it with the new marker's
        // id only when the returned list holds at least one form.
        getP().getMapForm("building_line", project_no, ((MarkerObject) currentMarker.getObject()).getId());
    }

    private void setListener() {

        // The after-point can only be chosen from markers connected to the current marker. Only
        // the header text is set, not needUpload, because the id becomes part of the line key in
        // updateLineAttr.
        header.getTv_afterpoint().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every picker in this method starts with this same owner check.
                if (is_owner!=1) {
                    getvDelegate().toastShort("当前非本人项目，不可操作");
                }else {
                    MarkerChooseDialog.newInstance(context,new MarkerChooseDialog.OnClick() {
                        @Override
                        public void onclickListener(Marker marker) {
                            // Writes the chosen marker's id as text; updateLineAttr later reads
                            // this text to build the line key.
                            header.setTv_afterpoint(((MarkerObject)marker.getObject()).getId());
                        }
                    }).setChooseList(((MarkerObject)currentMarker.getObject()).getConnectMarkers())
                            .setOutCancel(true)
                            .setGravity(Gravity.BOTTOM)
                            .show(getFragmentManager());
                }
            }
        });

        header.getTv_lineoftenuse().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_owner!=1) {
                    getvDelegate().toastShort("当前非本人项目，不可操作");
                } else {
                    // Reads mapFormList as loaded by getMapForm; with no entry of this exact title
                    // (or none loaded yet) it toasts below.
                    MapForm mapForm = null;
                    // Linear search by title; if the server sends duplicate titles, the first
                    // match wins.
                    for (MapForm form : mapFormList){
                        if (form.getTitle().equals("常用")){
                            mapForm = form;
                            break;
                        }
                    }
                    // Three cases count as empty: no form with the title, a null option list, or
                    // an empty one. Example: a form found with zero options still toasts rather
                    // than opening an empty dialog.
                    if (mapForm==null||mapForm.getOption()==null||mapForm.getOption().size()==0){
                        getvDelegate().toastShort("数据为空");
                    }else {
                        AttrChooseDialog.newInstance(context, mapForm, new AttrChooseDialog.OnClick() {
                            @Override
                            public void onclickListener(MapForm mapForm, String item) {
                                header.setTv_lineoftenuse(item);
                                // Keyed by the form's name, not its title; picking again in the
                                // same category overwrites the previous value.
                                needUpload.put(mapForm.getName(),item);
                            }
                        }).setOutCancel(true)
                                .setGravity(Gravity.BOTTOM)
                                .show(getFragmentManager());
                    }
                }
            }
        });

        // Same lookup, empty check and dialog flow as above, only with a different title and
        // header field; the remaining pickers repeat it as well.
        header.getTv_linebuild().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_owner!=1) {
                    getvDelegate().toastShort("当前非本人项目，不可操作");
                }else {
                    MapForm mapForm = null;
                    for (MapForm form : mapFormList){
                        if (form.getTitle().equals("电力建筑")){
                            mapForm = form;
                            break;
                        }
                    }
                    if (mapForm==null||mapForm.getOption()==null||mapForm.getOption().size()==0){
                        getvDelegate().toastShort("数据为空");
                    }else {
                        AttrChooseDialog.newInstance(context, mapForm, new AttrChooseDialog.OnClick() {
                            @Override
                            public void onclickListener(MapForm mapForm, String item) {
                                header.setTv_linebuild(item);
                                needUpload.put(mapForm.getName(),item);
                            }
                        }).setOutCancel(true)
                                .setGravity(Gravity.BOTTOM)
                                .show(getFragmentManager());
                    }
                }
            }
        });

        header.getTv_lineroad().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_owner!=1) {
                    getvDelegate().toastShort("当前非本人项目，不可操作");
                }else {
                    MapForm mapForm = null;
                    for (MapForm form : mapFormList){
                        if (form.getTitle().equals("道路边线")){
                            mapForm = form;
                            break;
                        }
                    }
                    if (mapForm==null||mapForm.getOption()==null||mapForm.getOption().size()==0){
                        getvDelegate().toastShort("数据为空");
                    }else {
                        AttrChooseDialog.newInstance(context, mapForm, new AttrChooseDialog.OnClick() {
                            @Override
                            public void onclickListener(MapForm mapForm, String item) {
                                header.setTv_lineroad(item);
                                needUpload.put(mapForm.getName(),item);
                            }
                        }).setOutCancel(true)
                                .setGravity(Gravity.BOTTOM)
                                .show(getFragmentManager());
                    }
                }
            }
        });

        header.getTv_linechange().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_owner!=1) {
                    getvDelegate().toastShort("当前非本人项目，不可操作");
                }else {
                    MapForm mapForm = null;
                    for (MapForm form : mapFormList){
                        if (form.getTitle().equals("交跨线路")){
                            mapForm = form;
                            break;
                        }
                    }
                    if (mapForm==null||mapForm.getOption()==null||mapForm.getOption().size()==0){
                        getvDelegate().toastShort("数据为空");
                    }else {
                        AttrChooseDialog.newInstance(context, mapForm, new AttrChooseDialog.OnClick() {
                            @Override
                            public void onclickListener(MapForm mapForm, String item) {
                                header.setTv_linechange(item);
                                needUpload.put(mapForm.getName(),item);
                            }
                        }).setOutCancel(true)
                                .setGravity(Gravity.BOTTOM)
                                .show(getFragmentManager());
                    }
                }
            }
        });

        header.getTv_linedown().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_owner!=1) {
                    getvDelegate().toastShort("当前非本人项目，不可操作");
                }else {
                    MapForm mapForm = null;
                    for (MapForm form : mapFormList){
                        if (form.getTitle().equals("地下线路")){
                            mapForm = form;
                            break;
                        }
                    }
                    if (mapForm==null||mapForm.getOption()==null||mapForm.getOption().size()==0){
                        getvDelegate().toastShort("数据为空");
                    }else {
                        AttrChooseDialog.newInstance(context, mapForm, new AttrChooseDialog.OnClick() {
                            @Override
                            public void onclickListener(MapForm mapForm, String item) {
                                header.setTv_linedown(item);
                                needUpload.put(mapForm.getName(),item);
                            }
                        }).setOutCancel(true)
                                .setGravity(Gravity.BOTTOM)
                                .show(getFragmentManager());
                    }
                }
            }
        });

        header.getTv_linehomebuild().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_owner!=1) {
                    getvDelegate().toastShort("当前非本人项目，不可操作");
                }else {
                    MapForm mapForm = null;
                    for (MapForm form : mapFormList){
                        if (form.getTitle().equals("房屋建筑")){
                            mapForm = form;
                            break;
                        }
                    }
                    if (mapForm==null||mapForm.getOption()==null||mapForm.getOption().size()==0){
                        getvDelegate().toastShort("数据为空");
                    }else {
                        AttrChooseDialog.newInstance(context, mapForm, new AttrChooseDialog.OnClick() {
                            @Override
                            public void onclickListener(MapForm mapForm, String item) {
                                header.setTv_linehomebuild(item);
                                needUpload.put(mapForm.getName(),item);
                            }
                        }).setOutCancel(true)
                                .setGravity(Gravity.BOTTOM)
                                .show(getFragmentManager());
                    }
                }
            }
        });

        header.getTv_other().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_owner!=1) {
                    getvDelegate().toastShort("当前非本人项目，不可操作");
                }else {
                    MapForm mapForm = null;
                    for (MapForm form : mapFormList){
                        if (form.getTitle().equals("其他")){
                            mapForm = form;
                            break;
                        }
                    }
                    if (mapForm==null||mapForm.getOption()==null||mapForm.getOption().size()==0){
                        getvDelegate().toastShort("数据为空");
                    }else {
                        AttrChooseDialog.newInstance(context, mapForm, new AttrChooseDialog.OnClick() {
                            @Override
                            public void onclickListener(MapForm mapForm, String item) {
                                header.setTv_other(item);
                                needUpload.put(mapForm.getName(),item);
                            }
                        }).setOutCancel(true)
                                .setGravity(Gravity.BOTTOM)
                                .show(getFragmentManager());
                    }
                }
            }
        });
    }

    /**
     * Every getP call in this fragment reaches the AttrPresent created here.
     */
    @Override
    public AttrPresent newP() {
        return new AttrPresent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_attr;
    }

    @Override
    public void uploadImage(UploadFileModel uploadFileModel) {

    }

    @Override
    public void getMapForm(MapFormModel mapFormModel) {
        // On a null model, mapFormList and the header are left unchanged.
        if (mapFormModel == null) {
            getvDelegate().toastShort("获取属性出现了问题，服务器正在抢修中，请稍后重试");
        } else if (mapFormModel.getStatus() != 10000) {
            getvDelegate().toastShort(mapFormModel.getMessage());
        } else {
            // Replaced whole, so pickers from now on offer only the options of this marker's form.
            mapFormList = mapFormModel.getData();
            // Only non-empty server values overwrite the header, so blank fields keep whatever the
            // header already shows (getData empties it when the marker changes).
            for (MapForm form : mapFormList){
                if (form.getTitle().equals("线名称")&&!TextUtils.isEmpty(form.getValue())){
                    header.setEt_linename(form.getValue());
                }
                if (form.getTitle().equals("建筑高")&&!TextUtils.isEmpty(form.getValue())){
                    header.setEt_lineheight(form.getValue());
                }
                // Runs once per form with the same value each time; it only takes effect when the
                // list holds at least one form.
                header.setTv_linebeforepoint(((MarkerObject)currentMarker.getObject()).getId());

                if (form.getTitle().equals("常用")&&!TextUtils.isEmpty(form.getValue())){
                    header.setTv_lineoftenuse(form.getValue());
                }
                if (form.getTitle().equals("电力建筑")&&!TextUtils.isEmpty(form.getValue())){
                    header.setTv_linebuild(form.getValue());
                }
                if (form.getTitle().equals("道路边线")&&!TextUtils.isEmpty(form.getValue())){
                    header.setTv_lineroad(form.getValue());
                }
                if (form.getTitle().equals("交跨线路")&&!TextUtils.isEmpty(form.getValue())){
                    header.setTv_linechange(form.getValue());
                }
                if (form.getTitle().equals("地下线路")&&!TextUtils.isEmpty(form.getValue())){
                    header.setTv_linedown(form.getValue());
                }
                if (form.getTitle().equals("房屋建筑")&&!TextUtils.isEmpty(form.getValue())){
                    header.setTv_linehomebuild(form.getValue());
                }
                if (form.getTitle().equals("其他")&&!TextUtils.isEmpty(form.getValue())){
                    header.setTv_other(form.getValue());
                }
            }
        }
    }

    @Override
    public void saveMapAttr(BaseModel baseModel) {
        // Each failure path both toasts and calls uploadFailed.
        if (baseModel == null) {
            getvDelegate().toastShort("建筑线数据保存出现了问题，服务器正在抢修中，请稍后重试");
            if (callback != null) {
                callback.uploadFailed();
            }
        } else if (baseModel.getStatus() != 10000) {
            getvDelegate().toastShort(baseModel.getMessage());
            if (callback != null) {
                callback.uploadFailed();
            }
        } else {
            // The server's message is shown on success as well.
            getvDelegate().toastShort(baseModel.getMessage());
            if (callback != null) {
                // pointName is the value stored by the latest updateLineAttr call. Two overlapping
                // saves report the same name.
                callback.uploadSuccess(pointName);
            }
        }
    }

    /**
     * Call after initData. The typed name and height go into needUpload under the keys name and
     * jzg, then the whole map is saved under a key joining the before-point and after-point texts
     * with a dash; the reply arrives at saveMapAttr.
     */
    public void updateLineAttr(String pointName) {
        this.pointName = pointName;
        // Blank text adds nothing, so an earlier value for the same key stays in needUpload and is
        // sent again.
        if (!TextUtils.isEmpty(header.getEt_linename().getText().toString())){
            needUpload.put("name",header.getEt_linename().getText().toString());
        }
        if (!TextUtils.isEmpty(header.getEt_lineheight().getText().toString())){
            needUpload.put("jzg",header.getEt_lineheight().getText().toString());
        }
        // Example: before-point 12 and after-point 15 give the key 12-15; with no after-point
        // chosen the key is 12- with nothing after the dash.
        getP().saveMapData(project_no,header.getTv_linebeforepoint().getText().toString()+"-"+header.getTv_afterpoint().getText().toString(), needUpload);
    }
}
