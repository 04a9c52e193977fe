/*
 * Declares the Retrofit HTTP endpoints for projects, maps, login and registration, notices, file
 * upload and configuration, each returning an RxJava Flowable of a response model. Api.getInstance
 * builds the implementation. Relative paths such as project/list resolve against the base url
 * given there, while getMapValues uses "/", which Retrofit resolves to the host root instead of
 * the base path. Form posts send each HashMap entry as a field, and Retrofit rejects a null key or
 * value in a FieldMap. uploadMap instead sends its Map as a converted request body.
 */
package com.zennonix.map.net;

import com.zennonix.map.model.BaseModel;
import com.zennonix.map.model.ConfigModel;
import com.zennonix.map.model.GuideModel;
import com.zennonix.map.model.LoginModel;
import com.zennonix.map.model.MapFormModel;
import com.zennonix.map.model.MapValuesModel;
import com.zennonix.map.model.MsgDetailModel;
import com.zennonix.map.model.MsgModel;
import com.zennonix.map.model.NewMapValuesModel;
import com.zennonix.map.model.NewProjectModel;
import com.zennonix.map.model.ProjectFormModel;
import com.zennonix.map.model.ProjectModel;
import com.zennonix.map.model.StartPicModel;
import com.zennonix.map.model.UploadFileModel;
import com.zennonix.map.model.WeixinLoginModel;

import io.reactivex.Flowable;

import java.util.HashMap;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface UrlService {
    //获取项目列表
    @GET("project/list")
    Flowable<ProjectModel> getProjectList(@Query("page") int page);

    //获取项目列表
    @GET("project/list")
    Flowable<ProjectModel> searchProjectList(@Query("keyword") String keyword);



    /**
     * 源地图文件
     */
    @GET("/")
    Flowable<MapValuesModel> getMapValues();


    //删除工程
    @FormUrlEncoded
    @POST("project/delete")
    Flowable<BaseModel> deleteProject(@FieldMap HashMap<String, String> params);

    //获取图片启动页
    @GET("guide/start")
    Flowable<StartPicModel> getStartPic();

    //获取引导页
    @GET("guide/index")
    Flowable<GuideModel> getGuideList();


    //获取验证码
    @GET("register/sendCode")
    Flowable<BaseModel> sendCode(@Query("mobile") String mobile, @Query("type") String type);
    //手机号注册
    @FormUrlEncoded
    @POST("register/index")
    Flowable<LoginModel> regist(@FieldMap HashMap<String, String> params);


    //修改密码
   @FormUrlEncoded
   @POST("register/setPassword")
       Flowable<LoginModel> resetPsw(@FieldMap HashMap<String, String> params);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("login/index")
    Flowable<LoginModel> login(@FieldMap HashMap<String, String> params);

    /**
     * 微信登录
     */
    @FormUrlEncoded
    @POST("login/thirdParty")
    Flowable<WeixinLoginModel> weixinLogin(@FieldMap HashMap<String, String> params);



    /**
     * 新建地图提交接口
     */
    @POST("map/index")
    Flowable<BaseModel> uploadMap(@Body NewMapValuesModel.Map map);
    /**
     * Reads the saved map data for one project_no into NewMapValuesModel. That model's nested Map
     * type is also what uploadMap posts.
     */
    @GET("map/data")
    Flowable<NewMapValuesModel> getMapValuesRelease(@Query("project_no") String project_no);

    /**
     * 显示类型请求
     */
    @GET("map/form")
    Flowable<MapFormModel> getMapForm(@Query("type") String type,@Query("project_no") String project_no, @Query("pile_no") String pile_no);

    //提交地图属性修改
    @FormUrlEncoded
    @POST("map/save")
    Flowable<BaseModel> saveAttr(@FieldMap HashMap<String, Object> params);


    /**
     * 系统通知列表
     */
    @GET("notice/list")
    Flowable<MsgModel> getMsgList(@Query("page") int page);

    /**
     * 系统通知详情
     */
    @GET("notice/info")
    Flowable<MsgDetailModel> getMsgDetail(@Query("id") int id);


    /**
     * 获取工程配置内容
     */
    @GET("project/form")
    Flowable<ProjectFormModel> getProjectForm();

    /**
     * 添加工程
     */
    @FormUrlEncoded
    @POST("project/add")
    Flowable<NewProjectModel> newProject(@FieldMap HashMap<String, String> params);

    /**
     * 上传文件
     */
    @Multipart
    @POST("upload/index")
    Flowable<UploadFileModel> uploadFile( @Part MultipartBody.Part  file, @Part MultipartBody.Part type);

    //配置项
    @GET("config/index")
    Flowable<ConfigModel> getConfig();


    //第三方登录注册
    @FormUrlEncoded
    @POST("register/thirdRegister")
    Flowable<LoginModel> weixinRegist(@FieldMap HashMap<String, String> params);
}
