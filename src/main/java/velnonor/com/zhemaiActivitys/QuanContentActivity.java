/*
 * Shows one coupon goods. onCreate looks up the views and requests the goods detail for the id in
 * the "good" extra. The detail reply, handled on the main thread by handler, fills goodsBean and
 * the collect icon. It then calls loadData, which fills the header and bottom bar, saves the goods
 * once and requests recommendations for the same category. The recommendation reply is parsed into
 * goodsBeans and laid out two per row in ly_content. goodsBean stays null until a detail reply
 * parses, and ToQuan and collect do nothing before then.
 */
package velnonor.com.zhemaiActivitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import velnonor.com.Myadapter.QuanContentGridAdapter;
import velnonor.com.R;
import velnonor.com.data.GoodNewBean;
import velnonor.com.data.GoodsBean;
import velnonor.com.data.GoodsBeanO;
import velnonor.com.dataInterface.GoodNewBeanInterFace;
import velnonor.com.utils.InforAPIUtils;
import velnonor.com.utils.MyLogUtil;
import velnonor.com.utils.SaveGoodToDB;
import velnonor.com.utils.Share;
import velnonor.com.utils.URLAPI;
import velnonor.com.widget.GridViewWithHeaderAndFooter;
import velnonor.com.widget.ItemGoodQuan;
import velnonor.com.widget.ObservableScrollView;
import velnonor.com.widget.QuanHeadView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券详情
 */
public class QuanContentActivity extends Activity {
    private GridLayoutManager manager;
    private QuanContentGridAdapter adapter;
    private GridViewWithHeaderAndFooter cecycleView;

