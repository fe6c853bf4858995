// Stand-in for ultra-pull-to-refresh with load-more (in.srain.cube.views.ptr): the classic header, a title that
// follows the pull and, when a relate object is set, the last update time (kept in SharedPreferences by its class name).
package in.srain.cube.views.ptr;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PtrClassicDefaultHeader extends LinearLayout implements PtrUIHandler {

    private static final String KEY_SHARED_PREFERENCES = "cube_ptr_classic_last_update";

    private final TextView mTitleTextView;
    private final TextView mLastUpdateTextView;
    private String mLastUpdateTimeKey;

    public PtrClassicDefaultHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mTitleTextView = new TextView(context);
        mTitleTextView.setText("下拉刷新");
        addView(mTitleTextView);
        mLastUpdateTextView = new TextView(context);
        mLastUpdateTextView.setVisibility(View.GONE);
        addView(mLastUpdateTextView);
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        mLastUpdateTimeKey = object.getClass().getName();
    }

    private SharedPreferences getPreferences() {
        return getContext().getSharedPreferences(KEY_SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        mTitleTextView.setText("下拉刷新");
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        mTitleTextView.setText("下拉刷新");
        long lastUpdateTime = mLastUpdateTimeKey == null ? -1 : getPreferences().getLong(mLastUpdateTimeKey, -1);
        if (lastUpdateTime == -1) {
            mLastUpdateTextView.setVisibility(View.GONE);
        } else {
            String time = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(lastUpdateTime));
            mLastUpdateTextView.setText("上次更新: " + time);
            mLastUpdateTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mTitleTextView.setText("加载中...");
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        mTitleTextView.setText("更新完成");
        if (mLastUpdateTimeKey != null) {
            getPreferences().edit().putLong(mLastUpdateTimeKey, System.currentTimeMillis()).apply();
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, boolean overRefreshLine) {
        if (isUnderTouch) {
            mTitleTextView.setText(overRefreshLine ? "释放立即刷新" : "下拉刷新");
        }
    }
}
