package com.cynonex.kmanager.app;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cynonex.kmanager.TestBackend;
import com.cynonex.kmanager.activity.BuglyVersionUpdateActivity;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 升级: Bugly 报告检查结果时, 有新版本打开升级页, 没有则提示
 */
@RunWith(RobolectricTestRunner.class)
public class LanveRixApplicationTest {

    @Test
    public void upgradeOpensUpdatePageAndNoUpgradeToasts() {
        TestBackend.agreeProtocol();

        Beta.upgradeListener.onUpgrade(0, new UpgradeInfo(null), true, false);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BuglyVersionUpdateActivity.class.getName(), intent.getComponent().getClassName());
        BuglyVersionUpdateActivity update = Robolectric.buildActivity(BuglyVersionUpdateActivity.class, intent).setup().get();
        // 页面（外包加载/重试/空数据占位）显示的是 layout_upgrade_dialog: 一个空的 FrameLayout
        ViewGroup page = (ViewGroup) ((ViewGroup) update.findViewById(android.R.id.content)).getChildAt(0);
        View shown = null;
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown = page.getChildAt(i);
            }
        }
        assertEquals(0, ((FrameLayout) shown).getChildCount());

        Beta.upgradeListener.onUpgrade(0, null, true, false);
        assertEquals("没有更新", ShadowToast.getTextOfLatestToast());
    }
}
