/*
 * Binds each Store to a company row in the home list. The store name is shown in the darker
 * common_black_333 color when isStorePlugSuccess is true, and in common_black_999 otherwise.
 */
package com.cynonex.kmanager.adapter;

import android.content.Context;

import com.cynonex.kmanager.R;
import com.cynonex.kmanager.bean.Store;

import java.util.List;

import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

/**
 * 首页我的公司列表适配器
 */
public class HomeCompanyAdapter extends SuperAdapter<Store> {

    public HomeCompanyAdapter(Context context, List<Store> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, Store item) {
        // The color is set in both branches because reused holders would otherwise keep the
        // previous store's color.
        if(item.isStorePlugSuccess()){
            holder.setTextColor(R.id.home_cell_tv_company, getContext().getResources().getColor(R.color.common_black_333));
        }else{
            holder.setTextColor(R.id.home_cell_tv_company, getContext().getResources().getColor(R.color.common_black_999));

        }
        holder.setText(R.id.home_cell_tv_company, item.getName());
    }
}
