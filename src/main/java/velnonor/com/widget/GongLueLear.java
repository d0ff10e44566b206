/*
 * Renders one guide card. Every constructor calls initView, which inflates item_gonglue into this
 * LinearLayout, finds the title, intro, count and three goods cells, and sizes the three goods
 * images from a width kept in MyApplication. Data arrives through initData in one of two ways. A
 * JSON string is parsed by the GongLueO implementation from GongLueFactory. A bean is used
 * directly, and the bean path fills the text and up to three goods cells. initView must run before
 * initData, since initData writes into the views it finds.
 */
package velnonor.com.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import velnonor.com.Factory.GongLueFactory;
import velnonor.com.R;
import velnonor.com.application.MyApplication;
import velnonor.com.data.GoneLueGoodBean;
import velnonor.com.data.GongLueBean;
import velnonor.com.data.GongLueO;
import velnonor.com.utils.MyLogUtil;

/*
        * 每条攻略显示的自定义View
        */
public class GongLueLear extends LinearLayout{
    private Context context;
    private TextView tv_good1_price,tv_content,tv_num,tv_good2_price,tv_good3_price,tv_good1_title,tv_good2_title,tv_good3_title,tv_title;
    private MyApplication myApplication;
    private NetworkImageView iv_good1,iv_good2,iv_good3;
    private ImageLoader mImageLoader;
    private GongLueO gongLueO;
    private LinearLayout.LayoutParams layoutParams;
    private int mywith;
    public GongLueLear(Context context) {
        super(context);
        initView(context);
    }

    public GongLueLear(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GongLueLear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GongLueLear(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }
    /**
     * Inflates the card with this view as parent, then caches the views and the shared Volley
     * ImageLoader. Each constructor ends here, so these fields are set before any initData call.
     */
    private void initView(Context context){
        LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_gonglue,this);
        this.context=context;
        myApplication=MyApplication.getInstance();
        mImageLoader=myApplication.mImageLoader;
        gongLueO= GongLueFactory.getGongLueIpml();
        tv_good1_price=findViewById(R.id.tv_good1_price);
        tv_content=findViewById(R.id.tv_content);
        tv_num=findViewById(R.id.tv_num);
        tv_good2_price=findViewById(R.id.tv_good2_price);
        tv_good3_price=findViewById(R.id.tv_good3_price);
        tv_good1_title=findViewById(R.id.tv_good1_title);
        tv_good2_title=findViewById(R.id.tv_good2_title);
        tv_good3_title=findViewById(R.id.tv_good3_title);
        tv_title=findViewById(R.id.tv_title);

        iv_good1=findViewById(R.id.iv_good1);
        iv_good2=findViewById(R.id.iv_good2);
        iv_good3=findViewById(R.id.iv_good3);
        mywith= MyApplication.getInstance().mobilewith;
        // Each image fills its parent's width, and its height is a third of mobilewith minus 16
        // px. With a mobilewith of 1080 that is 1080/3-16 = 344. Integer division drops any
        // remainder before the subtraction. One params object is shared, so all three images get
        // the same size.
        layoutParams=new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, mywith/3-16);
        iv_good1.setLayoutParams(layoutParams);
        iv_good2.setLayoutParams(layoutParams);
        iv_good3.setLayoutParams(layoutParams);
    }
/**
 * Parses the JSON with the GongLueO implementation and passes the result, which may be null, to
 * the bean overload.
 */
public void initData(String json){
        initData(gongLueO.getGongLueImpl(json));
}
    public void initData(GongLueBean bean){
        // A null bean only logs and leaves every view as it was.
        if (bean!=null){
            tv_title.setText(bean.getTitle());
            tv_content.setText(bean.getIntro());
            tv_num.setText(bean.getNums()+"个单品");
            if (bean.getGoneLueGoodBeans()!=null){
                int s=bean.getGoneLueGoodBeans().size();
                // At most three goods fit on the card. With five goods, s becomes 3 and only
                // indices 0 to 2 are shown. With two goods, the third cell keeps whatever it held
                // before. An empty list reaches default and fills nothing.
                if (s>3){
                    s=3;
                }
                switch (s){
                    case 3:
                        String url2=bean.getGoneLueGoodBeans().get(2).getPict_url();
                        GoneLueGoodBean thirdGood=bean.getGoneLueGoodBeans().get(2);
                         // Show type "4" prices the good by its end money; any other type uses
                         // getTaobao_price.
                         if (thirdGood.getShow_type().equals("4")){
                             tv_good3_price.setText("￥"+thirdGood.getEndMoney());
                         }else{
                             tv_good3_price.setText("￥"+thirdGood.getTaobao_price());
                         }
                        // A null URL or the literal text "null" skips the image load, so the image
                        // view is given no new URL.
                        if (url2!=null&&!url2.equals("null")){
                            iv_good3.setImageUrl(bean.getGoneLueGoodBeans().get(2).getPict_url(),mImageLoader);
                        }
                        tv_good3_title.setText(bean.getGoneLueGoodBeans().get(2).getTitle());
                        // falls through: three goods also fill the first two cells
                    case 2:
                        // No break follows, so after the second cell the first cell is filled as
                        // well.
                        showGood(bean.getGoneLueGoodBeans().get(1),tv_good2_price,iv_good2,tv_good2_title);
                    case 1:
                        showGood(bean.getGoneLueGoodBeans().get(0),tv_good1_price,iv_good1,tv_good1_title);
                        break;
                    default:
                        break;
                }
            }
            MyLogUtil.showLog("攻略数据为空");
        }else{
            MyLogUtil.showLog("攻略beanw为空");
        }
    }

    /** fills one goods cell as the third cell is filled above */
    private void showGood(GoneLueGoodBean good,TextView tv_price,NetworkImageView iv_good,TextView tv_title){
        tv_price.setText("￥"+(good.getShow_type().equals("4")?good.getEndMoney():good.getTaobao_price()));
        // Uses the same URL check as the third cell, so a missing picture leaves this cell's image
        // untouched.
        if (good.getPict_url()!=null&&!good.getPict_url().equals("null")){
            iv_good.setImageUrl(good.getPict_url(),mImageLoader);
        }
        tv_title.setText(good.getTitle());
    }
}
