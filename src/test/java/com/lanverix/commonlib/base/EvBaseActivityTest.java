package com.lanverix.commonlib.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanverix.commonlib.EvBaseApplication;
import com.lanverix.commonlib.R;
import com.lanverix.commonlib.ui.view.placeholder.EvEmptyPromptView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = EvBaseApplication.class)
public class EvBaseActivityTest {

    public static class HookActivity extends EvBaseActivity {
        final List<String> hooks = new ArrayList<>();
        FrameLayout content;
        int retryClicks;

        @Override
        public void findViews() {
            hooks.add("findViews");
            content = new FrameLayout(this);
            content.setId(android.R.id.widget_frame);
            setContentView(content);
        }

        @Override
        public void initData() {
            hooks.add("initData:" + (content.getParent() instanceof EvEmptyPromptView));
        }

        @Override
        public void setListeners() {
            hooks.add("setListeners");
        }

        @Override
        protected void onRetryButtonClick() {
            retryClicks++;
        }
    }

    public static class LazyFragment extends EvBaseFragment {
        int lazyLoads;

        @Override
        protected View setContentView(LayoutInflater inflater, ViewGroup container) {
            TextView text = new TextView(inflater.getContext());
            text.setId(android.R.id.text1);
            return text;
        }

        @Override
        public void findViews() {
        }

        @Override
        public void initData() {
        }

        @Override
        public void setListeners() {
        }

        @Override
        public void lazyLoadData() {
            lazyLoads++;
        }

        @Override
        public void onEvent(EvEvent event) {
        }
    }

    @Test
    public void onCreateRunsHooksInOrderAfterWrappingPlaceholder() {
        HookActivity activity = Robolectric.buildActivity(HookActivity.class).setup().get();
        assertEquals(Arrays.asList("findViews", "initData:true", "setListeners"), activity.hooks);
    }

    @Test
    public void placeholderSwitchesBetweenLoadingRetryEmptyAndContent() {
        HookActivity activity = Robolectric.buildActivity(HookActivity.class).setup().get();
        View retryButton = activity.findViewById(R.id.empty_btn_retry);
        View retryView = (View) retryButton.getParent();
        EvEmptyPromptView promptView = (EvEmptyPromptView) activity.content.getParent();
        assertEquals(4, promptView.getChildCount());
        assertEquals(View.VISIBLE, activity.content.getVisibility());
        assertEquals(View.GONE, retryView.getVisibility());

        activity.showLoading();
        assertEquals(View.GONE, activity.content.getVisibility());
        assertEquals(1, countVisible(promptView));

        activity.showRetry();
        assertEquals(View.VISIBLE, retryView.getVisibility());
        assertEquals(1, countVisible(promptView));
        retryButton.performClick();
        assertEquals(1, activity.retryClicks);

        activity.showEmpty();
        assertEquals(View.GONE, retryView.getVisibility());
        assertEquals(1, countVisible(promptView));

        activity.showContent();
        assertEquals(View.VISIBLE, activity.content.getVisibility());
        assertEquals(1, countVisible(promptView));
    }

    private static int countVisible(ViewGroup group) {
        int count = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void fragmentLoadsLazilyOnceVisibleWithItsView() {
        HookActivity activity = Robolectric.buildActivity(HookActivity.class).setup().get();
        LazyFragment hidden = new LazyFragment();
        hidden.setUserVisibleHint(false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.widget_frame, hidden).commitNow();
        assertEquals(0, hidden.lazyLoads);
        assertSame(activity, hidden.mAttachActivity);
        assertTrue(hidden.getView(android.R.id.text1) instanceof TextView);

        hidden.setUserVisibleHint(true);
        hidden.setUserVisibleHint(false);
        hidden.setUserVisibleHint(true);
        assertEquals(1, hidden.lazyLoads);

        LazyFragment visible = new LazyFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.widget_frame, visible).commitNow();
        assertEquals(1, visible.lazyLoads);

        visible.showLoading();
        assertEquals(View.GONE, activity.content.getVisibility());
    }
}
