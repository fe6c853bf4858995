/*
 * Builds a modal dialog on top of an EvFloatingView that fills the screen. A full-size window
 * layout holds a container that carries the background and the caller's content view. On each
 * measure, the window layout copies the dialog width, height and margin into the container's
 * params. On layout, it places the container through onLayoutDialog, using the alignment and
 * margin. Show and hide go through the floating view, and the optional show and hide animations
 * run on the container. With a hide animation, the floating view is hidden only when that
 * animation stops. Keys reach the container while it holds focus; the back key is routed to
 * onBackClick and every key to the optional key listener.
 */
package com.lanverix.commonlib.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanverix.commonlib.ui.EvAlign;
import com.lanverix.commonlib.ui.EvMargin;
import com.lanverix.commonlib.ui.EvSize;
import com.lanverix.commonlib.ui.EvUIKit;
import com.lanverix.commonlib.ui.animation.EvAnimation;
import com.lanverix.commonlib.ui.animation.EvBasicAnimation;
import com.lanverix.commonlib.ui.res.style.EvStyleDialog;

import java.lang.ref.WeakReference;

public class EvDialog{

    /**
     * Static scratch objects shared by every dialog, so onLayoutDialog allocates nothing per pass;
     * they are reused on every call, so layouts must not overlap across threads.
     */
    private static Rect _onLayoutDialogRectCache = new Rect();
    private static EvSize _onLayoutDialogSizeCache = new EvSize();

    public interface OnShowListener{
        void onShow(EvDialog dialog);
    }

    public interface OnHideListener{
        void onHide(EvDialog dialog);
    }

    public interface OnBackClickListener{
        /**
         * Returning true marks the back key as consumed; the result is OR-ed with the auto-hide
         * result in onBackClick.
         */
        boolean onBackClick(EvDialog dialog);
    }

    public interface OnKeyListener{
        /**
         * Returning true consumes the event before the back-key result and the default dispatch
         * are considered.
         */
        boolean onKey(EvDialog dialog,int keyCode,KeyEvent event);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////// Content View Layout //////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////

    private static class _ContainerLayout extends LinearLayout{
        /**
         * Holds the dialog weakly; every override reads the dialog's fields through owner.get().
         */
        private WeakReference<EvDialog> owner = null;

        public _ContainerLayout(Context context,EvDialog owner){
            super(context);

            this.owner = new WeakReference<EvDialog>(owner);
        }

        /**
         * Set only when a back key-down was handled, so the matching key-up is swallowed too and
         * then the flag is cleared.
         */
        private boolean _backKeyProcessed = false;

        // A back key handled on key-down also consumes the matching key-up
        @Override
        public boolean dispatchKeyEvent(KeyEvent event){
            boolean ret = false;

            if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
                if(event.getAction() == KeyEvent.ACTION_DOWN){
                    // With the default auto-hide on, this hides the dialog and returns true.
                    ret = owner.get().onBackClick();
                    _backKeyProcessed = ret;
                }
                else if(event.getAction() == KeyEvent.ACTION_UP && _backKeyProcessed){
                    ret = true;
                    _backKeyProcessed = false;
                }
            }

            // The key listener sees every key, the back key included, but only after back handling
            // has run; it can consume a key, though it cannot stop an auto-hide already started.
            if(owner.get()._onKeyListener != null){
                if(owner.get()._onKeyListener.onKey(owner.get(),event.getKeyCode(),event)){
                    return true;
                }
            }

            if(ret){
                return true;
            }

            // Unhandled keys continue to the focused child, such as the content view.
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Fills the floating view and hosts the container; it sizes and places the container itself
     * instead of relying on RelativeLayout rules.
     */
    private static class _WindowLayout extends RelativeLayout{
        private WeakReference<EvDialog> owner = null;

        public _WindowLayout(Context context,EvDialog owner){
            super(context);

            this.owner = new WeakReference<EvDialog>(owner);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
            // Pushes the current dialog size into the container params before measuring, so values
            // from setDialogWidth or setDialogHeight take effect on the next measure pass.
            owner.get().m_containerView.getLayoutParams().width = owner.get()._dialogWidth;
            owner.get().m_containerView.getLayoutParams().height = owner.get()._dialogHeight;
            ((RelativeLayout.LayoutParams)owner.get().m_containerView.getLayoutParams()).setMargins(
                    owner.get()._dialogMargin.left,owner.get()._dialogMargin.top,owner.get()._dialogMargin.right,owner.get()._dialogMargin.bottom);

            super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        }

