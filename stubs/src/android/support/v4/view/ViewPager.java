// Stand-in for the support library's ViewPager: shows one page of its adapter at a time, without swiping.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    private PagerAdapter adapter;
    private int current;
    private Object page;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        drop();
        this.adapter = adapter;
        current = 0;
        show(0);
    }

    public int getCurrentItem() {
        return current;
    }

    /** Shows the page at the item, clamped to the adapter's page range. */
    public void setCurrentItem(int item) {
        if (adapter == null) return;
        int count = adapter.getCount();
        item = Math.max(0, Math.min(item, count - 1));
        if (item != current || page == null) {
            drop();
            show(item);
        }
    }

    private void show(int item) {
        current = item;
        if (adapter == null || item >= adapter.getCount()) return;
        // Only the current page is instantiated here, while the library's ViewPager also keeps
        // neighbouring pages (one on each side by default) and calls startUpdate and finishUpdate.
        page = adapter.instantiateItem(this, item);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(adapter.isViewFromObject(child, page) ? VISIBLE : GONE);
        }
    }

    private void drop() {
        if (page != null) adapter.destroyItem(this, current, page);
        page = null;
    }
}
