// Stand-in for AndroidX's pager adapter: how many pages a view pager has.
package e.p.a;

public abstract class a {
    public abstract int getCount();
}
