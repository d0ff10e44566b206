/*
 * Serves pager pages straight from a list of views, each view being its own page object, which is
 * why isViewFromObject compares by identity.
 */
package velnonor.com.Myadapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class KindPagerApater extends PagerAdapter {
    private ArrayList<View> pagers;

    public KindPagerApater(ArrayList<View> pagers) {
        this.pagers = pagers;
    }

    @Override
    public int getCount() {
        // The page count is fixed at 2 whatever the list holds, so pagers must contain at least
        // two views or instantiateItem throws.
        return 2;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pagers.get(position));
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pagers.get(position));
        return pagers.get(position);
    }


}
