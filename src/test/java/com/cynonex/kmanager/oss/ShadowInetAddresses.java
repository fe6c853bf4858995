package com.cynonex.kmanager.oss;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * 测试用 shadow：在 JVM 上 InetAddresses.isNumericAddress("localhost") 会解析主机名而答 true，手机上答 false。
 * OSS SDK 据此把替身后台的 localhost 端点当成 IP（路径风格、要 Host 头）而无法上传；这里只认数字地址。
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("[0-9.]+") || address.contains(":");
    }
}
