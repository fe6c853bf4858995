package com.cynonex.kmanager.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import com.cynonex.kmanager.R;
import com.cynonex.kmanager.TestBackend;
import com.cynonex.kmanager.activity.FeedBackActivity;
import com.cynonex.kmanager.activity.OtherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 截屏分享: 登录后在 App 页面上截屏, 媒体库出现新截图时弹出反馈/分享
 */
@RunWith(RobolectricTestRunner.class)
public class AppNavgationActivityTest {

    private static final String SHOT = "/sdcard/Pictures/Screenshots/Screenshot_20240520.png";

    /** 媒体库: 最新一张图片是刚截的屏 */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{SHOT, System.currentTimeMillis()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private OtherActivity page;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.agreeProtocol();
        TestBackend.login();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        page = Robolectric.buildActivity(OtherActivity.class).setup().get();
    }

    /** 截屏: 媒体库通知有新图片, 返回弹出的窗口 */
    private PopupWindow screenshot() {
        page.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        return latestPopup();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void screenshotFeedbackOpensFeedBackWithTheShot() {
        PopupWindow popup = screenshot();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.fb_btn_feedback).performClick();
        Intent feedback = shadowOf(page).getNextStartedActivity();
        assertEquals(FeedBackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(SHOT, feedback.getStringExtra("snap"));
    }

    @Test
    public void screenshotShareToWechatAnswersAsAPhoneWithoutWechat() {
        PopupWindow popup = screenshot();
        popup.getContentView().findViewById(R.id.fb_btn_share).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        PopupWindow wechat = latestPopup();
        assertTrue(wechat != popup && wechat.isShowing());
        wechat.getContentView().findViewById(R.id.btn_wechat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }
}
