/*
 * One list entry for a 清单. The parent JujiaQingdanLear fills the goods row, then a single
 * MoreLinear is appended at its end. initType passes the type straight on to that MoreLinear.
 */
package velnonor.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import velnonor.com.R;
import velnonor.com.data.QingdanBean;

/**
 * 列表里的一个清单：JujiaQingdanLear的商品行，末尾接一个“更多”（MoreLinear）
 */
public class QingdanLinear extends JujiaQingdanLear {

    private LinearLayout scrollView_qingdan;
    private MoreLinear moreLinear;

    public QingdanLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollView_qingdan = findViewById(R.id.scrollView_qingdan);
        // Created once per entry and re-added on every initDate. removeAllViews detaches it from
        // the row first, so it is never added while it still has a parent.
        moreLinear = new MoreLinear(context);
    }

    public void initType(int type) {
        moreLinear.initType(type);
    }

    @Override
    public void initDate(QingdanBean qingdanBean) {
        // 列表项会被复用，先清掉上一个清单的商品
        scrollView_qingdan.removeAllViews();
        super.initDate(qingdanBean);
        moreLinear.loadData(qingdanBean);
        scrollView_qingdan.addView(moreLinear);
    }
}
