/*
 * Shows one page per image address, each page an ImageView filled through the app's ImageLoader.
 * loadData sets a new adapter every time, so calling it again replaces all pages, and an empty
 * array gives no pages.
 */
package velnonor.com.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

import velnonor.com.application.MyApplication;

/**
 * 商品详情头部的图片翻页，每个地址一页
 */
public class ContentViewPager extends ViewPager {

    public ContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadData(final String[] imageUrls) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so the match is by
                // identity and destroyItem can cast the key back to View.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(getContext());
                // CENTER_CROP fills the whole page and cuts off the image's edges rather than
                // leaving bars.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                MyApplication.getInstance().mImageLoader.get(imageUrls[position],
                        ImageLoader.getImageListener(imageView, 0, 0));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
