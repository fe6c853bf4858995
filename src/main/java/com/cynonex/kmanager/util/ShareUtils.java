/*
 * Shows a bottom popup with a cancel button and two WeChat share buttons, then sends a fixed title
 * and text through ShareSDK to the chosen target. The popup is built lazily into one field and
 * reused while it exists. Dismissing it clears that field, so the next showToWechat call inflates
 * and wires a fresh one. Each share button dismisses the popup before calling
 * shareToWechatWithType with type 0 or 1, and that call reports the outcome as a long toast.
 */
package com.cynonex.kmanager.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cynonex.kmanager.R;
import com.example.zhouwei.library.CustomPopWindow;
import com.lanverix.commonlib.util.EvToastUtil;
import com.lanverix.commonlib.util.ScreenUtils;

import java.util.HashMap;

/**
 * 第三方分享
 */
public class ShareUtils {

    /**
     * 分享 弹框
     */
    private CustomPopWindow ppwToWechat;

    /**
     * 显示分享到微信的弹框
     */
    public void showToWechat(final Context context, View parent) {
        // The layout is built only when no popup exists; an existing one is just shown again if
        // hidden.
        if (ppwToWechat == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.layout_snap_sharetoweixin, null);

            ppwToWechat = new CustomPopWindow.PopupWindowBuilder(context)
                    .setView(contentView)
                    .size(ScreenUtils.getScreenWidth(context),
                            ScreenUtils.getScreenHeight(context) - ScreenUtils.dip2px(context, 0))
                    .setFocusable(true)
                    .setOutsideTouchable(true)
                    .enableBackgroundDark(true)
                    .setBgDarkAlpha(0.5f)
                    .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Clearing the field here is what makes the next showToWechat call
                            // rebuild the view and its click listeners.
                            ppwToWechat = null;
                        }
                    })
                    .setAnimationStyle(R.style.anim_from_bottom)
                    .create();
            // With clipping off, the screen-sized window may extend past the screen bounds instead
            // of being clipped to them.
            ppwToWechat.getPopupWindow().setClippingEnabled(false);

            TextView btnCancel = (TextView) contentView.findViewById(R.id.btn_cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ppwToWechat.dissmiss();
                }
            });

            View btnWechat = contentView.findViewById(R.id.btn_wechat);
            View btnWechatFriend = contentView.findViewById(R.id.btn_wechat_friend);
            btnWechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ppwToWechat.dissmiss();
                    // Type 0 selects WeChat chat sharing.
                    shareToWechatWithType(context, 0);
                }
            });
            btnWechatFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ppwToWechat.dissmiss();
                    // Type 1 selects WeChat Moments sharing.
                    shareToWechatWithType(context, 1);
                }
            });
        }
        // Skips a repeat show while the window is already visible, such as after a second tap on
        // the trigger.
        if (!ppwToWechat.getPopupWindow().isShowing()) {
            // Anchored bottom-left of the parent's window with zero offsets, so the full-width
            // popup sits along the bottom edge.
            ppwToWechat.showAtLocation(parent, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        }
    }

    // 调用share SDK 分享信息到微信 ,type 0 分享到微信  1 分享到朋友圈
    private void shareToWechatWithType(final Context context, int type) {
        // WeChat chat is the default, so any type other than 1, not only 0, ends up here.
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        if (type == 1) {
            plat = ShareSDK.getPlatform(WechatMoments.NAME);
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("我是分享的标题");
        sp.setText("我是分享的的文本");
        // SHARE_TEXT sends only the title and text, with no image or link.
        sp.setShareType(Platform.SHARE_TEXT);

        // The listener is set on the platform object on every call and replaces any earlier one.
        // The callbacks only show toasts and ignore the action code, result map and throwable.
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i,
                                   HashMap<String, Object> hashMap) {
                EvToastUtil.showLong(context, "分享成功");
            }

            @Override
            public void onError(Platform platform, int i,
                                Throwable throwable) {
                EvToastUtil.showLong(context, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                EvToastUtil.showLong(context, "分享取消");
            }
        });

        // share returns nothing, so success, failure or cancel is learned only through the
        // listener set above.
        plat.share(sp);
    }


}
