package com.lanverix.commonlib.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Description: 导航栏（标题栏）：左侧按钮、居中标题（'\n' 之后为副标题）、右侧动作按钮、底部分割线
 */
public class EvNavgationBar extends RelativeLayout implements View.OnClickListener {

    private static final int DEFAULT_BAR_HEIGHT_DP = 48;

    private LinearLayout mLeftLayout;
    private TextView mLeftText;
    private LinearLayout mCenterLayout;
    private TextView mTitleText;
    private TextView mSubTitleText;
    private LinearLayout mRightLayout;
    private View mDividerView;

    private boolean mImmersive = false;
    private int mBarHeight;
    private int mStatusBarHeight;
    private int mActionPadding;
    private int mActionTextColor = Color.WHITE;

    public EvNavgationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        mBarHeight = (int) (DEFAULT_BAR_HEIGHT_DP * density);
        mActionPadding = (int) (10 * density);
        int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        mStatusBarHeight = statusBarId > 0 ? getResources().getDimensionPixelSize(statusBarId) : 0;

        mLeftLayout = new LinearLayout(context);
        mLeftLayout.setGravity(Gravity.CENTER_VERTICAL);
        mLeftLayout.setPadding(mActionPadding, 0, mActionPadding, 0);
        mLeftText = new TextView(context);
        mLeftText.setTextSize(15);
        mLeftText.setGravity(Gravity.CENTER_VERTICAL);
        mLeftLayout.addView(mLeftText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(mLeftLayout, leftParams);

        mCenterLayout = new LinearLayout(context);
        mCenterLayout.setOrientation(LinearLayout.VERTICAL);
        mCenterLayout.setGravity(Gravity.CENTER);
        mTitleText = new TextView(context);
        mTitleText.setSingleLine();
        mTitleText.setEllipsize(TextUtils.TruncateAt.END);
        mCenterLayout.addView(mTitleText);
        mSubTitleText = new TextView(context);
        mSubTitleText.setTextSize(12);
        mSubTitleText.setSingleLine();
        mSubTitleText.setVisibility(GONE);
        mCenterLayout.addView(mSubTitleText);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        centerParams.addRule(CENTER_HORIZONTAL);
        addView(mCenterLayout, centerParams);

        mRightLayout = new LinearLayout(context);
        mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
        mRightLayout.setPadding(0, 0, mActionPadding / 2, 0);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightLayout, rightParams);

        mDividerView = new View(context);
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dividerParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mDividerView, dividerParams);
    }

    /**
     * 沉浸式：导航栏延伸到状态栏下，顶部留出状态栏高度
     */
    public void setImmersive(boolean immersive) {
        mImmersive = immersive;
        setPadding(0, mImmersive ? mStatusBarHeight : 0, 0, 0);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = mBarHeight + (mImmersive ? mStatusBarHeight : 0);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setLeftImageResource(int resId) {
        mLeftText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftText(CharSequence title) {
        mLeftText.setText(title);
    }

    public void setLeftTextColor(int color) {
        mLeftText.setTextColor(color);
    }

    public void setLeftClickListener(OnClickListener listener) {
        mLeftLayout.setOnClickListener(listener);
    }

    public void setLeftVisible(boolean visible) {
        mLeftLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 用自定义视图替换左侧按钮
     */
    public void setCustomerLeftView(View view) {
        mLeftLayout.removeAllViews();
        mLeftLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置标题，'\n' 之后的部分作为副标题显示在第二行
     */
    public void setTitle(CharSequence title) {
        String text = title == null ? "" : title.toString();
        int index = text.indexOf('\n');
        if (index >= 0) {
            mTitleText.setText(text.substring(0, index));
            mSubTitleText.setText(text.substring(index + 1));
            mSubTitleText.setVisibility(index + 1 < text.length() ? VISIBLE : GONE);
        } else {
            mTitleText.setText(text);
            mSubTitleText.setVisibility(GONE);
        }
    }

    public void setTitleColor(int color) {
        mTitleText.setTextColor(color);
    }

    public void setSubTitleColor(int color) {
        mSubTitleText.setTextColor(color);
    }

    public void setTitleSize(float size) {
        mTitleText.setTextSize(size);
    }

    public void setDividerColor(int color) {
        mDividerView.setBackgroundColor(color);
    }

    public void setDividerHeight(int dividerHeight) {
        mDividerView.getLayoutParams().height = dividerHeight;
        mDividerView.requestLayout();
    }

    public void setDividerVisiable(int visibility) {
        mDividerView.setVisibility(visibility);
    }

    public void setActionTextColor(int color) {
        mActionTextColor = color;
    }

    public void setRightButtonVisiable(boolean visible) {
        mRightLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 在右侧添加动作按钮，返回按钮视图
     */
    public View addAction(Action action) {
        View view;
        if (action instanceof DrawableTextAction) {
            TextView text = newActionText(action.getText());
            text.setCompoundDrawablesWithIntrinsicBounds(action.getDrawable(), 0, 0, 0);
            view = text;
        } else if (TextUtils.isEmpty(action.getText())) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(action.getDrawable());
            view = image;
        } else {
            view = newActionText(action.getText());
        }
        view.setPadding(mActionPadding, 0, mActionPadding, 0);
        view.setTag(action);
        view.setOnClickListener(this);
        mRightLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    private TextView newActionText(String text) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setTextSize(15);
        textView.setTextColor(mActionTextColor);
        return textView;
    }

    public void removeAllActions() {
        mRightLayout.removeAllViews();
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof Action) {
            ((Action) tag).performAction(view);
        }
    }

    /**
     * 导航栏右侧动作
     */
    public interface Action {
        String getText();

        int getDrawable();

        void performAction(View view);
    }

    public static abstract class ImageAction implements Action {
        private final int mDrawable;

        public ImageAction(int drawable) {
            mDrawable = drawable;
        }

        @Override
        public int getDrawable() {
            return mDrawable;
        }

        @Override
        public String getText() {
            return null;
        }
    }

    public static abstract class TextAction implements Action {
        private final String mText;

        public TextAction(String text) {
            mText = text;
        }

        @Override
        public int getDrawable() {
            return 0;
        }

        @Override
        public String getText() {
            return mText;
        }
    }

    public static abstract class DrawableTextAction implements Action {
        private final int mDrawable;
        private final String mText;

        public DrawableTextAction(int drawable, String text) {
            mDrawable = drawable;
            mText = text;
        }

        @Override
        public int getDrawable() {
            return mDrawable;
        }

        @Override
        public String getText() {
            return mText;
        }
    }
}
