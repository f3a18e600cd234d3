// Stand-in for the support library's GridLayoutManager: it carries the column count that the
// RecyclerView stand-in (a GridView) lays its items out in.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        // No check here; the library throws IllegalArgumentException for a span count below 1.
        this.spanCount = spanCount;
    }
}
