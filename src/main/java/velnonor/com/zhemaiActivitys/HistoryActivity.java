/*
 * Shows the locally stored browsing history of goods after pruning entries the server reports
 * back. onCreate loads every saved good, joins their ids into a JSON-array string and posts it to
 * the status-check URL. The shared handler routes that reply (what 1) to getdata, which deletes
 * the returned ids from the database and then builds the list. Each row can fetch item details
 * (what 3), which shouTao opens through the Alibaba trade SDK, or delete itself from both the list
 * and the database.
 */
package velnonor.com.zhemaiActivitys;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import velnonor.com.Factory.GoodSFactory;
import velnonor.com.Myadapter.HistoryAdapter;
import velnonor.com.R;
import velnonor.com.data.CollectGood;
import velnonor.com.data.GoodNewBean;
import velnonor.com.dataInterface.GoodNewBeanInterFace;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.utils.SaveGoodToDB;
import velnonor.com.utils.URLAPI;
import velnonor.com.widget.ItemHistoryLooked;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 浏览历史
 */

public class HistoryActivity extends Activity {
    private ListView listView;
    private LinearLayout iv_no_data;
    private Context context;
    /**
     * Goods read from SaveGoodToDB; checkGood fills it and initList replaces it with a fresh read.
     */
    private ArrayList<CollectGood> goods;
    private HistoryAdapter adapter;
    /**
     * Rows handed to the adapter; the delete callback removes from it by row index.
     */
    private ArrayList<Object> contents;
    /**
     * Date of the previous item seen while grouping; it is a field, so initList does not reset it.
     */
    private String lastDate = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_history);
        context = this;
        contents = new ArrayList<>();
        // initView must run before checkGood, which may set iv_no_data visible.
        initView();
        checkGood();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void checkGood() {
        goods = SaveGoodToDB.getAllGoods(this);
        // With no stored goods no request is sent, so the loop below always sees at least one
        // item.
        if (goods.isEmpty()) {
            iv_no_data.setVisibility(View.VISIBLE);
            return;
        }
        String ids;
        // Builds a JSON array of quoted ids: ids 12 and 34 give ["12","34"], and a single id 12
        // gives ["12"].
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < goods.size(); i++) {
            if (i == 0) {
                if(i==goods.size()-1){
                    stringBuffer.append("[\"").append(goods.get(i).goods_id).append("\"]");
                }else {
                    stringBuffer.append("[\"").append(goods.get(i).goods_id).append("\",");
                }
            } else if (i == goods.size() - 1) {
                stringBuffer.append("\"").append(goods.get(i).goods_id).append("\"]");
            } else {
                stringBuffer.append("\"").append(goods.get(i).goods_id).append("\",");
            }
        }
        ids = stringBuffer.toString();
        Map<String, String> params = new HashMap<>();
        params.put("id", ids);
        // Request code 1, so the reply arrives in the handler's case 1.
        InforAPIUtils.apiVolleyRequest(URLAPI.checkGoodsStatus, null, params, handler, 1);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void getdata(String response) {
        try {
            // Only error "0" deletes before listing; error "10" just lists, and any other code or
            // a JSON parse error builds no list.
            JSONObject jsonObject = new JSONObject(response);
            String errorcode = jsonObject.getString("error");
            if (errorcode.equals("0")) {
                String rows = jsonObject.getString("rows");
                // Strips the array brackets and then each item's quotes, e.g. rows ["12","34"]
                // becomes "12","34", splits into two parts, and yields 12 and 34.
                rows = rows.substring(1, rows.length() - 1);
                String[] goods = rows.split(",");
                for (int i = 0; i < goods.length; i++) {
                    goods[i] = goods[i].substring(1, goods[i].length() - 1);
                }
                SaveGoodToDB.delete(this,goods);
                initList();
            } else if(errorcode.equals("10")){
                initList();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initList() {
        // Reloads from the database so goods deleted just before are not shown.
        goods.clear();
        goods = SaveGoodToDB.getAllGoods(this);
        if (goods.isEmpty()) {
            iv_no_data.setVisibility(View.VISIBLE);
            return;
        }
        // Walks the stored goods in reverse order. Only the first item in each run of equal dates
        // keeps its date; later ones in the run get null. Since lastDate starts as "0", the first item
        // keeps its date unless that date is "0".
        for (int i = goods.size() - 1; i >= 0; i--) {
            String date = goods.get(i).date;
            if (date.equals(lastDate)) {
                goods.get(i).date = null;
            } else {
                lastDate = date;
            }
            // contents receives goods in reverse of their stored order.
            contents.add(goods.get(i));
        }
        adapter = new HistoryAdapter(this, contents);
        // Tapping a row requests that good's details with request code 3, handled by the handler's
        // case 3.
        adapter.toshouTao=new ItemHistoryLooked.ToshouTao() {
            @Override
            public void toShoutao(CollectGood good) {
                Map<String,String> goodinfo=new HashMap<String, String>();
                goodinfo.put("id",good.goods_id);
                InforAPIUtils.apiRequest(URLAPI.getGoodDetails,goodinfo,null,handler,3);
            }
        };
        adapter.isend=true;
        adapter.deleteIcon=new ItemHistoryLooked.DeleteIcon() {
            @Override
            public void delete(int index) {
                MyLogUtil.showLog("index"+index);
                String fav_id=((CollectGood) contents.get(index)).goods_id;
                contents.remove(index);
                MyLogUtil.showLog("size"+goods.size());
                adapter.notifyDataSetChanged();
                SaveGoodToDB.delete(context,fav_id);
            }
        };
        listView.setAdapter(adapter);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle backbundle;
            String response;
            // what 1 carries the status-check reply, what 2 refreshes the list and shows the empty
            // view, and what 3 carries the good-detail reply.
            switch (msg.what) {
                case 1:
                    backbundle = msg.getData();
                    response = backbundle.getString("response");
                    getdata(response);
                    break;
                case 2:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // Emptiness is judged on goods, not on contents.
                    if (goods.isEmpty()) {
                        listView.setVisibility(View.GONE);
                        iv_no_data.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    GoodNewBeanInterFace goodbean=GoodSFactory.getGoodNemBeanImpl();
                    backbundle = msg.getData();
                    response = backbundle.getString("response");
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        String errorcode=jsonObject.getString("error");
                        if(errorcode.equals("0")){
                            // A factory-supplied implementation parses the rows text into a
                            // GoodNewBean; any non-"0" error shows a not-found toast.
                            GoodNewBean good=goodbean.initGoodNewBean(jsonObject.getString("rows"));
                            shouTao(good);
                        }else{
                            Toast.makeText(context,"商品不存在",Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }
    };

    /**
     * Opens the good's detail page in the trade SDK, choosing taoke parameters from pid_new first
     * and then pid. If neither is set, it returns without opening anything.
     */
    private void shouTao(GoodNewBean good) {
        AlibcDetailPage page=new AlibcDetailPage(good.num_iid);
        Map<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
        AlibcShowParams showParams=new AlibcShowParams(OpenType.Native,false);

        AlibcTaokeParams taokeParams;
        if(good.pid_new!=null&&!good.pid_new.equals("")){
            MyLogUtil.showLog("有pidnew");
            // With three or more parts, e.g. "k@z@p", part 0 becomes taokeAppkey, part 1 adzoneid
            // and part 2 pid; otherwise the whole pid_new is used as the pid.
            String[] pidnew=good.pid_new.split("@");
            taokeParams = new AlibcTaokeParams();
            if(pidnew.length>2){
                taokeParams.adzoneid=pidnew[1];
                taokeParams.pid=pidnew[2];
                Map<String,String> hashMap=new HashMap<String,String>();
                hashMap.put("taokeAppkey",pidnew[0]);
                taokeParams.extraParams=hashMap;
            }else{
                taokeParams.pid = good.pid_new;
            }
        }else if(good.pid!=null&&!good.pid.equals("")){
            taokeParams = new AlibcTaokeParams();
            taokeParams.pid = good.pid;
        }else{
            return;
        }
        AlibcTrade.show(HistoryActivity.this, page, showParams, taokeParams, exParams, new AlibcTradeCallback() {
            @Override
            public void onTradeSuccess(AlibcTradeResult tradeResult) {
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure shows its code and message in a toast; success does nothing.
                Toast.makeText(context,"失败"+code+"----"+msg,Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void initView() {
        listView = findViewById(R.id.listView);
        iv_no_data = findViewById(R.id.iv_no_data);
    }

    /**
     * Takes a View so it can serve as a click handler; it closes the screen.
     */
    public void back(View v) {
        finish();
    }
}
