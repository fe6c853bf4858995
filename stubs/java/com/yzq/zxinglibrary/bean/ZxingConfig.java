// Stand-in for the zxing scanner (com.yzq.zxinglibrary): the scanner settings passed as the "zxingConfig" extra.
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

public class ZxingConfig implements Serializable {

    /** 是否全屏扫描 */
    private boolean isFullScreenScan;

    public void setFullScreenScan(boolean fullScreenScan) {
        isFullScreenScan = fullScreenScan;
    }
}
