package com.cynonex.kmanager.activity;

import android.content.Intent;
import android.widget.TextView;

import com.cynonex.kmanager.R;
import com.cynonex.kmanager.TestBackend;
import com.cynonex.kmanager.util.EvNetworkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 关于我们: 版本号, 用户协议与隐私政策页
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsVersionAndOpensProtocolAndPrivacy() throws Exception {
        TestBackend.start();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本 1.0.1", ((TextView) about.findViewById(R.id.about_tv_version)).getText().toString());

        about.findViewById(R.id.about_cell_protocol).performClick();
        Intent protocol = shadowOf(about).getNextStartedActivity();
        assertEquals("用户协议", protocol.getStringExtra("title"));
        assertEquals(EvNetworkConfig.getProtocolUrl(), protocol.getStringExtra("url"));

        about.findViewById(R.id.about_cell_privacy).performClick();
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(EvTbsWebActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(EvNetworkConfig.getPrivacyUrl(), privacy.getStringExtra("url"));
    }
}
