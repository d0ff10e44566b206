/*
 * Sends HTTP calls to the app's API and hands replies back through an Android Handler as a Message
 * whose data Bundle holds the body text under the key "response". Each API method first asks
 * APIUtil to build a RequestBean (final URL plus body). The OkHttp paths then add the access token
 * and cookie held by the MyApplication singleton and enqueue the call asynchronously, while the
 * Volley paths add a JsonObjectRequest to the application's shared queue. The Message's what code
 * tells the caller the outcome: 200 or a caller-chosen code on success, 404 when the request
 * itself fails, 777 when an OkHttp body cannot be read. Most methods report this way; the
 * handler-less Volley variant only logs.
 */
package velnonor.com.utils;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import velnonor.com.application.MyApplication;
import velnonor.com.data.RequestBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 链接API接口请求类
 * 使用方法：向方法传入方法名和参数map，响应字符串通过Handler回传
 */

public class InforAPIUtils {

    /**
     * Media type for every OkHttp POST body built here; each body is the RequestBean's body
     * parameter rendered with toString(), not the raw map passed in.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Shorthand for the five-argument form with a null type, so a successful reply arrives with
     * what = 200 and no cookie scan.
     */
    public static void apiRequest(String api, Map<String, String> parameter, Map<String, String> bodyParameter, final Handler handler) {
        apiRequest(api, parameter, bodyParameter, handler, null);
    }