        @Override
        protected void onLayout(boolean changed,int left,int top,int right,int bottom){
            // super.onLayout is not called, so the container is positioned only by onLayoutDialog.
            owner.get().m_containerView.getLayoutParams().width = owner.get()._dialogWidth;
            owner.get().m_containerView.getLayoutParams().height = owner.get()._dialogHeight;

            // Passes the window's own size; for example, bounds 0,0 to 1080,1920 give a 1080 by
            // 1920 area.
            owner.get().onLayoutDialog(right - left,bottom - top,owner.get().m_containerView);
        }
    }

    protected Context m_context = null;

    /**
     * The floating view hosts the window layout, the window layout hosts the container, and the
     * container hosts the content view.
     */
    private EvFloatingView m_floatingView = null;
    private _WindowLayout m_windowView = null;
    private _ContainerLayout m_containerView = null;
    /**
     * One params object is shared by every content view, so the content margin survives
     * setContentView calls.
     */
    private LinearLayout.LayoutParams m_contentViewLayoutParams = null;
    private android.view.View m_contentView = null;

    public EvDialog(Context context){
        init(context);
    }

    public Context getContext(){
        return m_context;
    }

    public android.view.View _getRootView(){
        return m_floatingView._getRootView();
    }

    /**
     * Removes any previous content first; passing null just clears it. New content is added with
     * the shared params, so the current content margin applies.
     */
    public void setContentView(android.view.View contentView){
        if(m_contentView != null){
            m_containerView.removeView(m_contentView);
        }

        m_contentView = contentView;

        if(contentView != null){
            m_containerView.addView(contentView,m_contentViewLayoutParams);
        }
    }

    public android.view.View getContentView(){
        return m_contentView;
    }

    public void setHideWhenTouchOutside(boolean hideWhenTouchOutside){
        m_floatingView.setHideWhenTouchOutside(hideWhenTouchOutside);
    }

    public boolean isHideWhenTouchOutside(){
        return m_floatingView.isHideWhenTouchOutside();
    }

    public void setDimBackground(boolean flag){
        m_floatingView.setDimBackground(flag);
    }

    public boolean isDimBackground(){
        return m_floatingView.isDimBackground();
    }

    public void setFullScreen(boolean flag){
        m_floatingView.setFullScreen(flag);
    }

    public boolean isFullScreen(){
        return m_floatingView.isFullScreen();
    }

    public void setFocusable(boolean focusable){
        m_floatingView.setFocusable(focusable);
    }

    public boolean isFocusable(){
        return m_floatingView.isFocusable();
    }

    public void setShowOverInputMethod(boolean flag){
        m_floatingView.setShowOverInputMethod(flag);
    }

    public boolean isShowOverInputMethod(){
        return m_floatingView.isShowOverInputMethod();
    }

    /**
     * These initial values are replaced in init by explicit defaults and the dialog style's
     * values.
     */
    private int _dialogWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int _dialogHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int _dialogAlign = EvAlign.Center;
    private EvMargin _dialogMargin = EvMargin.Zero;
    private Drawable _dialogBackgroundDrawable = null;
    private EvMargin _dialogContentMargin = EvMargin.Zero;

    private OnShowListener _listenerOnShow = null;
    private OnHideListener _listenerOnHide = null;

    /**
     * Reset to null after the hide listener runs, so each showing starts with no result.
     */
    private Object _dialogResult = null;

    private EvAnimation _aniShow = null;
    private EvAnimation _aniHide = null;

    public void setDialogWidth(int width){
        _dialogWidth = width;
    }

    public int getDialogWidth(){
        return _dialogWidth;
    }

    public void setDialogHeight(int height){
        _dialogHeight = height;
    }

    public int getDialogHeight(){
        return _dialogHeight;
    }

    public void setDialogAlign(int align){
        _dialogAlign = align;
    }

    public int getDialogAlign(){
        return _dialogAlign;
    }

    public void setDialogMargin(EvMargin margin){
        // Null becomes EvMargin.Zero, so the layout code can read the margin fields without
        // checks.
        _dialogMargin = margin == null ? EvMargin.Zero : margin;
    }

    public EvMargin getDialogMargin(){
        return _dialogMargin;
    }

    public void setDialogBackgroundDrawable(Drawable drawable){
        _dialogBackgroundDrawable = drawable;

        //利用容器布局设置窗口背景
        m_containerView.setBackgroundDrawable(drawable);
        // Setting a background can apply the drawable's own padding; zeroing it leaves content
        // spacing to the content margin alone.
        m_containerView.setPadding(0,0,0,0);
    }

    public Drawable getDialogBackgroundDrawable(){
        return _dialogBackgroundDrawable;
    }

