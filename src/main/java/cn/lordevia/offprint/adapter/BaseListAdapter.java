/*
 * Base for list adapters that mix data rows with ad header rows, at list positions read from the
 * ad-space config under the subclass's getCacheKey. getCount adds the header slots to the data
 * size, getItemViewType marks those positions as headers, and toDataPosition maps a list position
 * back to an index into items, which getItem reads. Subclasses build rows in getView. setItems and
 * addItems replace or extend the data and then call refresh to redraw.
 */
package cn.lordevia.offprint.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.adconfig.AdConfig;
import cn.lordevia.offprint.entity.PageQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: BaseListAdapter
 */
@SuppressWarnings("unchecked")
public abstract class BaseListAdapter<T> extends BaseOffprintAdapter {

    protected static final int TYPE_ITEM = 0;
    protected static final int TYPE_HEADER = 1;
    protected List<Integer> headerPositions = new ArrayList<Integer>();
    protected List<T> items;
    protected ListView listView;
    protected View.OnClickListener itemClickListener;

    /**
     * getCacheKey is called from this constructor, before a subclass's field initializers have
     * run, so an override should return a constant and not read its own fields.
     */
    public BaseListAdapter() {
        super();
        PageQuery pageQuery = null;
        Map<String, PageQuery> map = AdConfig.loadAdSpaces();
        if (map != null) {
            pageQuery = map.get(getCacheKey());
            if (pageQuery != null) {
                // headerPositions then shares the config's list object.
                headerPositions = pageQuery.ids;
            }
        }
    }

    public void addItems(List<T> itemList) {
        if (itemList == null)
            return;

        if (items == null)
            items = new ArrayList<T>();
        this.items.addAll(itemList);
        refresh();
    }

    @Override
    public int getCount() {
        if (this.items == null)
            return 0;
        int count = this.items.size();

        if (headerPositions.size() == 0)
            return count;

        // Each configured position that is no greater than the running total adds one slot, so the
        // order of the list matters. Example: with 5 items and headers [0, 3, 9], 0≤5 and 3≤6 each
        // add one, and 9≤7 fails, so the count is 7.
        int offset = 0;
        for (int pos : headerPositions) {
            if (pos <= count + offset)
                offset++;
        }
        return count + offset;
    }

    @SuppressWarnings("hiding")
    protected String getCacheKey() {
        return null;
    }

    @Override
    public final T getItem(int position) {
        // Takes a data index, not a list position. A missing list or an out-of-range index gives
        // null instead of throwing.
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        return this.items.get(position);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Only exact matches are headers. getViewTypeCount returns 2 to match these two types.
     */
    @Override
    public int getItemViewType(int position) {
        if (headerPositions.size() != 0) {
            for (int pos : headerPositions) {
                if (position == pos)
                    return TYPE_HEADER;
            }
        }
        return TYPE_ITEM;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    /**
     * Does not call refresh, so the caller must redraw.
     */
    public void clearItems() {
        if (this.items == null)
            return;
        this.items.clear();
    }

    public final List<T> getItems() {
        return items;
    }

    public final ListView getListView() {
        return listView;
    }

    public int getViewTypeCount() {
        return 2;
    }

    /**
     * nomal -> data
     * 
     * @param position position
     */
    public int toDataPosition(int position) {

        if (headerPositions.size() == 0)
            return position;

        // Counts only header positions strictly before the given one. Example: headers [0, 3] and
        // position 5 give data index 3. For a header position itself, such as 3, the result is 2,
        // which is the data index of the next data row.
        int offset = 0;
        for (int pos : headerPositions) {
            if (pos < position)
                offset++;
        }
        return position - offset;
    }

    public final T getDataItem(int position) {
        return getItem(toDataPosition(position));
    }

    /**
     * Hook that setItems calls with the new size before refreshing. It does nothing here.
     */
    public void onItemCountChanged(int newSize) {

    }

    public void refresh() {
        this.notifyDataSetChanged();
    }

    /**
     * @param items the items to set
     */
    public void setItems(List<T> items) {
        // The list is kept by reference, so later changes to the caller's list show up after the
        // next refresh. A null list makes getCount return 0.
        this.items = items;
        if (items != null) {
            onItemCountChanged(items.size());
        }
        refresh();
    }

    public final void setItemArray(T[] itemArray) {

        // A null array is ignored and leaves items unchanged.
        if (itemArray == null) {
            return;
        }
        ArrayList<T> temp = new ArrayList<T>(itemArray.length);
        for (T item : itemArray)
            temp.add(item);
        setItems(temp);
    }

    /**
     * CacheAdapter overrides this and skips setAdapter.
     */
    public void bindListView(ListView listView) {
        this.listView = listView;
        listView.setAdapter(this);
    }

    public void setItemClickListener(View.OnClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }
}
