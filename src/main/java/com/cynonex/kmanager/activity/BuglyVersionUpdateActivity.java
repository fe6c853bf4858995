package com.cynonex.kmanager.activity;

import com.cynonex.kmanager.R;
import com.lanverix.commonlib.base.EvBaseActivity;

public class BuglyVersionUpdateActivity extends EvBaseActivity {

    @Override
    public void findViews() {
        setContentView(R.layout.layout_upgrade_dialog);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListeners() {

    }
}
