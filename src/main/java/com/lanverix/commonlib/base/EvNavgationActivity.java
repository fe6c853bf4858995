/*
 * Builds an Activity screen whose layout is a navigation bar above a content container, and offers
 * helpers that style the bar and fill the container. findViews inflates activity_base_nav and
 * looks up the bar and the container. initData then applies a default light or dark look chosen by
 * themeStyle. When pageParam is set, initData overrides that look with the object's tag, title,
 * colours and bar visibility. Subclasses add their own views through setCustomerContentLayout and
 * their buttons through setupLeftButton and the setupRightButton overloads, which act on the bar
 * that findViews found.
 */
package com.lanverix.commonlib.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanverix.commonlib.R;
import com.lanverix.commonlib.ui.view.EvNavgationBar;
import com.lanverix.commonlib.util.EvStringUtil;

import java.util.List;

/**
 * Description: 带头布局（导航栏）的Activity
 */
public class EvNavgationActivity extends EvBaseActivity {

    protected LinearLayout vNavgationRootContainer = null;
    protected EvNavgationBar vNavgationBar = null;
    private LinearLayout vContentRoot = null;
    private View vContent = null;

    /**
     * Optional page settings read by initData. They must be assigned before initData runs to take
     * effect, and null leaves every default in place.
     */
    protected EvPageParam pageParam;
    /**
     * Selects the built-in look: 0 gives the nav colour resource as background with white text,
     * and any other value gives a white background with black text. initData replaces it with
     * pageParam.themeStyle.
     */
    protected int themeStyle = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void findViews() {
        setContentView(R.layout.activity_base_nav);
        vNavgationRootContainer = getView(R.id.nav_root);
        vContentRoot = getView(R.id.nav_container);
        vNavgationBar = getView(R.id.nav_header);
    }

    @Override
    public void initData() {
        // The theme must be settled before setupDefaultNavgationBarUI runs, because that method
        // reads themeStyle.
        if (pageParam != null) {
            themeStyle = pageParam.themeStyle;
        }
        setupDefaultNavgationBarUI();

        if (pageParam != null) {
            if (EvStringUtil.isNotEmpty(pageParam.pageTag)) {
                mPageTag = pageParam.pageTag;
            }
            // A hidden bar skips all title and colour styling from pageParam.
            if (pageParam.isHideNavBar) {
                setNavgationBarVisable(false);
            }
            else {
                setCustomerNavigationTitle(pageParam.title,
                        pageParam.titleColor,
                        pageParam.titleFontSize,
                        pageParam.navbarBackgroundColor,
                        pageParam.isNavBarDividerLineShow);
            }
        }
    }

    @Override
    public void setListeners() {

    }

    /**
     * Expects vNavgationBar to have been set by findViews. Colours are "r,g,b" strings split on
     * commas, and they are applied only when there are exactly three parts. Each part goes through
     * Integer.parseInt, which throws on non-numeric text. For example, "86,133,229" becomes
     * Color.rgb(86,133,229), while "255,255" has two parts and leaves the background as it was.
     */
    public void setCustomerNavigationTitle(String title, String titleColor, int titleFontSize, String navbarBackgroundColor, boolean isNavBarDividerLineShow)
    {
        if (EvStringUtil.isNotEmpty(navbarBackgroundColor)) {
            // 导航色，格式为 "r,g,b"
            List<String> array = EvStringUtil.splitToList(",", navbarBackgroundColor);
            int navBckColor = Color.WHITE;
            if (array.size() == 3) {
                navBckColor = Color.rgb(Integer.parseInt(array.get(0)), Integer.parseInt(array.get(1)), Integer.parseInt(array.get(2)));
                vNavgationBar.setBackgroundColor(navBckColor);
            }
        }

        // Divider visibility is applied even when no title is given.
        setNavgationBarDividerVisiable(isNavBarDividerLineShow);

        if (EvStringUtil.isNotEmpty(title)) {
            setNavgationTitle(title);

            // Title colour and size are touched only when a title is set; otherwise the defaults
            // from setupDefaultNavgationBarUI remain.
            if (titleColor != null) {
                List<String> titleTextColor = EvStringUtil.splitToList(",", titleColor);
                if (titleTextColor.size() == 3) {
                    int textColor = Color.rgb(Integer.parseInt(titleTextColor.get(0)), Integer.parseInt(titleTextColor.get(1)), Integer.parseInt(titleTextColor.get(2)));
                    vNavgationBar.setTitleColor(textColor);
                }
            }

            // A positive size is used as given, so 19 stays 19; zero or a negative value falls
            // back to 20.
            if (titleFontSize > 0) {
                vNavgationBar.setTitleSize(titleFontSize);
            }
            else {
                vNavgationBar.setTitleSize(20.0f);
            }
        }
    }

