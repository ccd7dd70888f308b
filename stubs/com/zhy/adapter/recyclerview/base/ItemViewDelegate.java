/* Stand-in for the base-rvadapter SDK's ItemViewDelegate (not the vendor's code): one kind of row
 * of a MultiItemTypeAdapter, its layout and how it is filled. */
package com.zhy.adapter.recyclerview.base;

public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
