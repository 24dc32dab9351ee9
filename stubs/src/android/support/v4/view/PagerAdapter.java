// Stand-in for the support library's PagerAdapter: the pages a ViewPager shows.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * This lacks the library's notifyDataSetChanged.
 */
public abstract class PagerAdapter {

    public abstract int getCount();

    /** Whether the view is the page that instantiateItem gave as the object. */
    public abstract boolean isViewFromObject(View view, Object object);

    /** Adds the page at the position to the container and returns its object. */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /** Removes the page that instantiateItem gave. */
    public abstract void destroyItem(ViewGroup container, int position, Object object);
}
