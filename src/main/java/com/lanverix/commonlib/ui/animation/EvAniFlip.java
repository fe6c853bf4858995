/*
 * Flips from one view to another in two serial steps. The first child animation turns the outgoing
 * view 90 degrees about one axis while shrinking it to 0.4 scale and fading it to the flip alpha.
 * The second turns the incoming view in from the mirrored angle, starting at that scale and alpha.
 * Each update binds the views and angles, and fails if either view is missing. When the first step
 * stops, the views swap visibility. When the whole group stops, the outgoing view can be removed
 * from its parent.
 */
package com.lanverix.commonlib.ui.animation;

import android.view.View;
import android.view.ViewGroup;

import com.lanverix.commonlib.util.EvLog;

public class EvAniFlip extends EvAnimationGroup {

    public enum FlipFrom {
        Left,
        Top,
        Right,
        Bottom,
    }

    /**
     * Selects which rotation axis is used and the sign of each half-turn; the default is Right.
     */
    private FlipFrom _flipFrom = FlipFrom.Right;

    private View _flipViewFrom = null;
    private View _flipViewTo = null;
    private boolean _bAutoChangeVisibilityOfFlipViewFrom = true;
    private boolean _bAutoChangeVisibilityOfFlipViewTo = true;
    private boolean _bAutoRemoveFlipViewFromAfterFinish = true;

    /**
     * Alpha both views share at the edge-on midpoint; the default of 1 means no fade.
     */
    private float _flipAlpha = 1;

    private EvBasicAnimation _aniFrom = null;
    private EvBasicAnimation _aniTo = null;

    public EvAniFlip() {
        init();
    }

    public EvAniFlip(View viewFrom, View viewTo) {
        init();
        setFlipViewFrom(viewFrom);
        setFlipViewTo(viewTo);
    }
    
    //////////////////////////////////////////////////////////
    // params
    //////////////////////////////////////////////////////////

    public void setFlipFrom(FlipFrom flipFrom) {
        _flipFrom = flipFrom;
    }

    public FlipFrom getFlipFrom() {
        return _flipFrom;
    }

    public void setFlipViewFrom(View view) {
        _flipViewFrom = view;
    }

    public View getFlipViewFrom() {
        return _flipViewFrom;
    }

    public void setFlipViewTo(View view) {
        _flipViewTo = view;
    }

    public View getFlipViewTo() {
        return _flipViewTo;
    }

    public void setAutoChangeVisibilityOfFlipViewFrom(boolean autoChangeVisibilityOfFlipViewFrom) {
        _bAutoChangeVisibilityOfFlipViewFrom = autoChangeVisibilityOfFlipViewFrom;
    }

    public boolean isAutoChangeVisibilityOfFlipViewFrom() {
        return _bAutoChangeVisibilityOfFlipViewFrom;
    }

    public void setAutoChangeVisibilityOfFlipViewTo(boolean autoChangeVisibilityOfFlipViewTo) {
        _bAutoChangeVisibilityOfFlipViewTo = autoChangeVisibilityOfFlipViewTo;
    }

    public boolean isAutoChangeVisibilityOfFlipViewTo() {
        return _bAutoChangeVisibilityOfFlipViewTo;
    }

    public void setAutoRemoveFlipViewFromAfterFinish(boolean autoRemoveFlipViewFromAfterFinish) {
        _bAutoRemoveFlipViewFromAfterFinish = autoRemoveFlipViewFromAfterFinish;
    }

    public boolean isAutoRemoveFlipViewFromAfterFinish() {
        return _bAutoRemoveFlipViewFromAfterFinish;
    }

    public void setFlipAlpha(float alpha) {
        _flipAlpha = alpha;
    }

    public float getFlipAlpha() {
        return _flipAlpha;
    }

    //////////////////////////////////////////////////////////
    // override
    //////////////////////////////////////////////////////////

    @Override
    protected void onCreateAnimation() {
        super.onCreateAnimation();

        // Children are created once here, while views, alpha and angles are assigned on every
        // update.
        addAnimation(_aniFrom = new EvBasicAnimation());
        _aniFrom.setCurve(EvAnimation.EvAnimationCurve.EaseIn);
        _aniFrom.scaleXTo = 0.4f;
        _aniFrom.scaleYTo = 0.4f;

        addAnimation(_aniTo = new EvBasicAnimation());
        _aniTo.setCurve(EvAnimation.EvAnimationCurve.EaseOut);
        _aniTo.scaleXFrom = 0.4f;
        _aniTo.scaleYFrom = 0.4f;

        // Serial play makes the second half start only after the first stops, which is the point
        // where the visibility swap happens.
        setSerial(true);

        // Each child keeps its own curve (ease-in, then ease-out), while the group's duration is
        // pushed down to both.
        setAutoUpdateChildAnimationCurve(false);
        setAutoUpdateChildAnimationDuration(true);
    }

    @Override
    protected boolean onUpdateAnimation() {
        if (!super.onUpdateAnimation())
            return false;

        // Both views are required because the code below and the stop handlers dereference them; a
        // false return stops the update.
        if (_flipViewFrom == null || _flipViewTo == null) {
            EvLog.e(getClass().getSimpleName(), "flip view not set");
            return false;
        }

        _aniFrom.setViewToAnimate(_flipViewFrom);
        _aniFrom.alphaTo = _flipAlpha;

        _aniTo.setViewToAnimate(_flipViewTo);
        _aniTo.alphaFrom = _flipAlpha;

        // The signs mirror: for Right the outgoing view ends at +90 about Y and the incoming one
        // starts at -90, so both halves sit edge-on at the midpoint.
        switch (_flipFrom) {
            case Left:
                _aniFrom.rotateYTo = -90;
                _aniTo.rotateYFrom = 90;
                break;
            case Top:
                _aniFrom.rotateXTo = -90;
                _aniTo.rotateXFrom = 90;
                break;
            case Right:
                _aniFrom.rotateYTo = 90;
                _aniTo.rotateYFrom = -90;
                break;
            case Bottom:
                _aniFrom.rotateXTo = 90;
                _aniTo.rotateXFrom = -90;
                break;
        }

        // the target view stays hidden until the first half of the flip has finished
        if (_bAutoChangeVisibilityOfFlipViewTo) {
            _flipViewTo.setVisibility(View.GONE);
        }

        return true;
    }

    @Override
    protected void onChildAniStop(EvAnimation ani) {
        super.onChildAniStop(ani);

        // Only the end of the first half triggers the swap; the second child's stop is left to the
        // base class.
        if (ani == _aniFrom) {
            onAniStepFlipTo();
        }
    }

    /**
     * At the midpoint the outgoing view is hidden and the incoming one shown, if each
     * auto-visibility flag allows it.
     */
    private void onAniStepFlipTo() {
        if (_bAutoChangeVisibilityOfFlipViewFrom) {
            _flipViewFrom.setVisibility(View.GONE);
        }

        if (_bAutoChangeVisibilityOfFlipViewTo) {
            _flipViewTo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStopAnimation() {
        super.onStopAnimation();

        // Removal happens only when the parent is a ViewGroup; a null parent fails the instanceof
        // test, so a detached view is left alone.
        if (_bAutoRemoveFlipViewFromAfterFinish) {
            if (_flipViewFrom.getParent() != null && _flipViewFrom.getParent() instanceof ViewGroup) {
                ((ViewGroup) _flipViewFrom.getParent()).removeView(_flipViewFrom);
            }
        }
    }

    //////////////////////////////////////////////////////////
    // private
    //////////////////////////////////////////////////////////

    private void init() {

    }
}
