/*
 * Supplies a fragment whose view is inflated from fragment_test and which declares one
 * ButterKnife-bound TextView; every data, listener and event hook it must override is left empty.
 */
package com.cynonex.kmanager.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.cynonex.kmanager.R;
import com.lanverix.commonlib.base.EvBaseFragment;
import com.lanverix.commonlib.base.EvEvent;

public class TestFragment extends EvBaseFragment {

    @BindView(R.id.tv_name)
    TextView tvName;


    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container) {
        // Passing false leaves the inflated view unattached, so the fragment host adds it to
        // container.
        return inflater.inflate(R.layout.fragment_test, container, false);
    }

    @Override
    public void initData() {

    }

    @Override
    public void findViews() {

    }

    @Override
    public void setListeners() {

    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void onEvent(EvEvent evEvent) {

    }
}
