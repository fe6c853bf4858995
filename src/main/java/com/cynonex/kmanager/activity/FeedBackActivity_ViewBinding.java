/*
 * Connects the feedback page's eight quick-menu buttons to FeedBackActivity.onClickMenu and
 * removes those connections on unbind. Each button is found by id under the source view, given a
 * debouncing click listener that forwards to onClickMenu, and stored in a field so unbind can
 * detach it later. unbind clears target first, and a second call throws IllegalStateException.
 */
package com.cynonex.kmanager.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cynonex.kmanager.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, where it also serves as the marker that the bindings are already
     * cleared.
     */
    private FeedBackActivity target;

    /**
     * These view references exist only so unbind can remove each listener.
     */
    private View viewFbBtnQ0;
    private View viewFbBtnT0;
    private View viewFbBtnQ1;
    private View viewFbBtnQ2;
    private View viewFbBtnQ3;
    private View viewFbBtnT1;
    private View viewFbBtnT2;
    private View viewFbBtnT3;

    public FeedBackActivity_ViewBinding(FeedBackActivity target) {
        // Uses the window's decor view as the search root, so the buttons are found anywhere in
        // the activity's view tree.
        this(target, target.getWindow().getDecorView());
    }

    public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the description string names the target
        // method in that error.
        view = Utils.findRequiredView(source, R.id.fb_btn_q0, "method 'onClickMenu'");
        viewFbBtnQ0 = view;
        // A debouncing listener ignores a click that comes right after another, so a quick double
        // tap calls onClickMenu once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickMenu(clickedView);
            }
        });
        // The other seven buttons follow the same pattern; all share one handler, which tells them
        // apart by id and tag.
        view = Utils.findRequiredView(source, R.id.fb_btn_t0, "method 'onClickMenu'");
        viewFbBtnT0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickMenu(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.fb_btn_q1, "method 'onClickMenu'");
        viewFbBtnQ1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickMenu(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.fb_btn_q2, "method 'onClickMenu'");
        viewFbBtnQ2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickMenu(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.fb_btn_q3, "method 'onClickMenu'");
        viewFbBtnQ3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickMenu(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.fb_btn_t1, "method 'onClickMenu'");
        viewFbBtnT1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickMenu(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.fb_btn_t2, "method 'onClickMenu'");
        viewFbBtnT2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickMenu(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.fb_btn_t3, "method 'onClickMenu'");
        viewFbBtnT3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickMenu(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        // Calling unbind twice is an error; clearing target at once marks the bindings as gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;


        // Removing the listener before dropping the reference stops the button from calling back
        // into the cleared activity.
        viewFbBtnQ0.setOnClickListener(null);
        viewFbBtnQ0 = null;
        viewFbBtnT0.setOnClickListener(null);
        viewFbBtnT0 = null;
        viewFbBtnQ1.setOnClickListener(null);
        viewFbBtnQ1 = null;
        viewFbBtnQ2.setOnClickListener(null);
        viewFbBtnQ2 = null;
        viewFbBtnQ3.setOnClickListener(null);
        viewFbBtnQ3 = null;
        viewFbBtnT1.setOnClickListener(null);
        viewFbBtnT1 = null;
        viewFbBtnT2.setOnClickListener(null);
        viewFbBtnT2 = null;
        viewFbBtnT3.setOnClickListener(null);
        viewFbBtnT3 = null;
    }
}