    public void setDialogContentMargin(EvMargin margin){
        if(margin == null){
            margin = EvMargin.Zero;
        }
        _dialogContentMargin = margin;
        // Updates the shared params object used by the current content view and any later one.
        m_contentViewLayoutParams.setMargins(margin.left,margin.top,margin.right,margin.bottom);
    }

    public EvMargin getDialogContentMargin(){
        return _dialogContentMargin;
    }

    public void setOnShowListener(OnShowListener listener){
        _listenerOnShow = listener;
    }

    public OnShowListener getOnShowListener(){
        return _listenerOnShow;
    }

    public void setOnHideListener(OnHideListener listener){
        _listenerOnHide = listener;
    }

    public OnHideListener getOnHideListener(){
        return _listenerOnHide;
    }

    /**
     * Does nothing while already showing.
     */
    public void show(){
        if(isShow()){
            return;
        }
        hide();

        // Focuses the container so key events, the back key included, reach _ContainerLayout's
        // dispatch.
        m_containerView.requestFocus();
        if(_aniShow != null){
            // The floating view is shown before the animation starts, so the container is attached
            // while it animates.
            m_floatingView.show();

            _aniShow.setViewToAnimate(m_containerView);
            _aniShow.startAnimation();
        }
        else{
            m_floatingView.show();
        }
    }

    public boolean isShow(){
        return m_floatingView.isShow();
    }

    // Hides the floating view once the hide animation has finished
    private EvAnimation.OnAnimationStopListener _onAniHideFinishListener = new EvAnimation.OnAnimationStopListener(){
        @Override
        public void onAnimationStop(EvAnimation sender){
            m_floatingView.hide();
        }
    };

    /**
     * Does nothing when not showing. During a hide animation the floating view still counts as
     * shown, so a second call restarts the animation.
     */
    public void hide(){
        if(!isShow()){
            return;
        }

        // Moves focus to the window layout, away from the content, before hiding.
        clearContentFocus();
        if(_aniHide != null){
            // Removing before adding keeps the stop listener registered only once across repeated
            // hides.
            _aniHide.removeOnStopListener(_onAniHideFinishListener);
            _aniHide.addOnStopListener(_onAniHideFinishListener,true);

            _aniHide.setViewToAnimate(m_containerView);
            _aniHide.startAnimation();
        }
        else{
            // With no animation the floating view hides at once, which fires the hide listener and
            // clears the result.
            m_floatingView.hide();
        }
    }

    public void setDialogResult(Object result){
        _dialogResult = result;
    }

    public Object getDialogResult(){
        return _dialogResult;
    }

    public void setAniShow(EvAnimation aniShow){
        _aniShow = aniShow;
    }

    public EvAnimation getAniShow(){
        return _aniShow;
    }

    public void setAniHide(EvAnimation aniHide){
        _aniHide = aniHide;
    }

    public EvAnimation getAniHide(){
        return _aniHide;
    }

    protected android.view.View getViewToAnimate(){
        return m_contentView;
    }

    protected android.view.View getWindowView(){
        return m_windowView;
    }

    public void resetFocus(){
        m_containerView.requestFocus();
    }

    /**
     * The window layout is focusable, so focus leaves the container; keys then stop at the window
     * layout and no longer reach the container's back handling.
     */
    protected void clearContentFocus(){
        m_windowView.requestFocus();
    }

    private OnBackClickListener _listenerOnBackClick = null;
    private OnKeyListener _onKeyListener = null;

    public void setOnBackClickListener(OnBackClickListener listener){
        _listenerOnBackClick = listener;
    }

    public OnBackClickListener getOnBackClickListener(){
        return _listenerOnBackClick;
    }

    public void setOnKeyListener(OnKeyListener onKeyListener){
        _onKeyListener = onKeyListener;
    }

    /**
     * On by default, so back hides the dialog unless turned off.
     */
    private boolean _autoHideWhenClickBack = true;

    public void setAutoHideWhenClickBack(boolean flag){
        _autoHideWhenClickBack = flag;
    }

    public boolean isAutoHideWhenClickBack(){
        return _autoHideWhenClickBack;
    }

    /**
     * Both the auto-hide and the listener run, and the key counts as handled if either handles it.
     * For example, with auto-hide off and a listener returning false, the result is false and the
     * key goes on to the default dispatch.
     */
    protected boolean onBackClick(){
        boolean ret = false;

        if(_autoHideWhenClickBack){
            hide();
            ret = true;
        }
        if(_listenerOnBackClick != null){
            ret |= _listenerOnBackClick.onBackClick(this);
        }

        return ret;
    }

