/*
 * Sends GET, form POST and multipart upload requests with OkHttp inside AsyncTasks. Each request
 * carries a token header read from SharedPreferences and a stored session cookie. The JSON reply
 * is parsed into ResultVC and passed to an OnHttpResponseListener on the main thread. getInstance
 * builds the single instance on first use from BaseApplication.getInstance(). Token and cookie
 * live in SharedPreferences files named "token" and "cookie", and the save methods update them.
 */
package com.braritec.library.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.braritec.library.base.BaseApplication;
import com.braritec.library.model.Parameter;
import com.braritec.library.model.ResultVC;
import com.braritec.library.util.CommonUtil;
import com.braritec.library.util.JSONUtil;
import com.braritec.library.util.Log;
import com.braritec.library.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.FormBody;
import okhttp3.JavaNetCookieJar;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpManager {
    private static final String TAG = "HttpManager";
    /**
     * Used both as the SharedPreferences file name and as the key, or the key's prefix when an
     * IMEI is given.
     */
    public static final String KEY_TOKEN = "token";
    /**
     * Used both as the SharedPreferences file name and the key that holds the saved session
     * cookie.
     */
    public static final String KEY_COOKIE = "cookie";
    public static final int PAGE_NUM_0 = 1;

    /**
     * Volatile so the double-checked locking in getInstance never lets another thread see a
     * half-built instance.
     */
    private static volatile HttpManager instance;
    private SSLSocketFactory socketFactory;
    /**
     * The object from BaseApplication.getInstance(); used for preferences, toasts and the "Token"
     * broadcast.
     */
    private Context context;
    /**
     * Each uploaded file is sent with this type, whatever its actual format.
     */
    private static final MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

    private HttpManager(Context context) {
        this.context = context;
    }

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both passed the outer check from each creating one.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager(BaseApplication.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Query pairs are appended in list order, trimmed, with each value URL-encoded. For example,
     * url "x" with (id,5),(type,a&b) becomes "x?id=5&type=a%26b". The listener must be non-null
     * and is called once, either for success or for error.
     */
    public void get(List<Parameter> paramList, String url, int requestCode, OnHttpResponseListener listener) {
        // doInBackground runs on a worker thread and onPostExecute on the main thread, so listener
        // calls and toasts happen on the main thread; result carries the body between the two.
        new AsyncTask<Void, Void, Exception>() {
            String result;

            protected Exception doInBackground(Void... params) {
                // A null client, returned for a blank url, becomes an exception so onPostExecute
                // takes its error branch.
                OkHttpClient client = getHttpClient(url);
                if (client == null) {
                    return new Exception("HttpManager.get  AsyncTask.doInBackground  client == null >> return;");
                }
                StringBuffer sb = new StringBuffer();
                sb.append(StringUtil.getNoBlankString(url));
                if (paramList != null) {
                    Parameter parameter;
                    for (int i = 0; i < paramList.size(); i++) {

                        parameter = paramList.get(i);
                        // The first pair (i == 0) is joined with "?", and each later one with "&".
                        sb.append(i <= 0 ? "?" : "&");
                        // Keys are trimmed but, unlike values, not encoded.
                        sb.append(StringUtil.getTrimedString(parameter.key));
                        sb.append("=");
                        sb.append(Uri.encode(StringUtil.getTrimedString(parameter.value)));
                    }
                }
                Log.i(TAG, "getHttpClient  url = " + sb.toString());
                try {
                    // getToken() gives "" when none is saved, and the header is still added with
                    // that empty value.
                    result = getResponseJson(client,
                            new Request.Builder().addHeader("token", getToken()).url(sb.toString()).build()
                    );

                } catch (Exception e) {
                    Log.e(TAG, "get  " + e+"  AsyncTask.doInBackground  try {  result = getResponseJson(...} catch (Exception e) {\n" + e.getMessage());
                    return e;
                }
                // Null means no exception, yet result can still be null when the HTTP status was
                // not 2xx, because getResponseJson returns null then.
                return null;
            }

            protected void onPostExecute(Exception exception) {
                super.onPostExecute(exception);
                Log.i(TAG, "get >>>>>>>>result>>>>>>>>>>");
                Log.i(TAG, "get " + result);
                Log.i(TAG, "get <<<<<<<<<result<<<<<<<<<");
                // Both checks matter: a non-2xx status leaves result null with no exception.
                if (exception == null && result != null) {
                    ResultVC objResult = JSONUtil.parseObject(result, ResultVC.class);
                    // Success is decided by code 200 inside the JSON envelope, not by the HTTP
                    // status; only getData() reaches the listener.
                    if (objResult != null && objResult.getCode() == 200) {
                        listener.onHttpResponseSuccess(requestCode, objResult.getData());
                    } else {
                        if (objResult != null && objResult.getMsg() != null) {
                            // The match is case-sensitive; a message containing "Token" sends the
                            // broadcast before the toast is shown.
                            if(objResult.getMsg().contains("Token")){
                                Intent intent = new Intent("com.click.shipping.receiver.UserChangeReceiver");
                                context.sendBroadcast(intent);
                            }
                            CommonUtil.showShortToast(context, objResult.getMsg());
                        } else {
                            CommonUtil.showShortToast(context, "程序错误");
                        }
                        // If the body did not parse, objResult is null and exception is null too,
                        // so the listener gets (requestCode, null, null).
                        listener.onHttpResponseError(requestCode, objResult, exception);

                    }
                } else {
                    // Blank url, network or I/O failure and non-2xx status all end here with code
                    // 1000 and a fixed message.
                    ResultVC objResult = new ResultVC(1000, null, "程序发生错误");
                    CommonUtil.showShortToast(context, objResult.getMsg());
                    listener.onHttpResponseError(requestCode, objResult, exception);
                }
            }
        }.execute();
    }

    public void post(List<Parameter> paramList, String url, int requestCode, OnHttpResponseListener listener) {
        new AsyncTask<Void, Void, Exception>() {
            String result;

            protected Exception doInBackground(Void... params) {
                OkHttpClient client = getHttpClient(url);
                if (client == null) {
                    return new Exception("HttpManager.post  AsyncTask.doInBackground  client == null >> return;");
                }
                // Each pair is trimmed before it is added, and FormBody form-encodes keys and
                // values.
                FormBody.Builder fBuilder = new FormBody.Builder();
                if (paramList != null) {
                    for (Parameter p : paramList) {
                        fBuilder.add(StringUtil.getTrimedString(p.key), StringUtil.getTrimedString(p.value));
                    }
                }
                Log.i(TAG, "postHttpClient  url = " + StringUtil.getNoBlankString(url));

                try {
                    result = getResponseJson(client,
                            new Request.Builder().addHeader("token", getToken()).url(StringUtil.getNoBlankString(url)).post(fBuilder.build()).build()
                    );

                } catch (Exception e) {
                    Log.e(TAG, "post  AsyncTask.doInBackground  try {  result = getResponseJson(...} catch (Exception e) {\n" + e.getMessage());
                    return e;
                }
                return null;
            }

            protected void onPostExecute(Exception exception) {
                super.onPostExecute(exception);
                Log.i(TAG, "post >>>>>>>>result>>>>>>>>>>");
                Log.i(TAG, "post " + result);
                Log.i(TAG, "post <<<<<<<<<result<<<<<<<<<");
                // Same outcome handling as get, except the toast comes before the "Token"
                // broadcast.
                if (exception == null && result != null) {
                    ResultVC objResult = JSONUtil.parseObject(result, ResultVC.class);
                    if (objResult != null && objResult.getCode() == 200) {
                        listener.onHttpResponseSuccess(requestCode, objResult.getData());
                    } else {
                        if (objResult != null && objResult.getMsg() != null) {
                            CommonUtil.showShortToast(context, objResult.getMsg());
                            if(objResult.getMsg().contains("Token")){
                                Intent intent = new Intent("com.click.shipping.receiver.UserChangeReceiver");
                                context.sendBroadcast(intent);
                            }
                        } else {
                            CommonUtil.showShortToast(context, "程序错误");
                        }
                        listener.onHttpResponseError(requestCode, objResult, exception);

                    }
                } else {
                    ResultVC objResult = new ResultVC(1000, null, "程序发生错误");
                    CommonUtil.showShortToast(context, objResult.getMsg());
                    listener.onHttpResponseError(requestCode, objResult, exception);
                }
            }
        }.execute();
    }

    public void upload(List<Parameter> paramList, String picKey, List<String> picPaths, String url, int requestCode, OnHttpResponseListener listener) {
        new AsyncTask<Void, Void, Exception>() {
            String result;

            protected Exception doInBackground(Void... params) {
                OkHttpClient client = getHttpClient(url);
                if (client == null) {
                    return new Exception("HttpManager.post  AsyncTask.doInBackground  client == null >> return;");
                }
                MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
                // FORM gives a multipart/form-data body.
                multipartBodyBuilder.setType(MultipartBody.FORM);
                try {
                    if(picPaths != null)
                    {
                        // Every path becomes its own part under the same picKey, named by the
                        // file's name; a missing file fails when the request is executed and lands
                        // in the catch below.
                        for (String filePath : picPaths) {
                            File file = new File(filePath);
                            multipartBodyBuilder.addFormDataPart(picKey, file.getName(), RequestBody.create(MEDIA_TYPE_PNG, file));
                        }
                    }
                    // Text fields are added after the file parts, each key and value trimmed.
                    if(paramList != null)
                    {
                        for(Parameter p : paramList)
                        {
                            multipartBodyBuilder.addFormDataPart(StringUtil.getTrimedString(p.key), StringUtil.getTrimedString(p.value));
                        }
                    }

                    result = getResponseJson(client,
                            new Request.Builder().addHeader("token", getToken())
                                    .url(StringUtil.getNoBlankString(url))
                                    .post(multipartBodyBuilder.build())
                                    .build()
                    );

                } catch (Exception e) {
                    Log.e(TAG, "upload  AsyncTask.doInBackground  try {  result = getResponseJson(...} catch (Exception e) {\n" + e.getMessage());
                    return e;
                }
                return null;
            }

            protected void onPostExecute(Exception exception) {
                super.onPostExecute(exception);
                Log.i(TAG, "post >>>>>>>>result>>>>>>>>>>");
                Log.i(TAG, "post " + result);
                Log.i(TAG, "post <<<<<<<<<result<<<<<<<<<");
                // Unlike get and post, a failed result here sends no "Token" broadcast; it only
                // shows a toast.
                if (exception == null && result != null) {
                    ResultVC objResult = JSONUtil.parseObject(result, ResultVC.class);
                    if (objResult != null && objResult.getCode() == 200) {
                        listener.onHttpResponseSuccess(requestCode, objResult.getData());
                    } else {
                        if (objResult != null && objResult.getMsg() != null) {
                            CommonUtil.showShortToast(context, objResult.getMsg());
                        } else {
                            CommonUtil.showShortToast(context, "程序错误");
                        }
                        listener.onHttpResponseError(requestCode, objResult, exception);
                    }
                } else {
                    ResultVC objResult = new ResultVC(1000, null, "程序发生错误");
                    CommonUtil.showShortToast(context, objResult.getMsg());
                    listener.onHttpResponseError(requestCode, objResult, exception);
                }
            }
        }.execute();
    }

    /**
     * A new client is built for every request, with 15 s connect and 20 s write and read timeouts.
     */
    private OkHttpClient getHttpClient(String url) {
        Log.i(TAG, "getHttpClient  url = " + url);
        // Returns null when StringUtil.isNotEmpty(url, true) is false; each caller turns that into
        // an error.
        if (!StringUtil.isNotEmpty(url, true)) {
            Log.e(TAG, "getHttpClient  StringUtil.isNotEmpty(url, true) == false >> return null;");
            return null;
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(20L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS);
        // The stored session cookie goes out with each request, and a new one is kept.
        builder.cookieJar(new JavaNetCookieJar(new SessionCookieHandler()));
        return builder.build();
    }

    /**
     * The key is "token" followed by the IMEI, so IMEI "123" reads "token123" from the "token"
     * file; "" when absent.
     */
    public String getToken(String IMEI) {
        return context.getSharedPreferences(KEY_TOKEN, Context.MODE_PRIVATE).getString(KEY_TOKEN + IMEI, "");
    }

    /**
     * Reads the plain "token" key, giving "" when nothing was saved.
     */
    public String getToken() {
        return context.getSharedPreferences(KEY_TOKEN, Context.MODE_PRIVATE).getString(KEY_TOKEN, "");
    }

    /**
     * In one editor, removals are applied before puts, so the net effect is writing the new value;
     * commit() writes at once and its boolean result is ignored.
     */
    public void saveToken(String IMEI, String token) {
        context.getSharedPreferences(KEY_TOKEN, Context.MODE_PRIVATE).edit().remove(KEY_TOKEN + IMEI).putString(KEY_TOKEN + IMEI, token).commit();
    }

    public void saveToken(String token) {
        context.getSharedPreferences(KEY_TOKEN, Context.MODE_PRIVATE).edit().remove(KEY_TOKEN).putString(KEY_TOKEN, token).commit();
    }

    /**
     * Returns "" when no cookie was saved, in which case SessionCookieHandler.get adds no Cookie
     * header.
     */
    public String getCookie() {
        return context.getSharedPreferences(KEY_COOKIE, Context.MODE_PRIVATE).getString(KEY_COOKIE, "");
    }

    public void saveCookie(String cookie) {
        context.getSharedPreferences(KEY_COOKIE, Context.MODE_PRIVATE).edit().remove(KEY_COOKIE).putString(KEY_COOKIE, cookie).commit();
    }

    /**
     * Both methods are called from onPostExecute on the main thread; in the error case resultVC
     * and e can each be null.
     */
    public interface OnHttpResponseListener {
        public void onHttpResponseSuccess(int requestCode, String result);

        public void onHttpResponseError(int requestCode, ResultVC resultVC, Exception e);

    }

    /**
     * Returns the body only for a 2xx status; otherwise it closes the response and returns null.
     * string() reads the whole body and closes it.
     */
    private String getResponseJson(OkHttpClient client, Request request) throws Exception {
        if (client == null || request == null) {
            Log.e(TAG, "getResponseJson  client == null || request == null >> return null;");
            return null;
        }
        // execute() blocks, which is why every caller runs this inside doInBackground; I/O
        // failures propagate as exceptions.
        Response response = client.newCall(request).execute();
        String httpResponse = null;
        if (response.isSuccessful()) {
            httpResponse = response.body().string();
        } else {
            response.close();
        }
        return httpResponse;
    }


    /**
     * An inner class, not static, so it reads and writes cookies through the outer instance's
     * getCookie and saveCookie. JavaNetCookieJar calls get when it builds a request and put with
     * each response's headers.
     */
    public class SessionCookieHandler extends CookieHandler {
        @Override
        public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders)
                throws IOException {
            String cookie = getCookie();
            Map<String, List<String>> map = new HashMap<String, List<String>>();
            // The incoming headers are copied, and the saved cookie is added under "Cookie", which
            // is the entry JavaNetCookieJar reads back.
            map.putAll(requestHeaders);
            if (!TextUtils.isEmpty(cookie)) {
                List<String> cList = new ArrayList<String>();
                cList.add(cookie);
                map.put("Cookie", cList);
            }
            return map;
        }

        @Override
        public void put(URI uri, Map<String, List<String>> responseHeaders)
                throws IOException {
            // The lookup uses exactly "Set-Cookie"; a header stored under a different case is not
            // found.
            List<String> list = responseHeaders.get("Set-Cookie");

            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    // Only the name=value pair is saved, without attributes such as Path, and later
                    // entries are ignored.
                    if (list.get(i).startsWith("JSESSIONID")) {
                        // For example, "JSESSIONID=abc; Path=/; HttpOnly" is saved as
                        // "JSESSIONID=abc".
                        saveCookie(list.get(i).split(";")[0]);
                        break;
                    }
                }
            }

        }
    }

    /**
     * Parses the text into a JSONObject and hands off to the overload; invalid JSON or a missing
     * key throws JSONException.
     */
    public <T> T getValue(String json, String key) throws JSONException {
        JSONObject js = new JSONObject(json);
        return getValue(js, key);
    }

    public <T> T getValue(JSONObject json, String key) throws JSONException {
        // The cast is unchecked: get returns the stored type (for example Integer, String,
        // JSONObject or JSONArray), and a wrong T fails with ClassCastException where the caller
        // assigns it.
        return (T) json.get(key);
    }
}
