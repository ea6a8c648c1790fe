package com.lordalia.stvgamesdk.plugin.ui.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row of a BaseAbsListViewAdapter: inflates its layout once and binds an item to it.
 */
public abstract class BaseAbsListViewHolder<T> {
    protected Context mContext;

    public BaseAbsListViewHolder(Context context) {
        mContext = context;
    }

    /**
     * Inflates the row and looks up its views; the adapter calls it once per recycled row.
     */
    public View createView(ViewGroup parent) {
        // attachToRoot is false so the parent supplies the layout params. The AdapterView then
        // adds the row itself, and attaching it here would make it throw.
        View itemView = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
        initView(itemView);
        return itemView;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View itemView);

    public abstract void bindData(T data, int position);
}
