package com.lanverix.commonlib.util;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.lanverix.commonlib.EvBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = EvBaseApplication.class)
public class EvUtilTest {

    static class Item {
        String name;
        int count;
    }

    @Test
    public void stringUtilSplitsJoinsAndHashes() {
        assertTrue(EvStringUtil.isEmpty(null));
        assertTrue(EvStringUtil.isEmpty(""));
        assertTrue(EvStringUtil.isNotEmpty(" "));
        assertEquals(Arrays.asList("86", "133", "229"), EvStringUtil.splitToList(",", "86, 133 ,229"));
        assertTrue(EvStringUtil.splitToList(",", "").isEmpty());
        assertEquals("a,b", EvStringUtil.listToStringSlipStr(Arrays.asList("a", "b"), ","));
        assertEquals("", EvStringUtil.listToStringSlipStr(Collections.<String>emptyList(), ","));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EvStringUtil.md5("abc"));
    }

    @Test
    public void dateTimeUtilTurnsUtcIntoLocalTimeThatParseReadsBack() {
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            checkDateTimeUtil();
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    private void checkDateTimeUtil() {
        String local = EvDateTimeUtil.utc2Local("2020-01-01T00:00:00Z");
        assertEquals("2020-01-01 08:00:00", local);
        assertEquals(1577836800000L, EvDateTimeUtil.parse(local).getTime());
        assertEquals("2020-01-01 08:00:00", EvDateTimeUtil.utc2Local("2020-01-01T00:00:00.000Z"));
        assertNull(EvDateTimeUtil.utc2Local("not a time"));
        assertNull(EvDateTimeUtil.parse("2020/01/01"));
        assertEquals("2020-01-01", EvDateTimeUtil.date2Str(new Date(1577836800000L), EvDateTimeUtil.FORMAT_YMD));
        assertEquals("2020-01-01 08:00:00:000", EvDateTimeUtil.getDateToString(1577836800000L, "yyyy-MM-dd HH:mm:ss:SSS"));
    }

    @Test
    public void gsonUtilParsesAndReturnsNullForBadJson() {
        Item item = EvGsonUtil.toType("{\"name\":\"a\",\"count\":2}", Item.class);
        assertEquals("a", item.name);
        assertEquals(2, item.count);
        assertEquals(2, EvGsonUtil.toType(EvGsonUtil.toJson(item), Item.class).count);
        assertNull(EvGsonUtil.toType("{bad", Item.class));
        assertNull(EvGsonUtil.toType("  ", Item.class));
    }

    @Test
    public void sharePreferenceUtilKeepsValuesUntilCleared() {
        Context context = RuntimeEnvironment.getApplication();
        EvSharePreferenceUtil prefs = new EvSharePreferenceUtil(context, "test_prefs");
        prefs.saveString("s", "v");
        prefs.saveInt("i", 3);
        prefs.saveBoolean("b", true);
        prefs.saveLong("l", 4L);
        EvSharePreferenceUtil reopened = new EvSharePreferenceUtil(context, "test_prefs");
        assertEquals("v", reopened.getString("s", null));
        assertEquals(3, reopened.getInt("i", 0));
        assertTrue(reopened.getBoolean("b", false));
        assertEquals(4L, reopened.getLong("l", 0L));
        assertEquals(9, new EvSharePreferenceUtil(context, "other").getInt("i", 9));
        reopened.clearAll();
        assertEquals("d", prefs.getString("s", "d"));
    }

    @Test
    public void activityManagerFinishesLiveActivitiesAndKillsProcess() {
        ActivityController<Activity> destroyed = Robolectric.buildActivity(Activity.class).create();
        ActivityController<Activity> live = Robolectric.buildActivity(Activity.class).create();
        EvActivityManager.getInstance().addActivity(destroyed.get());
        EvActivityManager.getInstance().addActivity(live.get());
        EvActivityManager.getInstance().removeActivity(destroyed.get());
        destroyed.destroy();

        EvActivityManager.getInstance().finishAllActivityAndClose();

        assertTrue(live.get().isFinishing());
        assertFalse(destroyed.get().isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void delayedTaskRestartedFromItsOwnCallbackKeepsTheNewParam() {
        final List<Object> fired = new ArrayList<>();
        EvDelayedTask task = new EvDelayedTask(new EvDelayedTask.OnDelayTimeoutListener() {
            @Override
            public void onDelayTimeout(EvDelayedTask ob, Object param) {
                fired.add(param);
                if (fired.size() == 1) {
                    ob.start("second");
                }
            }
        }, 100);
        task.start("first");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(task.isDelaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Arrays.<Object>asList("first", "second"), fired);
        assertFalse(task.isDelaying());
    }
}
