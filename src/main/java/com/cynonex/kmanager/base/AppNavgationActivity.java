/*
 * Navigation base activity that adds three shared features: an expired-login dialog, a screenshot
 * sharing flow and runtime permission requests. A screenshot listener is created in onCreate,
 * started in onResume and stopped in onPause. When a logged-in user takes a screenshot, the image
 * path is saved and a top popup offers feedback or sharing. Sharing opens a second, bottom popup
 * shortly after, whose buttons send the saved image to a WeChat chat or to Moments through
 * ShareSDK. The token dialog and both popups set their field back to null when dismissed, and that
 * null is what lets the next request build a fresh one.
 */
package com.cynonex.kmanager.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cynonex.kmanager.R;
import com.cynonex.kmanager.activity.FeedBackActivity;
import com.cynonex.kmanager.activity.LoginActivity;
import com.cynonex.kmanager.business.LoginBusiness;
import com.cynonex.kmanager.util.InstallRationale;
import com.cynonex.kmanager.util.RuntimeRationale;
import com.cynonex.kmanager.util.ScreenShotListenManager;
import com.example.zhouwei.library.CustomPopWindow;
import com.lanverix.commonlib.base.EvNavgationActivity;
import com.lanverix.commonlib.util.EvLog;
import com.lanverix.commonlib.util.EvToastUtil;
import com.lanverix.commonlib.util.ScreenUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class AppNavgationActivity extends EvNavgationActivity {
    /**
     * Passed when opening the permission settings screen; onActivityResult recognises results by
     * this code.
     */
    protected static final int REQUEST_CODE_SETTING = 1234;

    /**
     * 用户授权信息已经过期对话框
     */
    protected MaterialDialog dialogInvalidUserToken;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initScreenShotListener();
    }


    /**
     * 用户授权信息已经过期对话框
     */
    protected void showInvalidUserTokenDialog() {
        // A non-null field means the dialog is already on screen, so repeated token failures
        // produce only one dialog.
        if (dialogInvalidUserToken != null) {
            return;
        }

        // Not cancelable by touching outside, so the user has to press the button, which always
        // leads to the login screen.
        dialogInvalidUserToken = new MaterialDialog.Builder(this)
                .title(R.string.app_name)
                .iconRes(R.mipmap.ic_launcher)
                .content("用户授权信息已过期,请重新登录")
                .canceledOnTouchOutside(false)
                .positiveText(R.string.sure)
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Clearing the field here lets a later token failure show the dialog
                        // again.
                        dialogInvalidUserToken = null;
                    }
                })
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The local user is cleared before the login screen opens, and this
                        // activity is then finished so Back does not return to a screen that needs
                        // the old session.
                        dialog.dismiss();
                        //跳转到登录
                        LoginBusiness.clearLocalUser();
                        startActivity(LoginActivity.class, null);
                        finish();
                    }
                }).show();
    }

    /**
     * 隐藏用户授权信息已经过期对话框
     */
    protected void dismissInvalidUserTokenDialog() {
        // Safe to call when no dialog is showing; it does nothing in that case.
        if (dialogInvalidUserToken != null) {
            dialogInvalidUserToken.dismiss();
            dialogInvalidUserToken = null;
        }
    }


    /**
     * Created once in onCreate, listens only while resumed, and is released in onDestroy.
     */
    private ScreenShotListenManager screenShotListenManager;
    /**
     * Path of the most recent screenshot; each new shot overwrites it, and the feedback and share
     * actions read it when pressed.
     */
    private String shotSnapImageFilePath;
    /**
     * Both popups are built lazily and reset to null by their dismiss listeners, so a null field
     * means the next call builds a new popup.
     */
    private CustomPopWindow ppwShare, ppwToWechat;

    private void initScreenShotListener() {
        // The guard keeps a single listener even if initScreenShotListener is called again.
        if (screenShotListenManager == null) {
            screenShotListenManager = ScreenShotListenManager.newInstance(this);
            screenShotListenManager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
                @Override
                public void onShot(String imagePath) {
                    EvLog.e(TAG, "######屏幕截图#####:" + imagePath);
                    // Screenshots taken while no user is logged in are only logged and get no
                    // popup.
                    if (!LoginBusiness.isUserLogined()) {
                        EvLog.e(TAG, "用户未登陆，不响应截屏分享");
                        return;
                    }

                    showShotSnapPopupWindow(imagePath);

                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null after onDestroy, so the check keeps a late resume from touching a released manager.
        if (screenShotListenManager != null) {
            screenShotListenManager.startListen();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (screenShotListenManager != null) {
            screenShotListenManager.stopListen();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopped before being dropped so no screenshot callback reaches the destroyed activity.
        if (screenShotListenManager != null) {
            screenShotListenManager.stopListen();
            screenShotListenManager = null;
        }
        if (ppwShare != null) {
            // The popup library spells the method dissmiss; dismissing here avoids leaving a popup
            // attached to a destroyed window.
            ppwShare.dissmiss();
        }
        if (ppwToWechat != null) {
            ppwToWechat.dissmiss();
        }
    }


    /**
     * 显示截屏分享弹窗
     *
     * @param filePath 图片路径
     */
    private void showShotSnapPopupWindow(String filePath) {
        // Stored before the popup check so a popup that is still showing from an earlier shot acts
        // on the newest path.
        shotSnapImageFilePath = filePath;
        if (ppwShare == null) {
            int screenWidth = ScreenUtils.getScreenWidth(this);
            // Full screen width by 150dp; for example, at a density of 3 the popup is 450 px tall.
            int popHeight = ScreenUtils.dip2px(this, 150);
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_snap_share, null);
            //创建并显示popWindow
            ppwShare = new CustomPopWindow.PopupWindowBuilder(this)
                    .setView(contentView)
                    .size(screenWidth, popHeight) //显示大小
                    .setFocusable(true)//显示时获取焦点，显示后点击屏幕关闭
                    .setOutsideTouchable(true)
                    .enableBackgroundDark(false) //弹出popWindow时，背景是否变暗
                    .setBgDarkAlpha(0.8f) // 控制亮度
                    .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Resets the field so the next screenshot rebuilds the popup and its
                            // button listeners.
                            ppwShare = null;
                        }
                    })
                    .setAnimationStyle(R.style.ppw_shotsnap_anim)
                    .create();

            // Disabling clipping lets the window be placed at the very edge of the screen instead
            // of being pushed inside its bounds.
            ppwShare.getPopupWindow().setClippingEnabled(false);

            Button btnFeedBack = contentView.findViewById(R.id.fb_btn_feedback);
            Button btnShare = contentView.findViewById(R.id.fb_btn_share);
            btnFeedBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ppwShare.dissmiss();
                    Bundle bd = new Bundle();
                    // The path is put under the key "snap" only when it is non-empty; otherwise
                    // the feedback screen receives an empty bundle.
                    if (shotSnapImageFilePath != null && shotSnapImageFilePath.length() > 0) {
                        bd.putString("snap", shotSnapImageFilePath);
                    }
                    startActivity(FeedBackActivity.class, bd);
                }
            });
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ppwShare.dissmiss();
                    // Posted 200 ms later on the root container so the WeChat chooser opens after
                    // the first popup has been dismissed.
                    vNavgationRootContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showToWechat();
                        }
                    }, 200);
                }
            });
        }

        // Skips showing again when a second screenshot arrives while the popup is still visible.
        if (!ppwShare.getPopupWindow().isShowing()) {
            ppwShare.showAtLocation(vNavgationRootContainer,
                    Gravity.TOP | Gravity.LEFT, 0, 0);
        }
    }


    /**
     * 显示到微信
     */
    private void showToWechat() {
        // Nothing to share without a saved path, so no chooser is shown.
        if (shotSnapImageFilePath == null || shotSnapImageFilePath.length() == 0) {
            return;
        }
        // Built once per showing: full screen width, with the height being screen height minus
        // 100dp. For example, 2340 px minus 300 px gives 2040 px at a density of 3.
        if (ppwToWechat == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.layout_snap_sharetofriend, null);
            //创建并显示popWindow
            ppwToWechat = new CustomPopWindow.PopupWindowBuilder(this)
                    .setView(contentView)
                    .size(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this) - ScreenUtils.dip2px(this, 100))
                    .setFocusable(true)//显示时获取焦点，显示后点击屏幕关闭
                    .setOutsideTouchable(true)
                    .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                    .setBgDarkAlpha(0.5f) // 控制亮度
                    .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            ppwToWechat = null;
                        }
                    })
                    .setAnimationStyle(R.style.anim_from_bottom)
                    .create();
            ppwToWechat.getPopupWindow().setClippingEnabled(false);
            TextView btnCancel = contentView.findViewById(R.id.btn_cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ppwToWechat.dissmiss();
                }
            });

            View btnWechat = contentView.findViewById(R.id.btn_wechat);
            View btnWechatFriend = contentView.findViewById(R.id.btn_wechat_friend);
            btnWechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ppwToWechat.dissmiss();
                    // Type 0 selects the WeChat chat platform in shareToWechatWithType.
                    shareToWechatWithType(0);
                }
            });
            btnWechatFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ppwToWechat.dissmiss();
                    // Type 1 switches to WeChat Moments.
                    shareToWechatWithType(1);
                }
            });
        }


        if (!ppwToWechat.getPopupWindow().isShowing()) {
            ppwToWechat.showAtLocation(vNavgationRootContainer, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        }
    }

    /// 0:微信对话 1:微信朋友圈
    private void shareToWechatWithType(int shareSceneType) {
        // Starts with the chat platform; only type 1 replaces it with Moments, so any other value
        // also shares to chat.
        Platform wechatPlatform = ShareSDK.getPlatform(Wechat.NAME);
        if (shareSceneType == 1) {
            wechatPlatform = ShareSDK.getPlatform(WechatMoments.NAME);
        }
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setTitle("示例应用");
        shareParams.setText("");
        // Image-only share that uses the local screenshot file path; the title is set and the text
        // is left empty.
        shareParams.setShareType(Platform.SHARE_IMAGE);
        shareParams.setImagePath(shotSnapImageFilePath);
        // Each outcome of the share (complete, error, cancel) shows a long toast to the user.
        wechatPlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                //分享成功
                EvToastUtil.showLong(AppNavgationActivity.this, "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                //失败
                EvToastUtil.showLong(AppNavgationActivity.this, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                //取消
                EvToastUtil.showLong(AppNavgationActivity.this, "分享取消");
            }
        });
        wechatPlatform.share(shareParams);
    }


    /**
     * Requests the storage group and, on grant, runs the Runnable directly inside the grant
     * callback. A null Runnable is allowed and only logs.
     */
    protected void requestStoragePermission(Runnable runnable) {
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e(TAG, "用户同意授权");
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                })
                .rationale(new RuntimeRationale())
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e(TAG, "用户拒绝授权");
                        //弹出提示框
                        Toast.makeText(AppNavgationActivity.this, "由于您拒绝授权，相关功能无法使用~", Toast.LENGTH_SHORT).show();

                        //提示用户去开启这些权限--有一个点击去开启的按钮
                        if (AndPermission.hasAlwaysDeniedPermission(AppNavgationActivity.this, permissions)) {
                            // Reached only when AndPermission reports a permission as always
                            // denied, where asking again would not prompt; the user is sent toward
                            // system settings instead.
                            Log.w(TAG, "!!!弹窗再次向用户索取权限");
                            //任一项被拒绝授权需要用户手动开启,弹出引导设置授权的对话框
                            showSettingDialog(AppNavgationActivity.this, permissions);
                        }
                    }
                })
                .start();

    }

    /**
     * Asks for storage and microphone together; both groups must be granted before the Runnable
     * runs.
     */
    protected void requestSoundRecordPermission(Runnable runnable) {
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.STORAGE,Permission.Group.MICROPHONE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e(TAG, "用户同意授权");
                        // Unlike the storage and camera helpers, this one posts the Runnable to
                        // the UI thread before running it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (runnable != null) {
                                    runnable.run();
                                }
                            }
                        });
                    }
                })
                .rationale(new RuntimeRationale())
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e(TAG, "用户拒绝授权");
                        //弹出提示框
                        Toast.makeText(AppNavgationActivity.this, "由于您拒绝授权，相关功能无法使用~", Toast.LENGTH_SHORT).show();

                        //提示用户去开启这些权限--有一个点击去开启的按钮
                        if (AndPermission.hasAlwaysDeniedPermission(AppNavgationActivity.this, permissions)) {
                            Log.w(TAG, "!!!弹窗再次向用户索取权限");
                            //任一项被拒绝授权需要用户手动开启,弹出引导设置授权的对话框
                            showSettingDialog(AppNavgationActivity.this, permissions);
                        }
                    }
                })
                .start();
    }


    /**
     * Asks for camera and storage together; the denial handling matches the other runtime
     * requests.
     */
    protected void requestCameraPermission(Runnable runnable) {
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e(TAG, "用户同意授权");
                        if (runnable != null) {
                            runnable.run();
                        }
                    }
                })
                .rationale(new RuntimeRationale())
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Log.e(TAG, "用户拒绝授权");
                        //弹出提示框
                        Toast.makeText(AppNavgationActivity.this, "由于您拒绝授权，相关功能无法使用~", Toast.LENGTH_SHORT).show();

                        //提示用户去开启这些权限--有一个点击去开启的按钮
                        if (AndPermission.hasAlwaysDeniedPermission(AppNavgationActivity.this, permissions)) {
                            Log.w(TAG, "!!!弹窗再次向用户索取权限");
                            //任一项被拒绝授权需要用户手动开启,弹出引导设置授权的对话框
                            showSettingDialog(AppNavgationActivity.this, permissions);
                        }
                    }
                })
                .start();
    }

    /**
     * Targets the APK at folder/apkName. The Runnable runs when installing is allowed, and a
     * denial is silently ignored.
     */
    protected void requestInstallPermission(String folder, String apkName, Runnable runnable) {
        AndPermission.with(this)
                .install()
                .file(new File(folder, apkName))
                .onGranted(new Action<File>() {
                    @Override
                    public void onAction(File data) {
                        //开启安装程序
                        if (runnable != null) {
                            runnable.run();
                        }

                    }
                })
                .rationale(new InstallRationale())
                .onDenied(new Action<File>() {
                    @Override
                    public void onAction(File data) {
                        //用户拒绝安装
                    }
                })
                .start();

    }

    /**
     * 显示设置权限的对话框
     *
     * @param context
     * @param deniedPermissions
     */
    protected void showSettingDialog(Context context, List<String> deniedPermissions) {
        // The message lists the denied permissions as readable names produced by
        // Permission.transformText.
        String content = "为了您能够正常使用本软件，请授权以下权限" + "\n" + Permission.transformText(context, deniedPermissions);
        new MaterialDialog.Builder(this)
                .title(R.string.app_name)
                .iconRes(R.mipmap.ic_launcher)
                .content(content)
                .canceledOnTouchOutside(true)
                .positiveText("设置")
                .negativeText("取消")
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        //跳转到开启授权界面
                        if (which == DialogAction.POSITIVE) {
                            dialog.dismiss();
                            // Only the positive button leads to the settings screen; the other
                            // choices just close the dialog.
                            setPermission();
                        } else if (which == DialogAction.NEGATIVE) {
                            dialog.dismiss();
                            //用户拒绝了授权，无法使用相关功能
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).show();
    }

    /**
     * 设置权限
     */
    private void setPermission() {
        // Opens the app's permission settings page, and the return comes back through
        // onActivityResult with REQUEST_CODE_SETTING.
        AndPermission.with(this)
                .runtime().setting()
                .start(REQUEST_CODE_SETTING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the result code; permissions are not re-checked here, so callers must request
        // again to learn the new state.
        if (requestCode == REQUEST_CODE_SETTING) {
            //权限设置返回
            Log.w(TAG, "设置返回权限的结果:" + resultCode);
        }
    }
}
