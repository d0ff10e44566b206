/*
 * Pages a fixed list of views that were built beforehand, for a ViewPager. Each view is both the
 * page and the key object returned for it, so isViewFromObject only has to compare identities.
 */
package velnonor.com.Myadapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 分类热点广告
 */
public class BanerAdapter extends PagerAdapter {


    private List<View> mListViews;

    public BanerAdapter(List<View> mListViews) {
        this.mListViews = mListViews;//构造方法，参数是我们的页卡
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes by position from the list, so the list must keep the same order while pages are
        // attached.
        container.removeView(mListViews.get(position));//删除页卡
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {  //这个方法用来实例化页卡
        container.addView(mListViews.get(position), 0);//添加页卡
        return mListViews.get(position);
    }

    @Override
    public int getCount() {
        return mListViews.size();//返回页卡的数量
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Identity works because instantiateItem returns the page view itself as its key.
        return arg0 == arg1;
    }
}
