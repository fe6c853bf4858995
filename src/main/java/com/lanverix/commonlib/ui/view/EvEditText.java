/*
 * Implements an EditText that remembers the last input type set on it, switches to TYPE_NULL while
 * disabled so no input method edits it, restores the remembered type when it is enabled again, and
 * hides the soft keyboard when Enter is released.
 */
package com.lanverix.commonlib.ui.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class EvEditText extends EditText {
    private Context mContext = null;

    /**
     * Updated only through setInputType and Init; setEnabled writes through super so it never
     * overwrites this value.
     */
    private int mLastInputType = 0;

    public EvEditText(Context context) {
        super(context);
        Init(context);
    }

    public EvEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init(context);
    }

    public EvEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Init(context);
    }

    @Override
    public void setInputType(int type) {
        mLastInputType = type;
        super.setInputType(type);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            // Re-enabling restores the type from before the TYPE_NULL switch.
            super.setInputType(mLastInputType);
        } else {
            super.setInputType(InputType.TYPE_NULL);
        }
    }

    private void Init(Context context) {
        mContext = context;

        // Captures the type from the constructor's attributes, so enabling the view without any
        // setInputType call keeps it.
        mLastInputType = getInputType();

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) { // 松开按键才进行隐藏操作
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        // 隐藏输入法
                        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // Returning false lets the Enter key still reach the normal key handling.
                return false;
            }
        });
    }
}
