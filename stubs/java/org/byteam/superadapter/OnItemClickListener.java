// Stand-in for SuperAdapter (org.byteam.superadapter): a click on an item's row.
package org.byteam.superadapter;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View itemView, int viewType, int position);
}
