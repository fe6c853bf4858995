// Stand-in for ultra-pull-to-refresh with load-more (in.srain.cube.views.ptr): the default checks, from the
// content's own vertical scroll state.
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler2 {

    /**
     * 内容已在顶部 (不能再向上滚动) 时可以下拉
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return !content.canScrollVertically(-1);
    }

    /**
     * 内容已在底部 (不能再向下滚动) 时可以上拉
     */
    public static boolean checkContentCanBePulledUp(PtrFrameLayout frame, View content, View footer) {
        return !content.canScrollVertically(1);
    }
}
