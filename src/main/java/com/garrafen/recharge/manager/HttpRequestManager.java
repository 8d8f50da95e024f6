/*
 * Builds the app's server requests as static helpers: each gathers named Parameters, appends an
 * endpoint path to the API base URL and hands both, with a request code and the caller's listener,
 * to the shared HttpManager. The host comes from the recharge.host system property or a default,
 * and the API and image URLs derive from it. Paged lists send a page index with a fixed page size
 * and use the negated page as request code; other calls use 0 or -1.
 */
package com.garrafen.recharge.manager;

import com.braritec.library.manager.HttpManager;
import com.braritec.library.model.Parameter;
import com.braritec.library.util.StringUtil;
import com.garrafen.recharge.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class HttpRequestManager {

    // The system property recharge.host points the app at another backend.
    private static String BASE_HOST =System.getProperty("recharge.host", "https://www.charging-service.example");
    private static String BASE_URL =BASE_HOST+ "/api/";
    private static String BASE_IMAGE_URL =BASE_HOST+ "/";

    /**
     * Sent as pageSize by every paged list request.
     */
    private static int PAGE_LIMIT = 10;

    public static void rechargeSpotList(int page, HttpManager.OnHttpResponseListener listener) {
        List<Parameter> paramList = new ArrayList<>();
        paramList.add(new Parameter("key", ""));
        paramList.add(new Parameter("leagueId", "0"));
        paramList.add(new Parameter("regionId", "0"));
        paramList.add(new Parameter("status", ""));
        paramList.add(new Parameter("pageIndex", page));
        paramList.add(new Parameter("pageSize", PAGE_LIMIT));
        // The negated page is passed as the request code, so page 3 gives -3; promotionList and
        // walletHistoryList follow the same scheme.
        HttpManager.getInstance().get(paramList, BASE_URL + "spot/getList", -page, listener);
    }


    public static void rechargeSpotDetail(Integer id, HttpManager.OnHttpResponseListener listener) {
        List<Parameter> paramList = new ArrayList<>();
        paramList.add(new Parameter("id", id));
        // A fixed request code of -1 is used, as for the order list and wallet top-up calls.
        HttpManager.getInstance().get(paramList, BASE_URL + "spot/getDetails", -1, listener);
    }

    public static void promotionList(int page, HttpManager.OnHttpResponseListener listener) {
        List<Parameter> paramList = new ArrayList<>();
        paramList.add(new Parameter("key", ""));
        // Only status "1" is ever requested, and the search key is sent empty.
        paramList.add(new Parameter("status", "1"));
        paramList.add(new Parameter("pageIndex", page));
        paramList.add(new Parameter("pageSize", PAGE_LIMIT));
        HttpManager.getInstance().get(paramList, BASE_URL + "promotion/getList", -page, listener);
    }
    /**
     * 用户登录
     */
    public static void login(String loginName, String password, HttpManager.OnHttpResponseListener listener) {
        List<Parameter> paramList = new ArrayList<>();
        paramList.add(new Parameter("loginName", loginName));
        paramList.add(new Parameter("password", password));
        // Credentials go through HttpManager.post, as with register; the other calls here use get.
        HttpManager.getInstance().post(paramList, BASE_URL + "user/login", 0, listener);
    }

    public static void register(String loginName, String phone, String realName, String idCard, String password, HttpManager.OnHttpResponseListener listener) {
        List<Parameter> paramList = new ArrayList<>();
        paramList.add(new Parameter("loginName", loginName));
        paramList.add(new Parameter("password", password));
        // The phone goes out as telephone and the ID card value as number, so the server field
        // names differ from the argument names.
        paramList.add(new Parameter("telephone", phone));
        paramList.add(new Parameter("number", idCard));
        paramList.add(new Parameter("realName", realName));
        HttpManager.getInstance().post(paramList, BASE_URL + "user/register", 0, listener);
    }


    public static void checkDeviceStatus(String deviceNo, HttpManager.OnHttpResponseListener listener) {
        List<Parameter> paramList = new ArrayList<>();
        paramList.add(new Parameter("deviceNo", deviceNo));
        HttpManager.getInstance().get(paramList, BASE_URL + "charge/checkDevice", 0, listener);
    }


    public static void loadUser(String loginName, HttpManager.OnHttpResponseListener listener) {
        List<Parameter> paramList = new ArrayList<>();
        paramList.add(new Parameter("loginName", loginName));
        HttpManager.getInstance().get(paramList, BASE_URL + "user/getDetails", 0, listener);
    }

    public static void openDevice(int type, String loginName, String deviceNo, double fee, HttpManager.OnHttpResponseListener listener) {
        List<Parameter> paramList = new ArrayList<>();
        // Every argument is sent as given, including fee as a double, with no checks here.
        paramList.add(new Parameter("type", type));
        paramList.add(new Parameter("loginName", loginName));
        paramList.add(new Parameter("deviceNo", deviceNo));
        paramList.add(new Parameter("fee", fee));
        HttpManager.getInstance().get(paramList, BASE_URL + "charge/open", 0, listener);
    }
    public static void stopDevice(String transactionNo, HttpManager.OnHttpResponseListener listener) {
        List<Parameter> paramList = new ArrayList<>();
        paramList.add(new Parameter("transactionNo", transactionNo));
        HttpManager.getInstance().get(paramList, BASE_URL + "charge/stop", 0, listener);
    }
    public static void orderHistoryList(String loginName, HttpManager.OnHttpResponseListener listener) {
        List<Parameter> paramList = new ArrayList<>();
        paramList.add(new Parameter("loginName", loginName));
        HttpManager.getInstance().get(paramList, BASE_URL + "charge/getListHistory", -1, listener);
    }

    public static void orderCurrentList(String loginName,HttpManager.OnHttpResponseListener listener) {
        List<Parameter> paramList = new ArrayList<>();
        paramList.add(new Parameter("loginName", loginName));
        HttpManager.getInstance().get(paramList, BASE_URL + "charge/getListCurrent", -1, listener);
    }

    public static void chargeWallet(double money,HttpManager.OnHttpResponseListener listener) {
        List<Parameter> paramList = new ArrayList<>();
        // The type is always 2, and the login name comes from the current user, which must be
        // non-null or this call throws a NullPointerException before any request is made.
        paramList.add(new Parameter("money", money));
        paramList.add(new Parameter("type", 2));
        paramList.add(new Parameter("loginName",MyApplication.getInstance().getCurrentUser().getLoginName()));
        HttpManager.getInstance().get(paramList, BASE_URL + "pay/recharge", -1, listener);
    }


    public static void walletHistoryList(int page, int opType,HttpManager.OnHttpResponseListener listener) {
        List<Parameter> paramList = new ArrayList<>();
        paramList.add(new Parameter("key", ""));
        paramList.add(new Parameter("opType", opType));
        paramList.add(new Parameter("userType", "1"));
        // The member id is read from the application's current user at call time rather than
        // passed in.
        paramList.add(new Parameter("memberId", MyApplication.getInstance().getCurrentUserId()));
        paramList.add(new Parameter("pageIndex", page));
        paramList.add(new Parameter("pageSize", PAGE_LIMIT));
        HttpManager.getInstance().get(paramList, BASE_URL + "finance/getList", -page, listener);
    }

    public static String fullImageUrl(String  imgUrl){
        if(imgUrl.indexOf("http://")>=0 || imgUrl.indexOf("https://")>=0){
            return  imgUrl.replace('\\','/');
        }
       return BASE_IMAGE_URL+imgUrl.replace('\\','/');
    }

    private static void addExistParameter(List<Parameter> list, String key, Object value) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // A blank key adds nothing; a present key with a blank value is still added with an empty
        // string, so the name stays in the list.
        if (StringUtil.isNotEmpty(key, true) && StringUtil.isNotEmpty(value, true)) {
            list.add(new Parameter(key, value));
        } else if (StringUtil.isNotEmpty(key, true)) {
            list.add(new Parameter(key, ""));
        }
    }


}