    @Override
    public Object getPlaceHolder() {
        // Before findViews runs the container is null, so the base class placeholder is returned
        // instead.
        if (vContentRoot != null) {
            return vContentRoot;
        }
        return super.getPlaceHolder();
    }

    /**
     * Resets the bar to the theme's look and hides the divider. initData calls this before any
     * pageParam styling, so the pageParam values win.
     */
    private void setupDefaultNavgationBarUI() {
        if (vNavgationBar == null) {
            return;
        }

        vNavgationBar.setImmersive(isImmersive);

        if (themeStyle == 0) {
            vNavgationBar.setBackgroundColor(this.getResources().getColor(R.color.common_bg_nav));
            // The title starts as a single newline until setNavgationTitle replaces it.
            vNavgationBar.setTitle("\n");
            vNavgationBar.setTitleColor(Color.WHITE);
            vNavgationBar.setSubTitleColor(Color.WHITE);
            vNavgationBar.setDividerColor(Color.GRAY);
            vNavgationBar.setTitleSize(18.0f);
            vNavgationBar.setActionTextColor(Color.WHITE);
        }
        else {
            vNavgationBar.setBackgroundColor(Color.WHITE);
            vNavgationBar.setTitle("\n");
            vNavgationBar.setTitleColor(Color.BLACK);
            vNavgationBar.setSubTitleColor(Color.BLACK);
            vNavgationBar.setDividerColor(this.getResources().getColor(R.color.common_divider));
            vNavgationBar.setTitleSize(18.0f);
            vNavgationBar.setActionTextColor(Color.BLACK);
        }

        vNavgationBar.setDividerVisiable(View.INVISIBLE);
    }

    public void setNavgationTitle(String title) {
        setNavgationTitle(title, null);
    }

    /**
     * A non-empty subtitle is joined to the title with a newline into one string, so ("Orders", "3
     * new") sets "Orders\n3 new". A null or empty subtitle sets the title alone.
     */
    public void setNavgationTitle(String title, String subTitle) {
        if(vNavgationBar != null) {
            if (EvStringUtil.isEmpty(subTitle)) {
                vNavgationBar.setTitle(title);
            }
            else {
                vNavgationBar.setTitle(title + '\n' + subTitle);
            }
        }
    }

