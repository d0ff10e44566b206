/*
 * Turns a bound QingdanBean into a tappable view that opens another screen. The constructors all
 * inflate the same layout through initView, which also attaches one click listener to the whole
 * view. loadData only stores the bean. The listener reads that bean at tap time and picks the
 * target screen from its click type. initType changes just the background of the inner text view,
 * so the looks and the click target are set apart from each other.
 */
package velnonor.com.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import velnonor.com.R;
import velnonor.com.data.QingdanBean;
import velnonor.com.zhemaiActivitys.H5viewActivity;
import velnonor.com.zhemaiActivitys.PinPaiGoodActivity;

public class MoreLinear extends LinearLayout {
    private Context context ;
    private TextView tv_tpyebg ;
    private QingdanBean qingdanBean ;
    public MoreLinear(Context context) {
        super(context);
        initView(context) ;
    }

    public MoreLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context) ;
    }

    public MoreLinear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context) ;
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MoreLinear(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context) ;
    }
    /**
     * Every constructor ends here, so a view built from code behaves the same as one inflated from
     * XML.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this view as the root, the layout's children are added straight into the view,
        // which is why findViewById below can find tv_tpyebg.
        inflater.inflate(R.layout.view_go_more, this) ;
        this.context=context;
        tv_tpyebg = findViewById(R.id.tv_tpyebg) ;
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that comes before loadData, or after loadData(null), shows a short toast
                // and starts nothing.
                if(qingdanBean==null){
                    Toast.makeText(context,"清单对象为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Type "0" opens H5viewActivity, passing the bean's link as "url" and a fixed
                // "type" value.
                if(qingdanBean.getClick_type().equals("0")){
                    Intent newact = new Intent(context, H5viewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "qingdangonelue");
                    bundle.putString("url", qingdanBean.getLink());
                    newact.putExtras(bundle);
                    context.startActivity(newact);
                }else if (qingdanBean.getClick_type().equals("1")){
                    Intent intent = new Intent(context, PinPaiGoodActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id",qingdanBean.getData());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }else if (qingdanBean.getClick_type().equals("2")){
                    Intent intent = new Intent(context, PinPaiGoodActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id",qingdanBean.getData());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            }
        });
    }

    public void initType(int type){
        // Values 0, 1 and 2 each pick a background drawable. Any other value leaves the current
        // background unchanged.
        switch (type){
            case 0:
                tv_tpyebg.setBackgroundResource(R.drawable.shape_go_more_home);
                break;
            case 1:

                tv_tpyebg.setBackgroundResource(R.drawable.shape_go_more_jujia);
                break;
            case 2:
                tv_tpyebg.setBackgroundResource(R.drawable.shape_go_more_meishi);
                break;
        }
    }
    /**
     * The stored bean is read only when the view is tapped, so loadData can be called at any time
     * before the tap.
     */
    public void loadData(QingdanBean qingdanBean){
        this.qingdanBean=qingdanBean;

    }
}
