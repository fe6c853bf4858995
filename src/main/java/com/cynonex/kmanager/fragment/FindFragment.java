/*
 * Web-page fragment whose only addition to the base behavior is showing the loading state once the
 * base class has initialized its data.
 */
package com.cynonex.kmanager.fragment;

import android.os.Bundle;

import com.cynonex.kmanager.base.EvTbsWebFragment;

public class FindFragment extends EvTbsWebFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        super.initData();

        showLoading();


    }
}
