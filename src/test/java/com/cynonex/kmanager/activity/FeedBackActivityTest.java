package com.cynonex.kmanager.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.kmanager.R;
import com.cynonex.kmanager.TestBackend;
import com.cynonex.kmanager.oss.ShadowInetAddresses;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 意见反馈: 登录后打开, 带截屏时上传到替身 OSS 并与文字一起提交
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInetAddresses.class)
public class FeedBackActivityTest {

    private File shot;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.agreeProtocol();
        TestBackend.login();
        shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Screenshot_1.png");
        Files.write(shot.toPath(), new byte[]{1, 2, 3});
    }

    private static FeedBackActivity open(String snap) {
        Intent intent = new Intent();
        if (snap != null) {
            intent.putExtra("snap", snap);
        }
        FeedBackActivity page = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static void submit(FeedBackActivity page, String text) {
        ((EditText) page.findViewById(R.id.feedback_edt_content)).setText(text);
        page.findViewById(R.id.feedback_btn_submit).performClick();
    }

    @Test
    public void screenshotIsUploadedAndSentWithTheText() throws Exception {
        FeedBackActivity page = open(shot.getPath());
        RecyclerView grid = page.findViewById(R.id.cv_photo);
        assertEquals(2, grid.getAdapter().getItemCount());

        // 快捷问题按标签打开帮助页
        TextView quick = page.findViewById(R.id.fb_btn_q1);
        quick.performClick();
        Intent help = shadowOf(page).getNextStartedActivity();
        assertEquals(EvTbsWebActivity.class.getName(), help.getComponent().getClassName());
        assertEquals(quick.getText().toString(), help.getStringExtra("title"));
        assertTrue(help.getStringExtra("url").endsWith("/wenti"));

        submit(page, "报表打不开");
        TestBackend.await(page::isFinishing);
        assertEquals("感谢您的反馈!", ShadowToast.getTextOfLatestToast());
        Map<String, byte[]> objects = TestBackend.server.objects();
        assertEquals(1, objects.size());
        String key = objects.keySet().iterator().next();
        assertTrue(key.startsWith("feedback/") && key.endsWith("_Screenshot_1.png"));
        assertArrayEquals(new byte[]{1, 2, 3}, objects.get(key));
        JsonObject sent = TestBackend.server.feedback().get(0);
        assertEquals("报表打不开", sent.get("content").getAsString());
        assertEquals("10001", sent.get("uid").getAsString());
        assertTrue(sent.get("pic").getAsString().startsWith("http") && sent.get("pic").getAsString().endsWith("/" + key));
    }

    @Test
    public void uploadWithoutBackendEndsWithAMessage() throws Exception {
        FeedBackActivity page = open(shot.getPath());
        TestBackend.server.stop();
        submit(page, "报表打不开");
        TestBackend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("图片上传失败,请稍后再试~", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void counterShowsCharactersLeftAndEmptyTextIsRefused() {
        FeedBackActivity page = open(null);
        TextView counter = page.findViewById(R.id.feedback_tv_length);
        ((EditText) page.findViewById(R.id.feedback_edt_content)).setText("反馈abc");
        assertEquals("95/100", counter.getText().toString());

        submit(page, "");
        assertEquals("100/100", counter.getText().toString());
        assertEquals("请填写您的意见", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertTrue(TestBackend.server.feedback().isEmpty());
    }

    @Test
    public void deletedScreenshotIsNeitherUploadedNorSent() throws Exception {
        FeedBackActivity page = open(shot.getPath());
        RecyclerView grid = page.findViewById(R.id.cv_photo);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fb_btn_delete).performClick();
        assertEquals(1, grid.getAdapter().getItemCount());

        submit(page, "没有截图");
        TestBackend.await(page::isFinishing);
        assertTrue(TestBackend.server.objects().isEmpty());
        assertFalse(TestBackend.server.feedback().get(0).has("pic"));
    }

    @Test
    public void screenshotIsShownInItsCell() throws Exception {
        FeedBackActivity page = open(shot.getPath());
        RecyclerView grid = page.findViewById(R.id.cv_photo);
        ImageView photo = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fb_iv_photo);
        TestBackend.await(() -> photo.getDrawable() != null);
    }
}
