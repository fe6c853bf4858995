// Stand-in for the HPRT CPCL Bluetooth printer SDK (cpcl): a device. portOpenBT opens a "port" to the given
// Bluetooth address, printText keeps the text of the current job and Print ends the job; the last printed job
// can be read back with getPrintedText.
package cpcl;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

public class PrinterHelper {

    private static String sPortAddress;
    private static final StringBuilder sJob = new StringBuilder();
    private static String sPrintedText;

    /** 打开到该蓝牙地址的端口: 0 成功, -1 地址无效 */
    public static synchronized int portOpenBT(Context context, String mac) {
        if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
            return -1;
        }
        sPortAddress = mac;
        sJob.setLength(0);
        return 0;
    }

    public static synchronized void portClose() {
        sPortAddress = null;
        sJob.setLength(0);
    }

    public static synchronized boolean IsOpened() {
        return sPortAddress != null;
    }

    /** 打印机状态: 0 正常, -1 未连接 */
    public static synchronized int getstatus() {
        return IsOpened() ? 0 : -1;
    }

    /** 把文本加入当前打印任务 (端口未打开时丢弃) */
    public static synchronized void printText(String text) {
        if (IsOpened()) {
            sJob.append(text);
        }
    }

    /** 结束当前打印任务 */
    public static synchronized void Print() {
        if (IsOpened()) {
            sPrintedText = sJob.toString();
            sJob.setLength(0);
        }
    }

    /** 最后一次打印出的内容 (供测试读取) */
    public static synchronized String getPrintedText() {
        return sPrintedText;
    }
}
