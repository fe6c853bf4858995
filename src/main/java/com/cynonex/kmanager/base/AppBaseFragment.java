/*
 * Fragment version of the activity base: on resume and pause it logs the change and reports a page
 * begin or end to the analytics helper. It passes the host activity and uses the fragment's full
 * class string as the page key.
 */
package com.cynonex.kmanager.base;

import com.cynonex.kmanager.util.EvAnalysisUtil;
import com.lanverix.commonlib.base.EvBaseFragment;
import com.lanverix.commonlib.util.EvLog;

/*
* 自定义App Fragment
 */
public abstract class AppBaseFragment extends EvBaseFragment {

    @Override
    public void onResume() {
        super.onResume();
        EvLog.e(TAG,"onResume" + this.getClass().toString());
        EvAnalysisUtil.beginPage(getActivity(),this.getClass().toString());
    }

    @Override
    public void onPause() {
        super.onPause();
        EvLog.e(TAG,"onPause:" + this.getClass().toString());
        // Uses the same class string as onResume, so each begin and end pair carries matching
        // keys.
        EvAnalysisUtil.endPage(this.getActivity(),this.getClass().toString());
    }
}