    // Positions the dialog view inside the window area by the dialog alignment and margin
    protected void onLayoutDialog(int width,int height,android.view.View dialog){
        // The area is in the window layout's own coordinates, starting at 0,0.
        _onLayoutDialogRectCache.set(0,0,width,height);
        // Uses the size from the measure pass, which onMeasure based on the dialog width and
        // height.
        _onLayoutDialogSizeCache.set(dialog.getMeasuredWidth(),dialog.getMeasuredHeight());

        // The returned rect gives the container's final bounds inside the window area.
        Rect rect = EvUIKit.calcAlign(_dialogAlign,_onLayoutDialogRectCache,_onLayoutDialogSizeCache,_dialogMargin);

        dialog.layout(rect.left,rect.top,
                rect.right,rect.bottom);
    }

    private void init(Context context){
        m_context = context;

        m_floatingView = new EvFloatingView(context);
        // Forwards the floating view's show event to the dialog's listener with the dialog as
        // sender.
        m_floatingView.setOnShowListener(new EvFloatingView.OnShowListener(){
            @Override
            public void onShow(EvFloatingView sender){
                if(_listenerOnShow != null){
                    _listenerOnShow.onShow(EvDialog.this);
                }
            }
        });
        m_floatingView.setOnHideListener(new EvFloatingView.OnHideListener(){
            @Override
            public void onHide(EvFloatingView sender){
                if(_listenerOnHide != null){
                    _listenerOnHide.onHide(EvDialog.this);
                }

                // Cleared after the hide listener, so the listener can still read the result.
                setDialogResult(null);
            }
        });

        // Clickable and focusable so it receives touches outside the container and can take focus
        // in clearContentFocus.
        m_windowView = new _WindowLayout(context,this);
        m_windowView.setClickable(true);
        m_windowView.setFocusable(true);
        m_windowView.setFocusableInTouchMode(true);

        m_floatingView.setContentView(m_windowView);
        // The floating view fills the screen, and the dialog box is positioned inside it by
        // onLayoutDialog.
        m_floatingView.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        m_floatingView.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        m_floatingView.setAlign(EvAlign.Center);
        m_floatingView.setMargin(EvMargin.Zero);
        // The floating view's own animations are off; the dialog animates only the container.
        m_floatingView.setAniShow(null);
        m_floatingView.setAniHide(null);

        // With hide-on-outside-touch on, a touch ending on the window layout, or an outside touch,
        // hides the dialog. Touches inside the clickable container are taken by the container and
        // do not reach this listener.
        m_windowView.setOnTouchListener(new android.view.View.OnTouchListener(){
            @Override
            public boolean onTouch(android.view.View view,MotionEvent event){
                if(isHideWhenTouchOutside() && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE)){
                    hide();
                    return true;
                }
                return false;
            }
        });

        m_containerView = new _ContainerLayout(context,this);
        // Added with wrap-content params; the real size is written on each measure of the window
        // layout.
        m_windowView.addView(m_containerView,new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        m_containerView.setFocusable(true);
        m_containerView.setFocusableInTouchMode(true);
        m_containerView.setClickable(true);
        m_containerView.setPadding(0,0,0,0);
        // Content fills the container, minus the content margin.
        m_contentViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);

        // The default show animation starts the container at 0.2 scale and 0.2 alpha, with a
        // duration of 200.
        EvBasicAnimation ani = new EvBasicAnimation(); {
            setAniShow(ani);

            ani.scaleXFrom = 0.2f;
            ani.scaleYFrom = 0.2f;
            ani.alphaFrom = 0.2f;
            ani.setDuration(200);
        }

        // The default hide animation ends the container at 0.2 scale and 0.2 alpha, with a
        // duration of 200.
        ani = new EvBasicAnimation(); {
            setAniHide(ani);

            ani.scaleXTo = 0.2f;
            ani.scaleYTo = 0.2f;
            ani.alphaTo = 0.2f;
            ani.setDuration(200);
        }

        // Defaults: no hide on outside touch, a dimmed background, focusable, and not shown over
        // the input method.
        setHideWhenTouchOutside(false);
        setDimBackground(true);
        setFocusable(true);
        setShowOverInputMethod(false);
        setDialogWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setDialogHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setDialogAlign(EvAlign.Center);
        // Margin, background and content margin come from the default dialog style; setting the
        // background also zeroes the container padding.
        setDialogMargin(EvStyleDialog.defaultStyle().dialogMargin());
        setDialogBackgroundDrawable(EvStyleDialog.defaultStyle().backgroundImage());
        setDialogContentMargin(EvStyleDialog.defaultStyle().dialogContentMargin());
    }
}
