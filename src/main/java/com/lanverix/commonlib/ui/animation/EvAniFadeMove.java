/*
 * Fades a view while moving and scaling it along the line from a reference point on the screen
 * through the view's own centre. With Out the view starts in place and ends displaced, enlarged
 * and faded to 0.2 alpha. With In it starts displaced, enlarged and faded, then settles into
 * place. The offset is recomputed from the view's current position each time the system animation
 * is updated.
 */
package com.lanverix.commonlib.ui.animation;

import android.graphics.Rect;
import android.view.animation.Animation;

import com.lanverix.commonlib.ui.EvUIKit;

public class EvAniFadeMove extends EvBasicAnimation {

    public enum EvAniFadeMoveDirection {
        In,
        Out,
    }

    public float refCenterX = 0.5f;
    public float refCenterY = 0.5f;
    public float movePercentX = 1.5f;
    public float movePercentY = 1.5f;
    public boolean alignToXY = false;
    public float scale = 1.2f;

    private EvAniFadeMoveDirection _direction;

    public EvAniFadeMove(EvAniFadeMoveDirection direction) {
        setDuration(600);
        _direction = direction;

        // Out runs from full opacity to 0.2 and hides the view afterwards; In starts at 0.2 and
        // keeps the view hidden until it begins.
        if (direction == EvAniFadeMoveDirection.Out) {
            setCurve(EvAnimation.EvAnimationCurve.EaseIn);
            setHideTargetAfterStop(true);

            alphaTo = 0.2f;
        } else {
            setCurve(EvAnimation.EvAnimationCurve.EaseOut);
            setHideTargetUntilStart(true);

            alphaFrom = 0.2f;
        }
    }

    @Override
    protected void onUpdateSysAnimation(Animation sysAni) {
        Rect posRect = EvUIKit.getViewPos(getViewToAnimate());
        float width = EvUIKit.getScreenBounds().width();
        float height = EvUIKit.getScreenBounds().height();

        // Offset is the distance from the reference point, scaled: a centre at x=900 on a
        // 1080-wide screen gives (900 - 540) * 1.5 = 540 px outward.
        int x = (int) ((posRect.exactCenterX() -  width * refCenterX) * movePercentX);
        int y = (int) ((posRect.exactCenterY() -  height * refCenterY) * movePercentY);

        // With alignToXY only the dominant axis survives; on a tie the Y offset is kept.
        boolean alignX = Math.abs(x) > Math.abs(y);
        if (alignToXY) {
            if (alignX) {
                y = 0;
            } else {
                x = 0;
            }
        }

        if (_direction == EvAniFadeMoveDirection.Out) {
            translatePixelXTo = x;
            translatePixelYTo = y;
            scaleXTo = scale;
            scaleYTo = scale;
        } else {
            translatePixelXFrom = x;
            translatePixelYFrom = y;
            scaleXFrom = scale;
            scaleYFrom = scale;
        }

        // The fields are filled in before delegating, so the base call receives this run's values.
        super.onUpdateSysAnimation(sysAni);
    }
}
