// Stand-in for ShareSDK (cn.sharesdk.framework): hands out the WeChat platforms by name.
package cn.sharesdk.framework;

import android.app.Activity;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    /** 授权界面从此 Activity 打开; 这里没有微信客户端, 不会打开 */
    public static void setActivity(Activity activity) {
    }
}