    /**
     * Builds a new OkHttpClient on every call. The callbacks below run on an OkHttp worker thread,
     * so results reach the caller only through the Handler, which processes them on its own
     * Looper's thread.
     */
    public static void apiRequest(String api, Map<String, String> parameter, Map<String, String> bodyParameter, final Handler handler, final Integer type) {
        //实例化okhttp请求客户端
        OkHttpClient client = new OkHttpClient();

        //初始化url路径
        RequestBean requestBean = APIUtil.initRequestUrL(api, parameter, bodyParameter);

        MyLogUtil.showLog("接口type----->" + type);
        MyLogUtil.showLog("接口url----->" + api);

        // Token and cookie are read from the application singleton at each call, so a value
        // changed there applies to the next request without any reset here.
        MyApplication application = MyApplication.getInstance();
        //请求头部统一
        requestBean.setHeader(application.getAccess_token());

        // Only whether a cookie is stored is logged; its value is masked as "***".
        MyLogUtil.showLog("保存的cookis的值" + (application.getCookie() == null ? "null" : "***"));
        //初始化一个request，格式化url，请求头部，请求方式
        Request request = null;
        // A non-null body map selects POST with a JSON body; a null map sends a GET carrying only
        // what APIUtil put into the URL. Both branches send the same four headers.
        if (bodyParameter != null) {
            MyLogUtil.showLog("最终请求body----->" + bodyParameter.toString());
            RequestBody requestBody = RequestBody.create(JSON, requestBean.getBodyParameter().toString());
            // User-Agent is set to Build.BOARD, the device's board name, and Authorization is the
            // token from RequestBean behind a fixed text prefix.
            request = new Request.Builder()
                    .url(requestBean.getUrl())
                    .header("User-Agent", Build.BOARD)
                    .header("Authorization", "zhemai_token:" + requestBean.getHeader())
                    .header("Cookie", application.getCookie())
                    .header("X-Requested-With", "")
                    .post(requestBody).build();
        } else {
            request = new Request.Builder()
                    .url(requestBean.getUrl())
                    .header("User-Agent", Build.BOARD)
                    .header("Authorization", "zhemai_token:" + requestBean.getHeader())
                    .header("Cookie", application.getCookie())
                    .header("X-Requested-With", "")
                    .build();
        }
        //通过request的对象去构造得到一个call对象
        Call call = client.newCall(request);
        //入队：call加入调度队列，处理请求的响应
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Called when no response arrives (connection, DNS or timeout failure). The caller
                // gets an empty Message with what = 404; with no handler nothing is reported, only
                // skipped.
                if (handler != null) {
                    handler.sendEmptyMessage(404);
                    MyLogUtil.showLog("网络异常");
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                Bundle bundle = new Bundle();
                try {
                    // bytes() reads the whole body into memory, and the text is decoded as UTF-8
                    // whatever charset the server declares. OkHttp calls onResponse for every HTTP
                    // status, so an error page is delivered here just like a normal reply.
                    String str = new String(response.body().bytes(), "UTF-8");
                    MyLogUtil.showLog("响应消息" + str);
                    bundle.putString("response", str);
                    Message message = new Message();
                    // Picks the what code. Example: type null gives 200; type 222 gives 222 plus
                    // the cookie scan below; type 5 gives 5 with only the "response" string in the
                    // Bundle.
                    if (type == null) {
                        message.what = 200;
                    } else if (type == 222) {
                        message.what = 222;
                        MyLogUtil.showLog("请求SESSID-->" + response.headers().names());
                        // Scans every Set-Cookie header and copies the first whole line containing
                        // PHPSESSID into the Bundle under "cookie", then stops. If none matches,
                        // the "cookie" key is simply absent, so a reader of this message must
                        // allow for a missing value.
                        for (int i = 0; i < response.headers("Set-Cookie").size(); i++) {
                            String setCookie = response.headers("Set-Cookie").get(i);
                            if (setCookie.contains("PHPSESSID")) {
                                MyLogUtil.showLog("获取到PHPSESSID");
                                bundle.putString("cookie", setCookie);
                                break;
                            }
                        }
                    } else {
                        message.what = type;
                    }
                    // The Bundle is attached only when there is a handler to receive it; otherwise
                    // the reply is logged and dropped.
                    if (handler != null) {
                        message.setData(bundle);
                        handler.sendMessage(message);
                    } else {
                        MyLogUtil.showLog("handler为空");
                    }
                    // Releases the underlying connection once the body has been fully consumed.
                    response.close();
                } catch (IOException e) {
                    // A failure while reading the body is reported as an empty Message with what =
                    // 777, separate from the 404 used when the call never got a response, so the
                    // caller can tell the two apart.
                    e.printStackTrace();
                    if (handler != null) {
                        handler.sendEmptyMessage(777);
                    }
                }
            }
        });
    }

    /**
     * Same flow as apiRequest, except the URL and body come from APIUtil.initRequestUrLNoSign with
     * the caller's sign value, and only Authorization and Cookie headers are set, with no
     * User-Agent or X-Requested-With. Result codes follow the same rules: 200 for a null type, 222
     * with PHPSESSID capture, any other type passed through, 404 on call failure, 777 on a body
     * read error.
     */
    public static void apiRequestNoSign(String api, Map<String, String> parameter, Map<String, String> bodyParameter, final Handler handler, final Integer type, final String sign) {

        //实例化okhttp请求客户端
        OkHttpClient client = new OkHttpClient();

        //初始化url路径
        RequestBean requestBean = APIUtil.initRequestUrLNoSign(api, parameter, bodyParameter, sign);
        MyLogUtil.showLog("type的值" + type);
        MyApplication application = MyApplication.getInstance();
        //请求头部统一
        requestBean.setHeader(application.getAccess_token());

        MyLogUtil.showLog("保存的cookis的值" + (application.getCookie() == null ? "null" : "***"));
        //初始化一个request，格式化url，请求头部，请求方式
        Request request = null;
        // As in apiRequest, the presence of a body map alone decides between POST and GET.
        if (bodyParameter != null) {
            RequestBody requestBody = RequestBody.create(JSON, requestBean.getBodyParameter().toString());
            request = new Request.Builder()
                    .url(requestBean.getUrl())
                    .header("Authorization", "zhemai_token:" + requestBean.getHeader())
                    .header("Cookie", application.getCookie())
                    .post(requestBody).build();
        } else {
            request = new Request.Builder()
                    .url(requestBean.getUrl())
                    .header("Authorization", "zhemai_token:" + requestBean.getHeader())
                    .header("Cookie", application.getCookie())
                    .build();
        }
        //通过request的对象去构造得到一个call对象
        Call call = client.newCall(request);
        //入队：call加入调度队列，处理请求的响应
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (handler != null) {
                    handler.sendEmptyMessage(404);
                    MyLogUtil.showLog("网络异常");
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                Bundle bundle = new Bundle();
                try {
                    String str = new String(response.body().bytes(), "UTF-8");
                    MyLogUtil.showLog("响应消息" + str);
                    bundle.putString("response", str);
                    Message message = new Message();
                    // Same what-code choice and Set-Cookie scan as in apiRequest.
                    if (type == null) {
                        message.what = 200;
                    } else if (type == 222) {
                        message.what = 222;
                        MyLogUtil.showLog("请求SESSID-->" + response.headers().names());
                        for (int i = 0; i < response.headers("Set-Cookie").size(); i++) {
                            String setCookie = response.headers("Set-Cookie").get(i);
                            if (setCookie.contains("PHPSESSID")) {
                                MyLogUtil.showLog("获取到PHPSESSID");
                                bundle.putString("cookie", setCookie);
                                break;
                            }
                        }
                    } else {
                        message.what = type;
                    }
                    if (handler != null) {
                        message.setData(bundle);
                        handler.sendMessage(message);
                    } else {
                        MyLogUtil.showLog("handler为空");
                    }
                    response.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.sendEmptyMessage(777);
                    }
                }
            }
        });
    }

    /**
     * Variant taking a JSONObject body, which goes to an overload of APIUtil.initRequestUrL; a
     * non-null object makes the call a POST. There is no 222 branch here, so type 222 is passed
     * through as an ordinary what code and no cookie is captured. No User-Agent is set.
     */
    public static void apiRequestJsonBody(String api, Map<String, String> parameter, JSONObject jsonObject, final Handler handler, final Integer type) {

        //实例化okhttp请求客户端
        OkHttpClient client = new OkHttpClient();

        //初始化url路径
        RequestBean requestBean = APIUtil.initRequestUrL(api, parameter, jsonObject);

        MyApplication application = MyApplication.getInstance();
        //请求头部统一
        requestBean.setHeader(application.getAccess_token());

        //初始化一个request，格式化url，请求头部，请求方式
        Request request = null;
        if (jsonObject != null) {
            RequestBody requestBody = RequestBody.create(JSON, requestBean.getBodyParameter().toString());
            request = new Request.Builder()
                    .url(requestBean.getUrl())
                    .header("Authorization", "zhemai_token:" + requestBean.getHeader())
                    .header("Cookie", application.getCookie())
                    .header("X-Requested-With", "")
                    .post(requestBody).build();
        } else {
            request = new Request.Builder()
                    .url(requestBean.getUrl())
                    .header("Authorization", "zhemai_token:" + requestBean.getHeader())
                    .header("Cookie", application.getCookie())
                    .header("X-Requested-With", "")
                    .build();
        }
        //通过request的对象去构造得到一个call对象
        Call call = client.newCall(request);
        //入队：call加入调度队列，处理请求的响应
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (handler != null) {
                    handler.sendEmptyMessage(404);
                    MyLogUtil.showLog("网络异常");
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                Bundle bundle = new Bundle();
                try {
                    String str = new String(response.body().bytes(), "UTF-8");
                    MyLogUtil.showLog("响应消息" + str);
                    bundle.putString("response", str);
                    Message message = new Message();
                    // The Bundle is attached before the handler check, and a null handler drops
                    // the reply silently, without the log line the other OkHttp methods write.
                    message.setData(bundle);
                    if (type == null) {
                        message.what = 200;
                    } else {
                        message.what = type;
                    }
                    if (handler != null) {
                        handler.sendMessage(message);
                    }
                    response.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.sendEmptyMessage(777);
                    }
                }
            }
        });
    }

    /**
     * Requests go through the app's shared request queue. Only X-Requested-With is sent, with no
     * Authorization or Cookie header. A reply that is not a JSON object goes to the error listener
     * and is reported as 404.
     */
    public static void apiVolleyRequest(String api, Map<String, String> parameter, Map<String, String> bodyParameter, final Handler handler, final Integer type) {
        Log.d("123456", "onResponse: map============" + parameter);
        MyLogUtil.showLog("api接口----->" + api);
        MyLogUtil.showLog("接头type----->" + type);

        //初始化url路径
        RequestBean requestBean = APIUtil.initRequestUrL(api, parameter, bodyParameter);

        Log.d("请求参数===", "apiVolleyRequest: ===" + requestBean.getUrl());
        //volley请求队列
        RequestQueue mQueue = MyApplication.getInstance().getRequestQueue();

        //构造对象
        JSONObject jsonObject = null;
        // Defaults to GET; a body map switches to POST and is turned directly into the JSON body,
        // each value becoming a JSON string. Unlike the OkHttp paths, the map itself is sent, not
        // RequestBean's body parameter.
        int method = com.android.volley.Request.Method.GET;
        if (bodyParameter != null) {
            jsonObject = new JSONObject(bodyParameter);
            method = com.android.volley.Request.Method.POST;
        }

        //构造body对象
        JsonObjectRequest request = new JsonObjectRequest(method, requestBean.getUrl(), jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            // The reply reaches this point already parsed; it is re-serialized with toString(), so
            // key order and spacing in the string can differ from the server's original text.
            @Override
            public void onResponse(JSONObject response) {
                Log.d("123456", "onResponse: ============" + response);
                Bundle bundle = new Bundle();
                MyLogUtil.showLog("响应消息" + response.toString());
                bundle.putString("response", response.toString());
                Message message = new Message();
                message.setData(bundle);
                // Same code rule as the OkHttp paths: null type gives 200, any other type,
                // including 222, is passed through, and no cookie is read here.
                if (type == null) {
                    message.what = 200;
                } else {
                    message.what = type;
                }
                if (handler != null) {
                    handler.sendMessage(message);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts, connection errors and HTTP error statuses also end up here, all as
                // what = 404, so the caller cannot distinguish them.
                if (handler != null) {
                    handler.sendEmptyMessage(404);
                    MyLogUtil.showLog("网咯异常");
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("X-Requested-With", "");
                return map;
            }
        };
        mQueue.add(request);
    }

    /**
     * Builds its URL with APIUtil.initRequestUrLNoAjax and, like apiVolleyRequest, uses POST only
     * when a body map is given. It takes no handler: a parsed reply is written to the log and
     * placed in a local Bundle that nothing reads, and a failure only produces a log line.
     */
    public static void apiVolleyRequestNoAjax(String api, Map<String, String> parameter, Map<String, String> bodyParameter) {

        MyLogUtil.showLog("api接口----->" + api);

        //初始化url路径
        RequestBean requestBean = APIUtil.initRequestUrLNoAjax(api, parameter, bodyParameter);

        //volley请求队列
        RequestQueue mQueue = MyApplication.getInstance().getRequestQueue();

        //构造对象
        JSONObject jsonObject = null;
        int method = com.android.volley.Request.Method.GET;
        if (bodyParameter != null) {
            jsonObject = new JSONObject(bodyParameter);
            method = com.android.volley.Request.Method.POST;
        }

        //构造body对象
        JsonObjectRequest request = new JsonObjectRequest(method, requestBean.getUrl(), jsonObject, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Bundle bundle = new Bundle();
                MyLogUtil.showLog("响应消息" + response.toString());
                bundle.putString("response", response.toString());
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MyLogUtil.showLog("网咯异常");
            }
        });
        // Uses Volley's default headers, since no getHeaders override is supplied here.
        mQueue.add(request);
    }

    /**
     * Handler-only form; passes a null type so a successful reply arrives as what = 200.
     */
    public static void apiVolleyRequest(String api, Map<String, String> parameter, Map<String, String> bodyParameter, final Handler handler) {
        apiVolleyRequest(api, parameter, bodyParameter, handler, null);
    }

    /**
     * 请求淘宝链接
     */
    public static void apiRequestTaobao(String url, final Handler handler, String cookie, final int what) {
        //实例化okhttp请求客户端
        OkHttpClient client = new OkHttpClient();
        // Requests the caller's full URL as given, with no APIUtil processing and no Authorization
        // header; the cookie comes from the caller, not from MyApplication.
        MyLogUtil.showLog("接口url----->" + url);
        //初始化一个request，格式化url，请求头部，请求方式
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", Build.BOARD)
                .header("Cookie", cookie)
                .header("X-Requested-With", "")
                .build();
        //通过request的对象去构造得到一个call对象
        Call call = client.newCall(request);
        //入队：call加入调度队列，处理请求的响应
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (handler != null) {
                    handler.sendEmptyMessage(404);
                    MyLogUtil.showLog("网络异常");
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                Bundle bundle = new Bundle();
                try {
                    String str = new String(response.body().bytes(), "UTF-8");
                    MyLogUtil.showLog("响应消息" + str);
                    bundle.putString("response", str);
                    Message message = new Message();
                    // Every readable response, whatever its HTTP status, is sent with the caller's
                    // what code; call failures still give 404 and body read errors 777, as in the
                    // other OkHttp methods.
                    message.what = what;
                    message.setData(bundle);
                    if (handler != null) {
                        handler.sendMessage(message);
                    }
                    response.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // The exception text is logged in addition to the stack trace before the 777
                    // message is sent.
                    MyLogUtil.showLog("数据从出错" + e.toString());
                    if (handler != null) {
                        handler.sendEmptyMessage(777);
                    }
                }
            }
        });
    }
}
