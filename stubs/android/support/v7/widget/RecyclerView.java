// Stand-in for the support library's RecyclerView, which no served package holds. A GridView (an
// AbsListView, so the served SwipeRefreshLayout sees when it can scroll) shows the Adapter through
// a ListAdapter bridge: item views are recycled with their ViewHolder, the column count comes from
// the GridLayoutManager, and each item sits in a cell padded by the item decorations' offsets.
package android.support.v7.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends GridView {
    // view types 0..TYPE_SLOTS-1 are recycled by type; other types get a new holder each time
    private static final int TYPE_SLOTS = 8;

    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final State state = new State();

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // RecyclerView draws no list selector
        setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setLayoutManager(LayoutManager layout) {
        setNumColumns(layout instanceof GridLayoutManager ? ((GridLayoutManager) layout).spanCount : 1);
    }

    public void setAdapter(Adapter<?> adapter) {
        super.setAdapter(adapter == null ? null : new Bridge(adapter));
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        invalidateViews();
    }

    /** A position outside the adapter is ignored, as RecyclerView does. */
    public void scrollToPosition(int position) {
        if (position >= 0 && position < getCount()) {
            setSelection(position);
        }
    }

    /** Shows a RecyclerView.Adapter in the grid. */
    private final class Bridge extends BaseAdapter {
        private final Adapter<ViewHolder> adapter;

        @SuppressWarnings("unchecked")
        Bridge(Adapter<?> adapter) {
            this.adapter = (Adapter<ViewHolder>) adapter;
        }

        @Override
        public int getCount() {
            return adapter.getItemCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return TYPE_SLOTS;
        }

        @Override
        public int getItemViewType(int position) {
            int type = adapter.getItemViewType(position);
            // Unlike the library, which recycles holders of any view type, this stub gives every
            // type outside 0 to 7 a new holder on each bind.
            return type >= 0 && type < TYPE_SLOTS ? type : IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = adapter.getItemViewType(position);
            ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();
            if (holder == null || holder.itemViewType != type) {
                holder = adapter.onCreateViewHolder(RecyclerView.this, type);
                holder.itemViewType = type;
                // Each item is wrapped in its own FrameLayout, so itemView's parent is that cell,
                // not the RecyclerView as in the library.
                convertView = new FrameLayout(getContext());
                // an item inflated without a parent gets the grid's default: full width, own height
                if (holder.itemView.getLayoutParams() == null) {
                    ((FrameLayout) convertView).addView(holder.itemView, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                } else {
                    ((FrameLayout) convertView).addView(holder.itemView);
                }
                convertView.setTag(holder);
            }
            holder.position = position;
            Rect offsets = new Rect();
            Rect outRect = new Rect();
            for (ItemDecoration decoration : decorations) {
                outRect.setEmpty();
                decoration.getItemOffsets(outRect, holder.itemView, RecyclerView.this, state);
                offsets.left += outRect.left;
                offsets.top += outRect.top;
                offsets.right += outRect.right;
                offsets.bottom += outRect.bottom;
            }
            // Decoration offsets become padding on the wrapping cell. onDraw and onDrawOver, which
            // the library also calls on decorations, are never called here.
            convertView.setPadding(offsets.left, offsets.top, offsets.right, offsets.bottom);
            adapter.onBindViewHolder(holder, position);
            return convertView;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.observable.registerObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.observable.unregisterObserver(observer);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final DataSetObservable observable = new DataSetObservable();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            observable.notifyChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int itemViewType;
        int position = -1; // NO_POSITION until bound

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public static class State {
    }
}
