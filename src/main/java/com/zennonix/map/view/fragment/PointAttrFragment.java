/*
 * Edits the attributes of one map marker whose form type is "building_point". The layout is a
 * header of text and choice fields above a four-column photo grid, and AttrPresent handles the
 * server calls. initData reads the arguments packed by newInstance and requests the marker's form,
 * and getMapForm then fills the header from the reply; getData repeats this for another marker.
 * Choice dialogs and text fields collect values into needUpload. The host calls uploadPic to save:
 * photos are uploaded first and uploadImage saves after the last one succeeds, otherwise the save
 * is sent at once, and saveMapAttr reports the outcome to the UploadCallback.
 */
package com.zennonix.map.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.cache.SharedPref;
import cn.droidlover.xdroidmvp.mvp.XFragment;
import cn.droidlover.xrecyclerview.RecyclerItemCallback;
import cn.droidlover.xrecyclerview.XRecyclerContentLayout;

import com.amap.api.maps.model.Marker;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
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
import com.zennonix.map.view.adapter.AddPicItemAdapter;
import com.zennonix.map.view.customview.BuildPointAttrHeader;
import com.zennonix.map.view.view.AttrView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements AttrView so the presenter can hand form, upload and save results back through
 * getMapForm, uploadImage and saveMapAttr.
 */
public class PointAttrFragment extends XFragment<AttrPresent> implements AttrView {
    @BindView(R.id.xrecyclecl)
    XRecyclerContentLayout xrecyclecl;
    private AddPicItemAdapter addPicItemAdapter;
    private BuildPointAttrHeader header;
    /**
     * Form entries from the last successful getMapForm, searched by title in the choice listeners.
     * It starts empty, so a tap before the first load finds no entry and shows the empty-data
     * toast.
     */
    private List<MapFormModel.MapForm> mapFormList = new ArrayList<>();
    /**
     * Photo paths shown by the grid, newest first, with an empty string at the end as the add slot
     * while fewer than the configured maximum are held. uploadPic takes a size of 1 to mean no
     * photos.
     */
    private List<String> stringList;
    /**
     * Marker being edited; the id of its MarkerObject selects both the form that is loaded and the
     * record that is saved.
     */
    private Marker currentMarker;
    private String project_no;
    private int mapid;
    /**
     * Second key, after mapid, into Constants.markerMap; unrelated to the grid index that the item
     * listener receives under the same name.
     */
    private int position;
    /**
     * Uploads still awaited for the current save; set in uploadPic and decremented by each
     * successful uploadImage.
     */
    private int uploadCount = 0;
    /**
     * Pairs sent by saveMapData. Choice picks are keyed by the form entry's name, text fields by
     * the fixed keys name, kzjcdg, dgc and remark, and photos by images. The map is cleared only
     * in getData, so entries from an earlier save of the same marker are sent again.
     */
    private HashMap<String, String> needUpload;
    /**
     * Comma-joined values returned by this save's successful image uploads, sent as "images".
     */
    private StringBuffer uploadedImages = new StringBuffer();

    /**
     * Optional receiver of save results; every use is null-checked, so without it results are
     * shown only as toasts.
     */
    private UploadCallback callback;
    /**
     * Only the value 1 allows edits; any other value makes each listener show a toast and return.
     */
    private int is_owner;//是否本人项目

