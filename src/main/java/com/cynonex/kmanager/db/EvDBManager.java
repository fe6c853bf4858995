package com.cynonex.kmanager.db;

import android.app.Application;

import com.cynonex.kmanager.bean.DaoMaster;
import com.cynonex.kmanager.bean.DaoSession;
import com.lanverix.commonlib.util.EvLog;

/**
 * 本地数据库管理类(单例)
 */
public class EvDBManager {

    private static final String DB_NAME = "LanveRixManager.db";

    private DaoSession mDaoSession;

    private EvDBManager() {

    }

    public static EvDBManager getInstance() {
        return SingletonHolder.mInstance;
    }

    private static class SingletonHolder {
        private static EvDBManager mInstance = new EvDBManager();
    }

    /**
     * 打开数据库, 只打开一次
     */
    public synchronized void initContext(Application application) {
        if (mDaoSession != null) {
            return;
        }
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(application, DB_NAME, null);
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
        EvLog.i("本地数据库打开成功:" + DB_NAME);
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}
