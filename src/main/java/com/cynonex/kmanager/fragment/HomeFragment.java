/*
 * Fragment that inflates the fragment_main layout and, when lazily loaded, only logs a message;
 * its view lookup, data setup, event and listener hooks are all left empty.
 */
package com.cynonex.kmanager.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynonex.kmanager.R;
import com.lanverix.commonlib.base.EvBaseFragment;
import com.lanverix.commonlib.base.EvEvent;
import com.lanverix.commonlib.util.EvLog;

public class HomeFragment extends EvBaseFragment {


    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container) { EvLog.i("HomeFragment", "HomeFragment->onCreateView");
        // Passing false means the inflater does not attach the view to the container, so the
        // returned view is not added there by this call.
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void lazyLoadData() {
        EvLog.w("HomeFragment", "加载首页数据");
    }

    @Override
    public void findViews() {

    }
    @Override
    public void initData() {


    }

    @Override
    public void onEvent(EvEvent event) {

    }

    @Override
    public void setListeners() {

    }
}