    /**
     * Recommendations parsed by initData. loadData creates this list before getTuijian, so it
     * exists before the recommendation reply arrives.
     */
    private ArrayList<GoodsBean> goodsBeans;
    private Context context;
    private GoodNewBean goodsBean;
    private boolean goShouTao = true;
    private QuanHeadView quanHeadView;
    private boolean getdataed = false;
    /**
     * Guards insertDb so the goods is saved at most once per activity instance, even if loadData
     * runs again.
     */
    private boolean saveGood = false;
    private String id;
    private TextView tv_end_day, tv_quan;
    private RelativeLayout ry_top, ly_jiucuo;
    private ImageView iv_top_bg, iv_collect, iv_left_btn, top, iv_share;
    private LinearLayout ly_content, ly_content_item;
    private View item_content;
    private ObservableScrollView sc_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_quan_content_test);
        context = this;
        initView();
        // Runs after initView because the reply handling writes to iv_collect, the header and the
        // bottom bar.
        getGood();
    }

    private void getGood() {
        // The launching intent must carry extras with a "good" string. The value is sent unchanged
        // as the detail request's id.
        id = this.getIntent().getExtras().getString("good");
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // The reply comes back to handler tagged 1, which handleMessage treats as the detail
        // reply.
        InforAPIUtils.apiRequest(URLAPI.getGoodDetails, params, null, handler, 1);
    }

    private void loadData() {
        // The detail branch of handleMessage calls this right after assigning goodsBean.
        if (goodsBean != null) {
            tv_quan.setText("领券立减￥" + goodsBean.super_money);
            tv_end_day.setText(goodsBean.surplus_time_str);
            quanHeadView.loadData(goodsBean);
            // The header reports which of its parts was tapped through this callback.
            quanHeadView.setCallBack(new QuanHeadView.ToQuanCallback() {
                @Override
                public void toTaobao(String type) {
                    // Only the "btn" type opens the Taobao trade page. Any other value opens
                    // QuanNewActivity.
                    if (type.equals("btn")) {
                        ToQuan(null);
                    } else {
                        toTaobaoDetail();
                    }
                }
            });
            // A new list is made before each recommendation request, so initData never appends to
            // an earlier result.
            goodsBeans = new ArrayList<>();
            getTuijian();
            MyLogUtil.showLog("非空格");
            insertDb();
        } else {
            MyLogUtil.showLog("空格");
        }
    }

    private void getTuijian() {
        getdataed = true;
        MyLogUtil.showLog("推荐请求");
        Map<String, String> params = new HashMap<>();
        // Both ids come from the parsed detail, so this request can only follow a successful
        // detail reply.
        params.put("cate_id", goodsBean.cate_id);
        params.put("goods_id", goodsBean.goods_id);
        // Tagged 0, which handleMessage routes to initData and then initGood.
        InforAPIUtils.apiRequest(URLAPI.quanTuiJianURL, params, null, handler, 0);
    }

    /**
     * Created on the main thread with no looper argument, so it binds to that thread's looper and
     * can touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 404 is either request failing to reach the server: there is no reply to parse.
            if (msg.what == 404) {
                Toast.makeText(context, "亲，您的网络好像不是很给力哦", Toast.LENGTH_SHORT).show();
                return;
            }
            // Message 1 is the detail reply and message 0 is the recommendation reply. A detail
            // reply always returns here, whether it parses or not.
            if (msg.what != 0) {
                GoodNewBeanInterFace good = GoodSFactory.getGoodNemBeanImpl();
                String json = msg.getData().getString("response");
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // A missing "error" key throws JSONException, which the catch below only logs,
                    // leaving the screen empty.
                    String error = jsonObject.getString("error");
                    if (error.equals("0")) {
                        goodsBean = good.initGoodNewMoreBean(jsonObject.getString("rows"));
                        // The icon's tag mirrors collect because collect() later reads the tag
                        // rather than the bean.
                        if (goodsBean.collect.equals("1")) {
                            iv_collect.setImageResource(R.drawable.colleted_red);
                            iv_collect.setTag("1");
                        } else {
                            iv_collect.setImageResource(R.drawable.no_collect_white);
                            iv_collect.setTag("0");
                        }
                        loadData();
                    } else if (error.equals("10")) {
                        Toast.makeText(context, "商品不存在", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyLogUtil.showLog("商品详情数据解析出粗" + e.toString());
                }
                return;
            }
            // 推荐数据
            initData(msg.getData().getString("response"));
            //加载数据
            initGood();
        }
    };

    /**
     * Parses the recommendation reply into goodsBeans. The header's ly_cai section shows only when
     * at least one row came back; an error code or an empty array hides it. A parse failure
     * partway keeps the rows already added.
     */
    private void initData(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            String error = jsonObject.getString("error");
            if (error.equals("0")) {
                JSONArray jsonArray = jsonObject.getJSONArray("rows");
                if (jsonArray.length() == 0) {
                    quanHeadView.ly_cai.setVisibility(View.GONE);
                } else {
                    quanHeadView.ly_cai.setVisibility(View.VISIBLE);
                    GoodsBeanO goodsBeanO = GoodSFactory.getGoodsImpl();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each array element is read as a string and parsed by the factory's
                        // GoodsBeanO.
                        goodsBeans.add(goodsBeanO.initData(jsonArray.getString(i)));
                    }
                }
            } else {
                quanHeadView.ly_cai.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogUtil.showLog("商品出错" + e.toString());
        }
    }

    /**
     * Looks up the views and wires a scroll listener that restyles the top bar by offset y. At 0
     * it shows the gradient background with white icons. Below 100 it shows a white background
     * with alpha y/100 (y = 40 gives 0.4) and dark icons. From 100 on only the alpha and the
     * back-to-top button change, and the button shows from 800.
     */
    private void initView() {
        quanHeadView = findViewById(R.id.head);
        tv_end_day = findViewById(R.id.tv_end_day);
        tv_quan = findViewById(R.id.tv_quan_bottom);
        ry_top = findViewById(R.id.ry_top);
        ly_jiucuo = findViewById(R.id.ly_jiucuo);
        sc_content = findViewById(R.id.sc_content);
        iv_top_bg = findViewById(R.id.iv_top_bg);
        iv_collect = findViewById(R.id.iv_collect);
        iv_left_btn = findViewById(R.id.iv_left_btn);
        top = findViewById(R.id.top);
        iv_share = findViewById(R.id.iv_share);
        ly_content = findViewById(R.id.ly_content);
        sc_content.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                MyLogUtil.showLog("x----------" + x);
                MyLogUtil.showLog("y----------" + y);
                MyLogUtil.showLog("oldx----------" + oldx);
                MyLogUtil.showLog("oldy----------" + oldy);
                if (y == 0) {
                    iv_top_bg.setImageResource(R.drawable.head_bg_jianbian);
                    iv_top_bg.setAlpha(1.0f);
                    iv_left_btn.setImageResource(R.drawable.back_w);
                    iv_share.setImageResource(R.drawable.share_icon_white);
                    top.setVisibility(View.GONE);
                    // The collect icon is replaced only when the goods is not collected, so the
                    // red collected icon stays at every offset.
                    if (goodsBean == null || !goodsBean.collect.equals("1")) {
                        iv_collect.setImageResource(R.drawable.no_collect_white);
                    }
                } else if (y < 100) {
                    iv_top_bg.setImageResource(R.drawable.shape_white_null);
                    iv_left_btn.setImageResource(R.drawable.back_l);
                    iv_share.setImageResource(R.drawable.share_black);
                    // 0.01 is cast to float before multiplying by y, so y = 75 gives 0.75.
                    iv_top_bg.setAlpha((float) 0.01 * y);
                    top.setVisibility(View.GONE);
                    if (goodsBean == null || !goodsBean.collect.equals("1")) {
                        iv_collect.setImageResource(R.drawable.no_collect);
                    }
                } else {
                    // The icons keep whatever the previous band set.
                    if (y < 800) {
                        top.setVisibility(View.GONE);
                    } else {
                        top.setVisibility(View.VISIBLE);
                    }
                    iv_top_bg.setAlpha((float) 0.01 * y);
                }
            }
        });
    }

    /**
     * Kept between ToQuan calls. It is built from pid_new, or created on demand to hold pid, and
     * stays null when neither yields values.
     */
    private AlibcTaokeParams alibcTaokeParams;

    //去领券的方法
    public void ToQuan(View view) {
        // Opens the goods detail page by num_iid in native mode through AlibcTrade.
        if (goodsBean != null) {
            AlibcDetailPage alibcBasePage = new AlibcDetailPage(goodsBean.num_iid);
            Map<String, String> trackParams = new HashMap<>();
            trackParams.put("isv_code", "appisvcode");
            if (goodsBean.pid_new != null && !goodsBean.pid_new.equals("")) {
                MyLogUtil.showLog("有pidnew");
                // pid_new holds '@'-separated parts: part 0 goes into extraParams as taokeAppkey,
                // part 1 is adzoneid and part 2 is pid. For example, "a@b@c" gives appkey a,
                // adzone b and pid c. With fewer than three parts, nothing is built from it.
                String[] pidStr = goodsBean.pid_new.split("@");
                if (pidStr.length > 2) {
                    alibcTaokeParams = new AlibcTaokeParams();
                    alibcTaokeParams.adzoneid = pidStr[1];
                    alibcTaokeParams.pid = pidStr[2];
                    Map<String, String> taoKEParamsbymap = new HashMap<>();
                    taoKEParamsbymap.put("taokeAppkey", pidStr[0]);
                    alibcTaokeParams.extraParams = taoKEParamsbymap;
                }
            } else if (goodsBean.pid != null && !goodsBean.pid.equals("")) {
                if (alibcTaokeParams == null) {
                    alibcTaokeParams = new AlibcTaokeParams();
                }
                alibcTaokeParams.pid = goodsBean.pid;
            }
            // On failure the SDK's code and message are shown in a toast. Success is ignored.
            AlibcTrade.show(QuanContentActivity.this, alibcBasePage, new AlibcShowParams(OpenType.Native, false), alibcTaokeParams, trackParams, new AlibcTradeCallback() {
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

    public void toTaobaoDetail() {
        // Passes goods_id under the same "good" key that QuanNewActivity reads in onCreate.
        Intent intent = new Intent(context, QuanNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("good", goodsBean.goods_id);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void top(View view) {
        top.setVisibility(View.GONE);
        sc_content.scrollTo(0, 0);
    }

    /**
     * Lays recommendations out two per row. An even index inflates a new row and fills its left
     * cell; the following odd index fills the right cell and only then adds the row, so items pair
     * 0-1, 2-3 and so on.
     */
    private void initGood() {
        for (int i = 0; i < goodsBeans.size(); i++) {
            MyLogUtil.showLog("数量" + i);
            if (i % 2 == 0) {
                // item_content carries the row inflated for the even index over to the next, odd
                // iteration.
                item_content = null;
                item_content = LinearLayout.inflate(context, R.layout.view_quan_content_item, null);
                ItemGoodQuan left = item_content.findViewById(R.id.left);
                left.loadData(goodsBeans.get(i));
            } else {
                ItemGoodQuan right = item_content.findViewById(R.id.right);
                right.loadData(goodsBeans.get(i));
                ly_content.addView(item_content);
            }
        }
    }


    /**
     * Opens the rules page in H5SimpleActivity, passing the URL, type 8 and a title in the extras.
     */
    public void h5(View view) {
        Intent intent = new Intent(context, H5SimpleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", URLAPI.quanguizheUrl);
        bundle.putInt("type", 8);
        bundle.putString("title", "活动规则");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Shows the ly_jiucuo overlay. Both cancle and jiucuo_bg hide it again.
     */
    public void jiucuo(View view) {
        ly_jiucuo.setVisibility(View.VISIBLE);
    }

    public void back(View view) {
        finish();
    }

    public void share(View view) {
        new Share(this).share(goodsBean);
    }

    public void cancle(View view) {
        ly_jiucuo.setVisibility(View.GONE);
    }

    public void jiucuo_bg(View view) {
        ly_jiucuo.setVisibility(View.GONE);
    }

    /**
     * Toggles the collected state locally by flipping the icon, its tag and goodsBean.collect. It
     * then sends the goods id to confirmCollect with no handler, so the reply is not read. A toast
     * appears only when collecting, not when uncollecting.
     */
    public void collect(View view) {
        if (goodsBean != null) {
            // The tag is first set in the detail branch, and the goodsBean null check above
            // ensures that branch has run.
            if (iv_collect.getTag().toString().equals("1")) {
                iv_collect.setImageResource(R.drawable.no_collect);
                iv_collect.setTag("0");
                goodsBean.collect = "0";
            } else {
                Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                iv_collect.setImageResource(R.drawable.colleted_red);
                iv_collect.setTag("1");
                goodsBean.collect = "1";
            }
            Map<String, String> params = new HashMap<>();
            params.put("id", goodsBean.goods_id);
            InforAPIUtils.apiRequest(URLAPI.confirmCollect, params, null, null);
        }
    }

    /**
     * Called from loadData. saveGood turns every call after the first into a no-op.
     */
    private void insertDb() {
        if (!saveGood) {
            saveGood = true;
            SaveGoodToDB.save(context, goodsBean);
        }
    }

}
