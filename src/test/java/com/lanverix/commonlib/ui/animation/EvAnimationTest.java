package com.lanverix.commonlib.ui.animation;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.lanverix.commonlib.EvBaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = EvBaseApplication.class)
public class EvAnimationTest {

    private Activity activity;
    private FrameLayout root;
    private View viewA;
    private View viewB;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        viewA = new View(activity);
        viewB = new View(activity);
        root.addView(viewA, new FrameLayout.LayoutParams(100, 100));
        root.addView(viewB, new FrameLayout.LayoutParams(100, 100));
        activity.setContentView(root);
        idle(0);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private <T extends EvAnimation> T record(final String name, T ani) {
        ani.addOnStartListener(new EvAnimation.OnAnimationStartListener() {
            @Override
            public void onAnimationStart(EvAnimation anim) {
                events.add(name + " start");
            }
        });
        ani.addOnStopListener(new EvAnimation.OnAnimationStopListener() {
            @Override
            public void onAnimationStop(EvAnimation anim) {
                events.add(name + " stop");
            }
        });
        ani.addOnRepeatListener(new EvAnimation.OnAnimationRepeatListener() {
            @Override
            public void onAnimationRepeat(EvAnimation anim) {
                events.add(name + " repeat");
            }
        });
        return ani;
    }

    private EvBasicAnimation fade(View view) {
        EvBasicAnimation ani = new EvBasicAnimation();
        ani.setViewToAnimate(view);
        ani.alphaTo = 0.5f;
        return ani;
    }

    private int windowCount() {
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews().size();
    }

    @Test
    public void serialGroupRunsItsPartsInOrderAndReportsItsEnd() {
        EvAnimationGroup group = record("group", new EvAnimationGroup());
        group.addAnimation(record("a", fade(viewA)));
        group.addAnimation(record("b", fade(viewB)));
        group.setDuration(400);

        group.startAnimation();
        assertEquals("[group start, a start]", events.toString());
        assertNotNull(viewA.getAnimation());
        assertNull(viewB.getAnimation());
        assertEquals(200, group.getAnimation(1).getDuration());
        assertTrue(group.isAnimating());

        idle(2000);
        assertEquals("[group start, a start, a stop, b start, b stop, group stop]", events.toString());
        assertFalse(group.isAnimating());
        assertNull(viewA.getAnimation());
    }

    @Test
    public void parallelGroupRunsPartsTogetherAndRepeats() {
        EvAnimationGroup group = record("group", new EvAnimationGroup());
        group.addAnimation(record("a", fade(viewA)));
        group.addAnimation(record("b", fade(viewB)));
        group.setSerial(false);
        group.setRepeatCount(1);

        group.startAnimation();
        assertEquals("[group start, a start, b start]", events.toString());
        idle(3000);
        assertEquals("[group start, a start, b start, a stop, b stop, group repeat,"
                + " a start, b start, a stop, b stop, group stop]", events.toString());
    }

    @Test
    public void delayedAndDummyAnimationsStillReportStartAndStop() {
        EvBasicAnimation delayed = record("delayed", fade(viewA));
        delayed.setDelayTime(500);
        delayed.startAnimation();
        idle(100);
        assertEquals("[]", events.toString());
        delayed.stopAnimation();
        assertEquals("[delayed start, delayed stop]", events.toString());
        assertNull(viewA.getAnimation());

        events.clear();
        EvBasicAnimation dummy = record("dummy", fade(viewB));
        dummy.setDummyAnimation(true);
        dummy.startAnimation();
        assertEquals("[dummy start]", events.toString());
        assertNull(viewB.getAnimation());
        idle(dummy.getDuration() + 100);
        assertEquals("[dummy start, dummy stop]", events.toString());
    }

    @Test
    public void fadeMoveAndFlipSwitchTheViewsTheyShowAndHide() {
        EvAniFadeMove in = new EvAniFadeMove(EvAniFadeMove.EvAniFadeMoveDirection.In);
        in.setViewToAnimate(viewA);
        in.setDelayTime(100);
        in.startAnimation();
        assertEquals(View.INVISIBLE, viewA.getVisibility());
        idle(1000);
        assertEquals(View.VISIBLE, viewA.getVisibility());

        EvAniFadeMove out = new EvAniFadeMove(EvAniFadeMove.EvAniFadeMoveDirection.Out);
        out.setViewToAnimate(viewA);
        out.startAnimation();
        assertEquals(View.VISIBLE, viewA.getVisibility());
        idle(1000);
        assertEquals(View.INVISIBLE, viewA.getVisibility());

        viewA.setVisibility(View.VISIBLE);
        EvAniFlip flip = record("flip", new EvAniFlip(viewA, viewB));
        flip.startAnimation();
        assertEquals(View.GONE, viewB.getVisibility());
        idle(1000);
        assertEquals("[flip start, flip stop]", events.toString());
        assertEquals(View.VISIBLE, viewB.getVisibility());
        assertEquals(View.GONE, viewA.getVisibility());
        assertNull(viewA.getParent());
    }

    @Test
    public void floatingAnimationAnimatesACopyAboveTheWindow() {
        int windows = windowCount();
        EvFloatingAnimation ani = record("float", new EvFloatingAnimation());
        ani.setViewToAnimate(viewA);
        ani.translateXTo = 1.0f;

        ani.startAnimation();
        assertEquals(View.INVISIBLE, viewA.getVisibility());
        assertEquals(windows + 1, windowCount());

        idle(2000);
        assertEquals("[float start, float stop]", events.toString());
        assertEquals(View.VISIBLE, viewA.getVisibility());
        assertEquals(windows, windowCount());
    }

    @Test
    public void endlessDummyAnimationWithoutDelayRunsUntilStopped() {
        EvBasicAnimation dummy = record("dummy", fade(viewA));
        dummy.setDummyAnimation(true);
        dummy.setDummyAnimationUseDelay(false);
        dummy.setRepeatCount(-1);
        dummy.startAnimation();
        assertTrue(dummy.isAnimating());
        dummy.stopAnimation();
        assertEquals("[dummy start, dummy repeat, dummy stop]", events.toString());
    }

    @Test
    public void floatingAnimationOfAViewWithoutSizeStillRuns() {
        View empty = new View(activity);
        root.addView(empty, new FrameLayout.LayoutParams(0, 0));
        idle(0);
        EvFloatingAnimation ani = record("float", new EvFloatingAnimation());
        ani.setViewToAnimate(empty);
        ani.startAnimation();
        idle(2000);
        assertEquals("[float start, float stop]", events.toString());
    }
}