    /**
     * Picks the white or black back icon and text to match themeStyle, and makes a click finish
     * this Activity. Needs vNavgationBar to be set.
     */
    public void setDefaultBack() {
        if (themeStyle == 0) {
            vNavgationBar.setLeftImageResource(R.drawable.ic_common_nav_back);
            vNavgationBar.setLeftTextColor(Color.WHITE);
        }
        else {
            vNavgationBar.setLeftImageResource(R.drawable.ic_common_nav_back_black);
            vNavgationBar.setLeftTextColor(Color.BLACK);
        }

        vNavgationBar.setLeftText(getString(R.string.back));
        vNavgationBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void setupLeftButton(final String title, int imageResId, int titleColor, final View.OnClickListener listener) {
        if(vNavgationBar == null) {
            return;
        }

        vNavgationBar.setLeftImageResource(imageResId);
        vNavgationBar.setLeftText(title);
        vNavgationBar.setLeftTextColor(titleColor);
        vNavgationBar.setLeftClickListener(listener);
    }

    public void setRightButonVisiable(Boolean visiable) {
        if(vNavgationBar == null) {
            return;
        }
        vNavgationBar.setRightButtonVisiable(visiable);
    }

    public void setLeftButtonVisiable(Boolean visiable) {
        if(vNavgationBar == null) {
            return;
        }
        vNavgationBar.setLeftVisible(visiable);
    }

    /**
     * When clearActions is true, every action already on the bar is removed first, so the new text
     * action becomes the only one; false appends it. A null listener makes the action do nothing
     * on click.
     */
    public void setupRightButton(final String title, int titleColor, final Boolean clearActions, final View.OnClickListener listener) {
        if(vNavgationBar == null) {
            return;
        }

        if(clearActions) {
            vNavgationBar.removeAllActions();
        }

        vNavgationBar.setActionTextColor(titleColor);
        vNavgationBar.addAction(new EvNavgationBar.TextAction(title) {
            @Override
            public void performAction(View view) {
                if(listener != null) {
                    listener.onClick(view);
                }
            }
        });
    }

    /**
     * Appends without clearing the existing actions.
     */
    public void setupRightButton(final String title, int titleColor, final View.OnClickListener listener) {
        this.setupRightButton(title, titleColor, false, listener);
    }

    /**
     * Same as the text variant but adds an image action. The overload below passes false and so
     * appends.
     */
    public void setupRightButton(final int imageResId, final Boolean clearActions, final View.OnClickListener listener) {
        if(vNavgationBar == null) {
            return;
        }

        if(clearActions) {
            vNavgationBar.removeAllActions();
        }

        vNavgationBar.addAction(new EvNavgationBar.ImageAction(imageResId) {
            @Override
            public void performAction(View view) {
                if(listener != null) {
                    listener.onClick(view);
                }
            }
        });
    }

    public void setupRightButton(final int imageResId, final View.OnClickListener listener) {
        setupRightButton(imageResId, false, listener);
    }

    /**
     * 添加图片按钮并返回其 Action 视图
     */
    public View setupRightButtonExt(final int imageResId, final Boolean clearActions, final View.OnClickListener listener){
        // Returns null when the bar is missing; otherwise returns the view that addAction gives
        // back for the new image action.
        if(vNavgationBar == null) {
            return null;
        }

        if(clearActions) {
            vNavgationBar.removeAllActions();
        }

        View view = vNavgationBar.addAction(new EvNavgationBar.ImageAction(imageResId) {
            @Override
            public void performAction(View view) {
                if(listener != null) {
                    listener.onClick(view);
                }
            }
        });
        return view;
    }

    /**
     * Adds an action that shows both an image and text, and returns the view addAction gives back,
     * or null when there is no bar.
     */
    public View setupRightButton(final int imageResId, final String text, final Boolean clearActions, final View.OnClickListener listener){
        if(vNavgationBar == null) {
            return null;
        }

        if(clearActions) {
            vNavgationBar.removeAllActions();
        }

        View view = vNavgationBar.addAction(new EvNavgationBar.DrawableTextAction(imageResId, text) {
            @Override
            public void performAction(View view) {
                if(listener != null) {
                    listener.onClick(view);
                }
            }
        });
        return view;
    }

    public void setNavgationBarVisable(Boolean visiable) {
        if (vNavgationBar == null) {
            return;
        }

        // Uses GONE rather than INVISIBLE, so the hidden bar also gives up its layout space.
        if (visiable) {
            vNavgationBar.setVisibility(View.VISIBLE);
        }
        else {
            vNavgationBar.setVisibility(View.GONE);
        }
    }

    public void setNavgationBarDividerVisiable(Boolean visiable) {
        // Showing the divider also sets its height to 1. Hiding it uses INVISIBLE and leaves the
        // height as it was.
        if (visiable) {
            vNavgationBar.setDividerHeight(1);
            vNavgationBar.setDividerVisiable(View.VISIBLE);
        }
        else {
            vNavgationBar.setDividerVisiable(View.INVISIBLE);
        }
    }

    /**
     * Returns the view last passed to or inflated by setCustomerContentLayout, or null before
     * either call.
     */
    public View getCustomerContentView() {
        return vContent;
    }

    public void setCustomerContentLayout(int res) {
        // Inflating with a null parent drops the layout_ attributes of the layout's root view, and
        // the View overload then gives it match-parent size. vContent is set even if the View
        // overload returns early.
        LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
        vContent = layoutInflater.inflate(res, null);
        setCustomerContentLayout(vContent);
    }

    public void setCustomerContentLayout(View view) {
        // Each successful call appends another child to the container; earlier content views are
        // not removed.
        if (vContentRoot == null || view == null) {
            return;
        }

        vContent = view;
        ViewGroup.LayoutParams contentViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                              ViewGroup.LayoutParams.MATCH_PARENT);
        vContent.setLayoutParams(contentViewParams);
        // Clears the content view's own background.
        vContent.setBackgroundDrawable(null);
        vContentRoot.addView(view);
    }
}
