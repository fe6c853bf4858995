package com.cynonex.kmanager.bt;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.hjhrq1991.library.tbs.TbsBridgeWebView;
import com.lanverix.commonlib.EvAppContext;
import com.lanverix.commonlib.util.EvGsonUtil;
import com.lanverix.commonlib.util.EvLog;

import java.util.HashMap;
import java.util.Map;

import cpcl.PrinterHelper;

/**
 * 蓝牙打印机管理类(单例): 搜索打印机并通知H5, 连接/断开打印机
 */
public class PrinterUtils {

    private static final String TAG = "PrinterUtils";

    private Activity mActivity;
    private TbsBridgeWebView mWebView;
    private BluetoothAdapter mBluetoothAdapter;
    private Runnable mScanFinishedCallback;
    private volatile PrinterInfo mConnectedPrinter;

    private PrinterUtils() {

    }

    public static PrinterUtils getInstance() {
        return SingletonHolder.mInstance;
    }

    private static class SingletonHolder {
        private static PrinterUtils mInstance = new PrinterUtils();
    }

    /**
     * 绑定页面并注册蓝牙搜索广播
     */
    public void init(Activity activity, TbsBridgeWebView webView) {
        unregisterReceiver();
        mActivity = activity;
        mWebView = webView;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        mActivity.registerReceiver(mReceiver, filter);
    }

    /**
     * 开始搜索打印机, 每找到一台就通知H5
     *
     * @param onFinished 搜索结束后执行
     */
    public void startScan(Runnable onFinished) {
        if (mBluetoothAdapter == null) {
            EvLog.e(TAG, "设备不支持蓝牙");
            return;
        }
        mScanFinishedCallback = onFinished;
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        if (!mBluetoothAdapter.startDiscovery()) {
            EvLog.e(TAG, "蓝牙搜索启动失败, 蓝牙是否已打开:" + mBluetoothAdapter.isEnabled());
            onScanFinished();
        }
    }

    /**
     * 停止搜索
     */
    public void stopDiscover() {
        if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
    }

    /**
     * 连接打印机(耗时操作, 在子线程中调用)
     *
     * @return 是否连接成功
     */
    public boolean connectPrinter(String name, String mac) {
        if (PrinterHelper.IsOpened()) {
            PrinterHelper.portClose();
        }
        mConnectedPrinter = null;
        int ret = PrinterHelper.portOpenBT(EvAppContext.getAppContext(), mac);
        if (ret != 0) {
            EvLog.e(TAG, "打印机连接失败:" + name + "(" + mac + ") ret=" + ret);
            return false;
        }
        mConnectedPrinter = new PrinterInfo(name, mac);
        EvLog.i(TAG, "打印机连接成功:" + name + "(" + mac + ")");
        return true;
    }

    /**
     * 当前连接的打印机, 未连接为null
     */
    public PrinterInfo currentConnectedPrinter() {
        return mConnectedPrinter;
    }

    /**
     * 断开打印机
     */
    public void disConnectedPrinter() {
        PrinterHelper.portClose();
        mConnectedPrinter = null;
    }

    /**
     * 页面销毁时释放: 停止搜索, 注销广播, 断开打印机
     */
    public void release() {
        stopDiscover();
        unregisterReceiver();
        mWebView = null;
        mScanFinishedCallback = null;
        disConnectedPrinter();
    }

    private void unregisterReceiver() {
        if (mActivity != null) {
            mActivity.unregisterReceiver(mReceiver);
            mActivity = null;
        }
    }

    private void onScanFinished() {
        if (mScanFinishedCallback != null) {
            Runnable callback = mScanFinishedCallback;
            mScanFinishedCallback = null;
            callback.run();
        }
    }

    /**
     * 把找到的打印机发给H5: {action, data:{name, mac}}
     */
    private void sendPrinterToH5(String name, String mac) {
        if (mWebView == null) {
            return;
        }
        Map printer = new HashMap();
        printer.put("name", name);
        printer.put("mac", mac);
        Map params = new HashMap();
        params.put("action", "foundPrinter");
        params.put("data", printer);
        mWebView.callHandler("jsHandler", EvGsonUtil.toJson(params), null);
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                BluetoothClass bluetoothClass = device == null ? null : device.getBluetoothClass();
                if (bluetoothClass == null || bluetoothClass.getMajorDeviceClass() != BluetoothClass.Device.Major.IMAGING) {
                    return;
                }
                EvLog.d(TAG, "找到打印机:" + device.getName() + "(" + device.getAddress() + ")");
                sendPrinterToH5(device.getName(), device.getAddress());
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action) && !mBluetoothAdapter.isDiscovering()) {
                //重新搜索时取消上一次搜索也会发出结束广播, 新的搜索仍在进行则不算结束
                EvLog.d(TAG, "蓝牙搜索结束");
                onScanFinished();
            }
        }
    };

    /**
     * 打印机信息
     */
    public static class PrinterInfo {
        public final String name;
        public final String mac;

        public PrinterInfo(String name, String mac) {
            this.name = name;
            this.mac = mac;
        }
    }
}
