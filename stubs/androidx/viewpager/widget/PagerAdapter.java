// Stand-in for AndroidX's pager adapter: how many pages a view pager has.
package androidx.viewpager.widget;

public abstract class PagerAdapter {
    public abstract int getCount();
}
