/*
 * Shows the user's collected goods in a paged list, lets them remove one, and opens a tapped
 * item's detail page through the Alibaba Baichuan trade SDK. onCreate requests page 1, and handler
 * code 1 parses each page into CollectGood beans appended to goods. The first non-empty page
 * creates the adapter and installs the scroll listener that asks for later pages. goods holds the
 * beans followed by one Boolean true entry marking the list's end for the adapter, and each page
 * load moves that marker to the end. Tapping an item fetches its details under code 3 and passes
 * the parsed bean to shouTao.
 */
package velnonor.com.zhemaiActivitys;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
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
import velnonor.com.utils.URLAPI;
import velnonor.com.widget.ItemHistoryLooked;
import velnonor.com.widget.UpdateDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectActivity extends Activity {

    private Context context;

    private LinearLayout iv_no_data;
    private TextView tv_nodate;
    private ListView listView;
    private HistoryAdapter goodAdapter;
    private GoodNewBeanInterFace goodNewBeanInterFace;

    //加载小图标
    private RelativeLayout ly_background;
    /**
     * Gate for getGoodOrPinpaiInfo: a page request is sent only while this is true.
     */
    private boolean getDataed = true;
    //商品页数
    private int goodPage = 1;

    /**
     * Holds Object because it mixes CollectGood items with the trailing Boolean marker, so any
     * code reading it must check the type.
     */
    private ArrayList<Object> goods;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1:
                    String response = msg.getData().getString("response");
                    try {
                        JSONObject indexObject = new JSONObject(response);
                        String error = indexObject.getString("error");

                        if (error.equals("0")) {

                            JSONArray jsonArray = indexObject.getJSONArray("rows");
                            // An empty rows array adds nothing and reopens the scroll gate without
                            // marking the adapter as ended.
                            if (jsonArray.length() > 0) {

                                // Drops the old end marker so the new page is followed by a single
                                // marker, appended after the loop.
                                if (!goods.isEmpty()) {
                                    if (goods.get(goods.size() - 1) instanceof Boolean) {
                                        goods.remove(goods.size() - 1);
                                    }
                                }

                                CollectGood good;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String detailed = jsonArray.getString(i);

                                    good = goodNewBeanInterFace.initCollectGoodBean(detailed);
                                    good.date = null;
                                    goods.add(good);
                                }
                                goods.add(true);
                                loadListView();

                                getDataed = true;
                            } else {
                                getDataed = true;
                                moreControl = true;
                            }
                        } else {
                            // Error 11 is treated as no collected items. On page 1 the empty-state
                            // view replaces the list; on later pages the adapter is told the list
                            // has ended. The return skips the loading-view hide below, which the
                            // page-1 branch already did.
                            if (error.equals("11")) {
                                if (goodPage == 1) {
                                    iv_no_data.setVisibility(View.VISIBLE);
                                    tv_nodate.setText("暂无收藏的宝贝呢");
                                    listView.setVisibility(View.GONE);
                                    ly_background.setVisibility(View.GONE);
                                    moreControl = true;
                                } else {
                                    // A goodPage above 1 is only reached through the scroll
                                    // listener, which exists only after the adapter is created, so
                                    // goodAdapter is set here.
                                    goodAdapter.isend = true;
                                    goodAdapter.notifyDataSetChanged();

                                }
                                return;

                            } else if (error.equals("10")) {
                                moreControl = true;
                                goodAdapter.isend = true;
                                goodAdapter.notifyDataSetChanged();
                            } else {
                                moreControl = true;
                                getDataed = true;
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed reply reopens both gates so a later scroll can request
                        // again.
                        e.printStackTrace();
                        getDataed = true;
                        moreControl = true;
                        MyLogUtil.showLog("收藏数据错误" + e.toString());
                    }
                    ly_background.setVisibility(View.GONE);
                    break;

                case 3:
                    // Detail lookup for a tapped item: on error "0", rows is read as a string and
                    // parsed into one GoodNewBean for the trade page; any other error shows a
                    // not-found toast.
                    GoodNewBeanInterFace goodNemBeanImpl = GoodSFactory.getGoodNemBeanImpl();
                    try {
                        JSONObject jsonObject = new JSONObject(msg.getData().getString("response"));
                        String errorG = jsonObject.getString("error");
                        if (errorG.equals("0")) {
                            String rows = jsonObject.getString("rows");
                            GoodNewBean goodNewBean = goodNemBeanImpl.initGoodNewBean(rows);
                            shouTao(goodNewBean);

                        } else {
                            Toast.makeText(context, "商品不存在", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

            }
        }
    };

    private ImageView iv_top;
    private boolean moreControl = true;
    private String time = "0";

    /**
     * Builds the adapter on the first page and wires its tap and delete callbacks. Later pages
     * only refresh it.
     */
    private void loadListView() {
        if (goodAdapter == null) {
            goodAdapter = new HistoryAdapter(this, goods);
            goodAdapter.toshouTao = new ItemHistoryLooked.ToshouTao() {
                @Override
                public void toShoutao(CollectGood good) {
                    Map<String, String> params = new HashMap<>();
                    params.put("id", good.goods_id);
                    InforAPIUtils.apiRequest(URLAPI.getGoodDetails, params, null, handler, 3);
                }
            };
            // The count includes the end marker: 6 goods plus the marker give 7, so the first page
            // is taken as the last one. 7 goods give 8, and more pages can be requested.
            if (goods.size() < 8) {
                goodAdapter.isend = true;
            }
            goodAdapter.deleteIcon = new ItemHistoryLooked.DeleteIcon() {
                @Override
                public void delete(final int position) {
                    // Deletion waits for the user to confirm in the dialog; the negative button
                    // only closes it.
                    final UpdateDialog.Builder builder = new UpdateDialog.Builder
                            (context);
                    builder.setTitle("温馨提示");
                    builder.setMessage("是否删除该宝贝？");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (!goods.isEmpty()) {

                                // position comes from the adapter, and these checks skip the
                                // removal if the list no longer has an item there.
                                if (goods.size() > position) {
                                    Object object = goods.get(position);
                                    if (object instanceof CollectGood) {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("id", ((CollectGood) object).goods_id);
                                        // The removal request has no handler, so its reply is
                                        // ignored and the item leaves the list at once, whatever
                                        // the server answers.
                                        InforAPIUtils.apiRequest(URLAPI.confirmCollect, params, null, null);
                                        goods.remove(position);
                                        // Only the end marker left: no goods remain.
                                        if (goods.size() == 1) {
                                            goods.clear();
                                        }
                                        goodAdapter.notifyDataSetChanged();
                                        if (goods.isEmpty()) {
                                            iv_no_data.setVisibility(View.VISIBLE);
                                            listView.setVisibility(View.GONE);
                                            tv_nodate.setText("暂无收藏的宝贝呢");
                                        }
                                    }
                                }
                            }
                        }

                    });

                    builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.create().show();
                }
            };

            listView.setAdapter(goodAdapter);
            // The scroll listener is installed only here, once, when the adapter is first created.
            loadMore();
        } else {

            goodAdapter.notifyDataSetChanged();
        }
        // Reopens the scroll gate that the scroll listener closed before requesting this page.
        moreControl = true;
        ly_background.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_collect);
        context = this;
        goods = new ArrayList<>();
        goodNewBeanInterFace = GoodSFactory.getGoodNemBeanImpl();
        initView();
        // Requests page 1. Everything else on the screen waits for the code-1 reply.
        getGoodOrPinpaiInfo();

    }

    private void initView() {
        listView = findViewById(R.id.listView);
        iv_no_data = findViewById(R.id.iv_no_data);
        tv_nodate = findViewById(R.id.tv_nodate);
        iv_top = findViewById(R.id.iv_top);
        ly_background = findViewById(R.id.ly_background);

        iv_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_top.setVisibility(View.GONE);
                listView.setSelection(0);
            }
        });
    }


    /**
     * Sends the current goodPage with datatype 1, and the reply arrives under code 1. The list is
     * made visible before the reply, hiding any earlier empty state.
     */
    private void getGoodOrPinpaiInfo() {
        if (getDataed) {
            iv_no_data.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            Map<String, String> params = new HashMap<>();
            params.put("p", Integer.toString(goodPage));
            params.put("datatype", "1");
            InforAPIUtils.apiRequest(URLAPI.getCollectList, params, null, handler, 1);
        }
    }

    /**
     * Re-shows the goods list. Without an adapter it requests the current page again and leaves
     * the loading view up until the reply. Otherwise it reattaches the adapter and chooses the
     * list or the empty view from goods.
     */
    public void good(View view) {
        ly_background.setVisibility(View.VISIBLE);
        if (goodAdapter == null) {
            getGoodOrPinpaiInfo();
            return;
        }
        listView.setAdapter(goodAdapter);
        if (goods.isEmpty()) {
            listView.setVisibility(View.GONE);
            iv_no_data.setVisibility(View.VISIBLE);
            tv_nodate.setText("暂无收藏的宝贝呢");
        } else {
            listView.setVisibility(View.VISIBLE);
            iv_no_data.setVisibility(View.GONE);
        }
        ly_background.setVisibility(View.GONE);
    }

    public void back(View v) {
        finish();
    }

    private void loadMore() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                int lastVisiblePosition = listView.getLastVisiblePosition();
                MyLogUtil.showLog("最后一个项目" + lastVisiblePosition);
                // The back-to-top button shows once the last visible row index passes 4, that is
                // from the sixth row on.
                if (lastVisiblePosition > 4) {
                    iv_top.setVisibility(View.VISIBLE);
                } else {
                    iv_top.setVisibility(View.GONE);
                }
                // Loads the next page only when the last adapter row is visible and no page is
                // pending. For example, with getCount() 11, position 10 triggers page 2.
                // moreControl stays false until the handler or loadListView reopens it, which
                // blocks repeat requests.
                if (lastVisiblePosition == goodAdapter.getCount() - 1 && moreControl) {
                    moreControl = false;
                    goodPage++;

                    getGoodOrPinpaiInfo();
                    MyLogUtil.showLog("加载更多1");
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
    }

    /**
     * Picks the affiliate parameters from the bean and opens the item's native detail page.
     */
    private void shouTao(GoodNewBean bean) {
        //拼装详情页面
        AlibcDetailPage alibcDetailPage = new AlibcDetailPage(bean.num_iid);

        //传入参数
        Map<String, String> exParams = new HashMap<>();
        exParams.put("isv_code", "appisvcode");
        //调用详情页面
        AlibcTaokeParams alibcTaokeParams = null;
        if (bean.pid_new != null && !bean.pid_new.equals("")) {
            MyLogUtil.showLog("有pidnew");
            // A pid_new with at least three @-separated parts is read as appkey, adzone and pid.
            // For example, a@b@c sets taokeAppkey a, adzoneid b and pid c, and any further parts
            // are ignored. With fewer parts, the whole string becomes the pid.
            String[] pid = bean.pid_new.split("@");
            alibcTaokeParams = new AlibcTaokeParams();
            if (pid.length > 2) {
                alibcTaokeParams.adzoneid = pid[1];
                alibcTaokeParams.pid = pid[2];
                Map<String, String> extraParams = new HashMap<>();
                extraParams.put("taokeAppkey", pid[0]);
                alibcTaokeParams.extraParams = extraParams;
            } else {
                alibcTaokeParams.pid = bean.pid_new;
            }
        } else {
            // Falls back to bean.pid. If neither is set, no page opens and no message is shown.
            if (bean.pid != null && !bean.pid.equals("")) {
                alibcTaokeParams = new AlibcTaokeParams();
                alibcTaokeParams.pid = bean.pid;
            } else {
                return;
            }
        }
        // The failure toast shows the SDK's error code and message, while a successful trade does
        // nothing here.
        AlibcTrade.show(CollectActivity.this, alibcDetailPage, new AlibcShowParams(OpenType.Native, false), alibcTaokeParams, exParams,

                new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

                    }

                    @Override
                    public void onFailure(int i, String s) {
                        Toast.makeText(context, "失败" + i + "----" + s, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
