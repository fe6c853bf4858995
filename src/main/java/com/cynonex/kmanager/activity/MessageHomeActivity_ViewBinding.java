/*
 * Binds the annotated view fields of MessageHomeActivity. The constructor looks up each id in the
 * given root view and assigns the view to the activity's field, and unbind clears those fields
 * again. The one-argument constructor uses the window's decor view as the root, so it can only
 * work once the content layout is in place. A required lookup fails with an exception when its id
 * is missing or the view has a different type.
 */
package com.cynonex.kmanager.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynonex.kmanager.R;

public class MessageHomeActivity_ViewBinding implements Unbinder {
    private MessageHomeActivity target;

    public MessageHomeActivity_ViewBinding(MessageHomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MessageHomeActivity_ViewBinding(MessageHomeActivity target, View source) {
        this.target = target;

        // The three row containers are bound as plain View, since the activity only sets click
        // listeners on them.
        target.vDayContainer = Utils.findRequiredView(source, R.id.v_msg_day, "field 'vDayContainer'");
        target.ivDay = Utils.findRequiredViewAsType(source, R.id.iv_day, "field 'ivDay'", ImageView.class);
        target.tvDayTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_day, "field 'tvDayTitle'", TextView.class);
        target.tvDayDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc_day, "field 'tvDayDesc'", TextView.class);

        target.vWeekContainer = Utils.findRequiredView(source, R.id.v_msg_week, "field 'vWeekContainer'");
        target.ivWeek = Utils.findRequiredViewAsType(source, R.id.iv_week, "field 'ivWeek'", ImageView.class);
        target.tvWeekTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_week, "field 'tvWeekTitle'", TextView.class);
        target.tvWeekDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc_week, "field 'tvWeekDesc'", TextView.class);

        target.vMonthContainer = Utils.findRequiredView(source, R.id.v_msg_month, "field 'vMonthContainer'");
        target.ivMonth = Utils.findRequiredViewAsType(source, R.id.iv_month, "field 'ivMonth'", ImageView.class);
        target.tvMonthTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_month, "field 'tvMonthTitle'", TextView.class);
        target.tvMonthDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc_month, "field 'tvMonthDesc'", TextView.class);
        
        target.vListContainer = Utils.findRequiredViewAsType(source, R.id.llyt_list_container, "field 'vListContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MessageHomeActivity target = this.target;
        // A second unbind throws instead of quietly doing nothing; clearing target before the
        // fields is what makes this check work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point, any use of these fields by the activity finds null.
        target.vDayContainer = null;
        target.ivDay = null;
        target.tvDayTitle = null;
        target.tvDayDesc = null;

        target.vWeekContainer = null;
        target.ivWeek = null;
        target.tvWeekTitle = null;
        target.tvWeekDesc = null;

        target.vMonthContainer = null;
        target.ivMonth = null;
        target.tvMonthTitle = null;
        target.tvMonthDesc = null;

        target.vListContainer = null;
    }
}
