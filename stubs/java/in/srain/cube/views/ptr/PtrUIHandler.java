// Stand-in for ultra-pull-to-refresh with load-more (in.srain.cube.views.ptr): a view that follows the pull
// (the header), told by PtrFrameLayout as the pull goes on.
package in.srain.cube.views.ptr;

public interface PtrUIHandler {

    /** 回到初始状态 */
    void onUIReset(PtrFrameLayout frame);

    /** 开始下拉 */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /** 开始刷新 */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /** 刷新完成 */
    void onUIRefreshComplete(PtrFrameLayout frame);

    /**
     * 下拉位置变化
     *
     * @param overRefreshLine 是否已超过触发刷新的位置
     */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, boolean overRefreshLine);
}
