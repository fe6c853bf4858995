/*
 * When the permission library asks for a rationale before requesting install permission, shows a
 * dialog explaining why it is needed. The positive button resumes the pending request through the
 * executor; any other button cancels it.
 */
package com.cynonex.kmanager.util;

import android.content.Context;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cynonex.kmanager.R;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.File;

/**
 * 安装权限申请
 */
public class InstallRationale implements Rationale<File> {

    @Override
    public void showRationale(Context context, File file, final RequestExecutor executor) {
        new MaterialDialog.Builder(context)
                .title(R.string.app_name)
                .iconRes(R.mipmap.ic_launcher)
                .content("为了您能够正常安装新软件，请前往设置授权安装权限，谢谢~")
                .canceledOnTouchOutside(true)
                .positiveText("设置")
                .negativeText("取消")
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if(which == DialogAction.POSITIVE){
                            dialog.dismiss();
                            // execute() lets the library continue with the permission request.
                            executor.execute();
                        }else if(which == DialogAction.NEGATIVE){
                            dialog.dismiss();
                            // cancel() ends the pending request without continuing it.
                            executor.cancel();
                        }else{
                            // Any other action, such as a neutral button (none is configured),
                            // also cancels, so each button click answers the executor.
                            dialog.dismiss();
                            executor.cancel();
                        }
                    }
                })
                .show();
    }
}
