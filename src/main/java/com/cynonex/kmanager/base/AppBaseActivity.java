/*
 * Wraps every app activity's visible period in analytics page calls. It begins the page under the
 * inherited page tag on resume, ends it on pause, and logs both transitions.
 */
package com.cynonex.kmanager.base;

import com.cynonex.kmanager.util.EvAnalysisUtil;
import com.lanverix.commonlib.base.EvBaseActivity;
import com.lanverix.commonlib.util.EvLog;

/*
* 自定义App Activity
 */
public abstract class AppBaseActivity extends EvBaseActivity {


    @Override
    protected void onResume() {
        super.onResume();
        // Placed after super.onResume so the base class has finished its own resume work before
        // the visit is recorded.
        EvAnalysisUtil.beginPage(this,mPageTag);
        EvLog.e(TAG,"onResume -> " + mPageTag);
    }


    @Override
    protected void onPause() {
        super.onPause();
        EvAnalysisUtil.endPage(this,mPageTag);
        EvLog.e(TAG,"onPause -> " + mPageTag);
    }
}
