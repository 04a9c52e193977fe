/*
 * Loads and saves map data for the MapView. getMapValueRelease fetches a project's map by number
 * and reports through getNewMapData, and getMapValues fetches without parameters and reports
 * through getMapData. uploadMapValue turns three marker lists into a NewMapValuesModel.Map with
 * getMapContains and posts it. Every request is bound to the view's DESTROY event when possible,
 * passed through XApi's transformer and scheduler, and reports failures to the view as null.
 * getMapContains casts each marker's attached object to MarkerObject, so every marker passed in
 * must carry one.
 */
package com.zennonix.map.present;

import android.content.Context;
import android.util.Log;

import cn.droidlover.xdroidmvp.mvp.XPresent;
import cn.droidlover.xdroidmvp.net.ApiSubscriber;
import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.amap.api.maps.model.Marker;
import com.google.gson.Gson;
import com.zennonix.map.Constants;
import com.zennonix.map.entity.MarkerObject;
import com.zennonix.map.model.BaseModel;
import com.zennonix.map.model.MapValuesModel;
import com.zennonix.map.model.NewMapValuesModel;
import com.zennonix.map.net.Api;
import com.zennonix.map.view.view.MapView;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.trello.rxlifecycle3.components.support.RxFragment;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class MapPresent extends XPresent<MapView> {

    /**
     * 图谱数据取得
     */
    public void getMapValueRelease(String projectNO) {
        Flowable<NewMapValuesModel> mapData = Api.getInstance(Constants.BASE_URL)
                .getMapValuesRelease(projectNO);
        if (getV() instanceof RxAppCompatActivity) {
            mapData = mapData.compose(((RxAppCompatActivity) getV()).<NewMapValuesModel>bindUntilEvent(ActivityEvent.DESTROY));
        } else if (getV() instanceof RxFragment) {
            mapData = mapData.compose(((RxFragment) getV()).<NewMapValuesModel>bindUntilEvent(FragmentEvent.DESTROY));
        }
        mapData.compose(XApi.<NewMapValuesModel>getApiTransformer())
                .compose(XApi.<NewMapValuesModel>getScheduler())
                .subscribe(new ApiSubscriber<NewMapValuesModel>() {
                    @Override
                    public void onNext(NewMapValuesModel result) {
                        getV().getNewMapData(result);

                    }

                    @Override
                    protected void onFail(NetError error) {
                        // Null tells the view that no map data arrived. The error only goes to the
                        // log.
                        getV().getNewMapData(null);

                        Log.e("aaa","error = "+error);
                    }
                });


    }


    /**
     * Converts one layer's markers into a MapContains. Unconnected markers become points,
     * connected markers become two-point line segments, and maxId records the largest number found
     * in the J, D or B marker ids. A connected marker appears only in lines, never in the point
     * list.
     */
    private NewMapValuesModel.MapContains getMapContains(NewMapValuesModel newMapValuesModel, List<Marker> markerList){

        // A null list yields a MapContains on which no setter is called, so its point, line and
        // maxId stay as the constructor leaves them.
        if(markerList == null){
            return newMapValuesModel.new MapContains();
        }

        List<Marker> markerPointList = new ArrayList<>();//点
        List<Marker> markerLineList = new ArrayList<>();//连线

        // Stays 0 when no id contains J, D or B, and is then sent as "0".
        int maxId = 0;
        for (Marker marker : markerList) {


            /**
             * 当前最大ID
             */

                if(((MarkerObject)(marker.getObject())).getId().contains("J") || ((MarkerObject)(marker.getObject())).getId().contains("D")|| ((MarkerObject)(marker.getObject())).getId().contains("B")){
                    // The number is everything after the first character. For ids J3, D12 and B7,
                    // maxId ends at 12. Points and connected markers both count.
                    if(maxId < Integer.parseInt(((MarkerObject)(marker.getObject())).getId().substring(1))){
                        maxId = Integer.parseInt(((MarkerObject)(marker.getObject())).getId().substring(1));
                    }
                }

            // An empty connection list makes the marker a standalone point. Any connection puts it
            // in the line list instead.
            if (((MarkerObject) (marker.getObject())).getConnectMarkers().size() == 0) {
                //点


                markerPointList.add(marker);


            } else {
                //线
                markerLineList.add(marker);
            }
        }

        NewMapValuesModel.MapContains mapContains = newMapValuesModel.new MapContains();
        List<NewMapValuesModel.PointEntity> pointEntities = new ArrayList<>();
        for (Marker marker : markerPointList) {
            // Each point stores longitude before latitude, followed by the marker's id and its
            // getLeiju value.
            pointEntities.add(newMapValuesModel.new PointEntity(marker.getPosition().longitude, marker.getPosition().latitude, ((MarkerObject)(marker.getObject())).getId(),((MarkerObject)(marker.getObject())).getLeiju()));
        }
        List<List<NewMapValuesModel.PointEntity>> lines = new ArrayList<>();
        List<Marker> visitedList = new ArrayList<>();//已输出连线的点


        // Example: A is linked to B and C, and B is linked back to A. Visiting A adds [A,B] and
        // [A,C]. Visiting B then skips A, so the A–B segment is sent only once.
        for (Marker marker : markerLineList) {


            // Each connection becomes a two-point segment [this marker, connected marker].
            // A connected marker visited earlier has already added the same segment, reversed, so
            // it is skipped. The caller's MarkerObject connection lists are left as they are.
            visitedList.add(marker);
            for (Marker connectMarker : ((MarkerObject)(marker.getObject())).getConnectMarkers()) {
                if (visitedList.contains(connectMarker)) {
                    continue;
                }
                List<NewMapValuesModel.PointEntity> pointEntityList = new ArrayList<>();
                pointEntityList.add(newMapValuesModel.new PointEntity(marker.getPosition().longitude, marker.getPosition().latitude, ((MarkerObject)(marker.getObject())).getId(),((MarkerObject)(marker.getObject())).getLeiju()));
                pointEntityList.add(newMapValuesModel.new PointEntity(connectMarker.getPosition().longitude, connectMarker.getPosition().latitude,((MarkerObject)( connectMarker.getObject())).getId(),((MarkerObject)( connectMarker.getObject())).getLeiju()));
                lines.add(pointEntityList);
            }

        }


        // maxId is stored as a decimal string, so 12 becomes "12".
        mapContains.setMaxId(maxId+"");
        mapContains.setPoint(pointEntities);

        mapContains.setLine(lines);
        return mapContains;

    }


    /**
     * 更新图谱
     */
    public void uploadMapValue(String projectNO,String version,List<Marker> overheadMarkerList, List<Marker> cableMarkerList, List<Marker> buildingMarkerList,boolean isFinish) {

        // Builds one map with three layers (overhead, cable, building) from the three marker
        // lists, with an empty center array. getMapContains leaves the connection links as they
        // are, so a second call on the same markers yields the same lines.
        NewMapValuesModel newMapValuesModel = new NewMapValuesModel();
        // Map and its parts are created through the same newMapValuesModel instance, which
        // getMapContains also uses for its MapContains and PointEntity objects.
        NewMapValuesModel.Map map = newMapValuesModel.new Map();
        map.setCenter(new double[]{});
        map.setVersion(version);
        map.setProject_no(projectNO);
        map.setOverhead(getMapContains(newMapValuesModel,overheadMarkerList));
        map.setCable(getMapContains(newMapValuesModel,cableMarkerList));
        map.setBuilding(getMapContains(newMapValuesModel,buildingMarkerList));


        // Logs the full Map as JSON before it is sent.
        Log.e("aaa","json = "+new Gson().toJson(map));
        Flowable<BaseModel> mapData = Api.getInstance(Constants.BASE_URL)
                .uploadMap(map);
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
                        // isFinish plays no part in the request. It is handed back to the view
                        // unchanged on both success and failure, so the view receives the flag it
                        // passed in.
                        getV().uploadMapData(result,isFinish);

                    }

                    @Override
                    protected void onFail(NetError error) {
                        getV().uploadMapData(null, isFinish);

                        Log.e("aaa","error = "+error);
                    }
                });
    }


    /**
     * 图谱数据取得
     */
    public void getMapValues(final Context context) {


        Flowable<MapValuesModel> mapData = Api.getInstance("http://map-test.example/")
                .getMapValues();
        if (getV() instanceof RxAppCompatActivity) {
            mapData = mapData.compose(((RxAppCompatActivity) getV()).<MapValuesModel>bindUntilEvent(ActivityEvent.DESTROY));
        } else if (getV() instanceof RxFragment) {
            mapData = mapData.compose(((RxFragment) getV()).<MapValuesModel>bindUntilEvent(FragmentEvent.DESTROY));
        }
        mapData.compose(XApi.<MapValuesModel>getApiTransformer())
                .compose(XApi.<MapValuesModel>getScheduler())
                .subscribe(new ApiSubscriber<MapValuesModel>() {
                    @Override


                    public void onNext(MapValuesModel result) {
                        getV().getMapData(result);

                    }

                    @Override
                    protected void onFail(NetError error) {
                        // A failure reaches getMapData as null, the same convention getNewMapData
                        // uses.
                        getV().getMapData(null);

                        Log.e("aaa","error = "+error);
                    }
                });


    }
}
