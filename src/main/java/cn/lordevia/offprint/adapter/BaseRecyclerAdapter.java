/*
 * Adapts a list of items to a RecyclerView, one layout per row, and leaves the filling of each row
 * to the subclass's convert. onCreateViewHolder inflates the layout through a lazily built
 * inflater, and onBindViewHolder hands the holder, item and position to convert. When a click
 * listener is set, each bind also gives the row a state background and an ItemClickListener that
 * calls back through the adapter. setItems keeps the caller's list by reference and refreshes
 * every row, while clearItems empties that same list and does not notify.
 */
package cn.lordevia.offprint.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.lordevia.offprint.R;
import cn.lordevia.offprint.view.MainActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private int layoutId;
    private List<T> items;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Package-private because ItemClickListener reads it at click time rather than capturing it at
     * bind time.
     */
    OnItemClickListener itemClickListener;

    // 具体的操作由实现类实现
    public abstract void convert(BaseViewHolder holder, T item, int pos);

    public BaseRecyclerAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    public BaseRecyclerAdapter(List<T> items, int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
    }

    /**
     * Empties the very list passed to setItems, so the caller's list is emptied too, and the view
     * is not notified.
     */
    public void clearItems(){

        final List<T> items = this.items;
        if (items == null)
            return;
        items.clear();

    }

    /**
     * No constructor sets context, so the first call takes it from MainActivity.Instance and the
     * inflater is then reused.
     */
    protected LayoutInflater getInflater() {
        if (inflater == null) {
            if(context == null) {
                context = MainActivity.Instance;
            }
            inflater = LayoutInflater.from(context);
        }

        return inflater;
    }

    /**
     * Never returns null, but the empty list returned when none is set is a new one, so adding to
     * it does not reach the adapter.
     */
    public final List<T> getItems() {

        final List<T> items = this.items;
        if (items == null)
            return new ArrayList<>();

        return items;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // items is not null here, because getItemCount reports 0 rows while it is null.
        convert(holder, items.get(position), position);

        if (itemClickListener != null) {
            holder.itemView.setBackgroundResource(R.drawable.bg_item_state);
            // A new listener per bind ties the click to this holder, and the position is read only
            // when the click happens.
            holder.itemView.setOnClickListener(new ItemClickListener(this, holder));
        }

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(getInflater().inflate(layoutId, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as 0 rows, and otherwise the list's size is returned.
        return items == null || items.size() == 0 ? 0 : items.size();
    }


    public void setItems(List<T> lists)
    {
        this.items = lists;
        // Rebinds every row, because the new list has no known relation to the old one.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }


}
