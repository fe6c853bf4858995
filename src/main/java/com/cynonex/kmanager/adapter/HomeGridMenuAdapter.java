/*
 * Binds HomeMenu entries to cells of the home grid. An entry with menuID 0 is a blank cell. Its
 * icon and title are made INVISIBLE, so the cell still takes up its slot in the grid. Any other
 * entry shows its icon and name.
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

public class HomeGridMenuAdapter extends SuperAdapter<HomeMenu> {

    public HomeGridMenuAdapter(Context context, List<HomeMenu> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    public HomeGridMenuAdapter(Context context, List<HomeMenu> items, IMulItemViewType<HomeMenu> mulItemViewType) {
        super(context, items, mulItemViewType);
    }

    @Override
    public SuperViewHolder onCreate(View view, ViewGroup parent, int viewType) {
        return super.onCreate(view, parent, viewType);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, HomeMenu item) {
        // menuID 0 marks a blank filler. Visibility is set in both branches, because a reused cell
        // that was blank has to be shown again for a real entry.
        if (item.getMenuID() == 0) {
            holder.setVisibility(R.id.home_menu_icon, View.INVISIBLE);
            holder.setVisibility(R.id.home_menu_title, View.INVISIBLE);
        } else {
            holder.setVisibility(R.id.home_menu_icon, View.VISIBLE);
            holder.setVisibility(R.id.home_menu_title, View.VISIBLE);
            // getImgIcon returns a drawable resource id, which setImageResource loads directly.
            holder.setImageResource(R.id.home_menu_icon, item.getImgIcon());
            holder.setText(R.id.home_menu_title, item.getMenuName());
        }
    }
}
