/*
 * Builds a centered progress dialog from a given theme and layout, with an optional message line
 * and an animated spinner image. The static show helpers create the dialog, set its content view,
 * fill or hide the message text, and apply the cancel settings. onWindowFocusChanged then starts
 * the spinner's frame animation once the window gains focus.
 */
package com.lanverix.commonlib.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanverix.commonlib.R;

@SuppressWarnings("deprecation")
public class EvProgressHUD extends Dialog {

    public EvProgressHUD(Context context) {
        super(context);
    }

    public EvProgressHUD(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // The layout must contain spinnerImageView with an AnimationDrawable background, or the
        // lookup or the cast fails here.
        ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
        AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
        spinner.start();
    }

    public void setMessage(CharSequence message) {
        // A null or empty message is ignored and does not hide an existing message. A non-empty
        // one needs a layout that contains the message view.
        if (message != null && message.length() > 0) {
            findViewById(R.id.message).setVisibility(View.VISIBLE);
            TextView txt = (TextView) findViewById(R.id.message);
            txt.setText(message);
            txt.invalidate();
        }
    }
    
    public static EvProgressHUD showTranslucentHUD(Context context, String message) {
        // The dialog is not cancelable, has no cancel listener, and uses the no-dim style with the
        // hud_only layout.
        return show(context, message, true, false, null,R.style.EvStyleProgressHUDNODim,R.layout.common_evprogress_hud_only);
    }

    public static EvProgressHUD show(Context context, CharSequence message, 
			boolean indeterminate, boolean cancelable, 
			DialogInterface.OnCancelListener cancelListener) {
    	return show(context,message,indeterminate,cancelable,cancelListener,
    			R.style.EvStyleProgressHUD,R.layout.common_evprogress_hud);
    }
    
    public static EvProgressHUD show(Context context, CharSequence message, 
			boolean indeterminate, boolean cancelable, 
			DialogInterface.OnCancelListener cancelListener, 
			int theme,int layoutId) {
    	EvProgressHUD dialog = new EvProgressHUD(context, theme);
        dialog.setTitle("");
        // The content view must be set before findViewById, which searches the inflated layout. A
        // layout without the message view leaves messageTxt null, and the text step is skipped.
        dialog.setContentView(layoutId);
        TextView messageTxt = (TextView) dialog.findViewById(R.id.message);
        if (messageTxt != null) {
        	if (message == null || message.length() == 0) {
        		messageTxt.setVisibility(View.GONE);
        	} else {
        		messageTxt.setVisibility(View.VISIBLE);
        		messageTxt.setText(message);
        	}
        }
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // Returned without being displayed, so the caller must show it.
        return dialog;
    }
}
