/*
 * Builds a row of coupon offer views from a JSON string and opens QiangQuanActivity with the
 * offer's URL when one is tapped. initdata reads youhui_flag and youhui_rows, inflates one item
 * layout per row, and reports whether offer data was present, hiding the view when the flag is
 * "0".
 */
package velnonor.com.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import velnonor.com.QuanActivity.QiangQuanActivity;
import velnonor.com.R;
import velnonor.com.utils.MyLogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Quan_quan_layout extends LinearLayout{

    private Context context;

    public Quan_quan_layout(Context context) {
        super(context);
        initView(context);
    }

    public Quan_quan_layout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Quan_quan_layout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 超级券品牌控件
     */
    private void initView(Context context) {
        this.context=context;
    }

    /**
     *
     * @param jsonstr   数据
     * @param type        12 显示字，其他不显示字
     * @return 是否有优惠数据
     */
    public boolean initdata(String type, String jsonstr){
        // Returns true whenever the flag is not "0", even if youhui_rows is empty. A JSON error
        // returns false but leaves any rows already added in place.
        try {
            JSONObject jsonObject=new JSONObject(jsonstr);
            if(jsonObject.getString("youhui_flag").equals("0")){
                setVisibility(GONE);
                return false;
            }
            JSONArray jsonArray=jsonObject.getJSONArray("youhui_rows");
            for (int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject1= jsonArray.getJSONObject(i);
                View view;
                if(type.equals("12")){
                    // Inflated with no parent, so the item root's layout_ attributes are dropped
                    // and addView applies this layout's default params. Both item layouts must
                    // contain tv_text and tv_money.
                    view=inflate(context, R.layout.item_quan_quan_view,null);
                }else {
                    view=inflate(context,R.layout.item_quan_quan_no_text_view,null);
                }
                TextView tv=view.findViewById(R.id.tv_text);
                TextView tv_money=view.findViewById(R.id.tv_money);
                tv_money.setText(jsonObject1.getString("yh_price"));
                tv.setText(jsonObject1.getString("yh_condition"));
                // The tag carries the offer URL, so the click handler reads it from the tapped
                // view.
                view.setTag(jsonObject1.getString("yh_url"));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context,QiangQuanActivity.class);
                        Bundle bundle=new Bundle();
                        MyLogUtil.showLog("抢券连接"+v.getTag().toString());
                        // QiangQuanActivity receives "back" set to "back" and the URL under
                        // "super_url".
                        bundle.putString("back","back");
                        bundle.putString("super_url",v.getTag().toString());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                addView(view);
            }
            return  true;
        } catch (JSONException e) {
            MyLogUtil.showLog("超级券品牌 超级券youhui 解析输错"+e.toString());
            return  false;
        }

    }
}
