// Stand-in for ShareSDK (cn.sharesdk.framework): a WeChat platform on a phone without WeChat. The client is never
// valid, there is no sign-in, and share and showUser answer onError on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;

    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** 没有安装微信客户端 */
    public boolean isClientValid() {
        return false;
    }

    /** 没有授权过 */
    public boolean isAuthValid() {
        return false;
    }

    /** 没有保存的授权, 无需清除 */
    public void removeAccount(boolean removeCookie) {
    }

    /** 客户端授权无从使用, 设置不起作用 */
    public void SSOSetting(boolean disable) {
    }

    public void share(ShareParams params) {
        answerError(ACTION_SHARE, "无法分享 " + params.params);
    }

    public void showUser(String account) {
        answerError(ACTION_USER_INFOR, "无法授权");
    }

    private void answerError(final int action, final String what) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, action, new IllegalStateException(name + " 未安装微信客户端, " + what));
            }
        });
    }

    /** 分享参数 */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        public void setWxUserName(String wxUserName) {
            params.put("wxUserName", wxUserName);
        }

        public void setWxPath(String wxPath) {
            params.put("wxPath", wxPath);
        }

        public void setWxWithShareTicket(boolean withShareTicket) {
            params.put("wxWithShareTicket", withShareTicket);
        }

        public void setWxMiniProgramType(int type) {
            params.put("wxMiniProgramType", type);
        }
    }
}
