/*
 * Pages a list of views built beforehand, for a ViewPager. A view is added to the container when
 * its page is needed and removed when the page is destroyed, and each view serves as its own key.
 */
package velnonor.com.Myadapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class HomeAdapter extends PagerAdapter {
    private ArrayList<View> views;

    public HomeAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      // Removes the view found at this position in the list, not the object passed in, so the list
      // must not change order while pages are attached.
      container.removeView(views.get(position));

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position),0);
        return views.get(position);
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check; it works because instantiateItem returns the view itself as the key.
        return view == object;
    }
}
