/*
 * Sends three requests for the attribute screen: loading a form template, uploading one image and
 * saving a set of field values. Each outcome goes to the AttrView. Every request follows the same
 * path. Api builds a Flowable, which is tied to the view's DESTROY event when the view is an
 * RxAppCompatActivity or RxFragment, then passed through XApi's transformer and scheduler and
 * subscribed. A success hands the parsed model to the matching view callback. A failure hands null
 * to that same callback, so the view must treat null as the error case.
 */
package com.zennonix.map.present;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.zennonix.map.Constants;
import com.zennonix.map.model.BaseModel;
import com.zennonix.map.model.MapFormModel;
import com.zennonix.map.model.UploadFileModel;
import com.zennonix.map.net.Api;
import com.zennonix.map.utils.MapUtil;
import com.zennonix.map.view.view.AttrView;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Flowable;

import java.io.File;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class AttrPresent extends XPresent<AttrView> {

    /**
     * 图谱表单取得
     */
    public void getMapForm(String type,String project_no,String pile_no) {
        // Form type, project and pile select the form template and go to the server unchanged.
        Flowable<MapFormModel> mapForm = Api.getInstance(Constants.BASE_URL)
                .getMapForm(type,project_no,pile_no);
        // Only one binding is applied. A view that is neither an RxAppCompatActivity nor an
        // RxFragment gets no lifecycle binding, so the request is not cut off when that view goes
        // away.
        if (getV() instanceof RxAppCompatActivity) {
            mapForm = mapForm.compose(((RxAppCompatActivity) getV()).<MapFormModel>bindUntilEvent(ActivityEvent.DESTROY));
        } else if (getV() instanceof RxFragment) {
            mapForm = mapForm.compose(((RxFragment) getV()).<MapFormModel>bindUntilEvent(FragmentEvent.DESTROY));
        }
        mapForm.compose(XApi.<MapFormModel>getApiTransformer())
                .compose(XApi.<MapFormModel>getScheduler())
                .subscribe(new ApiSubscriber<MapFormModel>() {
                    @Override


                    public void onNext(MapFormModel result) {
                        getV().getMapForm(result);

                    }

                    @Override
                    protected void onFail(NetError error) {
                        // Null tells the view that the form could not be loaded. The NetError
                        // itself only goes to the log.
                        getV().getMapForm(null);
                        Log.e("aaa", "-->" + error);
                    }
                });


    }

    /**
     * 图片上传文件
     */

    public void uploadFile(final Context context,String imagePath, String upload_type) {

        // A path that already holds an http or https address is treated as already uploaded. No
        // request is made, and the view gets a locally built model with status 10000 whose data is
        // that same address. contains is used, so the scheme may appear anywhere in the string.
        if(imagePath.contains("http://")||imagePath.contains("https://")){
            UploadFileModel model = new UploadFileModel();
            model.setStatus(10000);
            model.setData(imagePath);
            model.setMessage("不需要上传");
            getV().uploadImage(model);
            return;
        }


        // compressImage takes a file path string, so a content URI is first resolved to a path
        // through the MediaStore DATA column.
        if (imagePath.contains("content://")) {


            Uri uri = Uri.parse(imagePath);

            String[] proj = {MediaStore.Images.Media.DATA};

            Cursor actualImageCursor = context.getContentResolver().query(uri, proj, null, null, null);

            int actual_image_column_index = actualImageCursor.getColumnIndex(MediaStore.Images.Media.DATA);

            // An empty cursor or one without the column gives no path.
            String img_path = actual_image_column_index >= 0 && actualImageCursor.moveToFirst()
                    ? actualImageCursor.getString(actual_image_column_index) : null;

            actualImageCursor.close();

            // If no path can be resolved, the upload ends here and the view gets null, the same
            // signal as a failed request.
            if (img_path == null) {
                getV().uploadImage(null);
                return;
            }

            imagePath = img_path;
        }



        // The compressed image is what gets sent, but the file name part is taken from imagePath,
        // not from the compressed file. For "/storage/DCIM/a.jpg" the name sent is "a.jpg".
        File file = new File(MapUtil.compressImage(imagePath));
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/jpg"), file);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", imagePath.split("/")[imagePath.split("/").length - 1], requestFile);

        // upload_type travels as its own plain form field beside the file part.
        MultipartBody.Part upload_type_body =
                MultipartBody.Part.createFormData("upload_type", upload_type);


        Flowable<UploadFileModel> upload = Api.getInstance(Constants.BASE_URL)
                .uploadFile(body, upload_type_body);

        if (getV() instanceof RxAppCompatActivity) {
            upload = upload.compose(((RxAppCompatActivity) getV()).<UploadFileModel>bindUntilEvent(ActivityEvent.DESTROY));
        } else if (getV() instanceof RxFragment) {
            upload = upload.compose(((RxFragment) getV()).<UploadFileModel>bindUntilEvent(FragmentEvent.DESTROY));
        }
        upload.compose(XApi.<UploadFileModel>getApiTransformer())
                .compose(XApi.<UploadFileModel>getScheduler())
                .subscribe(new ApiSubscriber<UploadFileModel>() {
                    @Override
                    public void onNext(UploadFileModel result) {
                        getV().uploadImage(result);
                    }

                    @Override
                    protected void onFail(NetError error) {
                        // A failed upload reaches the view as null, like the unresolvable content
                        // URI above.
                        getV().uploadImage(null);
                    }
                });
    }


    /**
     * project_no and pile_no go as separate fields. The whole dataMap is serialized into one JSON
     * string under data, so a map {h=12} is sent as the text {"h":"12"}.
     */
    public void saveMapData(String projectNo, String pileNO, HashMap<String,String> dataMap) {

        HashMap<String, Object> dataHashMap = new HashMap<>();
        dataHashMap.put("project_no",projectNo);
        dataHashMap.put("pile_no", pileNO);
        dataHashMap.put("data", new JSONObject(dataMap).toString());


        Log.e("aaa","project_no = "+projectNo+";pile_no = "+pileNO+";data = "+new JSONObject(dataMap).toString());
        Flowable<BaseModel> mapData = Api.getInstance(Constants.BASE_URL)
                .saveAttr(dataHashMap);
        if (getV() instanceof RxAppCompatActivity) {
            mapData = mapData.compose(((RxAppCompatActivity) getV()).<BaseModel>bindUntilEvent(ActivityEvent.DESTROY));
        } else if (getV() instanceof RxFragment) {
            mapData = mapData.compose(((RxFragment) getV()).<BaseModel>bindUntilEvent(FragmentEvent.DESTROY));
        }
        mapData.compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    public void onNext(BaseModel result) {
                        // The server's BaseModel is handed to the view unchanged. Null from onFail
                        // is the failure case.
                        getV().saveMapAttr(result);

                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().saveMapAttr(null);
                        Log.e("aaa", "-->" + error);
                    }
                });


    }
}
