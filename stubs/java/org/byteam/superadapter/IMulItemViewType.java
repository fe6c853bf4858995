// Stand-in for SuperAdapter (org.byteam.superadapter): the item view types of a multi-layout adapter.
package org.byteam.superadapter;

public interface IMulItemViewType<T> {

    int getViewTypeCount();

    int getItemViewType(int position, T item);

    int getLayoutId(int viewType);
}
