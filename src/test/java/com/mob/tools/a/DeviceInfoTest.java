package com.mob.tools.a;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;

import com.mob.commons.StringDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfoTest {

    @Test
    public void answersWhatTheDeviceReports() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceInfo info = DeviceInfo.getInstance(app);
        PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        DisplayMetrics dm = app.getResources().getDisplayMetrics();

        assertEquals(Build.MODEL, info.getModel2());
        assertEquals(Build.VERSION.SDK_INT, info.getSdkVersion());
        assertEquals("com.cynonex.kmanager", info.getPackageName());
        assertEquals(app.getString(app.getApplicationInfo().labelRes), info.getAppName());
        assertEquals(pi.versionName, info.getVersionName());
        assertEquals((int) pi.getLongVersionCode(), info.getVersionCode());
        assertEquals(dm.widthPixels + "x" + dm.heightPixels, info.getScreenResolution());
        assertEquals(new HashSet<>(Arrays.asList("primary", "secondary", "tertiary", "quaternary", "quinary")),
                info.getSystemInfo().keySet());

        // Robolectric 默认的网络是 EDGE 移动网络
        assertEquals("2g", info.getNetworkType());
        assertTrue(info.isCellularNetwork());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", info.getNetworkType());
        assertFalse(info.isCellularNetwork());

        // 基站位置
        shadowOf(app).grantPermissions("android.permission.ACCESS_COARSE_LOCATION");
        GsmCellLocation cell = new GsmCellLocation();
        cell.setLacAndCid(11, 22);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCellLocation(cell);
        assertEquals(11, info.getCellLac());
        assertEquals(22, info.getCellCid());

        // 模拟器：Robolectric 的 Build 不像模拟器，goldfish 硬件加 generic 的 fingerprint 是模拟器
        assertFalse(info.isEmulator());
        ShadowBuild.setHardware("goldfish");
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/test-keys");
        assertTrue(info.isEmulator());

        // root：test-keys 的系统（其他几项查的是运行测试的主机上的文件和命令）
        ShadowBuild.setTags("test-keys");
        assertTrue(info.isRooted());
    }

    @Test
    public void decodesTheDocumentedExample() {
        assertEquals("test-keys", StringDecoder.decode("009ch?efDc9ghci)h;chef"));
    }
}
