// Stand-in for the zxing scanner (com.yzq.zxinglibrary): a camera device. There is no camera here, so the
// scanner screen finishes at once with no result (RESULT_CANCELED).
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.w("CaptureActivity", "没有摄像头, 无法扫码");
        setResult(RESULT_CANCELED);
        finish();
    }
}
