// Stand-in for ultra-pull-to-refresh with load-more (in.srain.cube.views.ptr): what the app does on pull down.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {

    /**
     * 内容是否可以下拉刷新
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /**
     * 下拉刷新开始
     */
    void onRefreshBegin(PtrFrameLayout frame);
}
