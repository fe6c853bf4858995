// Stand-in for ultra-pull-to-refresh with load-more (in.srain.cube.views.ptr): a PtrFrameLayout that comes with a
// PtrClassicDefaultHeader; the object set with setLastUpdateTimeRelateObject keys the header's "last update" time.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    private Object mLastUpdateTimeRelateObject;

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getContext());
        setHeaderView(header);
        addPtrUIHandler(header);
    }

    @Override
    public void setHeaderView(View header) {
        super.setHeaderView(header);
        if (mLastUpdateTimeRelateObject != null && header instanceof PtrClassicDefaultHeader) {
            ((PtrClassicDefaultHeader) header).setLastUpdateTimeRelateObject(mLastUpdateTimeRelateObject);
        }
    }

    /**
     * 以该对象的类名保存/显示上次更新时间
     */
    public void setLastUpdateTimeRelateObject(Object object) {
        mLastUpdateTimeRelateObject = object;
        if (getHeaderView() instanceof PtrClassicDefaultHeader) {
            ((PtrClassicDefaultHeader) getHeaderView()).setLastUpdateTimeRelateObject(object);
        }
    }
}
