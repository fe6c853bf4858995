package com.cynonex.kmanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.cynonex.kmanager.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.BackendServer;

/**
 * 清单中的每个页面都能创建出来（布局、资源齐全）。
 */
@RunWith(RobolectricTestRunner.class)
public class ManifestActivitiesTest {

    @Test
    public void everyActivityOfTheManifestOpens() throws Exception {
        BackendServer server = TestBackend.start();
        TestBackend.agreeProtocol();
        TestBackend.login();
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // 调用方传入的参数：消息类型页要 type/name，网页要 url/title
        Intent intent = new Intent().putExtra("type", "1").putExtra("name", "日报")
                .putExtra("url", server.url() + "manager_static/index.html").putExtra("title", "网页");
        for (ActivityInfo info : activities) {
            // 缺少布局或资源时 setup() 抛出 Resources.NotFoundException / InflateException
            Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().pause().stop().destroy();
        }
    }
}
