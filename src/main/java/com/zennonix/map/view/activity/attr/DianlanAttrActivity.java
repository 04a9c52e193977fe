/*
 * Shows and edits the attributes of one cable marker, taken from Constants.markerMap, as a header
 * of fields above a four-column grid of pictures. initData reads the intent extras, builds the
 * picture list, asks the presenter for the "cable" form, fills the header from the marker and
 * wires the listeners. The presenter answers through the AttrView callbacks getMapForm,
 * uploadImage and saveMapAttr. The listeners and callbacks share stringList (picture paths plus an
 * empty add slot), needUpload (the key-value map sent on save) and mapFormList, while uploadCount
 * and sb track one round of picture uploads. When is_owner is not 1, the save button is hidden and
 * each edit handler refuses with a toast.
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
import com.zennonix.map.view.customview.DianlanAttrHeader;
import com.zennonix.map.view.view.AttrView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DianlanAttrActivity extends XActivity<AttrPresent> implements AttrView {
    @BindView(R.id.xrecyclecl)
    XRecyclerContentLayout xrecyclecl;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.btn_sure)
    Button btn_sure;

    /**
     * Project number from the intent, sent with both the form request and the save.
     */
    private String project_no;
    private int mapid;
    /**
     * Defaults to 1 when the extra is absent, so a caller that omits it gets full edit rights.
     */
    private int is_owner;
    private  Marker currentMarker;
    private List<String> stringList;
    private DianlanAttrHeader header;
    /**
     * Form entries from the last good getMapForm answer; the pickers search it by title, so before
     * that answer arrives every picker reports "数据为空".
     */
    private List<MapFormModel.MapForm> mapFormList=new ArrayList<>();
    private AddPicItemAdapter addPicItemAdapter;
    /**
     * Never cleared, so picker choices and text values from an earlier save attempt stay in the
     * map and are sent again on the next one.
     */
    private HashMap<String,String> needUpload;
    private BaseNiceDialog loadingDialog;
    /**
     * Number of picture uploads still awaited in the current save round; set by the save click and
     * counted down in uploadCount handling of uploadImage.
     */
    private int uploadCount=0;
    /**
     * Collects the server's answer for each uploaded picture, each followed by a comma, to form
     * the images value.
     */
    private StringBuffer sb=new StringBuffer();
    @Override
    public void initData(Bundle savedInstanceState) {
        needUpload=new HashMap<>();
        project_no=getIntent().getStringExtra("project_no");
        mapid=getIntent().getIntExtra("mapid",0);
        is_owner=getIntent().getIntExtra("is_owner",1);
        // The marker is found in two steps, first by map id, then by position within that map's
        // list, with position defaulting to 0.
        currentMarker= Constants.markerMap.get(mapid).get(getIntent().getIntExtra("position",0));
        // an empty entry is the "add picture" slot
        stringList=new ArrayList<>();
        // The list starts as just the add slot, so the grid shows one "add picture" cell until
        // pictures are chosen or loaded.
        stringList.add("");

        header=new DianlanAttrHeader(context);

        addPicItemAdapter=new AddPicItemAdapter(context);


        // Four columns per row for the picture grid.
        xrecyclecl.getRecyclerView().gridLayoutManager(context,4);
        xrecyclecl.getRecyclerView().setRefreshEnabled(false);
        xrecyclecl.getRecyclerView().setAdapter(addPicItemAdapter);
        xrecyclecl.getRecyclerView().setVerticalScrollBarEnabled(false);

        // The header is added as a header view of the recycler, so the attribute fields scroll
        // together with the pictures below them.
        xrecyclecl.getRecyclerView().addHeaderView(header);

        addPicItemAdapter.setData(stringList);



        // Requests the form for this marker's id. The presenter's answer is handled in getMapForm,
        // which may replace header values and the picture list set up here.
        getP().getMapForm("cable",project_no,((MarkerObject)currentMarker.getObject()).getId());


        // Fills the header from the marker itself, giving values to show even if the form request
        // fails.
        setData();

        setListener();

        // One dialog is built here and reused: the save click shows it, and uploadImage failures
        // or saveMapAttr dismiss it.
        loadingDialog= MapUtil.loadingDialog("正在上传，请稍后");


        // Only the save button is hidden; each picker and picture handler checks is_owner on its
        // own.
        if(is_owner!=1){
            btn_sure.setVisibility(View.GONE);
        }

    }

    /**
     * Copies marker data into the header: the id as line name, longitude and latitude through
     * MapUtil.doubleTwo, and the marker's biaozhu as the name.
     */
    private void setData(){


        header.setTv_linename(""+((MarkerObject)currentMarker.getObject()).getId());
        header.setTv_dianlan_jingdu(MapUtil.doubleTwo(currentMarker.getPosition().longitude));
        header.setTv_dianlan_weidu(MapUtil.doubleTwo(currentMarker.getPosition().latitude));
        header.setEt_dianlan_name(((MarkerObject)currentMarker.getObject()).getBiaozhu());

        // lengthMintoMax is called up to four times and its result split on "-". Part 0 feeds both
        // leiju and the small side, and part 1 the large side. For "12.5-30" this shows "12.5米",
        // "小号侧：12.5米" and "大号侧：30米". An empty result shows "--" in two fields and leaves dangju_2
        // as the layout set it.
        if(TextUtils.isEmpty(MapUtil.lengthMintoMax(currentMarker))){
            header.setTv_dianlan_leiju("--");
            header.setTv_dianlan_dangju_1("--");
        }else{
            header.setTv_dianlan_leiju(MapUtil.lengthMintoMax(currentMarker).split("-")[0]+"米");
            header.setTv_dianlan_dangju_1("小号侧："+MapUtil.lengthMintoMax(currentMarker).split("-")[0]+"米");
            header.setTv_dianlan_dangju_2("大号侧："+MapUtil.lengthMintoMax(currentMarker).split("-")[1]+"米");
        }

    }


    /**
     * Wires the back button, the save button, the five attribute pickers and the picture grid;
     * everything here runs only on user clicks.
     */
    private void setListener(){

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save has two paths. If any picture is listed, every non-blank path is uploaded
                // and uploadImage saves once all have answered. Otherwise the text fields are
                // saved at once, with an empty images field.
                loadingDialog.show(getSupportFragmentManager());
                // Both counters are reset so a repeated save starts a fresh round and does not
                // send paths joined on an earlier try.
                uploadCount=0;
                sb.setLength(0);
                // A size above one is taken to mean at least one picture besides the add slot.
                if(stringList.size()>1){
                    for (String path:stringList){
                        if(!TextUtils.isEmpty(path)){
                            // After the loop, uploadCount equals the number of non-blank entries,
                            // one per uploadFile call; entries loaded from the server's images
                            // value are passed to uploadFile as well.
                            uploadCount++;
                            getP().uploadFile(DianlanAttrActivity.this,path,"image");
                        }
                    }

                }else{
                    // Only non-empty text is put, so clearing a field leaves any value stored
                    // under that key by an earlier save attempt.
                    if (!TextUtils.isEmpty(header.getEt_dianlan_name().getText())) {
                        needUpload.put("name",header.getEt_dianlan_name().getText().toString());
                    }

                    if (!TextUtils.isEmpty(header.getEt_dianlan_beizhu().getText())){
                        needUpload.put("remark",header.getEt_dianlan_beizhu().getText().toString());
                    }

                    if (!TextUtils.isEmpty(header.getEt_dianlan_gaocheng().getText())){
                        needUpload.put("altitude",header.getEt_dianlan_gaocheng().getText().toString());
                    }
                    // The images key is set to empty here, and the save answer arrives in
                    // saveMapAttr.
                    needUpload.put("images","");
                    getP().saveMapData(project_no,((MarkerObject)currentMarker.getObject()).getId(),needUpload);
                }



            }
        });



        // The five pickers follow one pattern. Each finds the first form entry whose title
        // matches, requires a non-empty option list, and opens an AttrChooseDialog at the bottom.
        // A chosen value is shown in the header and stored in needUpload under the form's name, so
        // it is sent with the next save.
        header.getTv_dianlan_status().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(is_owner!=1){
                    getvDelegate().toastShort("当前非本人项目，不可操作");
                    return;
                }
                MapFormModel.MapForm chooseSetting=null;
                for (MapFormModel.MapForm mapForm:mapFormList){
                    if(mapForm.getTitle().equals("线路状态")){
                        chooseSetting=mapForm;
                        // The loop stops at the first match, so a duplicate title later in the
                        // list is never used.
                        break;
                    }
                }

                // Covers the form not being loaded yet, the title being absent, and an entry
                // without options.
                if(chooseSetting==null||chooseSetting.getOption()==null||chooseSetting.getOption().size()==0){
                    getvDelegate().toastShort("数据为空");
                    return;
                }

                AttrChooseDialog.newInstance(DianlanAttrActivity.this,chooseSetting, new AttrChooseDialog.OnClick() {
                    @Override
                    public void onclickListener(MapFormModel.MapForm form, String value) {
                        header.setTv_dianlan_status(value);
                        // The key is the server-given form name, not the title, so the save uses
                        // the server's field name.
                        needUpload.put(form.getName(),value);
                    }
                }).setOutCancel(true)
                        .setGravity(Gravity.BOTTOM)
                        .show(getSupportFragmentManager());
            }
        });


        // Same picker pattern, matching the title "通道数".
        header.getTv_dianlan_tongdao().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(is_owner!=1){
                    getvDelegate().toastShort("当前非本人项目，不可操作");
                    return;
                }
                MapFormModel.MapForm chooseSetting=null;
                for (MapFormModel.MapForm mapForm:mapFormList){
                    if(mapForm.getTitle().equals("通道数")){
                        chooseSetting=mapForm;
                        break;
                    }
                }

                if(chooseSetting==null||chooseSetting.getOption()==null||chooseSetting.getOption().size()==0){
                    getvDelegate().toastShort("数据为空");
                    return;
                }

                AttrChooseDialog.newInstance(DianlanAttrActivity.this,chooseSetting, new AttrChooseDialog.OnClick() {
                    @Override
                    public void onclickListener(MapFormModel.MapForm form, String value) {
                        header.setTv_dianlan_tongdao(value);
                        needUpload.put(form.getName(),value);
                    }
                }).setOutCancel(true)
                        .setGravity(Gravity.BOTTOM)
                        .show(getSupportFragmentManager());
            }
        });

        // Same picker pattern, matching the title "井类型".
        header.getTv_dianlan_jingtype().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(is_owner!=1){
                    getvDelegate().toastShort("当前非本人项目，不可操作");
                    return;
                }
                MapFormModel.MapForm chooseSetting=null;
                for (MapFormModel.MapForm mapForm:mapFormList){
                    if(mapForm.getTitle().equals("井类型")){
                        chooseSetting=mapForm;
                        break;
                    }
                }

                if(chooseSetting==null||chooseSetting.getOption()==null||chooseSetting.getOption().size()==0){
                    getvDelegate().toastShort("数据为空");
                    return;
                }

                AttrChooseDialog.newInstance(DianlanAttrActivity.this,chooseSetting, new AttrChooseDialog.OnClick() {
                    @Override
                    public void onclickListener(MapFormModel.MapForm form, String value) {
                        header.setTv_dianlan_jingtype(value);
                        needUpload.put(form.getName(),value);
                    }
                }).setOutCancel(true)
                        .setGravity(Gravity.BOTTOM)
                        .show(getSupportFragmentManager());
            }
        });

        // Same picker pattern, matching the title "电压等级".
        header.getTv_dianlan_dianyalevel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(is_owner!=1){
                    getvDelegate().toastShort("当前非本人项目，不可操作");
                    return;
                }
                MapFormModel.MapForm chooseSetting=null;
                for (MapFormModel.MapForm mapForm:mapFormList){
                    if(mapForm.getTitle().equals("电压等级")){
                        chooseSetting=mapForm;
                        break;
                    }
                }

                if(chooseSetting==null||chooseSetting.getOption()==null||chooseSetting.getOption().size()==0){
                    getvDelegate().toastShort("数据为空");
                    return;
                }

                AttrChooseDialog.newInstance(DianlanAttrActivity.this,chooseSetting, new AttrChooseDialog.OnClick() {
                    @Override
                    public void onclickListener(MapFormModel.MapForm form, String value) {
                        header.setTv_dianlan_dianyalevel(value);
                        needUpload.put(form.getName(),value);
                    }
                }).setOutCancel(true)
                        .setGravity(Gravity.BOTTOM)
                        .show(getSupportFragmentManager());
            }
        });

        // Same picker pattern, matching the title "设备".
        header.getTv_dianlan_shebei().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(is_owner!=1){
                    getvDelegate().toastShort("当前非本人项目，不可操作");
                    return;
                }
                MapFormModel.MapForm chooseSetting=null;
                for (MapFormModel.MapForm mapForm:mapFormList){
                    if(mapForm.getTitle().equals("设备")){
                        chooseSetting=mapForm;
                        break;
                    }
                }

                if(chooseSetting==null||chooseSetting.getOption()==null||chooseSetting.getOption().size()==0){
                    getvDelegate().toastShort("数据为空");
                    return;
                }

                AttrChooseDialog.newInstance(DianlanAttrActivity.this,chooseSetting, new AttrChooseDialog.OnClick() {
                    @Override
                    public void onclickListener(MapFormModel.MapForm form, String value) {
                        header.setTv_dianlan_shebei(value);
                        needUpload.put(form.getName(),value);
                    }
                }).setOutCancel(true)
                        .setGravity(Gravity.BOTTOM)
                        .show(getSupportFragmentManager());
            }
        });




        // The adapter's tag selects the action: 1 removes the picture, 2 opens it full size, and
        // any other tag, as on the add slot, offers camera or gallery.
        addPicItemAdapter.setRecItemClick(new RecyclerItemCallback<String, AddPicItemAdapter.AddpicHolder>() {
            @Override
            public void onItemClick(int position, String model, int tag, AddPicItemAdapter.AddpicHolder holder) {
                super.onItemClick(position, model, tag, holder);

                if(is_owner!=1){
                    getvDelegate().toastShort("当前非本人项目，不可操作");
                    return;
                }

                if(tag==1){
                    // After the removal, an add slot is put back if none is left. With a limit of
                    // 3, removing b from the full list [a, b, c] gives [a, c] and then [a, c, ""].
                    stringList.remove(position);
                    boolean hasAddSlot=false;
                    for (String path:stringList ){
                        if(TextUtils.isEmpty(path)){
                            hasAddSlot=true;
                        }
                    }

                    if(!hasAddSlot){
                        stringList.add("");
                    }
                    addPicItemAdapter.setData(stringList);

                }else if(tag==2){
                    // The path or URL itself is passed as "url" to BigPicActivity.
                    Router.newIntent(context).to(BigPicActivity.class).putString("url",model).launch();
                }else{

                    ArrayList<String> typeList=new ArrayList<>();
                    typeList.add("拍照");
                    typeList.add("从相册选择");

                    ChooseDialog.newInstance(DianlanAttrActivity.this,typeList, new ChooseDialog.OnClick() {
                        @Override
                        public void onclickListener(final String value) {

                            // Any choice other than "拍照" opens the gallery.
                            if(value.equals("拍照")){
                                PictureSelector.create(DianlanAttrActivity.this)
                                        .openCamera(PictureMimeType.ofImage())
                                        .imageEngine(GlideEngine.createGlideEngine())
                                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                                            @Override
                                            public void onResult(List<LocalMedia> result) {
                                                for (LocalMedia localMedia: result){
                                                    // Each result is inserted at the front so the add
                                                    // slot stays last; several results end up in reverse
                                                    // order.
                                                    stringList.add(0,localMedia.getPath());
                                                }
                                                // When the list passes the limit, the element at
                                                // index limit, the last one, is removed. With limit
                                                // 3, [a, b, ""] plus c gives [c, a, b, ""], and
                                                // removing index 3 leaves [c, a, b] with no add
                                                // slot.
                                                if(stringList.size()>SharedPref.getInstance(DianlanAttrActivity.this).getInt(Constants.CONFIG_MAXPICNUMBER,0))
                                                    stringList.remove(SharedPref.getInstance(DianlanAttrActivity.this).getInt(Constants.CONFIG_MAXPICNUMBER,0));
                                                addPicItemAdapter.setData(stringList);
                                            }
                                            @Override
                                            public void onCancel() {
                                            }
                                        });

                            }else{
                                PictureSelector.create(DianlanAttrActivity.this)
                                        .openGallery(PictureMimeType.ofImage())
                                        .maxSelectNum(SharedPref.getInstance(DianlanAttrActivity.this).getInt(Constants.CONFIG_MAXPICNUMBER,0)+1-stringList.size())
                                        .imageEngine(GlideEngine.createGlideEngine())
                                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                                            @Override
                                            public void onResult(List<LocalMedia> result) {
                                                for (LocalMedia localMedia: result){
                                                    stringList.add(0,localMedia.getPath());
                                                }
                                                // Same trim as after the camera: dropping the last
                                                // element removes the add slot once the list is
                                                // full.
                                                if(stringList.size()>SharedPref.getInstance(DianlanAttrActivity.this).getInt(Constants.CONFIG_MAXPICNUMBER,0))
                                                    stringList.remove(SharedPref.getInstance(DianlanAttrActivity.this).getInt(Constants.CONFIG_MAXPICNUMBER,0));
                                                addPicItemAdapter.setData(stringList);
                                            }
                                            @Override
                                            public void onCancel() {
                                            }
                                        });

                            }

                        }
                    }).setOutCancel(true)
                            .setGravity(Gravity.BOTTOM)
                            .show(getSupportFragmentManager());


                }


            }
        });
    }

    @Override
    public int getLayoutId() {
        // Layout inflated for this screen; it must hold the views bound by the three @BindView
        // fields.
        return R.layout.activity_dianlan;
    }

    @Override
    public AttrPresent newP() {
        // Presenter created for this activity; getP() returns it for the form, upload and save
        // calls.
        return new AttrPresent();
    }

    @Override
    public void getMapForm(MapFormModel model) {
        // A null answer and any status other than 10000 both stop here and leave mapFormList as it
        // was, so the pickers keep reporting "数据为空".
        if(model==null){
            getvDelegate().toastShort("获取属性出现了问题，服务器正在抢修中，请稍后重试");
            return;
        }
        if(model.getStatus()!=10000){
            getvDelegate().toastShort(model.getMessage());
            return;
        }
        // Stored for the pickers, then scanned to show each entry's value on the header field
        // whose title matches.
        mapFormList=model.getData();
        for (MapFormModel.MapForm mapForm:mapFormList){
            if(mapForm.getTitle().equals("线路状态")&&!TextUtils.isEmpty(mapForm.getValue())){
                header.setTv_dianlan_status(mapForm.getValue());
            }
            if(mapForm.getTitle().equals("通道数")&&!TextUtils.isEmpty(mapForm.getValue())){
                header.setTv_dianlan_tongdao(mapForm.getValue());
            }
            if(mapForm.getTitle().equals("井类型")&&!TextUtils.isEmpty(mapForm.getValue())){
                header.setTv_dianlan_jingtype(mapForm.getValue());
            }
            if(mapForm.getTitle().equals("电压等级")&&!TextUtils.isEmpty(mapForm.getValue())){
                header.setTv_dianlan_dianyalevel(mapForm.getValue());
            }
            if(mapForm.getTitle().equals("设备")&&!TextUtils.isEmpty(mapForm.getValue())){
                header.setTv_dianlan_shebei(mapForm.getValue());
            }
            // A blank "名字" value keeps the name set from the marker's biaozhu in setData.
            if(mapForm.getTitle().equals("名字")&&!TextUtils.isEmpty(mapForm.getValue())){
                header.setEt_dianlan_name(mapForm.getValue());
            }

            if(mapForm.getTitle().equals("备注")&&!TextUtils.isEmpty(mapForm.getValue())){
                header.setEt_dianlan_beizhu(mapForm.getValue());
            }
            if(mapForm.getTitle().equals("高程")&&!TextUtils.isEmpty(mapForm.getValue())){
                header.setEt_dianlan_gaocheng(mapForm.getValue());
            }
            // The server sends pictures as one comma-separated string that replaces the whole
            // list. A blank slot is added only below CONFIG_MAXPICNUMBER entries: with 3, "a,b"
            // gives [a, b, ""], while "a,b,c" gives no add slot.
            if(mapForm.getTitle().equals("图片")&&!TextUtils.isEmpty(mapForm.getValue())) {
                // Because the list is replaced, pictures picked before this answer arrives are
                // dropped.
                stringList.clear();
                stringList.addAll(Arrays.asList(mapForm.getValue().split(",")));

                if(stringList.size()<SharedPref.getInstance(DianlanAttrActivity.this).getInt(Constants.CONFIG_MAXPICNUMBER,0))
                    stringList.add("");
                addPicItemAdapter.setData(stringList);
            }

        }
    }

    @Override
    public void uploadImage(UploadFileModel model) {
        // A failed answer dismisses the dialog and returns before the count drops, so the save for
        // this round is not sent.
        if(model==null){
            loadingDialog.dismiss();
            getvDelegate().toastShort("图片上传出现了问题，服务器正在抢修中，请稍后重试");
            return;
        }
        if(model.getStatus()!=10000){
            loadingDialog.dismiss();
            getvDelegate().toastShort(model.getMessage());
            return;
        }

        uploadCount--;
        // Answers are joined in the order they arrive, each with a trailing comma: answers u1 and
        // u2 give "u1,u2,".
        sb.append(model.getData()+",");
        // Only the answer that brings the count to zero collects the text fields and sends the
        // save; earlier answers just add to sb.
        if(uploadCount==0){

            if (!TextUtils.isEmpty(header.getEt_dianlan_name().getText())) {
                needUpload.put("name",header.getEt_dianlan_name().getText().toString());
            }

            if (!TextUtils.isEmpty(header.getEt_dianlan_beizhu().getText())){
                needUpload.put("remark",header.getEt_dianlan_beizhu().getText().toString());
            }

            if (!TextUtils.isEmpty(header.getEt_dianlan_gaocheng().getText())){
                needUpload.put("altitude",header.getEt_dianlan_gaocheng().getText().toString());
            }

            needUpload.put("images",sb.toString());
            getP().saveMapData(project_no,((MarkerObject)currentMarker.getObject()).getId(),needUpload);
        }
    }

    @Override
    public void saveMapAttr(BaseModel model) {
        // Dismissed first so the dialog closes on every outcome, including a null answer.
        loadingDialog.dismiss();
        if(model==null){
            getvDelegate().toastShort("数据保存出现了问题，服务器正在抢修中，请稍后重试");
            return;
        }
        if(model.getStatus()!=10000){
            getvDelegate().toastShort(model.getMessage());
            return;
        }
        getvDelegate().toastShort(model.getMessage());
        ((MarkerObject)currentMarker.getObject()).setBiaozhu(header.getEt_dianlan_name().getText().toString());
        // Result code 100 is returned to the caller before the screen closes.
        setResult(100);
        finish();
    }
}
