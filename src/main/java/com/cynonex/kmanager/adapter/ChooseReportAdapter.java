/*
 * Binds each ReportItem to a selectable cell that shows its title. Ignored items hide the icon and
 * use the bg_choose_report_n background. All other items show the icon and use the
 * bg_choose_report_h background.
 */
package com.cynonex.kmanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cynonex.kmanager.R;
import com.cynonex.kmanager.bean.ReportItem;

import java.util.List;

import org.byteam.superadapter.IMulItemViewType;
import org.byteam.superadapter.SuperAdapter;
import org.byteam.superadapter.SuperViewHolder;

public class ChooseReportAdapter extends SuperAdapter<ReportItem> {

    public ChooseReportAdapter(Context context, List<ReportItem> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    public ChooseReportAdapter(Context context, List<ReportItem> items, IMulItemViewType<ReportItem> mulItemViewType) {
        super(context, items, mulItemViewType);
    }

    @Override
    public SuperViewHolder onCreate(View view, ViewGroup parent, int viewType) {
        return super.onCreate(view, parent, viewType);
    }

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, ReportItem item) {
        holder.setText(R.id.choose_report_title, item.getTitle());
        // Both branches set both the icon visibility and the background. Holders are reused, so a
        // cell would otherwise keep the look of the item it showed before. INVISIBLE keeps the
        // icon's space, so the title does not shift.
        if (item.isIgnore()){
            holder.setVisibility(R.id.choose_report_icon, View.INVISIBLE);
            holder.setBackgroundResource(R.id.choose_report_bg, R.mipmap.bg_choose_report_n);
        }else{
            holder.setVisibility(R.id.choose_report_icon, View.VISIBLE);
            holder.setBackgroundResource(R.id.choose_report_bg, R.mipmap.bg_choose_report_h);
        }

    }
}
