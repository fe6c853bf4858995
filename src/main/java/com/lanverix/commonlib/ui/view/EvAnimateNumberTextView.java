/*
 * Animates a TextView's text counting from 0 up to a target number. showNumberWithAnimation sets
 * the format and starts an ObjectAnimator on the "number" property. Each frame goes through
 * setNumber, which formats the current float into the text. When the animation ends, the text is
 * formatted again from the original target string via BigDecimal, so the final value is not
 * affected by float rounding.
 */
package com.lanverix.commonlib.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import java.math.BigDecimal;

public class EvAnimateNumberTextView extends TextView {

    public final static String RMBMONEY = "¥%1$,01.2f";
    public final static String INTFORMAT = "%1$01.0f";

    private int duration = 600;
    private float number;
    private String mTargetValue; //通过监听动画结束时,使显示值赋值为真实的,修正偏差

    private String format; //格式化字符串

    public EvAnimateNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An empty or null format falls back to INTFORMAT. The format must be assigned before the
     * animator starts, because setNumber reads it on every frame. targetValue must parse as a
     * float, or parseFloat throws.
     */
    public void showNumberWithAnimation(String targetValue, String format) {

        if(TextUtils.isEmpty(format)) {
            this.format = INTFORMAT;
        } else {
            this.format = format;
        }
        mTargetValue = targetValue;

        // 属性名"number"通过反射调用setNumber
        ObjectAnimator animator = ObjectAnimator.ofFloat(this,
                "number", 0, Float.parseFloat(targetValue));

        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //处理末尾的小数
                BigDecimal v=new BigDecimal(mTargetValue);
                //赋值真实结果，与动画中同一格式
                EvAnimateNumberTextView.this.setText(String.format(EvAnimateNumberTextView.this.format, v));

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
    }

    public float getNumber() {
        return number;
    }

    /**
     * The animator calls this by reflection, finding it through the property name "number".
     */
    public void setNumber(float number) {
        this.number = number;
        setText(String.format(format, number));
    }
}
