/*
 * Holds app-wide static values: server addresses built from one base address, string keys for
 * stored settings, a dialog padding value and the WeChat app id. It also holds mutable shared
 * state (an activity list and map markers) that any class can read and change. This class never
 * clears or synchronizes that state.
 */
package com.zennonix.map;

import android.util.ArrayMap;

import cn.droidlover.xdroidmvp.mvp.XActivity;

import com.amap.api.maps.model.Marker;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Constants {

    /**
     * The other addresses are concatenated from this when the class initializes, so reassigning it
     * later leaves BASE_URL, H5_BASEURL, AGREEMENT_URL and SERVER_URL unchanged.
     */
    public static String BASE_BASE = "https://www.powergrid.example";

    public static String BASE_URL = BASE_BASE + "/api/v1/";

    public static String H5_BASEURL = BASE_BASE + "/app";

    public static String AGREEMENT_URL = BASE_BASE + "/app/pages/index/agreement?id=13";

    public static String SERVER_URL = BASE_BASE + "/app/pages/index/agreement?id=4";


    public static final String CONFIG_PROJECTSTORE = "CONFIG_PROJECTSTORE";
    public static final String CONFIG_CANBUILDINGMODE = "CONFIG_CANBUILDINGMODE";
    public static final String CONFIG_CANCABLEMODE = "CONFIG_CANCABLEMODE";
    public static final String CONFIG_CANOVERHEADMODE = "CONFIG_CANOVERHEADMODE";
    public static final String CONFIG_AVATAR = "CONFIG_AVATAR";
    public static final String CONFIG_MAXPOINT = "CONFIG_MAXPOINT";
    public static final String CONFIG_MAXPICNUMBER = "CONFIG_MAXPICNUMBER";

    public static final int DIALOG_PADDING = 50;

    /**
     * MapApplication reads the stored value under this key and sends it as the token header of
     * each request, or an empty string if none is stored.
     */
    public static String TOKEN = "TOKEN";
    public static String TOKEN_EXPTIME = "TOKEN_EXPTIME";

    public static String MAP_CHOOSE = "MAP_CHOOSE";
    public static String SHOW_BIAOZHU = "SHOW_BIAOZHU";

    public static String SHOW_ZHUANGWEI = "SHOW_ZHUANGWEI";

    public static String GUIDE_SHOW = "GUIDE_SHOW";

    /**
     * Static, so entries outlive any single screen; this class never removes them.
     */
    public static List<XActivity> activityList = new LinkedList<>();

    public static Marker marker1;
    public static Marker marker2;

    /**
     * ArrayMap saves memory but finds keys by binary search, so lookups slow down as the number of
     * integer keys grows.
     */
    public static Map<Integer, List<Marker>> markerMap = new ArrayMap<>();

    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
}
