// Stand-in for AndroidX's view pager: its children are its pages, laid out side by side with the
// current page in view; page-change listeners hear each newly selected page.
package androidx.viewpager.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends ViewGroup {
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private PagerAdapter adapter;
    private int currentItem;

    public ViewPager(Context context) {
        super(context);
    }

    /** Every page stays attached here, whatever the limit. */
    public void setOffscreenPageLimit(int limit) {
    }

    /**
     * Pages are not built from the adapter in this stub, unlike AndroidX, where the adapter
     * creates them; here the children already added are the pages.
     */
    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        requestLayout();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Unlike AndroidX's ViewPager, which clamps the item to the adapter's range, this stub takes
     * any index as given.
     */
    public void setCurrentItem(int item) {
        if (item == currentItem) return;
        currentItem = item;
        for (OnPageChangeListener listener : listeners) {
            listener.onPageSelected(item);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int bottom) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            int left = (i - currentItem) * width;
            page.layout(left, 0, left + width, bottom - t);
        }
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }
}
