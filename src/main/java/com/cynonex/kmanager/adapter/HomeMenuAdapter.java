/*
 * Binds HomeMenu entries to home menu cells, each made of a title, an icon and a background image.
 * All three are set on every bind, so reused cells never keep old content.
 */
package com.cynonex.kmanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cynonex.kmanager.R;
import com.cynonex.kmanager.bean.HomeMenu;

import java.util.List;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class HomeMenuAdapter extends SuperAdapter<HomeMenu> {

    public HomeMenuAdapter(Context context, List<HomeMenu> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    public HomeMenuAdapter(Context context, List<HomeMenu> items, IMulItemViewType<HomeMenu> mulItemViewType) {
        super(context, items, mulItemViewType);
    }

    @Override
    public SuperViewHolder onCreate(View view, ViewGroup parent, int viewType) {
        return super.onCreate(view, parent, viewType);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, HomeMenu item) {
        holder.setText(R.id.home_cell_tv_title, item.getMenuName());
        // getImgIcon and getImgBg are resource ids. The background is drawn in its own image view,
        // not as the view's background.
        holder.setImageResource(R.id.home_cell_iv_menu, item.getImgIcon());
        holder.setImageResource(R.id.home_cell_bg, item.getImgBg());
    }
}
