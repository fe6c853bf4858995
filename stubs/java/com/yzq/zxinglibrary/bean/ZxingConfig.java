// Stand-in for the zxing scanner (com.yzq.zxinglibrary): the scanner settings passed as the "zxingConfig" extra.
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

public class ZxingConfig implements Serializable {

    /** 是否全屏扫描: 这里不扫描, 不起作用 */
    public void setFullScreenScan(boolean fullScreenScan) {
    }
}
