// Stand-in for ultra-pull-to-refresh with load-more (in.srain.cube.views.ptr): PtrHandler plus pull up to load more.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler2 extends PtrHandler {

    /**
     * 内容是否可以上拉加载更多
     */
    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    /**
     * 上拉加载更多开始
     */
    void onLoadMoreBegin(PtrFrameLayout frame);
}
