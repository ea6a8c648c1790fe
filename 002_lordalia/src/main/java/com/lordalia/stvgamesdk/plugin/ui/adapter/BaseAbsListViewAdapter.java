package com.lordalia.stvgamesdk.plugin.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lordalia.stvgamesdk.plugin.ui.holder.BaseAbsListViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for ListView / GridView rows built by BaseAbsListViewHolder; the holder is kept in the
 * row's tag so recycled rows are only bound again.
 */
public abstract class BaseAbsListViewAdapter<T> extends BaseAdapter {
    protected Context mContext;
    private final List<T> mItems = new ArrayList<>();

    public BaseAbsListViewAdapter(Context context) {
        mContext = context;
    }

    /**
     * Appends the items and refreshes the list.
     */
    public void addAll(List<T> items) {
        // A null list adds nothing, but the list is still told to refresh.
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public T get(int position) {
        return mItems.get(position);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when items are added before a row.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAbsListViewHolder<T> holder;
        // A new row gets its own holder stored in the row's tag. A recycled row reuses the holder
        // from its tag, so no layout is inflated again.
        if (convertView == null) {
            // getItemViewType is 0 unless a subclass overrides it.
            holder = onCreateHolder(mContext, getItemViewType(position));
            convertView = holder.createView(parent);
            convertView.setTag(holder);
        } else {
            // This unchecked cast holds only because every row was created above with a holder in
            // its tag.
            holder = (BaseAbsListViewHolder<T>) convertView.getTag();
        }
        holder.bindData(get(position), position);
        return convertView;
    }

    public abstract BaseAbsListViewHolder<T> onCreateHolder(Context context, int itemViewType);
}
