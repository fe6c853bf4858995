// Stand-in for SuperAdapter (org.byteam.superadapter): a RecyclerView.ViewHolder whose setters find the child view by id.
package org.byteam.superadapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class SuperViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> childViews = new SparseArray<>();

    public SuperViewHolder(View itemView) {
        super(itemView);
    }

    public View findViewById(int id) {
        View view = childViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            childViews.put(id, view);
        }
        return view;
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) findViewById(viewId)).setText(text);
    }

    public void setTextColor(int viewId, int textColor) {
        ((TextView) findViewById(viewId)).setTextColor(textColor);
    }

    public void setImageResource(int viewId, int imgResId) {
        ((ImageView) findViewById(viewId)).setImageResource(imgResId);
    }

    public void setBackgroundResource(int viewId, int bgResId) {
        findViewById(viewId).setBackgroundResource(bgResId);
    }

    public void setVisibility(int viewId, int visibility) {
        findViewById(viewId).setVisibility(visibility);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        findViewById(viewId).setOnClickListener(listener);
    }
}