    /**
     * Public no-argument constructor lets Android recreate the fragment; all values come from the
     * arguments bundle.
     */
    public PointAttrFragment() {

    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * Packs the values into the arguments bundle that initData reads back, so they survive
     * recreation of the fragment.
     */
    public static PointAttrFragment newInstance(String project_no, int mapid, int position,int is_owner) {
        Bundle args = new Bundle();
        args.putInt("is_owner",is_owner);
        args.putString("project_no", project_no);
        args.putInt("mapid", mapid);
        args.putInt("position", position);
        PointAttrFragment fragment = new PointAttrFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_attr;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        is_owner = getArguments().getInt("is_owner");
        project_no = getArguments().getString("project_no");
        mapid = getArguments().getInt("mapid");
        position = getArguments().getInt("position");
        needUpload = new HashMap<>();
        // The marker is taken from the shared Constants.markerMap, first by mapid and then by
        // position, so that map must already hold it when the fragment starts.
        currentMarker = Constants.markerMap.get(mapid).get(position);
        stringList = new ArrayList<>();
        // A lone empty string is the add-photo slot the adapter shows when no photo is held.
        stringList.add("");
        header = new BuildPointAttrHeader(context);
        addPicItemAdapter = new AddPicItemAdapter(context);
        // Four photos per row, with the attribute header added as the grid's first row below.
        xrecyclecl.getRecyclerView().gridLayoutManager(context, 4);
        xrecyclecl.getRecyclerView().setRefreshEnabled(false);
        xrecyclecl.getRecyclerView().setAdapter(addPicItemAdapter);
        xrecyclecl.getRecyclerView().setVerticalScrollBarEnabled(false);
        xrecyclecl.getRecyclerView().addHeaderView(header);
        addPicItemAdapter.setData(stringList);
        // The reply comes back through getMapForm, which fills the header.
        getP().getMapForm("building_point", project_no, ((MarkerObject) currentMarker.getObject()).getId());
        setListener();
    }

    /**
     * Switches this fragment to another marker and reloads that marker's form. Later saves use
     * this marker's id; the values, texts and photos of the previous marker are dropped first.
     */
    public void getData(Marker currentMarker) {
        this.currentMarker = currentMarker;
        needUpload.clear();
        stringList.clear();
        stringList.add("");
        // Resets the grid to a lone add slot, the same state initData starts with.
        addPicItemAdapter.setData(stringList);
        // The header is blanked because getMapForm writes only non-empty values and would
        // otherwise leave the previous marker's text in the fields.
        header.setEt_pointname("");
        header.setEt_airhigh("");
        header.setEt_pointgaocheng("");
        header.setEt_pointnote("");
        header.setTv_oftenuse("");
        header.setTv_machine("");
        header.setTv_build("");
        header.setTv_vegetation("");
        header.setTv_build_up("");
        header.setTv_buildthing("");
        header.setTv_other("");
        getP().getMapForm("building_point", project_no, ((MarkerObject) this.currentMarker.getObject()).getId());
    }

    /**
     * Wires seven choice fields and the photo grid. Each choice listener runs the same steps:
     * owner check, lookup of the form entry whose title matches the field, a toast when that entry
     * is missing or has no options, and then a bottom dialog. The pick is shown in the field and
     * stored in needUpload under the entry's name.
     */
    private void setListener() {
        header.getTv_oftenuse().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This owner check is repeated in every listener below.
                if (is_owner != 1){
                    getvDelegate().toastShort("当前非本人项目，不可操作");
                    return;
                }
                MapFormModel.MapForm mapForm = null;
                // The first entry with this exact title is used; titles are compared literally, so
                // the server's titles must equal these strings.
                for (MapFormModel.MapForm form : mapFormList) {
                    if (form.getTitle().equals("常用")) {
                        mapForm = form;
                        break;
                    }
                }
                // Also reached before the first successful getMapForm, while mapFormList is still
                // empty.
                if (mapForm == null || mapForm.getOption() == null || mapForm.getOption().size() == 0) {
                    getvDelegate().toastShort("数据为空");
                    return;
                }
                AttrChooseDialog.newInstance(context, mapForm, new AttrChooseDialog.OnClick() {
                    @Override
                    public void onclickListener(MapFormModel.MapForm mapForm, String choice) {
                        header.setTv_oftenuse(choice);
                        needUpload.put(mapForm.getName(), choice);
                    }
                }).setOutCancel(true).setGravity(Gravity.BOTTOM).show(getFragmentManager());
            }
        });
        header.getTv_machine().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_owner != 1){
                    getvDelegate().toastShort("当前非本人项目，不可操作");
                    return;
                }
                MapFormModel.MapForm mapForm = null;
                for (MapFormModel.MapForm form : mapFormList) {
                    if (form.getTitle().equals("杆塔设备")) {
                        mapForm = form;
                        break;
                    }
                }
                if (mapForm == null || mapForm.getOption() == null || mapForm.getOption().size() == 0) {
                    getvDelegate().toastShort("数据为空");
                    return;
                }
                AttrChooseDialog.newInstance(context, mapForm, new AttrChooseDialog.OnClick() {
                    @Override
                    public void onclickListener(MapFormModel.MapForm mapForm, String choice) {
                        header.setTv_machine(choice);
                        needUpload.put(mapForm.getName(), choice);
                    }
                }).setOutCancel(true).setGravity(Gravity.BOTTOM).show(getFragmentManager());
            }
        });
        header.getTv_build().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_owner != 1){
                    getvDelegate().toastShort("当前非本人项目，不可操作");
                    return;
                }
                MapFormModel.MapForm mapForm = null;
                for (MapFormModel.MapForm form : mapFormList) {
                    if (form.getTitle().equals("建筑")) {
                        mapForm = form;
                        break;
                    }
                }
                if (mapForm == null || mapForm.getOption() == null || mapForm.getOption().size() == 0) {
                    getvDelegate().toastShort("数据为空");
                    return;
                }
                AttrChooseDialog.newInstance(context, mapForm, new AttrChooseDialog.OnClick() {
                    @Override
                    public void onclickListener(MapFormModel.MapForm mapForm, String choice) {
                        header.setTv_build(choice);
                        needUpload.put(mapForm.getName(), choice);
                    }
                }).setOutCancel(true).setGravity(Gravity.BOTTOM).show(getFragmentManager());
            }
        });
        header.getTv_vegetation().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_owner != 1){
                    getvDelegate().toastShort("当前非本人项目，不可操作");
                    return;
                }
                MapFormModel.MapForm mapForm = null;
                for (MapFormModel.MapForm form : mapFormList) {
                    if (form.getTitle().equals("植被")) {
                        mapForm = form;
                        break;
                    }
                }
                if (mapForm == null || mapForm.getOption() == null || mapForm.getOption().size() == 0) {
                    getvDelegate().toastShort("数据为空");
                    return;
                }
                AttrChooseDialog.newInstance(context, mapForm, new AttrChooseDialog.OnClick() {
                    @Override
                    public void onclickListener(MapFormModel.MapForm mapForm, String choice) {
                        header.setTv_vegetation(choice);
                        needUpload.put(mapForm.getName(), choice);
                    }
                }).setOutCancel(true).setGravity(Gravity.BOTTOM).show(getFragmentManager());
            }
        });
        header.getTv_build_up().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_owner != 1){
                    getvDelegate().toastShort("当前非本人项目，不可操作");
                    return;
                }
                MapFormModel.MapForm mapForm = null;
                for (MapFormModel.MapForm form : mapFormList) {
                    // 地上建筑, 建筑物 and 建筑 are distinct titles, and equals compares whole strings, so
                    // these three lookups never pick each other's entry.
                    if (form.getTitle().equals("地上建筑")) {
                        mapForm = form;
                        break;
                    }
                }
                if (mapForm == null || mapForm.getOption() == null || mapForm.getOption().size() == 0) {
                    getvDelegate().toastShort("数据为空");
                    return;
                }
                AttrChooseDialog.newInstance(context, mapForm, new AttrChooseDialog.OnClick() {

                    @Override
                    public void onclickListener(MapFormModel.MapForm mapForm, String choice) {
                        header.setTv_build_up(choice);
                        needUpload.put(mapForm.getName(), choice);
                    }
                }).setOutCancel(true).setGravity(Gravity.BOTTOM).show(getFragmentManager());
            }
        });
        header.getTv_buildthing().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_owner != 1){
                    getvDelegate().toastShort("当前非本人项目，不可操作");
                    return;
                }
                MapFormModel.MapForm mapForm = null;
                for (MapFormModel.MapForm form : mapFormList) {
                    if (form.getTitle().equals("建筑物")) {
                        mapForm = form;
                        break;
                    }
                }
                if (mapForm == null || mapForm.getOption() == null || mapForm.getOption().size() == 0) {
                    getvDelegate().toastShort("数据为空");
                    return;
                }
                AttrChooseDialog.newInstance(context, mapForm, new AttrChooseDialog.OnClick() {
                    @Override
                    public void onclickListener(MapFormModel.MapForm mapForm, String choice) {
                        header.setTv_buildthing(choice);
                        needUpload.put(mapForm.getName(), choice);
                    }
                }).setOutCancel(true).setGravity(Gravity.BOTTOM).show(getFragmentManager());
            }
        });
        header.getTv_other().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_owner != 1){
                    getvDelegate().toastShort("当前非本人项目，不可操作");
                    return;
                }
                MapFormModel.MapForm mapForm = null;
                for (MapFormModel.MapForm form : mapFormList) {
                    if (form.getTitle().equals("其他")) {
                        mapForm = form;
                        break;
                    }
                }
                if (mapForm == null || mapForm.getOption() == null || mapForm.getOption().size() == 0) {
                    getvDelegate().toastShort("数据为空");
                    return;
                }
                AttrChooseDialog.newInstance(context, mapForm, new AttrChooseDialog.OnClick() {
                    @Override
                    public void onclickListener(MapFormModel.MapForm mapForm, String choice) {
                        header.setTv_other(choice);
                        needUpload.put(mapForm.getName(), choice);
                    }
                }).setOutCancel(true).setGravity(Gravity.BOTTOM).show(getFragmentManager());
            }
        });
        // Action 1 deletes the tapped photo; any other action opens the camera or gallery chooser.
        addPicItemAdapter.setRecItemClick(new RecyclerItemCallback<String, AddPicItemAdapter.AddpicHolder>() {
            @Override
            public void onItemClick(int position, String model, int action, AddPicItemAdapter.AddpicHolder holder) {
                super.onItemClick(position, model, action, holder);
                if (is_owner != 1){
                    getvDelegate().toastShort("当前非本人项目，不可操作");
                    return;
                }
                if (action == 1) {
                    stringList.remove(position);
                    // After a delete the list is below the maximum again, so the add slot is
                    // restored if a full list had dropped it. Example with a maximum of 3: [c, a,
                    // b] minus a gives [c, b], then [c, b, ""].
                    boolean hasAddSlot = false;
                    for (String path : stringList) {
                        if (TextUtils.isEmpty(path)) {
                            hasAddSlot = true;
                        }
                    }
                    if (!hasAddSlot) {
                        stringList.add("");
                    }
                    addPicItemAdapter.setData(stringList);
                } else {
                    ArrayList<String> list = new ArrayList<>();
                    list.add("拍照");
                    list.add("从相册选择");
                    ChooseDialog.newInstance(context, list, new ChooseDialog.OnClick() {
                        @Override
                        public void onclickListener(String choice) {
                            // Only the first label opens the camera; any other choice opens the
                            // gallery.
                            if (choice.equals("拍照")) {
                                PictureSelector.create(context)
                                        .openCamera(PictureMimeType.ofImage())
                                        .loadImageEngine(GlideEngine.createGlideEngine())
                                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                                            @Override
                                            public void onResult(List<LocalMedia> result) {
                                                for (LocalMedia media : result) {
                                                    // Each new path goes to index 0, so photos show
                                                    // newest first and the empty slot stays last.
                                                    stringList.add(0, media.getPath());
                                                }
                                                // A list longer than the maximum loses the element
                                                // at index max, which is the trailing slot once the
                                                // list has reached max + 1. Example with a maximum
                                                // of 3: [a, b, ""] plus c gives [c, a, b, ""], size
                                                // 4, and removing index 3 drops the slot, leaving
                                                // three photos and no add slot. The maximum is read
                                                // from SharedPref with 0 as default.
                                                if (stringList.size() > SharedPref.getInstance(context).getInt(Constants.CONFIG_MAXPICNUMBER, 0)) {
                                                    stringList.remove(SharedPref.getInstance(context).getInt(Constants.CONFIG_MAXPICNUMBER, 0));
                                                }
                                                addPicItemAdapter.setData(stringList);
                                            }

                                            // Cancelling leaves the list unchanged.
                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                            } else {
                                PictureSelector.create(context)
                                        .openGallery(PictureMimeType.ofImage())
                                        .loadImageEngine(GlideEngine.createGlideEngine())
                                        .maxSelectNum(SharedPref.getInstance(context).getInt(Constants.CONFIG_MAXPICNUMBER, 0) + 1 - stringList.size())
                                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                                            @Override
                                            public void onResult(List<LocalMedia> result) {
                                                for (LocalMedia media : result) {
                                                    stringList.add(0, media.getPath());
                                                }
                                                // Same trimming as the camera path. Picking 2 into
                                                // [a, ""] gives [y, x, a, ""], size 4, and the slot
                                                // at index 3 is removed.
                                                if (stringList.size() > SharedPref.getInstance(context).getInt(Constants.CONFIG_MAXPICNUMBER, 0)) {
                                                    stringList.remove(SharedPref.getInstance(context).getInt(Constants.CONFIG_MAXPICNUMBER, 0));
                                                }
                                                addPicItemAdapter.setData(stringList);
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                            }
                        }
                    }).setOutCancel(true).setGravity(Gravity.BOTTOM).show(getFragmentManager());
                }
            }
        });
    }

    @Override
    public AttrPresent newP() {
        return new AttrPresent();
    }

    /**
     * Presenter reply to the form request. A null model or a status other than 10000 only shows a
     * toast and leaves mapFormList as it was, possibly the previous marker's list. needUpload is
     * not filled from the loaded values, so a loaded choice is sent only if picked again, while
     * loaded texts are sent because the save reads them back from the header.
     */
    @Override
    public void getMapForm(MapFormModel mapFormModel) {
        if (mapFormModel == null) {
            getvDelegate().toastShort("获取属性出现了问题，服务器正在抢修中，请稍后重试");
            return;
        }
        if (mapFormModel.getStatus() != 10000) {
            getvDelegate().toastShort(mapFormModel.getMessage());
        } else {
            // The whole list is kept, including titles with no header field, because the choice
            // listeners search it later.
            mapFormList = mapFormModel.getData();
            for (MapFormModel.MapForm mapForm : mapFormList) {
                // The checks are independent ifs, so each entry can match at most one field, and a
                // later entry with the same title overwrites an earlier one.
                if (mapForm.getTitle().equals("点名称") && !TextUtils.isEmpty(mapForm.getValue())) {
                    header.setEt_pointname(mapForm.getValue());
                }
                if (mapForm.getTitle().equals("空中交叉点高") && !TextUtils.isEmpty(mapForm.getValue())) {
                    header.setEt_airhigh(mapForm.getValue());
                }
                if (mapForm.getTitle().equals("点高程") && !TextUtils.isEmpty(mapForm.getValue())) {
                    header.setEt_pointgaocheng(mapForm.getValue());
                }
                if (mapForm.getTitle().equals("备注") && !TextUtils.isEmpty(mapForm.getValue())) {
                    header.setEt_pointnote(mapForm.getValue());
                }
                if (mapForm.getTitle().equals("常用") && !TextUtils.isEmpty(mapForm.getValue())) {
                    header.setTv_oftenuse(mapForm.getValue());
                }
                if (mapForm.getTitle().equals("杆塔设备") && !TextUtils.isEmpty(mapForm.getValue())) {
                    header.setTv_machine(mapForm.getValue());
                }
                if (mapForm.getTitle().equals("建筑") && !TextUtils.isEmpty(mapForm.getValue())) {
                    header.setTv_build(mapForm.getValue());
                }
                if (mapForm.getTitle().equals("植被") && !TextUtils.isEmpty(mapForm.getValue())) {
                    header.setTv_vegetation(mapForm.getValue());
                }
                if (mapForm.getTitle().equals("地上建筑") && !TextUtils.isEmpty(mapForm.getValue())) {
                    header.setTv_build_up(mapForm.getValue());
                }
                if (mapForm.getTitle().equals("建筑物") && !TextUtils.isEmpty(mapForm.getValue())) {
                    header.setTv_buildthing(mapForm.getValue());
                }
                if (mapForm.getTitle().equals("其他") && !TextUtils.isEmpty(mapForm.getValue())) {
                    header.setTv_other(mapForm.getValue());
                }
            }
        }
    }

    /**
     * Save entry point called by the host. When photos are present, each non-empty path is
     * uploaded and the save waits for uploadImage. Without photos, the text fields are copied into
     * needUpload and the save is sent at once.
     */
    public void uploadPic() {
        // Resetting the count and the buffer keeps leftovers out of this save, including those of
        // a failed save whose count never reached zero.
        uploadCount = 0;
        uploadedImages.setLength(0);
        // A size above 1 means at least one photo besides the slot.
        if (stringList.size() > 1) {
            for (String path : stringList) {
                if (!TextUtils.isEmpty(path)) {
                    // Counted per request sent, so the count equals the number of photo paths.
                    // Example: [c, a, ""] sends two uploads and sets the count to 2.
                    uploadCount++;
                    getP().uploadFile(context, path, "image");
                }
            }
        } else {
            // Empty text fields are skipped, so their key is either left out or keeps a value put
            // there by an earlier save.
            if (!TextUtils.isEmpty(header.getEt_pointname().getText())) {
                needUpload.put("name", header.getEt_pointname().getText().toString());
            }
            if (!TextUtils.isEmpty(header.getEt_airhigh().getText())) {
                needUpload.put("kzjcdg", header.getEt_airhigh().getText().toString());
            }
            if (!TextUtils.isEmpty(header.getEt_pointgaocheng().getText())) {
                needUpload.put("dgc", header.getEt_pointgaocheng().getText().toString());
            }
            if (!TextUtils.isEmpty(header.getEt_pointnote().getText())) {
                needUpload.put("remark", header.getEt_pointnote().getText().toString());
            }
            // Saved under the marker's id; the reply arrives in saveMapAttr.
            getP().saveMapData(project_no, ((MarkerObject) currentMarker.getObject()).getId(), needUpload);
        }
    }

    /**
     * Presenter reply for one photo upload. A failure toasts and notifies the callback once per
     * failed photo, so uploadFailed can fire several times in one save.
     */
    @Override
    public void uploadImage(UploadFileModel uploadFileModel) {
        if (uploadFileModel == null) {
            getvDelegate().toastShort("图片上传出现了问题，服务器正在抢修中，请稍后重试");
            if (callback != null) {
                callback.uploadFailed();
            }
        } else if (uploadFileModel.getStatus() != 10000) {
            getvDelegate().toastShort(uploadFileModel.getMessage());
            if (callback != null) {
                callback.uploadFailed();
            }
        } else {
            // Only successful responses count down. After a null or non-10000 response the count
            // stays above zero, this path does not save, and the callback hears of the failure.
            uploadCount--;
            // Values are appended in the order the replies arrive, each followed by a comma;
            // replies p1 then p2 give "p1,p2,".
            uploadedImages.append(uploadFileModel.getData() + ",");
            // Zero is reached only after the last expected upload has succeeded. The text fields
            // are then collected as in uploadPic and saved together with the images.
            if (uploadCount == 0) {
                if (!TextUtils.isEmpty(header.getEt_pointname().getText())) {
                    needUpload.put("name", header.getEt_pointname().getText().toString());
                }
                if (!TextUtils.isEmpty(header.getEt_airhigh().getText())) {
                    needUpload.put("kzjcdg", header.getEt_airhigh().getText().toString());
                }
                if (!TextUtils.isEmpty(header.getEt_pointgaocheng().getText())) {
                    needUpload.put("dgc", header.getEt_pointgaocheng().getText().toString());
                }
                if (!TextUtils.isEmpty(header.getEt_pointnote().getText())) {
                    needUpload.put("remark", header.getEt_pointnote().getText().toString());
                }
                needUpload.put("images", uploadedImages.toString());
                getP().saveMapData(project_no, ((MarkerObject) currentMarker.getObject()).getId(), needUpload);
            }
        }
    }

    /**
     * Final step of every save path. A null model or a status other than 10000 toasts and reports
     * failure. Status 10000 toasts the server's message and passes the current text of the point
     * name field to uploadSuccess.
     */
    @Override
    public void saveMapAttr(BaseModel baseModel) {
        if (baseModel == null) {
            getvDelegate().toastShort("建筑点数据保存出现了问题，服务器正在抢修中，请稍后重试");
            if (callback != null) {
                callback.uploadFailed();
            }
        } else if (baseModel.getStatus() != 10000) {
            getvDelegate().toastShort(baseModel.getMessage());
            if (callback != null) {
                callback.uploadFailed();
            }
        } else {
            getvDelegate().toastShort(baseModel.getMessage());
            if (callback != null) {
                callback.uploadSuccess(header.getEt_pointname().getText().toString());
            }
        }
    }

    /**
     * Implemented by the host to learn how a save ended. uploadSuccess fires only after
     * saveMapAttr gets status 10000. uploadFailed can come from uploadImage or from saveMapAttr.
     */
    public interface UploadCallback {
        void uploadSuccess(String pointName);

        void uploadFailed();
    }
}
