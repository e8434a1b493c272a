// Stand-in for AndroidX's view pager: its children are its pages, laid out side by side with the
// current page in view; page-change listeners hear each newly selected page.
package e.p.a;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class b extends ViewGroup {
    private final List<j_2> listeners = new ArrayList<>();
    private a adapter;
    private int currentItem;

    public b(Context context) {
        super(context);
    }

    /** Every page stays attached here, whatever the limit. */
    public void setOffscreenPageLimit(int limit) {
    }

    public void setAdapter(a adapter) {
        this.adapter = adapter;
        currentItem = 0;
        requestLayout();
    }

    public a getAdapter() {
        return adapter;
    }

    public void a(j_2 listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        if (item == currentItem) return;
        currentItem = item;
        for (j_2 listener : listeners) {
            listener.a(item);
        }
        requestLayout();
    }

    /** The pager's own handling of a touch. */
    public boolean a(MotionEvent event) {
        return onTouchEvent(event);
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

    public interface j_2 {
        void a(int position);
    }
}
