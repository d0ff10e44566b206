/*
 * Shows a paged list of shop entries that fills in asynchronously. A constructor stores either a
 * search keyword or a ready query map, and init inflates the layout and sends the first request
 * with message code 321. The handler parses the JSON rows into marketInfos, then either builds the
 * adapter or refreshes it. The scroll listener asks for the next page when the list rests on its
 * last row, reusing kindInfos with a raised "p" value. The loading flag keeps a second page
 * request from going out before the reply to the first one arrives.
 */
package velnonor.com.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import velnonor.com.Myadapter.ScAdapter;
import velnonor.com.R;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.utils.URLAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城列表ListView
 */
public class Scfanlilistview {

    private Context context;
    private View view;
    private ListView listView;
    private ArrayList<Map<String, String>> marketInfos;
    private String key;
    private Map<String, String> kindInfos;
    private ScAdapter scAdapter;
    /**
     * Page number last requested; the first request counts as page 1, so the first
     * scroll-triggered request asks for page 2.
     */
    private int nowpage=1;
    /**
     * Row count of the last parsed reply; 0 stops further paging.
     */
    private int updatenum =0;
    /** a page request is on its way */
    private boolean loading = false;

    /**
     * Searches by name: init builds the query map with "name" set to key and "p" set to "1".
     */
    public Scfanlilistview(Context context, String key) {
        this.context = context;
        this.key = key;
        marketInfos = new ArrayList<Map<String, String>>();
        MyLogUtil.showLog("执行了构造方法");
        init();
    }

    /**
     * The given map is sent as-is for the first request, and paging later overwrites its "p"
     * entry, so the caller's map is changed.
     */
    public Scfanlilistview(Context context, Map<String,String> kindInfos){
        this.context = context;
        this.kindInfos = kindInfos;
        marketInfos = new ArrayList<Map<String, String>>();
        MyLogUtil.showLog("执行了构造方法");
        init();
    }


    private void init() {
        MyLogUtil.showLog("执行了获取信息");
        view = LinearLayout.inflate(context, R.layout.sc_ls_view, null);
        listView = view.findViewById(R.id.sc_listView);
        if (kindInfos!=null){
            MyLogUtil.showLog("有");
            // This request sends the map without touching "p", while nowpage stays 1.
            InforAPIUtils.apiVolleyRequest(URLAPI.maketListUrl, kindInfos, null, handler, 321);
        }else{
            MyLogUtil.showLog("没有");
            Map<String, String> userKindInfos = new HashMap<String, String>();
            userKindInfos.put("name", key);
            userKindInfos.put("p","1");
            // 保留查询参数，供翻页时使用
            kindInfos = userKindInfos;
            InforAPIUtils.apiVolleyRequest(URLAPI.maketListUrl, userKindInfos, null, handler, 321);
        }
    }

    /**
     * Field initializers run before the constructor body, so this handler already exists when init
     * passes it to the request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // any reply, or a failed request, ends the page request
            loading = false;
            if (msg.what == 321) {
                // Rows parsed before a failing one stay in marketInfos, so the list is refreshed
                // even on a parse error.
                getMarketInfo(msg.getData().getString("response"));
                initMarketListview();
            }
        }
    };

    private void initMarketListview() {

        MyLogUtil.showLog("设置listveiw");
        // The adapter is built once over the marketInfos list itself, and later pages are appended
        // to that same list, so a refresh only needs notifyDataSetChanged.
        if (scAdapter == null) {
            scAdapter = new ScAdapter(context,marketInfos);
            listView.setAdapter(scAdapter);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    // When scrolling stops with the last row shown and no page on its way, the
                    // next page is requested.
                    if (scrollState==SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount() - 1 && !loading){

                        MyLogUtil.showLog("正在加载");
                        // After a page with rows, e.g. 10, the next page is requested; after an
                        // empty or unparsable reply updatenum is 0 and nothing is sent.
                        if (updatenum !=0){
                            nowpage++;
                            loading = true;
                            // Overwrites the page in the shared query map, e.g. nowpage 2 becomes
                            // "p" = "2", before reusing the map for the request.
                            kindInfos.put("p", Integer.toString(nowpage));
                            InforAPIUtils.apiVolleyRequest(URLAPI.maketListUrl, kindInfos, null, handler, 321);
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        } else {
            scAdapter.notifyDataSetChanged();
        }
    }

    public View showView(){
        return view;
    }


    /**
     * Appends one map of seven string fields per row to marketInfos and returns whether the whole
     * reply parsed; getString throws when a field is absent, which ends the loop.
     */
    private boolean getMarketInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("rows");
            for (int i = 0; i < jsonArray.length(); i++){
                Map<String, String> marketMap = new HashMap<>();
                JSONObject marketInfo = jsonArray.getJSONObject(i);
                String id = marketInfo.getString("id");
                String title = marketInfo.getString("title");
                String img = marketInfo.getString("img");
                String fan_max = marketInfo.getString("fan_max");
                String duomaiid = marketInfo.getString("duomaiid");
                String url = marketInfo.getString("url");
                String click_url=marketInfo.getString("click_url");
                marketMap.put("id", id);
                marketMap.put("title", title);
                marketMap.put("img", img);
                marketMap.put("fan_max", fan_max);
                marketMap.put("duomaiid", duomaiid);
                marketMap.put("url", url);
                marketMap.put("click_url", click_url);
                marketInfos.add(marketMap);
            }
            // A page of 10 rows sets 10 and allows another page; an empty "rows" array sets 0.
            updatenum = jsonArray.length();
            return true;

        } catch (JSONException e) {
            e.printStackTrace();
            MyLogUtil.showLog("商城信息解析出错");
            updatenum = 0;
            return false;
        }
    }
}
