/*
 * When the permission library asks for a rationale, logs and shows a dialog listing the requested
 * runtime permissions in readable form. The positive button resumes the pending request through
 * the executor; any other button cancels it.
 */
package com.cynonex.kmanager.util;

import android.content.Context;
import android.util.Log;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cynonex.kmanager.R;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

/**
 * 授权申请
 */
public class RuntimeRationale implements Rationale<List<String>> {

    private static final String TAG = "RuntimeRationale";

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        // The list text comes from Permission.transformText for the given permission names and
        // follows a fixed lead-in line, so the dialog grows with the number of permissions.
        String content = "为了您能够正常使用本软件，请授权以下权限" + "\n" + Permission.transformText(context, permissions);
        Log.w(TAG, content);

        new MaterialDialog.Builder(context)
                .title(R.string.app_name)
                .iconRes(R.mipmap.ic_launcher)
                .content(content)
                .canceledOnTouchOutside(true)
                .positiveText("设置")
                .negativeText("取消")
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if(which == DialogAction.POSITIVE){
                            dialog.dismiss();
                            // execute() continues the runtime permission request.
                            executor.execute();
                        }else if(which == DialogAction.NEGATIVE){
                            dialog.dismiss();
                            // cancel() abandons the request.
                            executor.cancel();
                        }else{
                            // Any other action also cancels, so each button click answers the
                            // executor.
                            dialog.dismiss();
                            executor.cancel();
                        }
                    }
                })
                .show();
    }

}
