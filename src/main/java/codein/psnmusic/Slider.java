/*
 * Pages a fixed array of ready-made views. Each position adds its own view to the container and
 * returns that view as the page key, so isViewFromObject is an identity check and destroyItem
 * removes the same view.
 */
package codein.psnmusic;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of the slider ViewPager over the given slide views.
 */
public class Slider extends PagerAdapter {
    View[] slides;

    public Slider(View[] s) {
        slides = s;
    }

    @Override
    public int getCount() {
        return slides.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(slides[position]);
        return slides[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object o) {
        container.removeView((View) o);
    }
}
