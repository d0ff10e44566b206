/*
 * A plain GridView subclass with only the XML-inflation constructor, adding no behaviour of its
 * own.
 */
package velnonor.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 只作QuanContentActivity的字段类型
 */
public class GridViewWithHeaderAndFooter extends GridView {

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
